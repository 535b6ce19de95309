package com.taldalia.sdk.extension.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.fendavel.tools.ApplicationInformationUtils;
import com.fendavel.tools.deviceStr.IIpInfoListener;
import com.fendavel.tools.deviceStr.IpInfoBean;
import com.fendavel.tools.utils.net.AsynchronousOperationUtils;
import com.taldalia.push.DataCenter;
import com.taldalia.push.TaldaLiaPush;
import com.taldalia.push.net.RequestCenter;
import com.taldalia.sdk.EventHandler;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.TaldaLiaExtraPlugin;
import com.taldalia.sdk.extension.plugin.data.MidData;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;

import org.json.JSONObject;

import java.io.File;

/**
 * The extended functions that TaldaLiaPlugins hands on: each answers the game through
 * TaldaLiaSDK.onExtendedFunctionInterfaceResult with its own code.
 */
public class ExtendedFunctionUtils {

    /** Request code of the "install unknown apps" settings page (code 1043). */
    public static final int CODE_INSTALL_PERMISSION = 10043;

    private static ExtendedFunctionUtils instance;
    private String mPendingApk;

    public static ExtendedFunctionUtils getInstance() {
        if (instance == null) {
            instance = new ExtendedFunctionUtils();
        }
        return instance;
    }

    private static void result(int code, boolean ok, String data) {
        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(code, ok, data);
    }

    /**
     * Answers code with the listener's outcome.
     */
    private static ResultListener answer(final int code) {
        return new ResultListener() {
            @Override
            public void onSuccessResult(int resultCode, String msg) {
                result(code, true, msg);
            }

            @Override
            public void onFailResult(int resultCode, String msg) {
                result(code, false, msg);
            }
        };
    }

    /**
     * 1014: content is a link (scheme://...) to open, or the package name of an app to launch.
     */
    public void jumpOtherApp(Context context, String content) {
        try {
            Intent intent = content.contains("://") ? new Intent(Intent.ACTION_VIEW, Uri.parse(content))
                    : context.getPackageManager().getLaunchIntentForPackage(content);
            if (intent == null) {
                result(1014, false, "app not installed");
                return;
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MidUtils.safeStartActivity(context, intent);
            result(1014, true, content);
        } catch (Exception e) {
            result(1014, false, String.valueOf(e.getMessage()));
        }
    }

    public void getDeviceScore(String tier) {
        TaldaLiaExtraPlugin.queryDeviceScore(tier, answer(1019));
    }

    /**
     * 1071: content is the JSON whose keys the IP lookup sends.
     */
    public void getIpLocation(String content) {
        AsynchronousOperationUtils.getIpInfo(TaldaLiaSDK.getInstance().getContext(), new IIpInfoListener() {
            @Override
            public void onSuccess(IpInfoBean ipInfoBean) {
                result(1071, true, ipInfoBean.getData());
            }

            @Override
            public void onFailed(int resultStatus, String resultMsg) {
                result(1071, false, resultMsg);
            }
        }, TextUtils.isEmpty(content) ? "{}" : content);
    }

    public void getImsi(Context context) {
        String imsi = ApplicationInformationUtils.getInstance().getImsi(context);
        result(10001, !TextUtils.isEmpty(imsi), imsi == null ? "" : imsi);
    }

    /**
     * Answers code with the push server's reply (code 0 = success).
     */
    private static com.taldalia.push.listener.ResultListener pushAnswer(final int code) {
        return new com.taldalia.push.listener.ResultListener() {
            @Override
            public void onResult(int resultCode, String msg) {
                result(code, resultCode == 0, msg);
            }
        };
    }

    /**
     * 7003: content is the JSON of several tags.
     */
    public void setTags(String content) {
        RequestCenter.setTagBatch(content, pushAnswer(7003));
    }

    public void setPushTag(String content) {
        RequestCenter.setTag(content, pushAnswer(7001));
    }

    public void getPushData() {
        String data = DataCenter.getPushData();
        result(7002, !TextUtils.isEmpty(data), data == null ? "" : data);
    }

    /**
     * 7004: the push server's tag list (code 0 = success).
     */
    public void getTagList() {
        TaldaLiaPush.getInstance().getTagList(pushAnswer(7004));
    }

    public void getPackageInfo() {
        TaldaLiaExtraPlugin.getPackageInfo(answer(1009));
    }

    /**
     * 1008: the push token, status and registration id as JSON.
     */
    public void getPushInfo() {
        try {
            JSONObject json = new JSONObject();
            json.put("push_token", DataCenter.getPushToken());
            json.put("push_status", DataCenter.getPushStatus());
            json.put("registration_id", DataCenter.getRegistrationId());
            result(1008, true, json.toString());
        } catch (Exception e) {
            result(1008, false, String.valueOf(e.getMessage()));
        }
    }

    /**
     * 1006: asks the server for the QQ group key of this game (content is sent as extension).
     */
    public void checkJoinQQGroup(String content) {
        TaldaLiaExtraPlugin.getQQGroupChat(answer(1006), content);
    }

    /**
     * 1007: content is the group key; opens QQ's join-group page.
     */
    public void joinQQGroup(String key) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" + key));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            MidUtils.safeStartActivity(TaldaLiaSDK.getInstance().getContext(), intent);
            result(1007, true, key);
        } catch (Exception e) {
            result(1007, false, "QQ not installed");
        }
    }

    /**
     * 8001: content is JSON {title, content}; kept as the share data and offered to the system's
     * share sheet.
     */
    public void share(String content) {
        try {
            JSONObject json = new JSONObject(content);
            MidData.setShareData(content);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, json.optString("title"));
            intent.putExtra(Intent.EXTRA_TEXT, json.optString("content"));
            Intent chooser = Intent.createChooser(intent, json.optString("title"));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MidUtils.safeStartActivity(TaldaLiaSDK.getInstance().getContext(), chooser);
            result(8001, true, content);
        } catch (Exception e) {
            result(8001, false, String.valueOf(e.getMessage()));
        }
    }

    public void getShareData() {
        String data = MidData.getShareData();
        result(8002, !TextUtils.isEmpty(data), data);
    }

    /**
     * 1043: content is the path of a downloaded apk. Without leave to install unknown apps the
     * settings page opens first and the install follows in onActivityResult.
     */
    public void checkAndInstallApk(String path) {
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            result(1043, false, "apk not found");
            return;
        }
        Activity activity = TaldaLiaSDK.getInstance().getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            mPendingApk = path;
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, CODE_INSTALL_PERMISSION);
            return;
        }
        installApk(activity, path);
    }

    private void installApk(Activity activity, String path) {
        try {
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".plugin.fileprovider", new File(path));
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            result(1043, true, path);
        } catch (Exception e) {
            result(1043, false, String.valueOf(e.getMessage()));
        }
    }

    public void checkResourcesSwitch() {
        TaldaLiaExtraPlugin.checkResourcesSwitch(answer(1051));
    }

    /**
     * 9002: hands the JSON to the crash monitor through event 991002.
     */
    public void setXcrashExpandJson(String content) {
        EventHandler.getInstance().onEvent(TaldaLiaSDK.getInstance().getContext(), 991002, true, content, null);
        result(9002, !TextUtils.isEmpty(content), content);
    }

    /**
     * 9001: content is JSON {type, name, message}, sent to the crash monitor as an error report.
     */
    public void sendXcrashErrorMessage(String content) {
        try {
            JSONObject json = new JSONObject(content);
            Class<?> crashClass = Class.forName("xcrash.SYMonitorCrash");
            Object crash = crashClass.getMethod("getInstance").invoke(null);
            crashClass.getMethod("sendErrorMessage", Context.class, String.class, String.class, String.class)
                    .invoke(crash, TaldaLiaSDK.getInstance().getContext(), json.optString("type"), json.optString("name"), json.optString("message"));
            result(9001, true, content);
        } catch (Exception e) {
            TaldaLiaLog.d("sendXcrashErrorMessage exception " + e);
            result(9001, false, String.valueOf(e.getMessage()));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != CODE_INSTALL_PERMISSION || mPendingApk == null) {
            return;
        }
        Activity activity = TaldaLiaSDK.getInstance().getContext();
        String path = mPendingApk;
        mPendingApk = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.getPackageManager().canRequestPackageInstalls()) {
            result(1043, false, "install not allowed");
        } else {
            installApk(activity, path);
        }
    }
}
