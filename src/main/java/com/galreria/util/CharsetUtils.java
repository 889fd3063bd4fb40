package com.galreria.util;

import java.nio.charset.Charset;

public class CharsetUtils {
    /** One byte a char both ways, so text read with it gives back the bytes it was read from. */
    public static final String CHARSET = "ISO-8859-1";

    public static byte[] encode(String text, String charset) {
        return text == null ? null : text.getBytes(Charset.forName(charset));
    }
}
