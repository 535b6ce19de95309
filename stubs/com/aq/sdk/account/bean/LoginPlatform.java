// Stand-in for the account core of the overseas SDK (com.aq.sdk.account, a sign-in service client
// shipped as a library): a plain stand-in that lets the project's code run.
package com.aq.sdk.account.bean;

import com.aq.sdk.account.constants.PlatformType;

public class LoginPlatform {
    public PlatformType type;
    public int subPage;

    public LoginPlatform(PlatformType type, int subPage) {
        this.type = type;
        this.subPage = subPage;
    }
}
