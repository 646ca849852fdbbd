/*
 * Stand-in for the Volley fork's DiskLruBasedCache (the library is not served here): only its
 * cache parameters are used, and only the memory share of them.
 */
package com.android.volley.cache;

import android.content.Context;

public class DiskLruBasedCache {

    public static class ImageCacheParams {
        /** The memory cache size in kilobytes. */
        public int memCacheSize = 5 * 1024;

        public ImageCacheParams(Context context, String uniqueName) {
        }

        /** Sizes the memory cache as a share of the largest heap, 0.5f for half of it. */
        public void setMemCacheSizePercent(float percent) {
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }
}
