package xcrash.core;

/**
 * One step of the page trail.
 */
public class ActivityRecord {
    private final int order;
    private final String step;
    private final long time;
    private final String name;

    public ActivityRecord(int order, String step, long time, String name) {
        this.order = order;
        this.step = step;
        this.time = time;
        this.name = name;
    }

    public int getOrder() { return order; }

    public String getStep() { return step; }

    public long getTime() { return time; }

    public String getName() { return name; }
}
