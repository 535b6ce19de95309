package com.taldalia.push.listener;

/**
 * Result of a push server request (e.g. the tag list): a code (0 = success) and the reply text.
 */
public interface ResultListener {
    void onResult(int code, String msg);
}
