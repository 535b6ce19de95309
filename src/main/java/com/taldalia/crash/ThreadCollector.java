package com.taldalia.crash;

/**
 * Describes a thread for a crash report: id, name, priority and group.
 */
public class ThreadCollector {
    public static String collect(Thread t) {
        if (t == null) {
            return "N/A";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("id=").append(t.getId()).append("\n");
        sb.append("name=").append(t.getName()).append("\n");
        sb.append("priority=").append(t.getPriority()).append("\n");
        if (t.getThreadGroup() != null) {
            sb.append("groupName=").append(t.getThreadGroup().getName()).append("\n");
        }
        return sb.toString();
    }
}
