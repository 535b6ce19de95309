package xcrash.core;

/**
 * One thread of a report's stacks.
 */
public class ThreadInfo {
    private String threadNo = "";
    private String threadPid = "";
    private String threadName = "";
    private String[] stacks;

    public void setName(String name) { threadName = name; }

    public void setStacks(String[] stacks) { this.stacks = stacks; }

    public String getThreadNo() { return threadNo; }

    public String getThreadPid() { return threadPid; }

    public String getThreadName() { return threadName; }

    public String[] getStacks() { return stacks; }
}
