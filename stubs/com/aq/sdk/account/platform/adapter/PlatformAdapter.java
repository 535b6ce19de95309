// Stand-in for the account core of the overseas SDK (com.aq.sdk.account, a sign-in service client
// shipped as a library): a plain stand-in that lets the project's code run.
package com.aq.sdk.account.platform.adapter;

import android.app.Activity;
import android.content.Intent;

import com.aq.sdk.account.bean.AccountParameter;

/** A third-party sign-in (e.g. LINE) that the account core offers. */
public abstract class PlatformAdapter {
    public abstract void init(Activity activity, AccountParameter parameter);

    public abstract void login();

    public abstract void switchAccount();

    public abstract void bind(boolean sandbox);

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
