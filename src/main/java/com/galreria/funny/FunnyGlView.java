/*
 * Embeds the animation in a GLSurfaceView. The constructor creates a FunnyRenderer and installs
 * its GLRenderer. Attaching the view to a window starts the renderer's animation layer and
 * detaching stops it. resumeScene and pauseScene pass through to that layer. The one-argument
 * constructor asks for a transparent surface.
 */
package com.galreria.funny;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

public class FunnyGlView extends GLSurfaceView {

    private FunnyRenderer glRenderer;

    public FunnyGlView(Context context) {
        this(context, true);
    }

    public FunnyGlView(Context context, boolean isSurfaceTransparent) {
        super(context);

        // Transparent mode puts the surface above the window and uses a translucent pixel format,
        // so any pixel drawn with less than full alpha shows the views underneath.
        if (isSurfaceTransparent) {
            setZOrderOnTop(true);
            SurfaceHolder holder = getHolder();
            holder.setFormat(PixelFormat.TRANSLUCENT);
        }
        // Requests 8 bits each for red, green, blue and alpha (the alpha channel is what
        // translucency needs), a 16-bit depth buffer and no stencil buffer. GLSurfaceView requires
        // the config chooser to be set before setRenderer, so this call must stay above it.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);

        glRenderer = new FunnyRenderer(getContext());
        setRenderer(glRenderer.getRenderer());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach builds a new animation layer inside the renderer, and the detach below
        // discards it.
        glRenderer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        glRenderer.stop();
    }

    public void resumeScene() {
        glRenderer.onResume();
    }

    public void pauseScene() {
        glRenderer.onPause();
    }

}
