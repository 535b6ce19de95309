// Stand-in for the account core of the overseas SDK (com.aq.sdk.account, a sign-in service client
// shipped as a library): a plain stand-in that lets the project's code run.
package com.aq.sdk.account.bean;

import java.util.ArrayList;
import java.util.List;

public class UserInfo {
    public String userId;
    public String token;
    public String account;
    public List<PlatformAccount> accountList = new ArrayList<>();

    /** A user with any linked account other than "guest". */
    public boolean isNotGuest() {
        for (PlatformAccount a : accountList) {
            if (!"guest".equals(a.getType())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "UserInfo{userId=" + userId + ", account=" + account + "}";
    }
}
