package xcrash.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import xcrash.core.CosManager.CosUploader;
import xcrash.cos.CosBean;

/**
 * Singleton that captures screenshots on a timer into cacheDir/crash_screenshots/<folderName>. It
 * keeps at most maxCount files per folder and five session folders in all.
 */
public class ScreenshotCache {
    private static volatile ScreenshotCache instance;
    private String folderName;
    private final ReentrantLock lock = new ReentrantLock();
    private int maxCount = 0;

    private Map<String, List<String>> screenshotNames = new ConcurrentHashMap<>();

    private int intervalSeconds = 0;
    private Context appContext;
    private Timer timer;

    private ScreenshotCache( ) {}
    private static int compareByName(File a, File b) {
        return a.getName().compareTo(b.getName());
    }
    private File saveBitmap(Bitmap bitmap, String timestamp) {
        File targetDir = getDirectory(timestamp);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        // The file name must stay "ss_" plus 13-digit millis plus ".jpg", because pruneOldFiles
        // reads characters 3 to 16 as a number. For example, "ss_1234567890123.jpg" gives
        // 1234567890123.
        File file = new File(targetDir, "ss_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null on a write failure. save ignores the result, so a failed capture only
            // leaves the folder unchanged.
            return null;
        }
        return file;
    }
    private void pruneOldDirectories() {
        File root = new File(appContext.getCacheDir(), "crash_screenshots");
        if (!root.exists() || !root.isDirectory()) return;
        File[] subDirs = root.listFiles(File::isDirectory);
        // Folder names start with yyyyMMdd_HHmmss_SSS, so sorting by name is oldest first. With 8
        // folders, the first 3 are deleted.
        if (subDirs == null || subDirs.length <= 5) return;
        List<File> dirs = new ArrayList<>(Arrays.asList(subDirs));
        dirs.sort(Comparator.comparing(File::getName));
        int toDelete = dirs.size() - 5;
        for (int i = 0; i < toDelete; i++) {
            deleteRecursively(dirs.get(i));
        }
    }

    /**
     * Children are removed first because a directory deletes only when empty. The result reflects
     * only the final delete.
     */
    private boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) return false;
        if (file.isFile()) return file.delete();
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    private File getDirectory(String timestamp){
        return new File(appContext.getCacheDir(),
                "crash_screenshots" + File.separator + timestamp);
    }


    private void pruneOldFiles(String timestamp) {
        // A maxCount of zero or less turns pruning off.
        if (maxCount <= 0) return;
        File dir = getDirectory(timestamp);
        if (!dir.exists() || !dir.isDirectory()) return;
        File[] files = dir.listFiles();
        if (files == null || files.length <= maxCount) return;
        List<File> fileList = new ArrayList<>(Arrays.asList(files));
        // Every file in the folder must match ss_<13-digit millis>.jpg, or parsing throws while
        // sorting.
        fileList.sort(Comparator.comparingLong(f -> {
            String name = f.getName();
            // 假设文件命名格式为 ss_<时间戳>.jpg
            return Long.parseLong(name.substring(3, 16)); // 提取时间戳部分
        }));
        // With maxCount 10 and 12 files, the 2 oldest are deleted.
        int toDelete = files.length - maxCount;
        for (int i = 0; i < toDelete && i < fileList.size(); i++) {
            fileList.get(i).delete();
        }
    }

    public static ScreenshotCache getInstance() {
        if (instance == null) {
            synchronized (ScreenshotCache.class) {
                if (instance == null) {
                    instance = new ScreenshotCache();
                }
            }
        }
        return instance;
    }
    public void startTimer(Context context) {
        // Cancelling the old timer first keeps repeated calls from running two capture schedules.
        if (timer != null) timer.cancel();
        timer = new Timer();
        // Timer rejects a period of zero or less, so intervalSeconds must be positive. For
        // example, 5 gives 5000 ms for both the delay and the period.
        long intervalMillis = intervalSeconds * 1000;
        timer.scheduleAtFixedRate(new ScreenshotTask(this, context), intervalMillis, intervalMillis);
    }

     /**
      * Each call starts a new session folder. folderName is set before the timer starts so the
      * first save has a target. The folder is only created on the first save, so pruning here
      * counts only earlier folders.
      */
     public void init(Context context, int intervalSeconds, int maxCount){
         this.appContext = context;
         this.folderName = createTimestampName();
         this.intervalSeconds = intervalSeconds;
         this.maxCount = maxCount;
         startTimer(context);
         pruneOldDirectories();
    }
    public void save(Bitmap bitmap) {
        if (bitmap == null) return;
        // The lock serializes the write and prune against listing, loading and deleting in the
        // same folders.
        lock.lock();
        try {
            saveBitmap(bitmap, folderName);
            pruneOldFiles(folderName);
        } finally {
            lock.unlock();
        }
    }

    public void removeNames(String timestamp) {
        lock.lock();
        try {
            // The early return still releases the lock through finally.
            if (TextUtils.isEmpty(timestamp))return;
            screenshotNames.remove(timestamp);
        } finally {
            lock.unlock();
        }
    }
    public boolean deleteScreenshot(String folderTimestamp, String filename) {
        lock.lock();
        try {
            if (TextUtils.isEmpty(folderTimestamp) || TextUtils.isEmpty(filename)) {
                return false;
            }
            File targetFile = new File(getDirectory(folderTimestamp), filename);
            if (targetFile.exists() && targetFile.delete()) {
                return true;
            }
        }
        finally {
            lock.unlock();
        }
        return false;
    }
    public Bitmap loadBitmap(String timestamp, String filename) {
        lock.lock();
        try {
            if (TextUtils.isEmpty(timestamp) || TextUtils.isEmpty(filename)) return null;
            File file = new File(getDirectory(timestamp), filename);
            if (!file.exists() || !file.isFile()) return null;
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } finally {
            lock.unlock();
        }
    }

    public String createTimestampName() {
        // Locale.US keeps the digits ASCII so names sort by time. The 6-character UUID suffix
        // separates two calls made in the same millisecond.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        String randomSuffix = java.util.UUID.randomUUID().toString().substring(0, 6);
        return timeStamp + "_" + randomSuffix;
    }
    public String getNames(String timestamp){
        lock.lock();
        try {
            if (TextUtils.isEmpty(timestamp) )return "";

            // Returns the comma-joined upload paths recorded by sendScreenshots, or "" when none
            // exist.
            List<String> ss = screenshotNames.getOrDefault(timestamp, Collections.emptyList());
            if (ss.isEmpty()) return "";
            return String.join(",", ss);
        } finally {
            lock.unlock();
        }
    }
    /* 对外提供接口 */
    public String getFolderName() {
        return folderName;
    }

    /**
     * Lists only ss_*.jpg files, in whatever order listFiles returns. That is why sendScreenshots
     * sorts the result before recording.
     */
    public String listScreenshotNames(String timestamp) {
        lock.lock();
        try {
            if (TextUtils.isEmpty(timestamp)) return "";
            File dir = getDirectory(timestamp);
            if (!dir.exists() || !dir.isDirectory()) return "";
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) return "";
            List<String> names = new ArrayList<>();
            for (File f : files) {
                if (f.isFile()
                        && f.getName().startsWith("ss_")
                        && f.getName().endsWith(".jpg")) {
                    names.add(f.getName());
                }
            }
            return String.join(",", names);
        } finally {
            lock.unlock();
        }
    }
    /**
     * 异步将指定目录中的所有截图上传到对象存储，并按时间顺序记录其上传路径
     * @param directoryTimestamp 截图所在目录的时间戳
     */
    public void sendScreenshots(String directoryTimestamp) {
        // Records the sorted paths under the lock, then loads each file and queues its upload on
        // the pool.
        CosBean bean = CosUploader.getInstance().getCredentials();
        String unsortedList = listScreenshotNames(directoryTimestamp);
        String sortedList = ImageNameSorter.sortImageNames(unsortedList);
        lock.lock();
        try {
            List<String> list = screenshotNames.computeIfAbsent(directoryTimestamp, k -> new ArrayList<>());
            String[] ss = sortedList.split(",");
            for (int i = 0; i < ss.length; i++) {
                // Prefixes the session id when credentials exist, matching the key
                // ScreenshotSaveTask builds for the same file.
                String item = (bean != null)
                        ? bean.getSessionId() + "/" + ss[i]
                        : ss[i];
                if (list != null) list.add(item);
            }
        } finally {
            lock.unlock();
        }
        // An empty folder lists as "", which splits into one empty name. loadBitmap returns null
        // for that name, so no upload is queued.
        String[] screenshot = unsortedList.split(",");
        for (String name : screenshot) {
            // loadBitmap takes the lock itself for each file, outside the recording block.
            Bitmap bitmap = loadBitmap(directoryTimestamp, name);
            if (bitmap != null) {
                try {
                    ThreadPoolManager2.getInstance().submit( new ScreenshotSaveTask(this,bitmap, bean,name, directoryTimestamp));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
