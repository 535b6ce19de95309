package xcrash.core;

import android.app.Activity;

/**
 * Error screenshots, within the server's limits: switched on (1), at most num per run and one per
 * cooldown seconds. getFileName is the last one's name.
 */
public class ScreenshotManager {
    private static final ScreenshotManager INSTANCE = new ScreenshotManager();
    private int enabled;
    private int num;
    private int cooldownSec;
    private int taken;
    private long lastTime;
    private String fileName = "";

    public static ScreenshotManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfig(int enabled, int num, int cooldownSec) {
        this.enabled = enabled;
        this.num = num;
        this.cooldownSec = cooldownSec;
    }

    public synchronized String getFileName() {
        return fileName;
    }

    public void takeScreenshot(Activity activity, boolean isError) {
        synchronized (this) {
            long now = System.currentTimeMillis();
            if (activity == null || enabled != 1 || taken >= num || now - lastTime < cooldownSec * 1000L) return;
            taken++;
            lastTime = now;
            fileName = "error_" + now + ".jpg";
        }
        ScreenshotHelper.getInstance().takeScreenshot(activity);
    }
}
