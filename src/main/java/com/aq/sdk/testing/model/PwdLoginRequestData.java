package com.aq.sdk.testing.model;

public class PwdLoginRequestData {
    public String username;
    public String password;

    public PwdLoginRequestData(String username, String md5Password) {
        this.username = username;
        this.password = md5Password;
    }
}
