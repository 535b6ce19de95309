package xcrash.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The page trail (activity lifecycle steps, newest last), kept to the last 30 steps.
 */
public class ActivityTracker2 {
    private static final ActivityTracker2 INSTANCE = new ActivityTracker2();
    private final List<ActivityRecord> records = new ArrayList<>();
    private int order;

    public static ActivityTracker2 getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String step, String name) {
        records.add(new ActivityRecord(++order, step, System.currentTimeMillis() / 1000, name));
        if (records.size() > 30) records.remove(0);
    }

    public synchronized List<ActivityRecord> getActivities() {
        return new ArrayList<>(records);
    }

    public synchronized String getTopActivityName(Context context) {
        return records.isEmpty() ? "" : records.get(records.size() - 1).getName();
    }
}
