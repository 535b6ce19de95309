/*
 * Public singleton facade over PushCore, DataCenter and RequestCenter. init hands off to PushCore.
 * onNewIntent and onRequestPermissionsResult pass the Activity callback to each plugin class by
 * reflection, using the same cached-or-construct path as PushCore.init and saving new instances
 * into PushCore's map. Tag calls go to RequestCenter, setLanguage and setPushStatus write into
 * DataCenter, and setUserId goes through PushCore.onLogin, which reports at once. A failure for
 * one plugin is printed and the loop moves on to the next.
 */
package com.taldalia.push;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.push.listener.PushListener;
import com.taldalia.push.listener.ResultListener;
import com.taldalia.push.log.TaldaLiaLog;
import com.taldalia.push.net.RequestCenter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TaldaLiaPush {

    /**
     * The value returned by getVer.
     */
    private static String Ver = "1.0.4";
    private static TaldaLiaPush instance;

    /**
     * 是否是测试环境
     * 【非常重要】：开发者切记正式上线请将 isTestEnv 改为 false
     */
    public static final boolean isTestEnv = false;

    public static TaldaLiaPush getInstance(){
        if(instance == null){
            synchronized (TaldaLiaPush.class){
                if (instance == null){
                    instance = new TaldaLiaPush();
                }
            }
        }
        return instance;
    }

    // 获取标签列表
    public void getTagList(ResultListener listener){
        // The listener is passed straight through to RequestCenter.
        RequestCenter.getTagList(listener);
    }

    public String getVer() {
        return Ver;
    }

    private TaldaLiaPush(){

    }

    public void init(Activity context, PushListener pl){
        // Same as the three-argument init with an empty params string.
        PushCore.getInstance().init(context, pl, "");
    }

    /**
     * 初始化
     * @param context
     * 		运行环境的上下文
     * @param pl
     * 		推送相关的回调接口
     * @param params
     * 		平台相关的参数信息
     */
    public void init(Activity context, PushListener pl, String params){
        PushCore.getInstance().init(context, pl, params);
    }

    // 相关厂商专用
    public void onNewIntent(Intent intent) {
        // Loops over every listed class, not only cached ones, so a plugin that PushCore.init
        // never created is built here.
        for (String className : PushCore.getInstance().getPluginClassNames()) {
            try {
                Class<?> clazz;
                Constructor<?> constructor;
                Object instance;

                // 1 获取已保存的实例对象
                instance = PushCore.getInstance().getInstancesPlugins().get(className);
                // A plugin already created by PushCore.init receives the intent on that same
                // instance.
                if (instance != null) {
                    // A plugin without its own onNewIntent(Intent) throws NoSuchMethodException,
                    // which the catch below absorbs, so this callback is optional per plugin.
                    Method mMethod = instance.getClass().getDeclaredMethod("onNewIntent", Intent.class);
                    mMethod.setAccessible(true);
                    // 调用实例方法
                    mMethod.invoke(instance, intent);
                } else {
                    // 2 获取反射对象
                    clazz = Class.forName(className);
                    // 3 获取无参构造方法的反射对象
                    constructor = clazz.getDeclaredConstructor();
                    // 4 保证可以访问私有化接口
                    constructor.setAccessible(true);
                    // 5 得到该类的实例对象
                    instance = constructor.newInstance();

                    // 6 获取 onNewIntent 方法的反射对象
                    Method mMethod = clazz.getDeclaredMethod("onNewIntent", Intent.class);
                    // 7 保证可以访问私有化接口
                    mMethod.setAccessible(true);
                    // 8 通用的调动方法 invoke(实例，方法参数)
                    mMethod.invoke(instance, intent);
                    // An instance created here is cached without its init having run; a later
                    // PushCore.init call then invokes init on this cached instance.
                    PushCore.getInstance().setInstancesPlugins(className, instance);
                }
            } catch (Exception e) {
                // The exception is printed and the loop continues with the next class.
                e.printStackTrace();
            }
        }
    }

    // 相关厂商专用
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (String className : PushCore.getInstance().getPluginClassNames()) {
            TaldaLiaLog.d("Push onRequestPermissionsResult for class: " + className);
            try {
                Class<?> clazz;
                Constructor<?> constructor;
                Object instance;

                // 1 获取已保存的实例对象
                instance = PushCore.getInstance().getInstancesPlugins().get(className);
                if (instance != null) {
                    // Parameter types must match exactly int, String[] and int[], or the lookup
                    // throws and the plugin is skipped.
                    Method mMethod = instance.getClass().getDeclaredMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
                    mMethod.setAccessible(true);
                    // 调用实例方法
                    mMethod.invoke(instance, requestCode, permissions, grantResults);
                } else {
                    // 2 获取反射对象
                    clazz = Class.forName(className);
                    // 3 获取无参构造方法的反射对象
                    constructor = clazz.getDeclaredConstructor();
                    // 4 保证可以访问私有化接口
                    constructor.setAccessible(true);
                    // 5 得到该类的实例对象
                    instance = constructor.newInstance();

                    // 6 获取 onRequestPermissionsResult 方法的反射对象
                    Method mMethod = clazz.getDeclaredMethod("onRequestPermissionsResult", int.class, String[].class, int[].class);
                    // 7 保证可以访问私有化接口
                    mMethod.setAccessible(true);
                    // 8 通用的调动方法 invoke(实例，方法参数)
                    mMethod.invoke(instance, requestCode, permissions, grantResults);
                    // As in onNewIntent, this caches an instance whose init has not yet run.
                    PushCore.getInstance().setInstancesPlugins(className, instance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void setLanguage(String language){
        // A null or empty language is ignored without logging.
        if(TextUtils.isEmpty(language)) {
            return;
        }
        Log.d("TaldaLiaPush", "setLanguage: " + language);
        // Example: setLanguage("en") merges language=en into DataCenter's extra params and
        // replaces any earlier language; the config file is not reloaded.
        Map<String, String> params = new HashMap<String, String>();
        params.put("language", language); // 修改参数
        DataCenter.initData(params);
    }

    // 相关渠道属性专用
    public void setPushStatus(String status) {
        // The status is only stored; nothing is reported here.
        DataCenter.setPushStatus(status);
    }

    // 相关渠道属性专用
    public void setTag(String tag) {
        // Passed unchanged to RequestCenter.
        RequestCenter.setTag(tag);
    }

    // 相关渠道属性专用
    public void setTagBatch(String tagJson) {
        // The JSON string is handed to RequestCenter unparsed.
        RequestCenter.setTagBatch(tagJson);
    }

    /**
     * 添加登陆回调
     * @param userId
     *      用户id
     */
    public void setUserId(String userId){
        // The user id becomes DataCenter's account id and is reported immediately.
        PushCore.getInstance().onLogin(userId);
    }

}
