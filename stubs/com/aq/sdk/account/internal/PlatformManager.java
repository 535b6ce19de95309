// Stand-in for the account core of the overseas SDK (com.aq.sdk.account, a sign-in service client
// shipped as a library): a plain stand-in that lets the project's code run.
package com.aq.sdk.account.internal;

import com.aq.sdk.account.AccountClientApi;
import com.aq.sdk.account.bean.PlatformBean;
import com.aq.sdk.account.constants.PlatformType;

/** Results of third-party sign-ins: signs in to the account service with the platform id. */
public class PlatformManager {
    private static PlatformManager sInstance;

    public static PlatformManager getInstance() {
        if (sInstance == null) {
            sInstance = new PlatformManager();
        }
        return sInstance;
    }

    public void authoriseSuccess(PlatformType type, PlatformBean bean) {
        AccountClientApi.getInstance().signIn(type.name, bean.userId, false);
    }

    public void authoriseFail(String code, String msg) {
        AccountClientApi.getInstance().onLoginFail(code, msg);
    }
}
