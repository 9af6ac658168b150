/*
 * Stand-in for the old Universal Image Loader API that the app calls; no registry serves this API
 * (the served 1.8/1.9 releases have another one). Own code, written from the app's calls.
 */
package com.nostra13.universalimageloader.core;

/** How one picture is shown: the images for loading and for an empty URL, and whether to cache. */
public class DisplayImageOptions {
    final int stubImage;
    final int imageForEmptyUrl;
    final boolean cacheInMemory;

    private DisplayImageOptions(Builder builder) {
        stubImage = builder.stubImage;
        imageForEmptyUrl = builder.imageForEmptyUrl;
        cacheInMemory = builder.cacheInMemory;
    }

    public static class Builder {
        private int stubImage;
        private int imageForEmptyUrl;
        private boolean cacheInMemory;

        public Builder showStubImage(int resId) {
            stubImage = resId;
            return this;
        }

        public Builder showImageForEmptyUrl(int resId) {
            imageForEmptyUrl = resId;
            return this;
        }

        public Builder cacheInMemory() {
            cacheInMemory = true;
            return this;
        }

        /** Pictures are kept in memory only; a disc cache is not kept. */
        public Builder cacheOnDisc() {
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
