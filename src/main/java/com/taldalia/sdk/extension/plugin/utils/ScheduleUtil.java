/*
 * Runs a client Runnable repeatedly, either on an Android Handler that reposts itself or on a
 * java.util.Timer background thread. Handler mode needs the two-argument constructor, because the
 * one-argument form leaves mHandler null. Each start must be paired with the stop of the same
 * mode.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class ScheduleUtil {
    private static final String TAG = "ScheduleUtil";

    private Handler mHandler;
    private Runnable clientRunnable;
    private Runnable delayRunable;
    private Timer mTimer;
    private TimerTask mTimerTask;

    public ScheduleUtil(Handler mHandler, Runnable clientRunnable) {
        this.mHandler = mHandler;
        this.clientRunnable = clientRunnable;
    }

    public ScheduleUtil(Runnable clientRunnable) {
        this.clientRunnable = clientRunnable;
    }

    public void startHandlerJob(final long interval) {
        delayRunable = new Runnable() {
            @Override
            public void run() {
                // The first run happens when the Handler processes the post. Each run then
                // schedules the next one interval ms after it finishes, so the real period is
                // interval plus the client's own run time.
                clientRunnable.run();
                mHandler.postDelayed(this, interval);
            }
        };

        mHandler.post(delayRunable);
    }

    public void startTimmerJob(final long interval) {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                clientRunnable.run();
            }
        };
        // Runs immediately, then with a fixed delay between runs on the Timer's thread; interval
        // must be positive or schedule throws IllegalArgumentException.
        mTimer.schedule(mTimerTask, 0, interval);
    }

    public void stopHandlerJob() {
        // This stops the chain because each run only reposts itself. A second startHandlerJob
        // overwrites delayRunable, so the earlier chain can no longer be removed here.
        mHandler.removeCallbacks(delayRunable);
    }

    public void stopTimmerJob() {
        if (mTimer != null) {
            // cancel stops every task scheduled on this Timer, not just the last one.
            mTimer.cancel();
        }
    }
}
