package com.taldalia.push.listener;

/**
 * Result of a push server request (e.g. the tag list): the reply's code (0 = success, -1 without a
 * reply) and the reply text.
 */
public interface ResultListener {
    void onResult(int code, String msg);
}
