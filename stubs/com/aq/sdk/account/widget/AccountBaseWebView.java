// Stand-in for the account core of the overseas SDK (com.aq.sdk.account, a sign-in service client
// shipped as a library): a plain stand-in that lets the project's code run.
package com.aq.sdk.account.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AccountBaseWebView extends WebView {
    public AccountBaseWebView(Context context) {
        super(context);
    }

    public AccountBaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
