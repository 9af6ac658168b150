/*
 * Stand-in for the old Universal Image Loader API that the app calls; no registry serves this API
 * (the served 1.8/1.9 releases have another one). Own code, written from the app's calls.
 */
package com.nostra13.universalimageloader.core;

import android.content.Context;

/** The loader's settings; the app only ever asks for the defaults, which need no fields. */
public class ImageLoaderConfiguration {

    private ImageLoaderConfiguration() {
    }

    public static ImageLoaderConfiguration createDefault(Context context) {
        return new ImageLoaderConfiguration();
    }
}
