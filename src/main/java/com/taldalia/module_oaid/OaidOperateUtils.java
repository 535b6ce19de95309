/*
 * Chooses which MSA SDK helper to run by probing assets, and holds the resulting OAID and error
 * messages in static state. initOaid starts a background thread that runs checkOaidSignFile, then
 * getFileName, then initHelper. initHelper builds the matching helper class by reflection and
 * calls its ID method. Those helpers later call getInstance(...).setOaid with the result.
 * getInstance creates the singleton lazily but overwrites the static context on every call, so
 * each probe and reflective call uses the most recently passed context.
 */
package com.taldalia.module_oaid;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.fendavel.tools.ApplicationInformationUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class OaidOperateUtils{
    /**
     * volatile is required by the double-checked locking in getInstance so another thread never
     * sees a partly constructed instance.
     */
    private static volatile OaidOperateUtils oaidOperateUtils ;
    /**
     * Replaced on every getInstance call, including calls made by the helper callbacks.
     */
    private static Context mcontext;
    private String TAG="DemoSDK--";
    //储存oaid
    private static String oaid;
    //是否证书成功
    private static boolean isCertInit=false;
    /**
     * Created lazily in getInstance, so addEsErrors only works on an instance obtained through
     * getInstance.
     */
    private static ArrayList<String> esErrors;

    private static String ASSET_FILE_NAME_CERT="libsbk_230222/com.cahx.azyy.cert.pem";
    private int upLoadNum=0;


    private OaidOperateUtils(){

    }

    public static OaidOperateUtils getInstance(Context context){
        mcontext=context;
        if (oaidOperateUtils==null){
            synchronized (OaidOperateUtils.class){
                if (oaidOperateUtils==null){
                    Log.d("DemoSDK--","执行实例化");
                    oaidOperateUtils=new OaidOperateUtils();
                }
            }
        }
        // Runs outside the synchronized block on every call, and only creates the list when it is
        // still null.
        if (esErrors==null){
            esErrors=new ArrayList<>();
        }
        return oaidOperateUtils;
    }

    /**
     * 初始化SDK
     */
    public void initOaid(){
        //文件扫描区域
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs the asset probing and SDK start-up on a new thread, so the caller of
                // initOaid is not blocked.
                checkOaidSignFile();
            }
        }).start();
    }

    /**
     * 获取oaid
     * @return
     */
    public String getOaid(){
        return oaid;
    }
    /**
     * 设置oaid
     */
    public void setOaid(String oaidS){
        oaid=oaidS;
        // The value is also copied to ApplicationInformationUtils, so both places hold the latest
        // OAID, including "".
        ApplicationInformationUtils.setOaid(oaidS);
    }
    /**
     * 追加错误信息
     */
    public void addEsErrors(String mess){
        // Null or empty messages are ignored.
        if (mess==null||mess.isEmpty()){
            return;
        }
            esErrors.add(mess);
        }
    /**
     * 检查需要哪个版本的Oaid文件,并初始化对应的Helper
     */
    private void checkOaidSignFile(){
        //文件读取时间
        Log.d("DemoSDK--","I/O线程扫文件开始时间 = "+String.valueOf(System.currentTimeMillis())+" 毫秒");
        // An empty result happens only when mcontext is null or getAssets throws, and then no
        // helper runs.
        String oaidVersion=getFileName();
        if (!oaidVersion.isEmpty()){
            initHelper(oaidVersion);
        }
        //文件读取结束时间
        Log.d("DemoSDK--","I/O线程扫文件结束时间 = "+String.valueOf(System.currentTimeMillis())+" 毫秒");
    }

    /**
     * 获取assets中的文件名
     */
    private String getFileName(){
        if (mcontext!=null){
            try {
                Log.d(TAG, "getFileName: 当前getAssets不为 null......");
                AssetManager assetManager=mcontext.getAssets();
                try {
                    // Probes run in order and the first asset that opens wins. Example: if both
                    // the second and third files exist, "1.0.22" is returned. When none of the
                    // three opens, "2.0.0" is the default.
                    assetManager.open("39285EFA.dex").close();
                    return "1.0.13";
                } catch (Exception e) {
                    Log.d("DemoSDK--","Oaid13不存在");
                    try {
                        assetManager.open("niihhh.dat").close();
                        return "1.0.22";
                    } catch (Exception e1) {
                        Log.d("DemoSDK--","Oaid22不存在");
                        try {
                            assetManager.open("zlsioh.dat").close();
                            return "1.0.25";
                        } catch (Exception e2) {
                            Log.d("DemoSDK--","Oaid25不存在");
                            Log.d(TAG, "getFileName: 返回2.0.0");
                            return "2.0.0";
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return "";
    }
    /**
     * 执行Oaid版本实例化
     */
    private void initHelper(String version){
        // Any string other than the four cases below starts no helper.
        switch (version){
            case "1.0.13":
                Log.d("DemoSDK--","执行到Oaid1.0.13");
                adapteOaid13();
                break;
            case "1.0.22":
                Log.d("DemoSDK--","执行到Oaid1.0.22");
                adapteOaid22();
                break;
            case "1.0.25":
                //执行的结果返回仍旧是oaid22
                Log.d("DemoSDK--","执行到Oaid1.0.25");
                // Version 1.0.25 reuses the MiitHelper22 path unchanged.
                adapteOaid22();
                break;
            case "2.0.0":
                String deviceName= ApplicationInformationUtils.getInstance().getDeviceName(mcontext);
                Log.d("DemoSDK--","执行到Oaid2.0.0，当前设备为："+deviceName);
                // An exact match with the emulator label skips the 2.0 helper, so no OAID is
                // requested and the stored value stays unset.
                if (!deviceName.equals("模拟器")){
                    adapteOaid20();
                }
                break;
        }
    }
    /**
     * 适配Oaid1.0.13
     */
    private void adapteOaid13(){
        // 动态加载类 MiitHelper13
            // 获取类的引用
            IMiitHelper miitHelper;
            Method getDeviceIds;
            try {
            // The class is loaded by name; if it cannot be found or built, the exception is
            // printed and no ID is requested.
            Class<?> miitHelperClazz = Class.forName("com.taldalia.module_oaid.MiitHelper13");
            // 获取构造函数
            Constructor<?> constructor = miitHelperClazz.getConstructor(Context.class);
            // 通过反射创建 miitHelper 对象
            miitHelper = (IMiitHelper) constructor.newInstance(mcontext);
            // 获取 getDeviceIds 方法
            getDeviceIds = miitHelperClazz.getMethod("getDeviceIds", Context.class);
            // getMethod returns only public methods, so the call works without this flag as well.
            getDeviceIds.setAccessible(true);
            // 调用 getDeviceIds 方法
            getDeviceIds.invoke(miitHelper, mcontext);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void adapteOaid22(){
        // 动态加载类 MiitHelper22
        // 获取类的引用
        IMiitHelper miitHelper;
        Method getDeviceIds;
        try {
            // Exceptions thrown inside the helper's getDeviceIds arrive wrapped in
            // InvocationTargetException and are caught below.
            Class<?> miitHelperClazz = Class.forName("com.taldalia.module_oaid.MiitHelper22");
            // 获取构造函数
            Constructor<?> constructor = miitHelperClazz.getConstructor(Context.class);
            // 通过反射创建 miitHelper 对象
            miitHelper = (IMiitHelper) constructor.newInstance(mcontext);
            // 获取 getDeviceIds 方法
            getDeviceIds = miitHelperClazz.getMethod("getDeviceIds", Context.class);
            getDeviceIds.setAccessible(true);
            // 调用 getDeviceIds 方法
            getDeviceIds.invoke(miitHelper, mcontext);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void adapteOaid20(){

            // 动态加载类 MiitHelper20
            // 获取类的引用
            IMiitHelper miitHelper;
            Method getDeviceId;
            try {
                Class<?> miitHelperClazz = Class.forName("com.taldalia.module_oaid.MiitHelper20");
                // 获取构造函数
                Constructor<?> constructor = miitHelperClazz.getConstructor(Context.class);
                // 通过反射创建 miitHelper 对象
                miitHelper = (IMiitHelper) constructor.newInstance(mcontext);
                // 获取 getDeviceId 方法
                getDeviceId = miitHelperClazz.getMethod("getDeviceId", Context.class);
                getDeviceId.setAccessible(true);
                // 调用 getDeviceId 方法
                getDeviceId.invoke(miitHelper, mcontext);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

}
