package com.aq.sdk.data;

import android.text.TextUtils;

import com.aq.sdk.base.utils.LogUtil;
import com.aq.sdk.data.bean.PayEventData;
import com.taldalia.sdk.IADUser;
import com.taldalia.sdk.UserExtraData;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;

/**
 * The ad-report plugin (TaldaLiaExtraADUser, type 7): register, login and pay reports go to this SDK's
 * analytics fan-out (UniversalDataApi). The analytics platforms are set up by DataApplication and
 * AppDataAll and take the activity lifecycle from there, so the lifecycle calls here only log.
 */
public class AqAdDataUser implements IADUser {
    private static final String TAG = AqAdDataUser.class.getSimpleName();
    private static final List<String> METHODS = Arrays.asList("registerDataReport", "loginDataReport", "payDataReoprt");

    @Override
    public void initADConfig() {
        LogUtil.iT(TAG, "initADConfig");
    }

    /** data: {"uid": "..."} (LeLan: {code, type, uid}). */
    @Override
    public void registerDataReport(String data) {
        String userId = userId(data);
        if (!TextUtils.isEmpty(userId)) {
            UniversalDataApi.getInstance().register(userId);
        }
    }

    @Override
    public void loginDataReport(String data) {
        String userId = userId(data);
        if (!TextUtils.isEmpty(userId)) {
            UniversalDataApi.getInstance().login(userId);
        }
    }

    @Override
    public void payStartReport(String data) {
        LogUtil.iT(TAG, "payStartReport:" + data);
    }

    /** data: {orderId, price (cents), productId, productName[, currency]}. */
    @Override
    public void payDataReoprt(String data) {
        JSONObject json = json(data);
        if (json == null) {
            return;
        }
        PayEventData pay = new PayEventData();
        pay.orderId = json.optString("orderId");
        pay.price = json.optInt("price");
        pay.productId = json.optString("productId");
        pay.productName = json.optString("productName");
        pay.currency = json.optString("currency", null);
        UniversalDataApi.getInstance().paySuccess(pay);
    }

    @Override
    public void submitGameData(UserExtraData extraData) {
        LogUtil.iT(TAG, "submitGameData:" + (extraData == null ? null : extraData.getDataType()));
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return METHODS.contains(methodName);
    }

    @Override
    public void extendedFunctionInterface(int type, String params) {
        LogUtil.iT(TAG, "extendedFunctionInterface:" + type);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    private static String userId(String data) {
        JSONObject json = json(data);
        if (json == null) {
            return null;
        }
        return json.has("uid") ? json.optString("uid") : json.optString("userId");
    }

    private static JSONObject json(String data) {
        try {
            return new JSONObject(data);
        } catch (Exception e) {
            LogUtil.e(TAG, "not JSON:" + data);
            return null;
        }
    }
}
