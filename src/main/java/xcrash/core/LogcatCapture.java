package xcrash.core;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;

import xcrash.SystemInfo;
import xcrash.cos.CosBean;

/**
 * Saves the recent logcat to a file and uploads it under <sessionId>/<name>; getLogPath is that
 * name, which the next error report names as its file.
 */
public class LogcatCapture {
    private static final LogcatCapture INSTANCE = new LogcatCapture();
    private String logPath = "";

    public static LogcatCapture getInstance() {
        return INSTANCE;
    }

    public String getLogPath() {
        return logPath;
    }

    public void capture(Context context) {
        File file = null;
        try {
            String name = "logcat_" + System.currentTimeMillis() + ".txt";
            file = new File(context.getCacheDir(), name);
            try (FileWriter w = new FileWriter(file)) {
                w.write(SystemInfo.getLogcat(800, 200, 200));
            }
            CosBean bean = CosManager.CosUploader.getInstance().getCredentials();
            if (bean == null) return;
            CosManager.CosUploader.getInstance().uploadFile(file, bean.getSessionId() + "/" + name);
            logPath = name;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Only the uploaded copy is named later, so the local file is not kept.
            if (file != null) file.delete();
        }
    }
}
