package com.taldalia.crash.utils;

public class BaseCode {
    public static final String ACTION_UPLOAD_EXECTION = "https://api-monitor.example/index.php/monitor/client";
    /**
     * Tag used for every log line written by HttpUtils and URLSortAndEncode.
     */
    public static final String CRASH_TAG = "Crash_Log_1.0.2";

    public static boolean isRelease = true;
}
