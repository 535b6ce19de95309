/*
 * Holds static no-op methods, one for each default method of IUniversalEvent. Each takes the
 * receiving IUniversalEvent as its first argument and ignores it along with every other argument.
 * None of them return a value or touch any state.
 */
package com.aq.sdk.data.listener;

import com.aq.sdk.data.bean.PayEventData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Final class of static empty methods. Calling any of them has no effect.
 */
public final class IUniversalEvent$_CC {
    public static void $default$onResume(IUniversalEvent iUniversalEvent) {
    }

    public static void $default$onPause(IUniversalEvent iUniversalEvent) {
    }

    public static void $default$login(IUniversalEvent iUniversalEvent, String str) {
    }

    public static void $default$payFail(IUniversalEvent iUniversalEvent, PayEventData payEventData) {
    }

    public static void $default$onImpression(IUniversalEvent iUniversalEvent, String str, JSONObject jSONObject) {
    }

    public static void $default$onAdClick(IUniversalEvent iUniversalEvent, String str, HashMap hashMap) {
    }

    public static void $default$onAdLoad(IUniversalEvent iUniversalEvent, String str, HashMap hashMap) {
    }

    public static void $default$onAdLoadFail(IUniversalEvent iUniversalEvent, String str, HashMap hashMap) {
    }

    public static void $default$onAdShow(IUniversalEvent iUniversalEvent, String str, HashMap hashMap) {
    }

    public static void $default$onRequestPermissionsResult(IUniversalEvent iUniversalEvent, int i, String[] strArr, int[] iArr) {
    }
}
