/*
 * Callback receiving either a success string or an error message.
 */
package com.taldalia.sdk;

public interface IGetPayChannelOrder {
    void onSuccess(String str);

    void onError(String errorMsg);
}
