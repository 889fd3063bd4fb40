/*
 * Holds one Camera and an optional Callback and drives both from the GLSurfaceView render thread.
 * Surface creation sets fixed blend and texture state. Each size change sizes the camera and
 * projection before the callback sees them. Each frame clears the screen and resets the modelview
 * before the callback draws.
 */
package com.galreria.gl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Sets up a transparent, pixel-sized 2D scene with textured, blended quads and hands each frame to
 * its callback.
 */
public class GLRenderer implements GLSurfaceView.Renderer {

    public interface Callback {
        void onSurfaceCreated(GL10 gl);

        void onDrawFrame(GL10 gl);

        void onSurfaceChanged(GL10 gl, Camera camera);
    }

    private final Camera camera = new Camera();
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public Camera getCamera() {
        return camera;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig eglConfig) {
        // Zero alpha leaves cleared pixels transparent, so content behind the surface shows
        // through.
        gl.glClearColor(0f, 0f, 0f, 0f);
        // With depth testing off, later draws simply cover earlier ones.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        if (callback != null) {
            callback.onSurfaceCreated(gl);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        camera.setSize(width, height);
        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // A centred orthographic box with one unit per pixel. On a 1080 by 1920 surface, x runs
        // from -540 to 540 and y from -960 to 960, matching Camera.toGlX and toGlY.
        gl.glOrthof(-width / 2f, width / 2f, -height / 2f, height / 2f, -1f, 1f);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        if (callback != null) {
            callback.onSurfaceChanged(gl, camera);
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        // Resetting each frame stops the callback's translations from piling up from one frame to
        // the next.
        gl.glLoadIdentity();
        if (callback != null) {
            callback.onDrawFrame(gl);
        }
    }
}
