/*
 * Parses a JSON role-event string into a UserRoleInfo and passes it, with the event code and type,
 * to AbMixSdk; any parse failure is logged and the event is not sent.
 */
package com.taldalia.sdk;

import android.util.Log;

import com.aq.sdk.AbMixSdk;
import com.aq.sdk.model.UserRoleInfo;
import com.taldalia.sdk.log.TaldaLiaLog;

import org.json.JSONObject;

public class ChuangkuReport {
    public static void reportData(String data){
        try {
            Log.i("ChuangkuReport","reportData...."+data);
            try {
                // Missing keys yield 0 or an empty string through optInt and optString instead of
                // throwing.
                JSONObject json = new JSONObject(data);
                int eventCode = json.optInt("type");
                String eventType = json.optString("eventType");
                String serverId = json.optString("serverID");
                String serverName = json.optString("serverName");
                String roleId = json.optString("roleID");
                String roleName = json.optString("roleName");
                String roleCreateTime = json.optString("roleCTime");
                String roleLevel = json.optString("roleLevel");
                String roleGender = json.optString("roleGender");
                String vipLevel = json.optString("vip");
                String professionId = json.optString("professionID");
                String professionName = json.optString("professionName");
                String moneyNum = json.optString("moneyNum");
                String power = json.optString("power");
                String partyName = json.optString("partyName");
                String dailyActive = json.optString("dailyActive");
                String rmb = json.optString("innerVersion");

                UserRoleInfo info = new UserRoleInfo();
                info.setRoleId(roleId);
                info.setRoleName(roleName);
                info.setRoleLevel(roleLevel);
                // serverID fills both the zone and server ids; an empty or non-numeric value, such
                // as "" from a missing key, throws NumberFormatException here and setEvent is
                // skipped.
                info.setZoneId(Integer.parseInt(serverId));
                info.setZoneName(serverName);
                info.setServerId(Integer.parseInt(serverId));
                info.setServerName(serverName);
                // roleCTime must be a whole-number string such as "12345", otherwise parsing
                // throws and the event is not sent.
                info.setRoleCreateTime(Long.parseLong(roleCreateTime));
                AbMixSdk.getInstance().setEvent(eventCode,eventType,info);
            } catch (Exception e) {
                // Failures are logged at debug level with only the exception message.
                TaldaLiaLog.d("extEventFunc json error: " + e.getMessage());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
