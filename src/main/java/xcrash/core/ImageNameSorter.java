package xcrash.core;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sorts comma-joined "ss_<millis>.jpg" names oldest first.
 */
public class ImageNameSorter {
    public static String sortImageNames(String csv) {
        if (TextUtils.isEmpty(csv)) return "";
        List<String> names = new ArrayList<>(Arrays.asList(csv.split(",")));
        names.sort((a, b) -> Long.compare(millis(a), millis(b)));
        return String.join(",", names);
    }

    private static long millis(String name) {
        try {
            return Long.parseLong(name.substring(3, name.lastIndexOf('.')));
        } catch (Exception e) {
            return 0;
        }
    }
}
