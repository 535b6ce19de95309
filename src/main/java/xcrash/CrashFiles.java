package xcrash;

import java.io.FileWriter;

/**
 * Appends a "key:" section to a crash log file, in the form the log parser (k) reads back.
 */
public class CrashFiles {
    public static void writeValue(String path, String key, String value) throws Exception {
        try (FileWriter w = new FileWriter(path, true)) {
            w.write("\n" + key + ":\n" + (value == null ? "" : value.trim()) + "\n\n");
        }
    }
}
