package com.galreria.funny;

import android.content.Context;

import com.galreria.gl.Camera;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A drawing engine on the GL surface. It follows the settings: resume re-reads the spawn rate,
 * pause the spawn mode; stop resets it.
 */
public abstract class AnimationLayer {
    protected final Context context;
    protected final Camera camera;
    /** The current cell's texture coordinates, four corners of u and v. */
    protected final float[] texCoords = new float[8];
    protected final QuadBuffers buffers = new QuadBuffers();

    public AnimationLayer(Context context, Camera camera) {
        this.context = context;
        this.camera = camera;
    }

    public void start() {
        refreshSpawnRate();
        refreshSpawnMode();
    }

    public void stop() {
        reset();
    }

    public void resume() {
        refreshSpawnRate();
    }

    public void pause() {
        refreshSpawnMode();
    }

    public void reset() {
    }

    public abstract void refreshSpawnRate();

    public abstract void refreshSpawnMode();

    public abstract void draw(GL10 gl);

    /**
     * The buffers of one quad drawn as a triangle fan: corners left-top, left-bottom, right-bottom,
     * right-top, centred on the origin.
     */
    public static class QuadBuffers {
        private final FloatBuffer vertices = newBuffer();
        private final FloatBuffer texCoords = newBuffer();

        private static FloatBuffer newBuffer() {
            return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }

        public FloatBuffer getVertexBuffer(float width, float height) {
            float x = width / 2f;
            float y = height / 2f;
            vertices.clear();
            vertices.put(new float[] {-x, y, -x, -y, x, -y, x, y});
            vertices.position(0);
            return vertices;
        }

        public FloatBuffer getTexCoordBuffer() {
            return texCoords;
        }
    }
}
