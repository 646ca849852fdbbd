/*
 * Stand-in for the Volley fork's ImageLoader (the library is not served here). A cached bitmap
 * answers at once; otherwise the listener first hears of an empty container, then the image is
 * fetched through the queue, decoded with BitmapFactory, cached and delivered.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;

public class ImageLoader {

    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    public class ImageContainer {
        private final Bitmap bitmap;

        ImageContainer(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    private final RequestQueue requestQueue;
    private final ImageCache cache;

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        requestQueue = queue;
        cache = imageCache;
    }

    /**
     * Keyed by the bare URL, with one request per call and no main-thread check, unlike Volley's
     * ImageLoader, which keys by URL and size, joins calls for one URL and throws off the main
     * thread.
     */
    public ImageContainer get(final String requestUrl, final ImageListener listener) {
        Bitmap cached = cache.getBitmap(requestUrl);
        if (cached != null) {
            ImageContainer container = new ImageContainer(cached);
            listener.onResponse(container, true);
            return container;
        }
        ImageContainer empty = new ImageContainer(null);
        listener.onResponse(empty, true);
        requestQueue.add(new Request<Bitmap>(Request.Method.GET, requestUrl, listener) {
            @Override
            protected Bitmap parseResponse(byte[] body) throws VolleyError {
                Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length);
                if (bitmap == null) {
                    throw new VolleyError("Not an image: " + requestUrl, 0);
                }
                return bitmap;
            }

            @Override
            protected void deliverResponse(Bitmap bitmap) {
                cache.putBitmap(requestUrl, bitmap);
                listener.onResponse(new ImageContainer(bitmap), false);
            }
        });
        return empty;
    }
}
