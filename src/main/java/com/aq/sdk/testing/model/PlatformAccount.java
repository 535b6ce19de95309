package com.aq.sdk.testing.model;

public class PlatformAccount {
    public String type;
    public String account;

    public String getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }
}
