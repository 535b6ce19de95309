// Stand-in for androidx.core.os.EnvironmentCompat (androidx.core ships only as an AAR): the calls used.
package androidx.core.os;

import android.os.Environment;

import java.io.File;

public final class EnvironmentCompat {
    public static String getStorageState(File path) {
        return Environment.getExternalStorageState(path);
    }
}
