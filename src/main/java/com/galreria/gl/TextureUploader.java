/*
 * Needs a current GL context. When upload returns, the new texture stays bound with linear
 * filtering.
 */
package com.galreria.gl;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

/**
 * Uploads a bitmap as an RGBA texture with GL10 calls alone.
 */
public class TextureUploader {

    /** Returns the new texture's id, or 0 when GL gave none. */
    public static int upload(GL10 gl, Bitmap bitmap) {
        int[] ids = new int[1];
        gl.glGenTextures(1, ids, 0);
        // 0 is not a usable texture name, so callers treat a return of 0 as failure.
        if (ids[0] <= 0) {
            return 0;
        }
        gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        ByteBuffer rgba = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        for (int p : pixels) {
            // getPixels yields ARGB ints, and the bytes are reordered to R, G, B, A, so 0x80FF0000
            // becomes FF 00 00 80.
            rgba.put((byte) (p >> 16)).put((byte) (p >> 8)).put((byte) p).put((byte) (p >>> 24));
        }
        // Rewinding to 0 makes GL read from the first pixel instead of from past the end of the
        // buffer.
        rgba.position(0);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, w, h, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, rgba);
        return ids[0];
    }
}
