/*
 * A headless fragment that launches a stored Request once and forwards the matching result to a
 * callback, then removes itself. The Request arrives through the arguments bundle and is read in
 * onCreate. The launch happens in onActivityCreated, and onActivityResult delivers the result and
 * releases the fragment. The callback lives only in a field, not in the bundle, so retaining the
 * instance is what keeps it across configuration changes.
 */
package com.taldalia.sdk.extension.plugin.activityresult.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import com.taldalia.sdk.extension.plugin.activityresult.ActResultRequest;
import com.taldalia.sdk.extension.plugin.activityresult.Request;

@SuppressWarnings({"unused", "WeakerAccess"})
public class OnActResultEventDispatcherFragment extends Fragment {
    public static final String TAG = "on_act_result_event_dispatcher";
    private static final String INTENT_KEY = "INTENT_TO_START";
    private static final int REQUEST_CODE = 10022;
    private ActResultRequest.Callback mCallback;
    private Request request;
    private boolean launched;

    public OnActResultEventDispatcherFragment() {
        // Retained across activity recreation so mCallback and launched survive; a fresh instance
        // would have no callback and, with launched false, would execute the restored request
        // again.
        setRetainInstance(true);
    }

    public static OnActResultEventDispatcherFragment newInstance(Request request, ActResultRequest.Callback callback) {
        OnActResultEventDispatcherFragment fragment = new OnActResultEventDispatcherFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(INTENT_KEY, request);
        fragment.setArguments(bundle);
        fragment.setCallback(callback);
        return fragment;
    }

    private void release() {
        // commitAllowingStateLoss avoids an IllegalStateException when removal happens after the
        // host saved its state; the null check covers a fragment that is no longer attached.
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs again after the host is recreated, and launched is set before
        // execute so that the request is never started twice.
        if (launched) {
            return;
        }
        if (request != null) {
            try {
                launched = true;
                // If execute throws, the error goes to the callback and the fragment removes
                // itself so it does not linger.
                request.execute(this, REQUEST_CODE);
            } catch (Exception e) {
                e.printStackTrace();
                if (mCallback != null)
                    mCallback.onError(e);
                release();
            }
        } else {
            // With no request nothing is launched; the callback gets a NullPointerException and
            // the fragment removes itself.
            if (mCallback != null) {
                mCallback.onError(new NullPointerException("request is empty"));
            }
            release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code are ignored and leave the fragment attached.
        if (requestCode == REQUEST_CODE) {
            if (mCallback != null) {
                mCallback.onActivityResult(requestCode, resultCode, data);
            }
            release();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            request = bundle.getParcelable(INTENT_KEY);
        }
    }

    public void setCallback(ActResultRequest.Callback callback) {
        this.mCallback = callback;
    }
}
