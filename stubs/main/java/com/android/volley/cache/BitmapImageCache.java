/*
 * Stand-in for the Volley fork's BitmapImageCache (the library is not served here): an LRU memory
 * cache of bitmaps, sized in kilobytes by ImageCacheParams.
 */
package com.android.volley.cache;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapImageCache implements ImageLoader.ImageCache {

    private final LruCache<String, Bitmap> memoryCache;

    private BitmapImageCache(DiskLruBasedCache.ImageCacheParams params) {
        memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    public static BitmapImageCache getInstance(FragmentManager fragmentManager, DiskLruBasedCache.ImageCacheParams params) {
        return new BitmapImageCache(params);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return memoryCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        memoryCache.put(url, bitmap);
    }
}
