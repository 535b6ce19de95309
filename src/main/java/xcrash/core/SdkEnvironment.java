package xcrash.core;

import android.os.Build;

/**
 * Whether the app runs on an emulator, from the build facts.
 */
public class SdkEnvironment {
    public static boolean isEmulator() {
        String fp = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String hw = String.valueOf(Build.HARDWARE);
        return fp.startsWith("generic") || fp.contains("emulator") || model.contains("Emulator")
                || model.contains("Android SDK built for") || hw.contains("goldfish") || hw.contains("ranchu");
    }
}
