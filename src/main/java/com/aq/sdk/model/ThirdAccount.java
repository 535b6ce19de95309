package com.aq.sdk.model;

/**
 * An account linked to the user; type "guest" means not bound.
 */
public class ThirdAccount {
    private final String type;
    private final String account;

    public ThirdAccount(String type, String account) {
        this.type = type;
        this.account = account;
    }

    public String getType() {
        return type;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public String toString() {
        return type + ":" + account;
    }
}
