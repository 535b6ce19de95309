package xcrash.core;

/**
 * One logcat line of a report: tag, time, "pid-tid", level name and text.
 */
public class LogEntry {
    private final String shops;
    private final String time;
    private final String threadInfo;
    private final String level;
    private final String details;

    public LogEntry(String shops, String time, String threadInfo, String level, String details) {
        this.shops = shops;
        this.time = time;
        this.threadInfo = threadInfo;
        this.level = level;
        this.details = details;
    }

    public String getShops() { return shops; }

    public String getTime() { return time; }

    public String getThreadInfo() { return threadInfo; }

    public String getLevel() { return level; }

    public String getDetails() { return details; }
}
