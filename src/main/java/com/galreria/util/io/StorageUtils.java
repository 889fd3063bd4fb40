package com.galreria.util.io;

import android.os.Environment;

import java.io.File;

public class StorageUtils {
    /** The external storage folder, ending with a separator. */
    public static String getSdcardDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
