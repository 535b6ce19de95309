package com.aq.sdk.base.init.model;

public class LoginType {
    public String type;
    public int subPage;
}
