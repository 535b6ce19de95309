package xcrash.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Recent error screenshots in memory, by upload key (up to 1/8 of the heap).
 */
public class ImageCache {
    private static final ImageCache INSTANCE = new ImageCache();
    private LruCache<String, Bitmap> cache;

    public static ImageCache getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (cache != null) return;
        cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public synchronized void put(String key, Bitmap bitmap) {
        if (cache != null && key != null && bitmap != null) cache.put(key, bitmap);
    }
}
