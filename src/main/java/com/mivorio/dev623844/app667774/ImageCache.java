package com.mivorio.dev623844.app667774;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Memory cache of decoded asset drawables, one per process, keyed by asset path.
 */
public final class ImageCache {
    private static ImageCache instance;

    /**
     * The cap is an eighth of the heap in bytes. A 256 MB max heap gives 32 MB.
     */
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // Sizes are counted in bytes to match the byte-based cap. An entry costs its
                    // bitmap's full allocation.
                    return value.getBitmap().getAllocationByteCount();
                }
            };

    private ImageCache() {
    }

    /**
     * Synchronized so two threads never create two caches. The context is not used.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /** The cached drawable, or null after starting the task that loads it. */
    public BitmapDrawable getDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        if (drawable == null) {
            // The task must be fresh, since AsyncTask.execute throws on a second run. Each miss
            // starts a load, even a repeated one for the same path.
            task.execute();
        }
        return drawable;
    }

    void put(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
