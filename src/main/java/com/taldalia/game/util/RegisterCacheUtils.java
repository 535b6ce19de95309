/*
 * Keeps a JSON list of user ids whose registration report succeeded, under the preference key
 * rh_register_cache. GameInfoUtils adds ids after a successful report and checks the list before
 * sending a registration.
 */
package com.taldalia.game.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldalia.push.utils.SharedPreferencesUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class RegisterCacheUtils {
    final String TAG = "RegisterCacheUtils";
    private volatile static RegisterCacheUtils registerCacheUtils;

    public RegisterCacheUtils() {
    }

    public static RegisterCacheUtils getInstance() {
        if (registerCacheUtils == null) {
            synchronized (RegisterCacheUtils.class) {
                if (registerCacheUtils == null) {
                    registerCacheUtils = new RegisterCacheUtils();
                }
            }
        }
        return registerCacheUtils;
    }

    /**
     * Null or empty ids are ignored. Duplicates are not checked, so the same id can be appended
     * more than once.
     */
    public void addRegisterCache(Context context,String userId) {
        //把已上报注册的用户id缓存在本地
        if (TextUtils.isEmpty(userId)) {
            return ;
        }
        List<String> list = getRegisterCache(context);
        list.add(userId);
        String activationCache = new Gson().toJson(list);
        SharedPreferencesUtils.setParam(context,"rh_register_cache", activationCache);
    }

    /**
     * Gson returns null for the empty default string, so a first read yields an empty list.
     */
    public List<String> getRegisterCache(Context context) {
        String activationCache = (String) SharedPreferencesUtils.getParam(context, "rh_register_cache","");
        List<String> list = new Gson().fromJson(activationCache, new TypeToken<List<String>>() {
        }.getType());

        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * An empty list returns false without touching userId. Otherwise a null userId throws
     * NullPointerException.
     */
    public boolean isExistRegisterCacle(Context context,String userId) {
        boolean isExist = false;
        List<String> list = getRegisterCache(context);
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (userId.equals(list.get(i))) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }
}
