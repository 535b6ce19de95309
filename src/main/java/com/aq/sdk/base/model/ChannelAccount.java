package com.aq.sdk.base.model;

public class ChannelAccount {
    public String type;
    public String account;

    public String getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }
}
