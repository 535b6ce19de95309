// Stand-in for the account core of the overseas SDK (com.aq.sdk.account, a sign-in service client
// shipped as a library): a plain stand-in that lets the project's code run.
package com.aq.sdk.account.constants;

public enum PlatformType {
    GUEST("guest"), FACEBOOK("facebook"), GOOGLE("google"), LINE("line"), EMAIL("email");

    public final String name;

    PlatformType(String name) {
        this.name = name;
    }
}
