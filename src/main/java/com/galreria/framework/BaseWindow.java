package com.galreria.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.widget.FrameLayout;

/**
 * The window base: a full-size view whose content lives in its base layer. Back goes to the
 * owning controller through WindowCallbacks.
 */
public class BaseWindow extends FrameLayout {

    public enum LayerMode {
        ONLY_USE_BASE_LAYER
    }

    protected final WindowCallbacks callbacks;
    private final FrameLayout baseLayer;

    /**
     * @param isRoot whether the window is meant to stand at the bottom of the stack.
     */
    public BaseWindow(Context context, WindowCallbacks callbacks, LayerMode mode, boolean isRoot) {
        super(context);
        this.callbacks = callbacks;
        baseLayer = new FrameLayout(context);
        addView(baseLayer, getBaseLayerLP());
        // Touches do not fall through to the window below.
        setClickable(true);
    }

    public FrameLayout getBaseLayer() {
        return baseLayer;
    }

    public FrameLayout.LayoutParams getBaseLayerLP() {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Windows here close with back alone; none has a swipe gesture to turn off. */
    public void setEnableSwipeGesture(boolean enable) {
    }

    /**
     * Called with 4 when the user closed the window and 13 when it was removed.
     */
    protected void onWindowStateChange(int reason) {
    }

    /**
     * Draws the window into the given bitmap, or a new one when that is null or of another size.
     * Returns null while the window has no size.
     */
    public Bitmap createSnapshot(Bitmap reuse) {
        int w = getWidth();
        int h = getHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = reuse;
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        draw(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && callbacks != null) {
                callbacks.onWindowBackPressed(this);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
