/*
 * Gets a result from an Intent without the caller overriding onActivityResult. It adds a headless
 * dispatcher fragment to the given activity, and that fragment reports back through Callback. The
 * activity is held through a weak reference, so a pending request does not keep it alive.
 * startForResult fails at once through onError when the activity is gone or finishing.
 */
package com.taldalia.sdk.extension.plugin.activityresult;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.taldalia.sdk.extension.plugin.activityresult.fragment.OnActResultEventDispatcherFragment;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class ActResultRequest {
    private final Reference<Activity> activityReference;
    public static final String TAG = "ACTIVITY_RESULT_FRAGMENT_WEEE";

    /**
     * A null activity still gets a reference object, so startForResult reports an error instead of
     * throwing.
     */
    public ActResultRequest(Activity activity) {
        if (activity != null) {
            activityReference = new WeakReference<>(activity);
        } else {
            activityReference = new WeakReference<>(null);
        }
    }

    public void startForResult(final Intent intent, final Callback callback) {
        final Activity activity = activityReference.get();
        if (activity == null || activity.isFinishing()) {
            callback.onError(new ActivityNotFoundException("activity is null or finished"));
            return;
        }
        Request request = new Request(intent, null);
        final OnActResultEventDispatcherFragment fragment = OnActResultEventDispatcherFragment.newInstance(request, callback);
        // The commit is posted to the main looper so the fragment is added on the UI thread
        // whatever thread calls this; a failed commit, such as one after the activity saved its
        // state, goes to onError.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                FragmentManager fragmentManager = activity.getFragmentManager();
                try {
                    fragmentManager.beginTransaction().add(fragment, ActResultRequest.TAG).commit();
                } catch (Throwable t) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * onActivityResult fires when the dispatcher receives its own request code; onError covers a
     * missing activity, a failed commit, or a failure to launch or find the request.
     */
    public interface Callback {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onError(Throwable error);
    }
}
