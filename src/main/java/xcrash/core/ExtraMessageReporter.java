package xcrash.core;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileWriter;

import xcrash.core.CosManager.CosUploader;
import xcrash.cos.CosBean;

/**
 * Writes a message to a cache file and uploads it on the pool. It also records the upload link for
 * a crash report.
 */
public class ExtraMessageReporter {
    private static ExtraMessageReporter instance;
    private String basePath;
    private ExtraMessageReporter() {}

    public static ExtraMessageReporter getInstance( ) {
        if (instance == null) {
            synchronized (LogcatCapture.class) {
                if (instance == null) {
                    instance = new ExtraMessageReporter();
                }
            }
        }
        return instance;
    }
    private void appendToFile(File file,  String s3Path){
        CosUploader.getInstance().uploadFile(file,s3Path);
        file.delete();
    }
    public void writeExtraMessage(Context context, String message, String s3Path) {

        // Null, empty and whitespace-only messages are skipped, as is a missing context or path.
        if (context == null
                || TextUtils.isEmpty(message)
                || TextUtils.isEmpty(s3Path)
                || message.trim().isEmpty()
        ) {
            return;
        }
        // Every call writes its own file, so a pending upload keeps its content.
        File tempFile = new File(context.getCacheDir(), "extraMessage_" + System.nanoTime() + ".txt");
        try (FileWriter fileWriter = new FileWriter(tempFile)) {
            fileWriter.write(message);
            fileWriter.flush();
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Failed to write to temporary file: " + e.getMessage());
            return;
        }
        appendAsync(tempFile, s3Path);
    }


    public void appendAsync(File file, final String s3Path) {
        try {
            ThreadPoolManager2.getInstance().submit(new Runnable() {
                @Override
                public void run() {
                    appendToFile(file,s3Path);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is recorded without basePath or a session id. The key uses the current millis, so
     * 1234567890123 gives <sessionId>/1234567890123/extraMessage.txt.
     */
    public void upload(String id){
        if (TextUtils.isEmpty(basePath))return;
        CosBean bean = CosUploader.getInstance().getCredentials();
        String key = System.currentTimeMillis() + "/" + "extraMessage.txt";
        String link = null;
        if (bean != null && !TextUtils.isEmpty(bean.getSessionId())) {
            link = bean.getSessionId() + "/" + key;
        } else {
            return;
        }
        CrashReportBuilder.getInstance().saveFileInfo(basePath,id,link);
    }
    public void setBasePath(String path) {
        basePath = path;
    }
}
