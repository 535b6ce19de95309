/*
 * Shows an account logoff web page and reports how it closed. open stores the callback in a static
 * field and starts this activity with userId and token extras. onCreate builds the URL from those
 * extras through AccountUrl, configures the WebView and exposes the logoff bridge to page script.
 * With no network or on a load error, a failure page and toast appear and the screen closes after
 * a delay. A script close runs AccountManager's logout if the page reported success first, and
 * otherwise notifies the callback; closes by Back or error always notify the callback.
 */
package com.aq.sdk.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.aq.sdk.account.callback.LogoffCallback;
import com.aq.sdk.account.internal.AccountManager;
import com.aq.sdk.account.network.AccountUrl;
import com.aq.sdk.account.utils.AccountUtil;
import com.aq.sdk.account.widget.AccountBaseWebView;
import com.aq.sdk.base.utils.CommonUtils;
import com.aq.sdk.base.utils.DeviceUtil;
import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.base.utils.ResUtil;

/**
 * 注销账号Activity
 */
public class LogoffAccountActivity extends Activity {
    private static final String TAG = LogoffAccountActivity.class.getSimpleName();
    private AccountBaseWebView mWebLogoffAccount;
    private static final String TOKEN = "token";
    private static final String USER_ID = "userId";

    /**
     * Static so that open can hand the callback over before the activity exists. Each open
     * replaces the previous callback, and it is not cleared when the activity ends.
     */
    private static LogoffCallback mLogoffCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtil.getLayoutId(this, "activity_logoff_account"));
        mWebLogoffAccount = findViewById(ResUtil.getViewId(this, "web_logoff_account"));
        String logoffUrl = getLogoffUrl(getIntent());
        LogUtil.iT(TAG, "logoffUrl:" + logoffUrl);
        WebSettings settings = mWebLogoffAccount.getSettings();
        // Allows third-party cookies for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebLogoffAccount, true);
        settings.setMixedContentMode(0);
        mWebLogoffAccount.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Page script reaches the bridge as logoff and calls deleteSuc and logoffClose on it.
        // Those calls arrive off the UI thread, which is why each bridge method hops onto it with
        // runOnUiThread.
        mWebLogoffAccount.addJavascriptInterface(new LogoffAccountAndroidToJs(), "logoff");
        boolean networkAvailable = DeviceUtil.isNetWorkAvailable(this);
        // Checked after the WebView is configured, so onError can still load its failure page into
        // the view.
        if (!networkAvailable) {
            onError();
            return;
        }

        // With an empty URL nothing loads and no close is scheduled; only Back leaves this screen.
        if(TextUtils.isEmpty(logoffUrl)) {
            LogUtil.iT(TAG, "注销链接为空:");
            return;
        }
        mWebLogoffAccount.loadUrl(logoffUrl);
        mWebLogoffAccount.setWebViewClient(mWebViewClient);
    }

    WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.iT(TAG, "onReceivedError view:" + view + ",errorCode:" + errorCode + ",description:" + description + "，failingUrl：" + failingUrl);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onError();
                }
            });
            
        }
    };

    private void onError() {
        // Replaces the page with AccountUtil's failure HTML and shows the network tip. The delayed
        // task then notifies the callback before finishing, so the caller hears of the close even
        // on failure.
        String webViewLoadFailStr = AccountUtil.getWebViewLoadFailStr(this);
        mWebLogoffAccount.loadDataWithBaseURL(null, webViewLoadFailStr, "text/html", "utf-8", null);
        CommonUtils.centerToast(this, ResUtil.getStringValue(this, "base_net_tips_text"));
        AccountUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                logoffClose();
                finish();
            }
        });
    }

    /**
     * If an extra is missing, getStringExtra returns null rather than the empty default; only a
     * null intent leaves both values as empty strings.
     */
    public String getLogoffUrl(Intent intent) {
        String userId = "";
        String token = "";
        if (intent != null) {
            userId = intent.getStringExtra(USER_ID);
            token = intent.getStringExtra(TOKEN);
        }
        return AccountUrl.getLogoffUrl(this, userId, token);
    }

    /**
     * Stores the callback before starting the activity, so every later close path can reach it.
     */
    public static void open(Activity activity, String userId, String token, LogoffCallback logoffCallback) {
        Intent intent = new Intent(activity, LogoffAccountActivity.class);
        mLogoffCallback = logoffCallback;
        intent.putExtra(USER_ID, userId);
        intent.putExtra(TOKEN, token);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        LogUtil.iT(TAG, "onBackPressed");
        // Back first steps through the WebView history, and only when there is none left does it
        // notify the callback and close.
        if (mWebLogoffAccount != null) {
            LogUtil.iT(TAG, "onBackPressed1" + mWebLogoffAccount.canGoBack());
            if (mWebLogoffAccount.canGoBack()) {
                mWebLogoffAccount.goBack();
                return;
            }
        }
        logoffClose();
        LogUtil.iT(TAG, "onBackPressed2");
        super.onBackPressed();
    }

    class LogoffAccountAndroidToJs {
        /**
         * Set by deleteSuc and read and reset by logoffClose, both on the UI thread, so a
         * successful request changes how the later close is handled.
         */
        private boolean mLogoffStatus = false;

        @JavascriptInterface
        public void deleteSuc() {
            LogUtil.iT(TAG, "申请注销账号成功 ,进入审核期deleteSuc");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.iT(TAG, "注销成功");
                    setLogoffStatus(true);
                }
            });
        }

        @JavascriptInterface
        public void logoffClose() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.iT(TAG, "注销界面关闭 logoffClose：" + getLogoffStatus());
                    finish();
                    // After a successful logoff request the account is logged out and the callback
                    // is skipped; otherwise the activity's own logoffClose notifies it. finish
                    // comes first, but the rest of this block still runs.
                    if (getLogoffStatus()) {
                        setLogoffStatus(false);
                        AccountManager.getInstance().onLogout();
                    } else {
                        LogoffAccountActivity.this.logoffClose();
                    }

                }
            });
        }

        private boolean getLogoffStatus() {
            return mLogoffStatus;
        }

        private void setLogoffStatus(boolean logoffStatus) {
            mLogoffStatus = logoffStatus;
        }
    }

    /**
     * Null check covers the activity being started without open, in which case closing notifies no
     * one.
     */
    private void logoffClose() {
        if (mLogoffCallback != null) {
            mLogoffCallback.logoffClose();
        }
    }

}
