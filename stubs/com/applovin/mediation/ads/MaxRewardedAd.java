// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxRewardedAd (no ad network is reachable here).
// One instance per ad unit. loadAd "loads" an ad (or fails with loadError when a test sets one) and tells
// the listener on the main thread; showAd shows it: displayed, then (unless the viewer skips, see
// skipNextShow) rewarded, revenue paid, and hidden. click() is the viewer tapping the shown ad.
// Every call is recorded in calls so that a run can read what the SDK was asked.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();
    /** When set, the next loads fail with this error (a test's way to make the network answer "no fill"). */
    public static MaxError loadError;
    /** When true, the next show is closed by the viewer before the reward. */
    public static boolean skipNextShow;
    /** "loadAd", "showAd", "click" in call order, for every ad unit. */
    public static final List<String> calls = new ArrayList<>();

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxRewardedAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loaded;
    private MaxAd showing;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        calls.add("loadAd");
        final MaxError error = loadError;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    loaded = null;
                    if (listener != null) listener.onAdLoadFailed(adUnitId, error);
                } else {
                    loaded = new MaxAd(adUnitId);
                    if (listener != null) listener.onAdLoaded(loaded);
                }
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd(Activity activity) {
        calls.add("showAd");
        if (loaded == null) {
            if (listener != null) listener.onAdDisplayFailed(null, new MaxError(-23, "No ad ready"));
            return;
        }
        showing = loaded;
        loaded = null;
        final boolean skip = skipNextShow;
        skipNextShow = false;
        final MaxAd ad = showing;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onAdDisplayed(ad);
                if (!skip) {
                    listener.onUserRewarded(ad, new MaxReward("coins", 1));
                    if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
                }
                listener.onAdHidden(ad);
                showing = null;
            }
        });
    }

    /** The viewer taps the ad on screen (only while it is shown or about to be). */
    public void click() {
        calls.add("click");
        if (showing != null && listener != null) listener.onAdClicked(showing);
    }
}
