/*
 * Receives an IpInfoBean on success, or a status code and message on failure.
 */
package com.fendavel.tools.deviceStr;

public interface IIpInfoListener {
    void onSuccess(IpInfoBean ipInfoBean);
    void onFailed(int resultStatus, String resultMsg);
}
