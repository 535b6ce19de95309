// Stand-in for the account core of the overseas SDK (com.aq.sdk.account, a sign-in service client
// shipped as a library): a plain stand-in that lets the project's code run.
package com.aq.sdk.account.internal;

import java.util.HashMap;
import java.util.Map;

import com.aq.sdk.account.AccountClientApi;

/** Account events (143 LINE start, 144 ok, 145 fail) sent to the account service. */
public class AccountEventManager {
    private static AccountEventManager sInstance;

    public static AccountEventManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountEventManager();
        }
        return sInstance;
    }

    public void submitEvent(int type) {
        submitEvent(type, null, null);
    }

    public void submitEvent(int type, String code, String msg) {
        Map<String, Object> body = new HashMap<>();
        body.put("type", type);
        body.put("code", code);
        body.put("msg", msg);
        AccountClientApi.getInstance().post("/sdk/account/event", body, null);
    }
}
