package com.aq.sdk.base.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.aq.sdk.base.init.InitManager;
import com.aq.sdk.base.init.model.InitResponseData;
import com.aq.sdk.base.update.callback.UpdateCallback;

/**
 * The update step of init, from the init data's update info: a forced update opens the download
 * page and init stops; an optional one may be skipped.
 */
public class UpdateApi {
    private static UpdateApi sInstance;

    public static UpdateApi getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateApi();
        }
        return sInstance;
    }

    public void checkUpdateWhenInit(final Activity activity, final UpdateCallback callback) {
        InitResponseData data = InitManager.getInstance().getInitData();
        final InitResponseData.UpdateInfo update = data == null ? null : data.update;
        if (update == null || update.url == null || update.url.isEmpty()) {
            callback.onContinue();
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(update.tips).setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.url))));
        if (!update.forceUpdate) {
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onContinue());
        }
        builder.show();
    }
}
