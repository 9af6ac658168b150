/*
 * Stand-in for the old Universal Image Loader API that the app calls; no registry serves this API
 * (the served 1.8/1.9 releases have another one). Own code, written from the app's calls.
 */
package com.nostra13.universalimageloader.core;

/** Told when a picture starts loading, fails, or is shown. */
public interface ImageLoadingListener {
    void onLoadingStarted();

    void onLoadingFailed();

    void onLoadingComplete();
}
