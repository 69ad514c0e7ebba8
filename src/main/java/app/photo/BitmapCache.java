/*
 * LruCache whose entries are weighed by bitmap byte count, so maxSize is a budget in bytes rather
 * than a number of entries.
 */
package app.photo;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapCache extends LruCache {
    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    public int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        return bitmap != null ? bitmap.getByteCount() : 0;
    }
}
