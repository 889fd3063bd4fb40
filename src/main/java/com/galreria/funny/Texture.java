package com.galreria.funny;

import android.graphics.Bitmap;

/**
 * A sprite sheet on its way to the GPU: decoded off the GL thread, then uploaded on it.
 */
public class Texture {
    public static final int STATE_LOADING = 1;
    public static final int STATE_DECODED = 2;
    public static final int STATE_READY = 3;
    public static final int STATE_FAILED = 4;

    public volatile int state;
    public volatile Bitmap bitmap;
    public int textureId;
}
