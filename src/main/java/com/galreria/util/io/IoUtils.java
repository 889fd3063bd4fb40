/*
 * Stream helpers: one reads a whole stream into text byte for byte, the other closes without
 * throwing.
 */
package com.galreria.util.io;

import com.galreria.util.CharsetUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {

    /** Reads the whole stream as text in CharsetUtils.CHARSET. */
    public static String readString(InputStream input) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 only at end of stream, and n can be smaller than the buffer, so only the
        // first n bytes are copied each round.
        while ((n = input.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString(CharsetUtils.CHARSET);
    }

    public static void closeQuietly(Closeable c) {
        // A null argument is allowed and does nothing.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
