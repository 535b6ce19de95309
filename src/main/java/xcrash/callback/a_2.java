package xcrash.callback;

/**
 * Result of the remote config request: a() after it has been applied, b() on failure.
 */
public interface a_2 {
    void a();

    void b();
}
