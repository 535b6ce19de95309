// Stand-in for the account core of the overseas SDK (com.aq.sdk.account, a sign-in service client
// shipped as a library): a plain stand-in that lets the project's code run.
package com.aq.sdk.account.bean;

public class AccountParameter {
    public String appId;
    public String channelId;
    public String host;
    public String facebookAppId;
    public String lineLoginChannelId;
    public boolean isTest;
}
