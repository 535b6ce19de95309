// Stand-in for the account core of the overseas SDK (com.aq.sdk.account, a sign-in service client
// shipped as a library): a plain stand-in that lets the project's code run.
package com.aq.sdk.account.callback;

import com.aq.sdk.account.bean.PlatformAccount;
import com.aq.sdk.account.bean.UserInfo;

import java.util.List;

public interface LoginCallback {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFail(String code, String message);

    void onRegister(String platform);

    void firstBind(List<PlatformAccount> accounts);
}
