package com.galreria.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galreria.util.io.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image: an absolute path is a file, any other path an asset. Null when it cannot.
 */
public class BitmapUtil {

    public static Bitmap decode(String path) {
        return decode(path, 0, 0);
    }

    /** With a size, the image is sampled down by powers of two while it stays at least that big. */
    public static Bitmap decode(String path, int width, int height) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            decode(path, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
        }
        return decode(path, options);
    }

    private static Bitmap decode(String path, BitmapFactory.Options options) {
        InputStream input = null;
        try {
            input = path.startsWith(File.separator) ? new FileInputStream(path)
                    : ResourceUtil.getContext().getAssets().open(path);
            return BitmapFactory.decodeStream(input, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(input);
        }
    }
}
