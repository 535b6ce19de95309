// Stand-in for the native crash capture library's log file manager (xcrash.j; the real one comes
// with the library's AAR): lists the crash/ANR log files in the log dir and deletes one.
package xcrash;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class j {
    public static List<File> a() {
        List<File> list = new ArrayList<>();
        if (m.logDir == null) return list;
        File[] files = new File(m.logDir).listFiles();
        if (files == null) return list;
        for (File f : files) {
            if (f.isFile() && f.getName().startsWith("tombstone_") && f.getName().endsWith(".xcrash")) list.add(f);
        }
        return list;
    }

    public static boolean a(String path) {
        return path != null && new File(path).delete();
    }
}
