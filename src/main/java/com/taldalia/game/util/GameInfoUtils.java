/*
 * Reports device activation and user registration events, uploads game log maps, and keeps each
 * role's play time for the current day in shared preferences. actionReport decides what to send.
 * report runs the request on a LeLanAsyncTask and, on success, records the device id or user id,
 * which later calls of actionReport check to skip repeats. startTimeCounter caches the game map
 * and context in shared fields that getCurrentRoleId, upload and uploadTimeEvent read, so it has
 * to run before them. Role time is stored as one JSON list: getRoleTimeList reads it and
 * modifyRoleTimeCache rewrites it.
 */
package com.taldalia.game.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldalia.game.IntegratedataSDK;
import com.taldalia.push.utils.SharedPreferencesUtils;
import com.taldalia.game.bean.AdParameter;
import com.taldalia.game.bean.GameRoleBean;
import com.taldalia.game.bean.RoleTimeParams;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IDoInBackground;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPostExecute;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.IPublishProgress;
import com.taldalia.sdk.extension.plugin.asyncTaskUtils.LeLanAsyncTask;
import com.taldalia.game.util.net.LeLanHttpUtils;
import com.taldalia.game.util.net.RequestProxy;
import com.taldalia.sdk.EventHandler;
import com.fendavel.tools.ApplicationInformationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GameInfoUtils {

    public static final String TAG = "GameInfoUtils";

    /**
     * Set on the first roleLogin seen by startTimeCounter and not cleared in this class, so
     * GameExitService is started at most once per instance.
     */
    private Intent serviceIntent;
    private Context context;
    /**
     * Static, so the game map cached by startTimeCounter is seen by every caller, including code
     * that only calls getGameJson.
     */
    private static Map<String, String> mapsCache;

    private static boolean isForeground;

    private static String pattern = "yyyy-MM-dd";

    private static GameInfoUtils instance;

    /**
     * Lazily creates the shared instance, checking again inside the class lock so two threads
     * racing past the first check don't both construct one.
     */
    public static GameInfoUtils getInstance() {
        if (instance == null) {
            synchronized (GameInfoUtils.class) {
                if (instance == null) {
                    instance = new GameInfoUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Sends one report on a background thread and handles the reply on the post-execute callback.
     * The server reply "1" counts as success. A successful activation (type 1) stores the device
     * id, and a successful registration (type 2) adds the user id to the register cache. Failures
     * are only logged, so the next actionReport call sends the event again.
     */
    private void report(Context context, AdParameter adParameter) {
        final String deviceId = ApplicationInformationUtils.getInstance().getDevStr(context);
        if (adParameter != null) {
            // The upload platform is read from the platform field of META-INF/LeLanADConfig.json,
            // or left empty when that file does not parse.
            adParameter.setUpload_platform(SDKTools.getPlatformFromJSON(context));
        }
        Log.d(TAG, "deviceActivationReport");
        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, String>() {
            @Override
            public String doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                Log.d(TAG, "LeLanAsyncTask doInBackground");
                // Starts empty so that a failed request reaches the failure branch in
                // onPostExecute instead of passing null on.
                String result = "";
                try {
                    result = RequestProxy.dataReport(context, deviceId, adParameter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        }).setPostExecute(new IPostExecute<String>() {
            @Override
            public void onPostExecute(String result) {
                if (adParameter.getAction_type() == 1 && "1".equals(result)) {
                    Log.d(TAG, "deviceActivationReport onPostExecute result=" + result);
                    SharedPreferencesUtils.setParam(context, "SyUploadSDK_device_id", deviceId);
                } else {
                    if ("1".equals(result)) {
                        if (2 == adParameter.getAction_type()) {
                            RegisterCacheUtils.getInstance().addRegisterCache(context, adParameter.getUser_id());
                            Log.d(TAG, "registerUploadSuccess , userId is" + adParameter.getUser_id()
                                    + ",is oldUser " + adParameter.getIsOldUser());
                        }
                        Log.d(TAG, "dataReportSuccess , type is" + adParameter.getAction_type());
                    } else {
                        Log.d(TAG, "dataReportFail , type is" + adParameter.getAction_type());
                    }
                }
            }
        }).start();
    }



    public static void setGameJson(Map<String, String> gameJson) {
        mapsCache = gameJson;
    }


    /**
     * 设备激活/注册上报
     */
    public void actionReport(Context context, AdParameter adParameter) {
        // Activation (type 1) is sent only while no device id has been stored. For any other type,
        // a copy with type 2 is reported first when the user id is not yet in the register cache,
        // and then the original is reported. For example, a type 3 event for an uncached user
        // sends two requests, and for a cached user it sends one. Exceptions, including a null
        // adParameter, are logged and nothing is sent.
        try {
            if (adParameter.getAction_type() == 1) {
                String phoneImei = (String) SharedPreferencesUtils.getParam(context,
                        "SyUploadSDK_device_id", "");
                Log.d(TAG, "new Login phoneImei=" + phoneImei);
                if (!TextUtils.isEmpty(phoneImei)) {
                    return;
                }
            } else {
                boolean isExistRegister = RegisterCacheUtils.getInstance().isExistRegisterCacle(context, adParameter.getUser_id());
                if (!isExistRegister) {
                    // Cloned so that changing the action type doesn't alter the caller's object,
                    // which is still reported unchanged afterwards.
                    AdParameter adParameterCopy = (AdParameter) adParameter.clone();
                    adParameterCopy.setAction_type(2);
                    report(context, adParameterCopy);
                }
            }
            report(context, adParameter);
        } catch (Exception e) {
            Log.d(TAG, "Exception ie" + e.toString());
        }
    }


    public Context getContext() {
        return context;
    }

    /**
     * Parses the game_info JSON in the cached map. Any exception, such as an unparsable value or a
     * null bean, yields an empty role id.
     */
    public String getCurrentRoleId() {
        try {
            String game_info = Util.getStringParams(getGameJson(), "game_info");
            GameRoleBean gameRoleBean = new Gson().fromJson(game_info, GameRoleBean.class);
            return gameRoleBean.getRoleID();
        } catch (Exception e) {
            return "";
        }
    }

    public Map<String, String> getGameJson() {
        return mapsCache;
    }

    /**
     * Scans the whole list, and the last entry for roleId decides the result: its stored time if
     * its date equals date, otherwise 0. With no entry for the role the result is 0. A null roleId
     * throws NullPointerException, which is not caught here.
     */
    public int getRoleDurationTime(Context context, String roleId, String date) {
        List<RoleTimeParams> list = getRoleTimeList(context);
        int durationTime = 0;
        for (int i = 0; i < list.size(); i++) {
            if (roleId.equals(list.get(i).getRoleId())) {
                if (date.equals(list.get(i).getDate())) {
                    durationTime = list.get(i).getDurationTime();
                } else {
                    durationTime = 0;
                }
            }
        }
        return durationTime;
    }

    /**
     * A missing key gives an empty string, which Gson parses to null, and that is replaced by an
     * empty list. Malformed JSON also returns an empty list, so callers never receive null.
     */
    public List<RoleTimeParams> getRoleTimeList(Context context) {
        List<RoleTimeParams> list = new ArrayList<>();
        try {
            String roleCache = (String) SharedPreferencesUtils.getParam(context, "gif_role_time_cache", "");
            list = new Gson().fromJson(roleCache, new TypeToken<List<RoleTimeParams>>() {
            }.getType());
            if (list == null) {
                list = new ArrayList<>();
            }
            return list;
        } catch (Exception e) {
            return new ArrayList<>();
        }

    }

    /**
     * Keeps one entry per role by removing the role's old entry and appending a fresh one at the
     * end. For the same date the time is added, and for a new date it restarts. For example,
     * stored (r1, D1, 120) plus (r1, D1, 30) gives 150, while (r1, D2, 30) gives 30 under D2. Any
     * exception is swallowed before saving, so the stored cache stays as it was.
     */
    public void modifyRoleTimeCache(Context context, String roleId, String date, int durationTime) {
        try {
            List<RoleTimeParams> list = getRoleTimeList(context);
            RoleTimeParams roleTimeParams = new RoleTimeParams();
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (roleId.equals(list.get(i).getRoleId())) {
                        if (date.equals(list.get(i).getDate())) {
                            roleTimeParams.setDurationTime(list.get(i).getDurationTime() + durationTime);
                        } else {
                            roleTimeParams.setDurationTime(durationTime);
                        }
                        roleTimeParams.setDate(date);
                        roleTimeParams.setRoleId(roleId);
                        // Removing inside the loop is fine only because the break ends the loop
                        // right after, so no index shifts are walked over.
                        list.remove(i);
                        break;
                    }
                    // Reached for entries of other roles; the value is overwritten if the matching
                    // role appears later.
                    roleTimeParams.setDurationTime(durationTime);
                }
            } else {
                roleTimeParams.setDurationTime(durationTime);
            }
            roleTimeParams.setDate(date);
            roleTimeParams.setRoleId(roleId);
            list.add(roleTimeParams);
            SharedPreferencesUtils.setParam(context, "gif_role_time_cache", new Gson().toJson(list));
        } catch (Exception e) {

        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Caches the map and context first, so that the later upload and the time-event methods see
     * them. A roleLogin event clears IntegratedataSDK.SWITCH_ACCOUNT and starts the exit service
     * once. The map is uploaded for every event type that parses.
     */
    public void startTimeCounter(Context context, Map<String, String> data) {
        try {
            String game_info = Util.getStringParams(data, "game_info");
            //缓存玩家信息
            setGameJson(data);
            setContext(context);
            GameRoleBean gameRoleBean = new Gson().fromJson(game_info, GameRoleBean.class);
            if (gameRoleBean != null && "roleLogin".equals(gameRoleBean.getEventType())) {
                IntegratedataSDK.SWITCH_ACCOUNT = false;
                if (serviceIntent == null) {
                    //服务已启动则不重新启动
                    serviceIntent = new Intent(context, GameExitService.class);
                    context.startService(serviceIntent);
                }
            }
            // Has its own try block so an upload failure is printed and does not fall into the
            // outer catch. A game_info parse failure above skips the upload entirely.
            try {
                upload(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Sends mapParams through LeLanHttpGet on a background thread, and the result is only logged.
     * The URL comes from GAME_UPLOAD_URL in the channel config, or from GAME_UPLOAD_TEST_URL when
     * judgeEnvironment reports the test server. It uses the context field, so setContext must have
     * been called first.
     */
    public void upload(final Map<String, String> mapParams) {
        //游戏log日志上报
        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, String>() {
            @Override
            public String doInBackground(IPublishProgress<Integer> progressCallBack, Void... params) {
                String result = "";
                String baseUrl = SDKTools.getInstance().getAppointParams(context, "GAME_UPLOAD_URL");
                if (!SDKTools.getInstance().judgeEnvironment(context)) {
                    baseUrl = SDKTools.getInstance().getAppointParams(context, "GAME_UPLOAD_TEST_URL");
                }
                result = LeLanHttpUtils.LeLanHttpGet(baseUrl, mapParams);
                Log.e(TAG, "result：" + result);
                return result;
            }
        }).setPostExecute(new IPostExecute<String>() {
            @Override
            public void onPostExecute(String result) {

            }
        }).start();
    }

    /**
     * Builds a gameTime event from the cached game_info, adding today's stored duration for the
     * current role and today's date, and copies four user fields into a profile map. The same JSON
     * is passed to IntegratedataSDK.reportGameData and to EventHandler as event 991003. Any
     * exception, for example when no game map has been cached, is swallowed and nothing is sent.
     */
    public void uploadTimeEvent() {
        try {
            JSONObject eventParams = new JSONObject(Util.getStringParams(getGameJson(), "game_info"));
            eventParams.put("duration", String.valueOf(getRoleDurationTime(context, getCurrentRoleId(), DateUtil.getYMDCurDate())));
            eventParams.put("date", DateUtil.getYMDCurDate());
            eventParams.put("eventType", "gameTime");
            Map<String, String> paramProfile = new HashMap<>();
            paramProfile.put("user_name", Util.getStringParams(getGameJson(), "user_name"));
            paramProfile.put("user_id", Util.getStringParams(getGameJson(), "user_id"));
            paramProfile.put("rh_user_id", Util.getStringParams(getGameJson(), "rh_user_id"));
            paramProfile.put("rh_user_name", Util.getStringParams(getGameJson(), "rh_user_name"));
            IntegratedataSDK.getInstance().reportGameData(getContext(), paramProfile, eventParams.toString());
            EventHandler.getInstance().onEvent(context, 991003, true, eventParams.toString(), null);
        } catch (Exception e) {

        }
    }
}
