package com.taldalia.game;

import android.content.Context;

import com.taldalia.game.util.GameInfoUtils;
import com.taldalia.push.utils.SharedPreferencesUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Activation state of this install (judgeAct / actSuccess) and the game data upload.
 */
public class IntegratedataSDK {
    private static final String KEY_ACTIVATED = "integratedata_activated";
    /** Set while an account switch is under way; cleared when a role logs in. */
    public static boolean SWITCH_ACCOUNT = false;
    private static IntegratedataSDK sInstance;

    public static IntegratedataSDK getInstance() {
        if (sInstance == null) {
            sInstance = new IntegratedataSDK();
        }
        return sInstance;
    }

    /** Whether the server has already confirmed this install's activation. */
    public boolean judgeAct(Context context) {
        return (Boolean) SharedPreferencesUtils.getParam(context, KEY_ACTIVATED, false);
    }

    public void actSuccess(Context context) {
        SharedPreferencesUtils.setParam(context, KEY_ACTIVATED, true);
    }

    /** Uploads one game event (JSON) with the user's profile fields. */
    public void reportGameData(Context context, Map<String, String> profile, String eventParams) {
        Map<String, String> params = new HashMap<>(profile);
        params.put("game_info", eventParams);
        GameInfoUtils.getInstance().upload(params);
    }
}
