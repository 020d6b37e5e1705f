/*
 * Keeps one application-wide Volley queue and image loader, each made on first use. onCreate
 * stores the instance in a static field, and fragments and adapters reach it through getInstance.
 * addToRequestQueue and getImageLoader both go through getRequestQueue, so every fetch and every
 * image load shares the one queue.
 */
package com.garrinor.mehr_zain;

import android.app.Application;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The application: one Volley request queue for every fetch, and an image loader on it for the
 * rows of more_apps.
 */
public class AppController extends Application {
    /**
     * Set in onCreate; getInstance returns null until the platform has created the application.
     */
    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Made on the first call with the application context, so the queue never holds on to
            // an activity.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                // sizeOf is not overridden, so the limit counts entries: at most 20 bitmaps, and
                // putting a 21st drops the least recently used.
                private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(20);

                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}
