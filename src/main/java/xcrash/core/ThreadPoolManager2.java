package xcrash.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The crash monitor's worker pool (daemon threads).
 */
public class ThreadPoolManager2 {
    private static final ThreadPoolManager2 INSTANCE = new ThreadPoolManager2();
    private final ExecutorService pool = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "crash-monitor");
        t.setDaemon(true);
        return t;
    });

    public static ThreadPoolManager2 getInstance() {
        return INSTANCE;
    }

    public void submit(Runnable task) {
        pool.execute(task);
    }
}
