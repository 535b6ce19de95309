package com.taldalia.sdk.extension.plugin.listener;

/**
 * Result of an extension call: a code and a message, on success or on failure.
 */
public interface ResultListener {
    void onSuccessResult(int code, String msg);

    void onFailResult(int code, String msg);
}
