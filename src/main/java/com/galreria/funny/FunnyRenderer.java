package com.galreria.funny;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.galreria.gl.AdConfig;
import com.galreria.gl.GLRenderer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Passes GLRenderer callbacks to an AdHandler engine that exists only between start and stop.
 */
public class FunnyRenderer implements GLRenderer.Callback {

    private Context context;
    private GLRenderer renderer;
    private AdConfig config;
    private AdHandler engine;

    public FunnyRenderer(Context context) {
        this.context = context;
        renderer = new GLRenderer();
        renderer.setCallback(this);
        config = renderer.getConfig();
    }

    public void start() {
        // Each call builds a new engine, so stop must come first or the previous engine is never
        // stopped.
        engine = AdapterFactory.create(context, config, 3);
        engine.start();
    }

    public void stop() {
        if (engine != null) {
            engine.stop();
        }
        // Cleared so that draw, resume and pause do nothing until the next start.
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
        if (engine != null) {
            engine.draw(gl);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, AdConfig config) {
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
