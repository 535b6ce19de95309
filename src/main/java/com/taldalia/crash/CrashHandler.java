/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previous
 * one. On a crash it shows a toast, passes the throwable and the SDK version to CrashSPManager,
 * waits, and then hands control to the previous handler. init must run before any crash, because
 * it sets mContext, sdk_ver and the BaseCode settings that the report path reads.
 */
package com.taldalia.crash;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.taldalia.crash.utils.BaseCode;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static String TAG = CrashHandler.class.getName();
    private static CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private static Context mContext;
    public String sdk_ver;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public static Context getmContext() {
        return mContext;
    }

    public void init(Context context, String version, boolean isrelease) {
        mContext = context;
        sdk_ver = version;
        BaseCode.isRelease = isrelease;
        BaseCode.load(context);
        // The previous default must be read before it is replaced; with the two lines swapped,
        // mDefaultHandler would be this object and delegation would call itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // handleException returns false only for a null throwable, and then the previous handler
        // runs at once. Otherwise the thread sleeps first, and with no previous handler nothing
        // runs after the sleep.
        if (!handleException(e) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        } else {
            try {
                // The three-second pause gives the toast thread and the upload thread time to run
                // before the previous handler takes over.
                Thread.sleep(3000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            if (mDefaultHandler != null) {
                mDefaultHandler.uncaughtException(t, e);
            }
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        try {
            // Toast needs a Looper on the thread that shows it, so a fresh thread prepares one and
            // loops; the crashing thread is left busy.
            new Thread() {
                @Override
                public void run() {
                    Looper.prepare();
                    Toast.makeText(mContext,
                            "很抱歉，程序发生异常", Toast.LENGTH_LONG).show();
                    Looper.loop();
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //来源
        JSONObject exendsion = new JSONObject();
        try {
            exendsion.put("sdk_ver", sdk_ver);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // logType 1 is stored as error_level, and "psdk" picks the channel name and the signing
        // key.
        CrashSPManager.getInstance().saveCrashInfo(ex,mContext,1,exendsion,"psdk");
        return true;
    }
}
