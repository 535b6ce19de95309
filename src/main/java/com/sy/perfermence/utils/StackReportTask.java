package com.sy.perfermence.utils;

import java.io.File;
import java.io.FileWriter;

import device.monitor.CosUploader;
import xcrash.cos.CosBean;

/**
 * Uploads a Lua stack as <sessionId>/<jsonFileName>.
 */
public class StackReportTask implements Runnable {
    private final String jsonFileName;
    private final String stackInfo;

    public StackReportTask(String jsonFileName, String stackInfo) {
        this.jsonFileName = jsonFileName;
        this.stackInfo = stackInfo;
    }

    @Override
    public void run() {
        CosUploader uploader = CosUploader.Holder.getInstance();
        CosBean bean = uploader.getCredentials();
        if (bean == null || ContextHolder.context == null) return;
        File tmp = new File(ContextHolder.context.getCacheDir(), "stack_" + System.nanoTime() + ".json");
        try (FileWriter w = new FileWriter(tmp)) {
            w.write(stackInfo == null ? "" : stackInfo);
        } catch (Exception e) {
            return;
        }
        uploader.uploadFile(tmp, bean.getSessionId() + "/" + jsonFileName);
        tmp.delete();
    }
}
