/*
 * Produces a request signature by calling a getSign(Context, String, String) method, through
 * reflection, on a class loaded by name. The data and the key from SecurityConfig are passed to
 * it. A missing context or data, an empty key, a null result and any reflection failure are logged
 * and return an empty string. isSignatureAvailable only checks that the class can be loaded.
 */
package security;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * 签名生成工具
 * <p>
 * 通过反射调用NativeUtils生成签名
 */
public abstract class SignatureUtil {
    private static final String TAG = "SignatureUtil";

    /**
     * 生成签名
     * <p>
     * 通过NativeUtils.getSign生成签名
     *
     * @param context Android上下文
     * @param dataStr 需要签名的数据
     * @return 签名字符串
     */
    public static String getSignature(android.content.Context context, String dataStr) {
        if (context == null || dataStr == null) {
            Log.e(TAG, "");
            return "";
        }

        try {
            // 获取签名密钥
            String signKey = SecurityConfig.getSignKey();
            // An empty key stops here, so the reflective call is not made without a key.
            if (signKey.isEmpty()) {
                Log.e(TAG, "签名密钥为空");
                return "";
            }

            // 通过NativeUtils.getSign生成签名
            Class<?> nativeUtilsClass = Class.forName("com.taldalia.game.utils.NativeUtils");
            // The lookup needs the exact parameter types Context, String, String; any other
            // signature raises NoSuchMethodException, which is caught below.
            Method getSignMethod = nativeUtilsClass.getMethod("getSign",
                    android.content.Context.class, String.class, String.class);

            // A new instance is made on each call through the no-argument constructor. If it
            // cannot be built or reached, the matching catch below logs it.
            Object nativeUtilsInstance = nativeUtilsClass.newInstance();
            getSignMethod.setAccessible(true);

            // Exceptions thrown inside getSign arrive wrapped in InvocationTargetException and are
            // handled by the general catch.
            Object result = getSignMethod.invoke(nativeUtilsInstance, context, dataStr, signKey);

            if (result != null) {
                // Any non-null result is converted with toString, so a return value that is not a
                // String still yields text.
                return result.toString();
            } else {
                Log.e(TAG, "签名方法返回null");
                return "";
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "NativeUtils类不存在，请确保已集成签名库", e);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getSign方法不存在，请检查方法签名", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "无法访问getSign方法", e);
        } catch (InstantiationException e) {
            Log.e(TAG, "无法实例化NativeUtils类", e);
        } catch (Exception e) {
            Log.e(TAG, "获取签名时发生未知异常", e);
        }

        return "";
    }

    /**
     * 检查签名工具是否可用
     *
     * @return 如果签名工具可用则返回true
     */
    public static boolean isSignatureAvailable() {
        try {
            // Class.forName runs the class's static initialiser, so this check can have the same
            // side effects as the first getSignature call.
            Class.forName("com.taldalia.game.utils.NativeUtils");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
