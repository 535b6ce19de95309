/*
 * Connects the account layer to the LINE Login SDK. init stores the calling activity and the
 * channel id from the account parameters. login, switchAccount and bind all lead into
 * loginAccount, which builds a login intent asking only for the profile scope and starts it for a
 * result. The host must forward activity results to onActivityResult. That method matches the
 * login request code, reads the user id and access token from the LINE result, and reports success
 * or failure to PlatformManager, with a matching event sent through AccountEventManager. init must
 * run first, because the intent is built from the stored activity and channel id.
 */
package com.aq.sdk.account.platform;

import android.app.Activity;
import android.content.Intent;

import com.aq.sdk.account.bean.AccountParameter;
import com.aq.sdk.account.bean.PlatformBean;
import com.aq.sdk.account.constants.PlatformType;
import com.aq.sdk.account.internal.AccountEventManager;
import com.aq.sdk.account.internal.PlatformManager;
import com.aq.sdk.account.platform.adapter.PlatformAdapter;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.base.utils.ResUtil;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.safedk.android.utils.Logger;

import java.util.Arrays;

public class LinePlatform extends PlatformAdapter {
    private static final String TAG                 = LinePlatform.class.getSimpleName();
    public static PlatformType TYPE                 = PlatformType.LINE;
    /**
     * Request code attached to the login intent; onActivityResult ignores any result that carries
     * a different request code.
     */
    private static final int REQUEST_CODE_LOGIN     = 1;
    private String mLineLoginChannelId;

    private Activity mContext;

    /**
     * 是否切换账号
     */
    private boolean switchAccount;

    @Override
    public void init(Activity activity, AccountParameter parameter) {
        this.mContext = activity;
        this.mLineLoginChannelId = parameter.lineLoginChannelId;
    }

    @Override
    public void login() {
        setSwitchAccount(false);
        loginAccount();
    }

    private void loginAccount() {
        // Event 143 is submitted before the intent is built, so it is recorded even when the
        // intent is null and no activity starts.
        AccountEventManager.getInstance().submitEvent(143);
        Intent loginIntent = LineLoginApi.getLoginIntent(
                mContext,
                mLineLoginChannelId,
                new LineAuthenticationParams.Builder()
                        .scopes(Arrays.asList(Scope.PROFILE))
                        .build());
        safeStartActivityForResult(mContext, loginIntent, REQUEST_CODE_LOGIN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not consulted, so success or failure comes only from the LINE result
        // parsed out of data.
        if (requestCode == REQUEST_CODE_LOGIN) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            // Success needs both a credential and a profile. A missing profile reports A0001 with
            // the localized authorize-fail string. A missing credential reports the SDK's response
            // code name and error message. A failed login also reports A0001.
            if (result.isSuccess()){
                //登录成功
                LineCredential lineCredential = result.getLineCredential();
                if (lineCredential != null) {
                    LineProfile lineProfile = result.getLineProfile();
                    if (lineProfile != null) {
                        String userId = lineProfile.getUserId();
                        String accessToken = lineCredential.getAccessToken().getTokenString();

                        LogUtil.iT(TAG, "userId:" + userId);
                        // Only whether a token arrived is logged, not the token itself.
                        LogUtil.iT(TAG, "accessToken received:" + (accessToken != null));

                        // The platform is told of success first, then event 144 is submitted.
                        PlatformManager.getInstance().authoriseSuccess(PlatformType.LINE,
                                new PlatformBean(userId, accessToken));
                        AccountEventManager.getInstance().submitEvent(144);
                    } else {
                        //授权失败
                        AccountEventManager.getInstance().submitEvent(145, "A0001",
                                ResUtil.getStringValue(mContext, "account_string_authorize_fail"));
                        PlatformManager.getInstance().authoriseFail("A0001",
                                ResUtil.getStringValue(mContext, "account_string_authorize_fail"));
                    }
                } else {
                    //授权失败
                    AccountEventManager.getInstance()
                            .submitEvent(145, result.getResponseCode().name(), result.getErrorData().getMessage());
                    PlatformManager.getInstance()
                            .authoriseFail(result.getResponseCode().name(), result.getErrorData().getMessage());
                }
            } else {
                //登录失败
                AccountEventManager.getInstance().submitEvent(145, "A0001",
                        ResUtil.getStringValue(mContext, "account_string_authorize_fail"));
                PlatformManager.getInstance().authoriseFail("A0001",
                        ResUtil.getStringValue(mContext, "account_string_authorize_fail"));
            }
        }
    }

    /**
     * 切换账号
     */
    @Override
    public void switchAccount() {
        // Marks the flow as an account switch, then runs the same login as login().
        setSwitchAccount(true);
        loginAccount();
    }

    @Override
    public void bind(boolean sandbox) {
        // Binding reuses the LINE login flow without touching the switch flag, so its result also
        // arrives through onActivityResult.
        loginAccount();
    }

    private boolean getSwitchAccount() {
        return switchAccount;
    }

    private void setSwitchAccount(boolean switchAccount) {
        this.switchAccount = switchAccount;
    }

    /**
     * Logs the call and starts the activity, skipping a null intent.
     */
    public static void safeStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        // A null intent returns silently, so no result arrives and onActivityResult is not called
        // for this attempt.
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

}
