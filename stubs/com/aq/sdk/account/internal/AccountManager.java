// Stand-in for the account core of the overseas SDK (com.aq.sdk.account, a sign-in service client
// shipped as a library): a plain stand-in that lets the project's code run.
package com.aq.sdk.account.internal;

import com.aq.sdk.account.AccountClientApi;

public class AccountManager {
    private static AccountManager sInstance;

    public static AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    /** The account is gone (deleted or signed out): sign out. */
    public void onLogout() {
        AccountClientApi.getInstance().logout();
    }
}
