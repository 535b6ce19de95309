package com.taldalia.sdk;

/**
 * Pay plugin (type 2) of a channel.
 */
public interface IPay {
    void pay(PayParams payParams);

    boolean isSupportMethod(String methodName);
}
