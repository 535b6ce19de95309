package com.fendavel.tools.deviceStr;

/**
 * Outcome of the device-string request: the server's device string, or a failure code and text.
 */
public interface IDevStrListener {
    void onSuccess(String jsonStr);

    void onFailed(int code, String desc);
}
