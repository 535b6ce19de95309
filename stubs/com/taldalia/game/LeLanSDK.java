// Stand-in for the LeLan sign-in and billing SDK (com.taldalia.game.LeLanSDK, an AAR whose code is
// not in the tree). A plain stand-in that lets the project's code run: it keeps a local guest
// account (registered on first sign-in), records every call in `calls`, and keeps each pay order
// unpaid. Only a test's own call (markPaid, completeRealName) acts for the user on the
// SDK's own screens.
package com.taldalia.game;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.listener.GetAgeListener;
import com.taldalia.game.listener.ILeLanSDKListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LeLanSDK {
    private static LeLanSDK instance;
    /** Every call the SDK got, e.g. "initData:2001:1002", "scan:abc". */
    public final List<String> calls = new ArrayList<>();
    /** Pay orders by order id; all stay unpaid until markPaid. */
    public final Map<String, LeLanPayParams> unpaidOrders = new LinkedHashMap<>();
    private ILeLanSDKListener listener;
    private Context context;
    private String userId;
    private int age;

    public static LeLanSDK getInstance() {
        if (instance == null) {
            instance = new LeLanSDK();
        }
        return instance;
    }

    public void lelanApplicationInit(Application application) {
        context = application;
        calls.add("lelanApplicationInit");
    }

    public void initData(Activity activity, int serverType, int screenType, ILeLanSDKListener listener) {
        this.listener = listener;
        context = activity.getApplicationContext();
        userId = null;
        age = 0;
        calls.add("initData:" + serverType + ":" + screenType);
        listener.onInitSuccess(1, "init success");
    }

    public void login(Activity activity) {
        calls.add("login");
        SharedPreferences sp = activity.getSharedPreferences("lelan_standin", Context.MODE_PRIVATE);
        userId = sp.getString("uid", null);
        if (userId == null) {
            userId = String.valueOf(100000 + (UUID.randomUUID().getLeastSignificantBits() & 0xFFFFFF));
            sp.edit().putString("uid", userId).apply();
            listener.onRegisterSuccess(1, "guest" + userId, userId);
        }
        age = sp.getInt("age_" + userId, 0);
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        listener.onLoginSuccess(1, userId, ts, UUID.randomUUID().toString().replace("-", ""), "guest" + userId, "");
    }

    public void onSwitch(Activity activity) {
        calls.add("onSwitch");
        userId = null;
        listener.onSwitch();
    }

    public void exit(Activity activity, ILeLanSDKListener exitListener) {
        calls.add("exit");
        if (exitListener != null) {
            exitListener.exit(1, "exit");
        }
        activity.finish();
    }

    public void pay(Activity activity, LeLanPayParams params) {
        calls.add("pay:" + params.getOrderID());
        unpaidOrders.put(params.getOrderID(), params);
    }

    /** Test's own call: the user paid the order on the SDK's cashier. */
    public void markPaid(String orderId) {
        LeLanPayParams params = unpaidOrders.remove(orderId);
        if (params != null) {
            listener.onPaySuccess(orderId, params.getPrice(), params.getProductId(), params.getExtension());
        }
    }

    /** Test's own call: the user finished the SDK's real-name form. */
    public void completeRealName(int code, int age) {
        this.age = age;
        if (context != null && userId != null) {
            context.getSharedPreferences("lelan_standin", Context.MODE_PRIVATE).edit().putInt("age_" + userId, age).apply();
        }
        listener.onRealNameSuccess(code, "real name done", age);
    }

    public void getAgeInfo(GetAgeListener ageListener) {
        calls.add("getAgeInfo");
        ageListener.getAgeListenerSuccess(userId == null ? 0 : age);
    }

    public void scan(Activity activity, String data) {
        calls.add("scan:" + data);
    }

    public void setGameToken(String token) {
        calls.add("setGameToken:" + token);
    }

    public void openForum() {
        calls.add("openForum");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        calls.add("onActivityResult:" + requestCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        calls.add("onRequestPermissionsResult:" + requestCode);
    }

    public void onDestroy() {
        calls.add("onDestroy");
    }
}
