/*
 * Builds its own GLRenderer, registers itself as that renderer's callback, and keeps the
 * renderer's camera to hand to each new AnimationLayer. getRenderer returns the GLRenderer so the
 * view can install it. The surface-created and surface-changed callbacks do nothing.
 */
package com.galreria.funny;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.galreria.gl.Camera;
import com.galreria.gl.GLRenderer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Passes GLRenderer callbacks to an AnimationLayer that exists only between start and stop.
 */
public class FunnyRenderer implements GLRenderer.Callback {

    private Context context;
    private GLRenderer renderer;
    private Camera camera;
    private AnimationLayer engine;

    public FunnyRenderer(Context context) {
        this.context = context;
        renderer = new GLRenderer();
        renderer.setCallback(this);
        camera = renderer.getCamera();
    }

    public void start() {
        // A fresh layer is built on every start, always with the camera taken in the constructor.
        engine = AnimationLayerFactory.create(context, camera, 3);
        engine.start();
    }

    public void stop() {
        if (engine != null) {
            engine.stop();
        }
        // Clearing the field turns onDrawFrame, onResume and onPause into no-ops until the next
        // start, and makes a second stop harmless.
        engine = null;
    }

    public GLSurfaceView.Renderer getRenderer() {
        return renderer;
    }

    @Override
    public void onSurfaceCreated(GL10 gl) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Frames drawn before start or after stop render nothing.
        if (engine != null) {
            engine.draw(gl);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, Camera camera) {
    }

    public void onResume() {
        if (engine != null) {
            engine.resume();
        }
    }

    public void onPause() {
        if (engine != null) {
            engine.pause();
        }
    }

}
