// Stand-in for the Tencent COS Android SDK (AAR only): a small working replacement that keeps each
// bucket as a folder under the app's files dir (cos/<bucket>) and each object key as a file in it.
package com.tencent.cos.xml.model.tag;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListBucket {
    public List<Contents> contentsList = new ArrayList<>();

    public static class Contents {
        public final String key;
        public final long size;
        public final long lastModified;

        public Contents(String key, File file) {
            this.key = key;
            this.size = file.length();
            this.lastModified = file.lastModified();
        }

        @Override
        public String toString() {
            return "{Contents:\nKey:" + key + "\nLastModified:" + lastModified + "\nSize:" + size + "\n}";
        }
    }
}
