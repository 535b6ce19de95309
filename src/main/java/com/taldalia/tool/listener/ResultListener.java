/*
 * Callback that reports an outcome as an integer code and a message.
 */
package com.taldalia.tool.listener;

public interface ResultListener {
    void onResult(int code, String message);
}
