package xcrash.core;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * 获取设备信息类
 */
public class DeviceBuildInfo {
    /**
     * 单例模式
     */
    public static volatile DeviceBuildInfo instance;

    /**
     * Loads the system build.prop once per instance. A missing or unreadable file leaves
     * buildProps empty instead of failing construction.
     */
    private DeviceBuildInfo() {
        // buildProps has no initializer, so this check always creates it.
        if (buildProps == null)
            buildProps = new Properties();

        FileInputStream is = null;
        try {
            is = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
            buildProps.load(is);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static DeviceBuildInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceBuildInfo.class) {
                if (instance == null) {
                    instance = new DeviceBuildInfo();
                }
            }
        }
        return instance;
    }

    private Properties buildProps;


    /**
     * Runs the getprop command and returns the first line of its output. Returns null when the
     * process cannot be started or prints nothing.
     */
    public String getIncrementalVersion() { //获取系统增量版本号
        String incre_version = null;
        BufferedReader bufferedReader = null;
        try {
            String command = "getprop ro.build.version.incremental";
            Process process = Runtime.getRuntime().exec(command);
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            incre_version = bufferedReader.readLine();
            bufferedReader.close();
        } catch (IOException e) {
            return null;
        } finally {
            // Closing again in finally covers the case where readLine threw before the first
            // close.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    Log.e("GetPhoneInfoUtil", "Exception while closing InputStream", e);
                }
            }
        }
        return incre_version;
    }
}
