/*
 * Singleton that starts each listed plugin class by reflection and passes token, login and
 * notification-click events on. init stores the Activity and listener, merges the parsed params
 * into DataCenter, then for each class name reuses a cached instance or builds one with its
 * no-argument constructor, calls its declared init(Activity), and caches it. A class that is
 * missing or fails is logged and skipped, so the remaining plugins still start. The token and
 * login callbacks write into DataCenter and then call RequestCenter.reportPushInfo. The instance
 * map is shared with TaldaLiaPush, which adds to it through setInstancesPlugins.
 */
package com.taldalia.push;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.push.listener.PushListener;
import com.taldalia.push.log.TaldaLiaLog;
import com.taldalia.push.net.RequestCenter;
import com.taldalia.push.utils.DataUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class PushCore {
    private static final String TAG = "TaldaLiaPush";

    /**
     * Created by the first getInstance call.
     */
    private static PushCore instance;
    private PushListener mlPushListener;
    private Activity mContext;

    /**
     * Keyed by fully qualified class name, so init, onNewIntent and the permission callback all
     * reach one instance per plugin.
     */
    private Map<String, Object> instancePlugins = new HashMap<>();
    /**
     * Plugins are initialised and receive callbacks in the order of this array.
     */
    private String[] pluginClassNames = {
            "com.taldalia.push.huawei.HuaweiPushPlugin",
            "com.taldalia.push.xiaomi.XiaomiPushPlugin",
            "com.taldalia.push.vivo.VivoPushPlugin",
            "com.taldalia.push.oppo.OppoPushPlugin",
            "com.taldalia.push.meizu.MeizuPushPlugin",
            "com.taldalia.push.fcm.FcmPushPlugin",
            "com.taldalia.push.chuangku.ChuangKuPushPlugin"
    };

    public static PushCore getInstance(){
        if(instance == null){
            synchronized (PushCore.class){
                if (instance == null){
                    instance = new PushCore();
                }
            }
        }
        return instance;
    }

    public Activity getContext() {
        return mContext;
    }

    public Map<String, Object> getInstancesPlugins() {
        return instancePlugins;
    }

    public String[] getPluginClassNames() {
        return pluginClassNames;
    }

    private PushCore(){

    }

    public void init(Activity context, PushListener pl, String params){

        // A null Activity returns before anything is stored, so neither DataCenter nor any plugin
        // is initialised.
        if(context == null){
            return;
        }
        mContext = context;
        mlPushListener = pl;

        Log.d(TAG, "init paramsStr: " + params);

        // Must follow the mContext assignment, because DataCenter.initData opens the config asset
        // through getContext().
        DataCenter.initData(DataUtils.jsonToMap(params));
        for (String className : pluginClassNames) {
            TaldaLiaLog.d("Push init for class: " + className);
            try {
                Class<?> clazz;
                Constructor<?> constructor;
                Object instance;

                // 1 获取已保存的实例对象
                instance = instancePlugins.get(className);
                // A repeat init call, or a plugin first built by a TaldaLiaPush callback, gets
                // init invoked on the cached instance with the new Activity.
                if(instance != null){
                    // getDeclaredMethod finds only methods declared in the plugin class itself; an
                    // init inherited from a superclass is not found and the call falls into the
                    // catch.
                    Method mMethod = instance.getClass().getDeclaredMethod("init", Activity.class);
                    mMethod.setAccessible(true);
                    // 调用实例方法
                    mMethod.invoke(instance, context);
                }else{
                    // 2 获取反射对象
                    clazz = Class.forName(className);
                    // 3 获取无参构造方法的反射对象
                    constructor = clazz.getDeclaredConstructor();
                    // 4 保证可以访问私有化接口
                    constructor.setAccessible(true);
                    // 5 得到该类的实例对象
                    instance = constructor.newInstance();

                    // 6 获取 init 方法的反射对象
                    Method mMethod = clazz.getDeclaredMethod("init", Activity.class);
                    // 7 保证可以访问私有化接口
                    mMethod.setAccessible(true);
                    // 8 通用的调动方法 invoke(实例，方法参数)
                    mMethod.invoke(instance, context);
                    // The instance is cached only after its init returned; if init throws, the
                    // next init call builds a new instance.
                    instancePlugins.put(className, instance);
                }
            } catch (Exception e) {
                // Catching per class keeps one absent or failing plugin from stopping the loop.
                TaldaLiaLog.e("Push init failed for class: " + e.toString());
            }
        }
    }

    /**
     * 内部使用接口
     * @param pushToken
     */
    public void onGetToken(String pushToken) {
        // The token is stored before reporting so the report includes it.
        DataCenter.setPushToken(pushToken);
        RequestCenter.reportPushInfo();
    }

    /**
     * 内部使用接口
     * @param pushToken
     */
    public void onGetToken(String pushToken, String pushChannel) {
        DataCenter.setPushToken(pushToken);
        // Setting the channel here also overrides the file's dealer value in
        // DataCenter.getChannelDealer.
        DataCenter.setPushChannel(pushChannel);
        RequestCenter.reportPushInfo();
    }
    public void onLogin(String accountId) {
        // The report sent right away carries this account together with whatever token and channel
        // are already stored.
        DataCenter.setAccountId(accountId);
        RequestCenter.reportPushInfo();
    }

    /**
     * 内部使用接口
     * @param data
     */
    public void onNotificationClick(String data) {
        // Passes the data to the listener given to init.
        mlPushListener.onNotificationClick(data);
    }

    public void setDomainName(String domainName){
        RequestCenter.setDomainName(domainName);
    }

    /**
     * 保存类和实例的映射
     * @param className
     * @param instance
     */
    public void setInstancesPlugins(String className, Object instance){
        // An empty class name or a null instance is ignored.
        if(!TextUtils.isEmpty(className) && instance != null){
            instancePlugins.put(className,instance);
        }
    }
}
