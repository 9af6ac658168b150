/*
 * Stand-in for the old Universal Image Loader API that the app calls; no registry serves this API
 * (the served 1.8/1.9 releases have another one). Own code, written from the app's calls.
 */
package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures over HTTP off the main thread and sets them on their ImageView on the main
 * thread. The stub image shows while loading; an empty URL shows the empty-URL image.
 */
public class ImageLoader {
    private static ImageLoader instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(32);

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /** The default configuration, the only one the app uses, is this loader's own behaviour. */
    public void init(ImageLoaderConfiguration configuration) {
    }

    public void displayImage(final String url, final ImageView imageView, final DisplayImageOptions options,
                             final ImageLoadingListener listener) {
        imageView.setTag(url);
        if (url == null || url.isEmpty()) {
            imageView.setImageResource(options.imageForEmptyUrl);
            listener.onLoadingFailed();
            return;
        }
        Bitmap cached = memoryCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            listener.onLoadingComplete();
            return;
        }
        imageView.setImageResource(options.stubImage);
        listener.onLoadingStarted();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap != null && options.cacheInMemory) {
                    memoryCache.put(url, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            listener.onLoadingFailed();
                        } else if (url.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                            listener.onLoadingComplete();
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = connection.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
