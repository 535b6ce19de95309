package xcrash.core;

/**
 * Page trail entry, see ActivityTracker2.
 */
public class s {
    private static final s INSTANCE = new s();

    public static s a() {
        return INSTANCE;
    }

    public void a(String step, String activityClass) {
        ActivityTracker2.getInstance().add(step, activityClass);
    }
}
