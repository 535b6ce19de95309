// Stand-in for the Facebook SDK's com.facebook.gamingservices.FriendFinderDialog (Facebook's friend finder
// screen is not available here). show() records the dialog as open (lastShown); the screen's answer comes
// back as an activity result through the CallbackManager it was registered with: RESULT_OK closes it with
// a Result, RESULT_CANCELED cancels. Without an initialised SDK, show() reports an error.
package com.facebook.gamingservices;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

public class FriendFinderDialog {
    public static final int REQUEST_CODE = 0xface;
    public static FriendFinderDialog lastShown;

    public static class Result {
    }

    private final Activity activity;
    private FacebookCallback<Result> callback;

    public FriendFinderDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        this.callback = callback;
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.ResultCallback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Result());
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void show() {
        if (!FacebookSdk.isInitialized()) {
            if (callback != null) callback.onError(new FacebookException("The SDK has not been initialized"));
            return;
        }
        lastShown = this;
    }
}
