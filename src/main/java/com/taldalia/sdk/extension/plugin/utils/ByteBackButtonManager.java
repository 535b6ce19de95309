/*
 * Shows a floating back button over the current Activity when that Activity was launched by a URI
 * whose backurl query parameter starts with one of a fixed set of app URL schemes. Clicking the
 * button reopens that URL. checkAndShowButton parses the launch intent, attach picks the
 * Activity's content FrameLayout, and show creates the view, adds it there and sets the click
 * listener. One shared instance holds the view, its container, and the parsed name and URL. attach
 * and detach move the view between containers, and dismiss removes the view on the main thread.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.safedk.android.utils.Logger;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.log.TaldaLiaLog;

public class ByteBackButtonManager {

    private static volatile ByteBackButtonManager mInstance;

    /**
     * The label is a fixed prefix plus the shared instance's parsed app name, so that name must be
     * set before this view is constructed.
     */
    protected static class EnFloatingView extends FloatingMagnetView {

        public EnFloatingView(Context context) {
            super(context, null);
            inflate(context, ResourceUtil.getLayoutId(TaldaLiaSDK.getInstance().getContext(), "taldalia_bytedance_back_btn_layout"), this);

            TextView tv_app_name = findViewById(ResourceUtil.getId(TaldaLiaSDK.getInstance().getContext(), "tt_app_name"));
            tv_app_name.setText("返回" + getInstance().mByteAppName);
        }
    }

    private EnFloatingView mEnFloatingView;
    /**
     * Container the button lives in, or will be added to: attach may record it before the view
     * exists so that show can add the view there later.
     */
    private FrameLayout mContainer;
    private String mByteAppName;
    private String mByteAppScheme;

    private ByteBackButtonManager() {
    }

    /**
     * Returns the Activity's content frame, or null for a null Activity or when the lookup or cast
     * fails.
     */
    private FrameLayout getActivityRoot(Activity activity) {
        if (activity == null) return null;
        try {
            return (FrameLayout) (activity.getWindow().getDecorView()).findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ByteBackButtonManager getInstance() {
        if (mInstance == null) {
            synchronized (ByteBackButtonManager.class) {
                if (mInstance == null) {
                    mInstance = new ByteBackButtonManager();
                }
            }
        }
        return mInstance;
    }

    private FrameLayout.LayoutParams getParams() {
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.START | Gravity.BOTTOM;
        // A negative start margin pushes the button slightly past the left edge, and a bottom
        // margin of half the screen height raises it. On a 2400 px tall screen the margin is 1200
        // px, so the button's bottom edge sits at the vertical middle.
        params.setMargins(-DensityUtil.dip2px(TaldaLiaSDK.getInstance().getContext(), 7.0F), params.topMargin, params.rightMargin, SystemUtils.getInstance().getScreenHeight(TaldaLiaSDK.getInstance().getContext()) / 2);
        return params;
    }

    /**
     * The prefixes are tried in order, and a URL with none of them gives no name. The stored name
     * and URL change only when a name is found, so values from an earlier launch are kept
     * otherwise.
     */
    private void parseByteAppName(Activity context) {

        if (context != null) {
            Intent intent = context.getIntent();
            String name = "";
            String url = "";
            if (intent != null) {

                Uri uri = intent.getData();
                if (uri != null) {
                    url = uri.getQueryParameter("backurl");
                    TaldaLiaLog.d("parseByteAppName backurl:" + url);
                    if (url != null) {
                        //头条
                        if (url.startsWith("snssdk143://") || url.startsWith("snssdk35://")) {
                            name = "头条";
                        }
                        //西瓜
                        else if (url.startsWith("snssdk32://")) {
                            name = "西瓜";
                        }
                        //抖音
                        else if (url.startsWith("snssdk1128://") || url.startsWith("snssdk2329://")) {
                            name = "抖音";
                        }
                        //火山
                        else if (url.startsWith("snssdk1112://")) {
                            name = "火山";
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(name)) {
                mByteAppName = name;
                mByteAppScheme = url;
                TaldaLiaLog.d("mByteAppName=" + mByteAppName + ", mByteAppScheme=" + mByteAppScheme);
            }

        }
    }

    public static void startActivityChecked(Activity context, Intent intent)
    {
        // A fixed log line is written before the intent check, so it is logged even when nothing
        // is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        // Launch failures are not caught here; jumpBack2ByteApp wraps this call in its own catch.
        context.startActivity(intent);
    }

    public ByteBackButtonManager attach(Activity activity) {
        attach(getActivityRoot(activity));
        return this;
    }

    /**
     * Without a view or with a null root, only the container is recorded, and a null root clears
     * it. If the view is already under this root, nothing changes. Otherwise it is first removed
     * from the old container, because a view with a parent cannot be added to another.
     */
    public ByteBackButtonManager attach(FrameLayout root) {
        if (root == null || mEnFloatingView == null) {
            mContainer = root;
            return this;
        }
        if (mEnFloatingView.getParent() == root) {
            return this;
        }
        if (mContainer != null && mEnFloatingView.getParent() == mContainer) {
            mContainer.removeView(mEnFloatingView);
        }
        mContainer = root;
        mContainer.addView(mEnFloatingView);
        return this;
    }

    public void checkAndShowButton() {
        TaldaLiaLog.d("checkAndShowButton");
        // A name kept from an earlier parse still counts, so the button also appears for a later
        // Activity whose intent has no matching backurl.
        parseByteAppName(TaldaLiaSDK.getInstance().getContext());
        if (!TextUtils.isEmpty(mByteAppName)) {
            TaldaLiaLog.d("mByteAppName=" + mByteAppName);
            getInstance()
                    .attach(TaldaLiaSDK.getInstance().getContext())
                    .show();
        }
    }

    public ByteBackButtonManager detach(Activity activity) {
        this.detach(getActivityRoot(activity));
        return this;
    }

    public ByteBackButtonManager detach(FrameLayout container) {
        // The view is removed only while it is attached to a window, and the stored container is
        // cleared only when it is the one passed.
        if (mEnFloatingView != null && container != null && ViewCompat.isAttachedToWindow(mEnFloatingView))
            container.removeView(mEnFloatingView);
        if (mContainer == container) mContainer = null;
        return this;
    }

    public ByteBackButtonManager dismiss() {
        // Removal is posted to the main looper so the view is changed on the UI thread. The
        // reference is then nulled so the next show builds a new view.
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mEnFloatingView == null) return;
                        if (ViewCompat.isAttachedToWindow(mEnFloatingView) && mContainer != null) {
                            mContainer.removeView(mEnFloatingView);
                        }
                        mEnFloatingView = null;
                    }
                }
        );
        return this;
    }

    public void jumpBack2ByteApp() {

        if (!TextUtils.isEmpty(mByteAppScheme)) {
            TaldaLiaLog.d("mByteAppScheme=" + mByteAppScheme);
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mByteAppScheme));
                // NEW_TASK lets the target app open in its own task rather than on top of this
                // one.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityChecked(TaldaLiaSDK.getInstance().getContext(), intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public ByteBackButtonManager show() {
        // Creation is synchronized so that concurrent calls build at most one view, and a call
        // made when the view already exists returns at once.
        synchronized (this) {
            if (mEnFloatingView == null) {
                // The application context is used so the view does not hold an Activity, while its
                // label and layout are resolved through the SDK context.
                mEnFloatingView = new EnFloatingView(TaldaLiaSDK.getInstance().getContext().getApplicationContext());
                mEnFloatingView.setLayoutParams(getParams());
                if (mContainer != null)
                    mContainer.addView(mEnFloatingView);
                else return this;
                // Raises the button above the Activity's other content in the same frame.
                mEnFloatingView.bringToFront();
            } else {
                return this;
            }
        }
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(new FloatingMagnetView.MagnetViewListener() {
                @Override
                public void onRemove(FloatingMagnetView magnetView) {
                }

                @Override
                public void onClick(FloatingMagnetView magnetView) {
                    // A click reopens the recorded backurl, and removal needs no handling.
                    jumpBack2ByteApp();
                }
            });
        }


        return this;

    }

}
