package com.aq.sdk.base.model;

import java.util.List;

public class ChannelUserVerifyResponseData {
    public String userId;
    public String token;
    public String account;
    public boolean includeRegister;
    public List<ChannelAccount> accountList;
}
