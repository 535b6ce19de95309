package com.taldalia.game.util.net;

import android.content.Context;

import com.taldalia.game.bean.AdParameter;
import com.taldalia.game.util.SDKTools;

import org.json.JSONObject;

import java.net.URLEncoder;

public class RequestProxy {
    /**
     * Sends an activation/registration report to the report server (setting GAME_REPORT_URL).
     * Returns the reply's code as text: "1" = success.
     */
    public static String dataReport(Context context, String deviceId, AdParameter adParameter) throws Exception {
        String url = SDKTools.getInstance().getAppointParams(context, "GAME_REPORT_URL");
        String form = "device_id=" + URLEncoder.encode(deviceId == null ? "" : deviceId, "UTF-8")
                + "&action_type=" + adParameter.getAction_type()
                + "&user_id=" + URLEncoder.encode(adParameter.getUser_id() == null ? "" : adParameter.getUser_id(), "UTF-8")
                + "&is_old_user=" + URLEncoder.encode(adParameter.getIsOldUser() == null ? "" : adParameter.getIsOldUser(), "UTF-8")
                + "&upload_platform=" + URLEncoder.encode(adParameter.getUpload_platform() == null ? "" : adParameter.getUpload_platform(), "UTF-8");
        String result = LeLanHttpUtils.request(url, form);
        return String.valueOf(new JSONObject(result).optInt("code"));
    }
}
