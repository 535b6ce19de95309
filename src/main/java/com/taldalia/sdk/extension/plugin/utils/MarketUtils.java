/*
 * Opens an app-store details page for a package, choosing the store app from the device brand. The
 * usual path is startMarket(context, apk): it upper-cases Build.BRAND and maps it to a store
 * package with getBrandName. Unmapped brands get an install check for two fallback stores. The
 * request then goes through the three-argument startMarket and openMarket to safeStartActivity.
 * launchAppDetail is a separate entry point that also handles review links and a brand-specific
 * detail action. One shared instance is reached through getTools, and messages to the user are
 * toasts built on the SDK-wide context.
 */
package com.taldalia.sdk.extension.plugin.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.safedk.android.utils.Logger;
import com.taldalia.sdk.TaldaLiaSDK;

import java.util.Locale;

public class MarketUtils {
    /**
     * Lazily created shared instance returned by getTools; the class keeps no other per-instance
     * state.
     */
    private static MarketUtils tools = null;
    public static class PACKAGE_NAME {
        public static final String HUAWEI_PACKAGE_NAME = "com.huawei.appmarket";
        public static final String OPPO_PACKAGE_NAME = "com.oppo.market";
        public static final String VIVO_PACKAGE_NAME = "com.bbk.appstore";
        public static final String XIAOMI_PACKAGE_NAME = "com.xiaomi.market";
        public static final String  LIANXIANG_PACKAGE_NAME="com.lenovo.leos.appstore";
        public static final String  QH360_PACKAGE_NAME="com.qihoo.appstore";
        public static final String  ZHUOYI_PACKAGE_NAME="com.zhuoyi.market";
        public static final String BAIDU_PACKAGE_NAME = "com.baidu.appsearch";
        public static final String TENCENT_PACKAGE_NAME = "com.tencent.android.qqdownloader";
        public static final String WANDOUJIA_PACKAGE_NAME = "com.wandoujia.phonenix2";
        public static final String PPZHUSHOU_PACKAGE_NAME = "com.pp.assistant";
        public static final String ANZHI_PACKAGE_NAME = "com.goapk.market";
        public static final String MEIZU_PACKAGE_NAME = "com.meizu.mstore"; //魅族
        public static final String NIUBIA_PACKAGE_NAME = "com.nubia.neostore"; //努比亚
        public static final String ZTE_PACKAGE_NAME = "zte.com.market"; //中兴
        public static final String GOOGLE_PACKAGE_NAME = "com.android.vending"; //谷歌
        public static final String SAMSUNG_PACKAGE_NAME = "com.sec.android.app.samsungapps"; //三星
        public static final String MEITU_PACKAGE_NAME = "com.android.mobile.appstore"; //美图
    }

    public static class BRAND {
        public static final String HUAWEI_BRAND = "HUAWEI";
        public static final String HONOR_BRAND = "HONOR";//华为子牌
        public static final String OPPO_BRAND = "OPPO";
        public static final String VIVO_BRAND = "VIVO";
        public static final String XIAOMI_BRAND = "XIAOMI";
        public static final String REDMI_BRAND = "REDMI";
        public static final String HTC_BRAND = "HTC";
        public static final String ZUK_BRAND = "ZUK";
        public static final String ONE_PLUS_BRAND = "ONEPLUS";
        public static final String SAMSUNG_BRAND = "SAMSUNG";
        public static final String QH360_BRAND = "360";
        public static final String SONY_BRAND = "SONY";
        public static final String LENOVO_BRAND = "LENOVO";
        public static final String ZTE_BRAND = "ZTE";
        public static final String MEIZU_BRAND = "MEIZU";
        public static final String XIAOLAJIAO_BRAND = "XIAOLAJIAO";
        public static final String NIUBIA_BRAND = "NUBIA";
        public static final String GOOGLE_BRAND = "GOOGLE";
        public static final String MEITU_BRAND = "MEITU";
    }

    private static final String schemaUrl = "market://details?id=";

    /**
     * Maps an upper-cased brand to a store package by exact string match, so callers must
     * upper-case first: "Redmi" becomes "REDMI", which maps to XIAOMI_PACKAGE_NAME. Several brands
     * share one store; for example HONOR maps to the HUAWEI package and SONY to the GOOGLE
     * package. Brands with a constant but no branch, such as HTC and ZUK, fall to the final else
     * with unmapped ones and return "", never null.
     */
    private String getBrandName(String deviceBrand) {
        if (BRAND.HUAWEI_BRAND.equals(deviceBrand)) {
            return PACKAGE_NAME.HUAWEI_PACKAGE_NAME;
        } else if (BRAND.OPPO_BRAND.equals(deviceBrand)) {
            return PACKAGE_NAME.OPPO_PACKAGE_NAME;
        } else if (BRAND.VIVO_BRAND.equals(deviceBrand)) {
            return PACKAGE_NAME.VIVO_PACKAGE_NAME;
        } else if (BRAND.XIAOMI_BRAND.equals(deviceBrand)) {
            return PACKAGE_NAME.XIAOMI_PACKAGE_NAME;
        }else if (BRAND.REDMI_BRAND.equals(deviceBrand)){
            return PACKAGE_NAME.XIAOMI_PACKAGE_NAME;
        }
        else if (BRAND.LENOVO_BRAND.equals(deviceBrand)){
            return PACKAGE_NAME.LIANXIANG_PACKAGE_NAME;
        }
        else if (BRAND.QH360_BRAND.equals(deviceBrand)){
            return PACKAGE_NAME.QH360_PACKAGE_NAME;
        }
        else if (BRAND.MEIZU_BRAND.equals(deviceBrand)){
            return PACKAGE_NAME.MEIZU_PACKAGE_NAME;
        }
        else if (BRAND.HONOR_BRAND.equals(deviceBrand)){
            return PACKAGE_NAME.HUAWEI_PACKAGE_NAME;
        }
        else if (BRAND.XIAOLAJIAO_BRAND.equals(deviceBrand)){
            return PACKAGE_NAME.ZHUOYI_PACKAGE_NAME;
        }
        else if (BRAND.ZTE_BRAND.equals(deviceBrand)){
            return PACKAGE_NAME.ZTE_PACKAGE_NAME;
        }
        else if (BRAND.NIUBIA_BRAND.equals(deviceBrand)){
            return PACKAGE_NAME.NIUBIA_PACKAGE_NAME;
        }
        else if (BRAND.ONE_PLUS_BRAND.equals(deviceBrand)){
            return PACKAGE_NAME.OPPO_PACKAGE_NAME;
        }
        else if (BRAND.SAMSUNG_BRAND.equals(deviceBrand)){
            return PACKAGE_NAME.SAMSUNG_PACKAGE_NAME;
        }
        else if (BRAND.MEITU_BRAND.equals(deviceBrand)){
            return PACKAGE_NAME.MEITU_PACKAGE_NAME;
        }
        else if (BRAND.SONY_BRAND.equals(deviceBrand)){
            return PACKAGE_NAME.GOOGLE_PACKAGE_NAME;
        }
        else if (BRAND.GOOGLE_BRAND.equals(deviceBrand)){
            return PACKAGE_NAME.GOOGLE_PACKAGE_NAME;
        }
        else {
            return "";
        }
    }

    private String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static MarketUtils getTools() {
        if (tools == null) {
            tools = new MarketUtils();
        }
        return tools;
    }

    /**
     * Thin wrapper kept for the fallback checks in startMarket; the result is the same as
     * isInstalled.
     */
    private boolean isCheckBaiduOrYYB(Context context,String packagename){
        return isInstalled(packagename,context);
    }

    /**
     * Empty names return false without querying the package manager. For any other name, installed
     * means getPackageInfo found it: a missing package throws NameNotFoundException, info stays
     * null and the result is false.
     */
    private boolean isInstalled(String packageName, Context context) {
        if ("".equals(packageName) || packageName.length()<=0){
            return false;
        }
        PackageManager manager = context.getPackageManager();

        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            //未安装
        }
        if (info == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a market details intent for apkPackageName. A non-empty marketPackageName pins the
     * intent to that store app; an empty one leaves the choice to the system.
     * FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-Activity context. Every exception is
     * caught here and only logged: a missing handler keeps the default message, and other failures
     * replace it with their own message. No exception reaches the caller and no toast is shown.
     */
    private void openMarket(Context context,String apkPackageName,String marketPackageName) {
        String errorMsg = "要跳转的应用市场不存在!-2";
        try {
            Uri uri = Uri.parse("market://details?id=" + apkPackageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPackageName))
                intent.setPackage(marketPackageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safeStartActivity(context, intent);
            return;
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
            errorMsg = "其他错误：" + e.getMessage();
        }
        Log.e("MarketUtils", errorMsg);
    }

    /**
     * @param context
     * @param tapReviewUrl
     * @return
     * 通过TapClient打开评论页
     */
    private boolean openReviewInTapClient(Context context, String tapReviewUrl) {
        // Rejects a null context or an empty link before parsing, with a toast shown through the
        // SDK context, because the caller's context may be the null one.
        if (context == null || TextUtils.isEmpty(tapReviewUrl)) {
            showInfo("参数错误,请检查后再尝试");
            Log.e("MarketUtils", "openTapTapReview failed");
            return false;
        }
        // Any failure while parsing or launching is logged and reported with a toast, and the
        // method returns false; true only means the launch call returned normally.
        try {            Uri uri = Uri.parse(tapReviewUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            safeStartActivity(context, intent);
            return true;
        } catch (Exception ex) {
            Log.e("MarketUtils", "openTapTapReview failed" + ex.toString());
            showInfo("您的手机没有安装相关应用市场");
        }
        return false;
    }

    /**
     * 记录日志后启动Activity，intent为null时不做任何操作
     */
    public static void safeStartActivity(Context context, Intent intent) {
        // Logs a fixed trace line before every launch attempt, including those with a null intent;
        // context must be non-null when intent is.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Uses the SDK's global context instead of a caller's, so a toast can be shown even when the
     * caller passed no usable context.
     */
    private void showInfo(String msg) {
        Toast.makeText(TaldaLiaSDK.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * @param context
     * @param packageName 应用市场包名，或TapTap评论页链接
     */
    public void launchAppDetail(Context context, String packageName) {
        // Despite its name, packageName may be a review link. Any value containing this marker
        // goes to the review path and skips the store logic entirely. A null value throws here.
        if (packageName.contains("taptap")) {
            openReviewInTapClient(context, packageName);
            return;
        }
        try {
            // On devices whose brand upper-cases to HUAWEI_BRAND, the method fires that store's
            // own detail action for the host app's package and ignores the packageName argument.
            // Any exception in this branch is swallowed, and the generic market intent below is
            // tried instead.
            if (Build.BRAND.toUpperCase(Locale.ROOT).equals(BRAND.HUAWEI_BRAND)) {
                Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                intent.setPackage("com.huawei.appmarket");
                intent.putExtra("APP_PACKAGENAME", context.getPackageName());
                safeStartActivity(context, intent);
                return;
            }
        } catch (Exception e) {

        }
        try {
            // The link always targets the host app's own package, and packageName only chooses
            // which store handles it. An empty own package name means nothing is launched.
            if (!TextUtils.isEmpty(context.getPackageName())) {
                Uri uri = Uri.parse(schemaUrl + context.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (!TextUtils.isEmpty(packageName))
                    intent.setPackage(packageName);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                safeStartActivity(context, intent);
            }
        } catch (Exception e) {
            showInfo("您的手机没有安装相关应用市场");
            e.printStackTrace();
        }
    }


    /**
     * 跳转应用市场app主页
     *
     * @param context
     */
    public void startMarket(Context context) {
        // Shows the host app's own store page through the brand-based selection.
        startMarket(context, context.getPackageName());
    }

    /**
     * Delegates to openMarket, which already catches its own exceptions, so this method normally
     * just returns after the launch attempt.
     */
    public void startMarket(Context context, String apkPackageName, String marketPackageName) {
        String errorMsg = "要跳转的应用市场不存在!-1";
        try {
            openMarket(context,apkPackageName,marketPackageName);
            return;
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
            errorMsg = "其他错误：" + e.getMessage();
        }
        Log.e("MarketUtils", errorMsg);
    }


    /**
     * 跳转应用市场app
     *
     * @param context
     * @param apkPackageName 应用包名
     */
    public boolean startMarket(Context context, String apkPackageName) {
        String errorMsg = "要跳转的应用市场不存在!";
        try {
            // Locale.ROOT keeps upper-casing independent of the device language, so matches
            // against the uppercase BRAND constants stay stable.
            String deviceBrand = getDeviceBrand().toUpperCase(Locale.ROOT);
            if (TextUtils.isEmpty(deviceBrand)) {
                Log.e("MarketUtils", "没有读取到手机厂商~~");
                return false;
            }
            String marketPackageName = getBrandName(deviceBrand);
            // Unmapped brands fall back to BAIDU_PACKAGE_NAME, then TENCENT_PACKAGE_NAME; the
            // first installed one wins. If neither is installed, the launch below goes ahead with
            // no market package set, so the system picks the market app.
            if (marketPackageName == null || "".equals(marketPackageName)) {
                if (isCheckBaiduOrYYB(context, PACKAGE_NAME.BAIDU_PACKAGE_NAME)) {
                    marketPackageName = PACKAGE_NAME.BAIDU_PACKAGE_NAME;
                    // A fallback store was found installed, so the method launches it and returns
                    // early; the pinned store then handles the details link.
                    startMarket(context, apkPackageName, marketPackageName);
                    return true;
                } else if (isCheckBaiduOrYYB(context, PACKAGE_NAME.TENCENT_PACKAGE_NAME)) {
                    marketPackageName = PACKAGE_NAME.TENCENT_PACKAGE_NAME;
                    startMarket(context, apkPackageName, marketPackageName);
                    return true;
                }
            }
            // Reached for mapped brands and for the no-fallback case with marketPackageName still
            // "". It returns true once a launch was attempted, because failures inside openMarket
            // are logged there rather than thrown.
            startMarket(context, apkPackageName, marketPackageName);
            return true;
        } catch (ActivityNotFoundException e) {
        } catch (Exception e) {
            errorMsg = "其他错误：" + e.getMessage();
        }
        Log.e("MarketUtils", errorMsg);
        return false;
    }
}
