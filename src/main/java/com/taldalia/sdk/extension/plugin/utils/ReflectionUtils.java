/*
 * Loads classes by fully qualified name and fetches instances through a named no-argument static
 * method; on any failure it logs and returns null instead of throwing.
 */
package com.taldalia.sdk.extension.plugin.utils;

import com.taldalia.sdk.log.TaldaLiaLog;

import java.lang.reflect.Method;

public class ReflectionUtils {

    /**
     * 获取反射类对象
     * @param className  参数为完整类名
     */
    public static Class<?> getReflectionClass(String className) {
        try {
            Class<?> reflectionClass = Class.forName(className);
            return reflectionClass;
        } catch (Exception e) {
            e.printStackTrace();
            TaldaLiaLog.d("getReflectionClass exception is " + e.toString());
        }
        return null;
    }


    /**
     * 获取实例对象 传递两个参数，
     * 第一个参数：字符串反射类名（完整类名）
     * 第二个参数：类获取实例的静态方法名 如 getInstance
     *
     * @param reflectionClassName
     * @param methodName
     */
    public static Object getInstanceObject(String reflectionClassName, String methodName) {
        try {
            Class<?> targetClass = Class.forName(reflectionClassName);
            // getDeclaredMethod finds only a method declared on this class itself, not an
            // inherited one, and it must take no parameters.
            Method getInstanceMethod = targetClass.getDeclaredMethod(methodName);
            // The null receiver works only for a static method; an instance method makes invoke
            // throw, and the result is null.
            Object instance = getInstanceMethod.invoke(null, null);
            return instance;
        } catch (Exception e) {
            e.printStackTrace();
            TaldaLiaLog.d("getInstanceObject exception is " + e.toString());
        }
        return null;
    }
}
