package xcrash.core;

/**
 * Runs the monitor's report work off the caller's thread, on the shared pool.
 */
public class y {
    private static final y INSTANCE = new y();

    public static y a() {
        return INSTANCE;
    }

    public void a(Runnable task) {
        ThreadPoolManager2.getInstance().submit(task);
    }
}
