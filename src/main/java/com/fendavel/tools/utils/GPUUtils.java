package com.fendavel.tools.utils;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.taldalia.game.util.ThreadPoolManager;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.fendavel.tools.utils.asynctask.IDevStrExcute;

import java.util.HashMap;
import java.util.Map;

public class GPUUtils {
    private static GPUUtils gpuUtils;
    private static Context mContext;
    private static Map<String, String> resMap;

    private GPUUtils() {
    }

    public static GPUUtils getInstance() {
        if (gpuUtils == null) {
            synchronized (GPUUtils.class) {
                if (gpuUtils == null) {
                    gpuUtils = new GPUUtils();
                }
            }
        }
        return gpuUtils;
    }

    public Map<String, String> getGpuInfo() {
        try {
            if (resMap == null || resMap.size() == 0) {
                if (mContext == null)
                    return null;
                resMap = SharedPreferencesUtils.getHashMapData(mContext, "gpuInfo");
                if (resMap.size() <= 0) {
                    return null;
                }
            }
            return resMap;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取GPU信息
     */
    public void initGpuInfo(Context context, IDevStrExcute iDevStrExcute) {
        mContext = context;
        Map<String, String> hashMapData = SharedPreferencesUtils.getHashMapData(context, "gpuInfo");
        if (hashMapData.size() > 0) {
            resMap = hashMapData;
            iDevStrExcute.Successful(resMap);
            return;
        }
        try {
            ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
                @Override
                public void run() {
                    try {
                        final int[] eglVersion = new int[2];
                        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
                        EGL14.eglInitialize(display, eglVersion, 0, eglVersion, 1);
                        EGLConfig[] eglConfigs = new EGLConfig[1];
                        EGL14.eglChooseConfig(display,
                                new int[]{
                                        EGL14.EGL_RENDERABLE_TYPE, 4,//EGL14.EGL_OPENGL_ES2_BIT
                                        EGL14.EGL_RED_SIZE, 8,
                                        EGL14.EGL_GREEN_SIZE, 8,
                                        EGL14.EGL_BLUE_SIZE, 8,
                                        EGL14.EGL_ALPHA_SIZE, 8,
                                        EGL14.EGL_NONE
                                }, 0,
                                eglConfigs, 0, 1,
                                new int[1], 0);
                        EGLContext eglContext = EGL14.eglCreateContext(display, eglConfigs[0], EGL14.EGL_NO_CONTEXT,
                                new int[]{
                                        EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, // EGL14.EGL_CONTEXT_CLIENT_VERSION = 0x3098
                                        EGL14.EGL_NONE
                                }, 0);
                        EGLSurface eglSurface = EGL14.eglCreatePbufferSurface(display, eglConfigs[0],
                                new int[]{
                                        EGL14.EGL_WIDTH, 1,
                                        EGL14.EGL_HEIGHT, 1,
                                        EGL14.EGL_NONE
                                }, 0);
                        EGL14.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);
                        String gpuModel = GLES20.glGetString(GLES20.GL_RENDERER);
                        String gpuVendor = GLES20.glGetString(GLES20.GL_VENDOR);
                        String gpuRenderer = GLES20.glGetString(GLES20.GL_RENDERER);
                        String gpuVersion = GLES20.glGetString(GLES20.GL_VERSION);
                        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                        EGL14.eglDestroySurface(display, eglSurface);
                        EGL14.eglDestroyContext(display, eglContext);
                        EGL14.eglReleaseThread();
                        EGL14.eglTerminate(display);
                        if (TextUtils.isEmpty(gpuModel) && TextUtils.isEmpty(gpuVendor) && TextUtils.isEmpty(gpuRenderer) && TextUtils.isEmpty(gpuVersion)) {
                            iDevStrExcute.Successful(resMap);
                            return;
                        }
                        Map<String, String> map = new HashMap<>();
                        map.put("gpuModel", gpuModel);
                        map.put("gpuVendor", gpuVendor);
                        map.put("gpuRenderer", gpuRenderer);
                        map.put("gpuVersion", gpuVersion);
                        resMap = map;
                        SharedPreferencesUtils.putHashMapData(context, "gpuInfo", map);
                    } catch (Exception e) {
                        TaldaLiaLog.d("initGpuInfo error is：" + e.getMessage());
                    }
                    iDevStrExcute.Successful(resMap);
                }
            });


        } catch (Throwable e) {
            e.printStackTrace();
            iDevStrExcute.Successful(null);
        }

    }


}
