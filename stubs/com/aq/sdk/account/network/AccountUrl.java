// Stand-in for the account core of the overseas SDK (com.aq.sdk.account, a sign-in service client
// shipped as a library): a plain stand-in that lets the project's code run.
package com.aq.sdk.account.network;

import android.content.Context;
import android.net.Uri;

import com.aq.sdk.account.AccountClientApi;

public class AccountUrl {
    /** The account deletion page of the account service. */
    public static String getLogoffUrl(Context context, String userId, String token) {
        return Uri.parse(AccountClientApi.getInstance().getHost() + "/sdk/account/logoff").buildUpon()
                .appendQueryParameter("userId", userId).appendQueryParameter("token", token).build().toString();
    }
}
