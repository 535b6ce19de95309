package com.aq.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.aq.sdk.callback.ISdkBaseCallBack;
import com.aq.sdk.model.ThirdAccount;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

/** Waiting, SDK init and sign-in as the game and its player do them (for the com.aq.sdk extras' tests). */
public class AqTestSupport {
    public static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", done.getAsBoolean());
    }

    /** AbMixSdk.init as ChuangkuSDK does it, until the SDK reports init success. */
    public static void initSdk(Activity activity) {
        final boolean[] done = {false};
        AbMixSdk.getInstance().init(activity, new ISdkBaseCallBack() {
            public void onInitSuccess() { done[0] = true; }
            public void onInitFail(String s) { }
            public void onLogout() { }
            public void onBindResult(List<ThirdAccount> list) { }
        });
        waitFor(() -> done[0]);
    }

    /** The player types a name into the sign-in dialog that is showing and presses its positive button. */
    public static void answerDialog(String text) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        findEdit(d.getWindow().getDecorView()).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static EditText findEdit(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
