package eu.lorrero.eu.appservices;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Images fetched from the image host, kept in memory by their path and shared by the screens
 * (one instance for the app). The least recently used go first once an eighth of the heap is full.
 */
public class ImagesCache {

    private final LruCache<String, Bitmap> warehouse = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap bitmap) {
            return bitmap.getByteCount() / 1024;
        }
    };

    public void addImageToWarehouse(String key, Bitmap bitmap) {
        warehouse.put(key, bitmap);
    }

    /** The image stored under key, or null when it is not (or no longer) cached. */
    public Bitmap getImageFromWarehouse(String key) {
        return warehouse.get(key);
    }
}
