package com.aq.sdk.itfaces;

public interface UnReadServiceMessageListener {
    void onUnreadServiceMessages(int count);
}
