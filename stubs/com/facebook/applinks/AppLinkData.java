// Stand-in for the Facebook SDK's com.facebook.applinks.AppLinkData: the deferred deep link of the ad the
// app was installed from. pendingTargetUri stands for what Facebook's server holds for this install
// (null: none); fetching hands it over once, on a background thread like the real SDK.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;

public class AppLinkData {
    public static volatile Uri pendingTargetUri;

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }

    private final Uri targetUri;

    private AppLinkData(Uri targetUri) {
        this.targetUri = targetUri;
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public static void fetchDeferredAppLinkData(Context context, final CompletionHandler handler) {
        final Uri uri = pendingTargetUri;
        pendingTargetUri = null;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                handler.onDeferredAppLinkDataFetched(uri == null ? null : new AppLinkData(uri));
            }
        }, "fb-applink");
        thread.start();
    }
}
