/*
 * Batches error reports and uploads them on a timer. Once error reporting is enabled, record
 * starts a Timer at the server's time_interval and stores the report built for the call in
 * pending. Each tick moves pending into cache under the instance lock and uploads every entry
 * through CrashReporter.uploadError. Because addPending only stores when pending is empty, at most
 * one report is queued between two flushes and later ones are dropped until the next tick.
 */
package xcrash.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class ErrorCache {
    private static volatile ErrorCache instance;
    /**
     * Set before the interval is checked, so the timer decision is made once: an interval of 0 at
     * the first record means no timer is started for later calls either.
     */
    private boolean scheduled = false;
    private Timer timer;
    Map<String, String> cache;
    private Map<String, String> pending = new HashMap<>();

    private ErrorCache() {
    }

    public static ErrorCache getInstance() {
        if (instance == null) {
            synchronized (ErrorCache.class) {
                if (instance == null) {
                    instance = new ErrorCache();
                }
            }
        }
        return instance;
    }

    private void uploadCache(Map<String, String> map) {
        try {
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        CrashReporter.getInstance().uploadError(entry.getValue());
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    public synchronized void addPending(Context context, String message, String fileName, String md5,
                           String singularType) {
        try {
            if (TextUtils.isEmpty(message) || TextUtils.isEmpty(fileName) || TextUtils.isEmpty(md5)) {
                return;
            }
            // message plus fileName forms the key; an empty message, file name or md5 discards the
            // call.
            String key = message + fileName;
            if (pending == null) {
                pending = new ArrayMap<>();
            }
            // 仅在没有待上报内容时记录
            if (pending.size() <= 0) {
                if (pending.containsKey(key)) {
                    return;
                }
                String error = CrashReportBuilder.getInstance().buildJavaReport(context, message,
                        fileName, md5, singularType
                );
                if (!TextUtils.isEmpty(error)) {
                    pending.put(key, error);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void flushCache() {
        try {
            if (cache == null) {
                cache = new HashMap<>();
            }
            // cache is reused and cleared on each flush; only the copy from pending happens under
            // the lock, so uploads run without blocking addPending.
            cache.clear();
            if (pending != null) {
                synchronized (this) {
                    cache.putAll(pending);
                    pending.clear();
                }
                uploadCache(cache);
            }
        } catch (Exception e) {

        }
    }

    public void record(Context context, String message, String fileName, String md5,
                       String singularType) {
        try {
            if (!CrashReporter.getInstance().isErrorReportEnabled()) {
                return;
            }
            if (!scheduled) {
                scheduled = true;
                long interval = CrashReporter.getInstance().getTimeInterval();
                if (interval > 0) {
                    if (timer == null) {
                        timer = new Timer();
                    }
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            flushCache();
                        }
                    }, interval * 1000, interval * 1000);
                }
            }
            addPending(context, message, fileName, md5, singularType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
