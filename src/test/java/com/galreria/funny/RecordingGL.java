/*
 * A java.lang.reflect.Proxy stands in for GL10: each call is logged as the method name followed by
 * its numeric arguments, and glGenTextures writes ids counting up from 7. Methods returning int
 * get 0, and count tallies logged calls by prefix.
 */
package com.galreria.funny;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/** A GL10 that records each call with its number arguments and hands out texture ids from 7. */
final class RecordingGL {
    final List<String> calls = new ArrayList<>();
    private int nextTexture = 7;

    final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
            (proxy, method, args) -> {
                StringBuilder call = new StringBuilder(method.getName());
                // A no-argument call gives a null args array. Non-number arguments such as arrays
                // and buffers are skipped, so glGenTextures(1, ids, 0) logs "glGenTextures 1 0".
                for (Object arg : args == null ? new Object[0] : args) {
                    if (arg instanceof Number) {
                        call.append(' ').append(arg);
                    }
                }
                calls.add(call.toString());
                // Only the slot at the offset is filled, with one id per call; the first call gets
                // 7, the next 8.
                if (method.getName().equals("glGenTextures")) {
                    ((int[]) args[1])[(int) args[2]] = nextTexture++;
                }
                // A proxy must return a value for an int method, so 0 is given; void methods
                // ignore the result.
                return method.getReturnType() == int.class ? 0 : null;
            });

    long count(String prefix) {
        // Matching is by prefix, so count("glTex") also counts every method whose name starts with
        // glTex.
        return calls.stream().filter(c -> c.startsWith(prefix)).count();
    }

    @Override
    public String toString() {
        return Arrays.toString(calls.toArray());
    }
}
