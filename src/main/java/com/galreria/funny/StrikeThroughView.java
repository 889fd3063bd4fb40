/*
 * Extends a setting row so it can paint a filled bar behind its own content. After startStrike,
 * the bar grows from the left edge to full width over 450 ms on a decelerating curve, then stays
 * at full width. setStrikeColor sets the bar's paint color.
 */
package com.galreria.funny;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.galreria.framework.ui.SettingItem;

public class StrikeThroughView extends SettingItem {

    private Paint strikePaint;
    private Rect strikeRect;
    private int animDuration;
    private long startTime;
    private Interpolator interpolator;
    private boolean strikeActive;

    public StrikeThroughView(Context context, int itemId, String title) {
        super(context, itemId, 4, title, null);

        animDuration = 450;
        startTime = 0;
        strikeActive = false;

        // A transparent background keeps super.draw from covering the bar, which is painted before
        // it.
        setBackgroundColor(Color.TRANSPARENT);

        strikePaint = new Paint();
        strikePaint.setAntiAlias(true);
        strikePaint.setStyle(Paint.Style.FILL);

        strikeRect = new Rect();
        interpolator = new DecelerateInterpolator();
    }

    public void setStrikeColor(int color) {
        strikePaint.setColor(color);
    }

    public void startStrike() {
        strikeActive = true;
        startTime = SystemClock.uptimeMillis();
        invalidate();
    }

    private void drawStrike(Canvas c) {
        // A startTime of 0 means startStrike has not run yet, so nothing is drawn.
        if (startTime > 0) {
            long currTime = Math.abs(SystemClock.uptimeMillis() - startTime);
            int width = getWidth();
            int height = getHeight();
            if (currTime < animDuration) {
                if (strikeActive) {
                    // Worked example: at 225 ms the fraction is 0.5, and the default
                    // DecelerateInterpolator gives 1 - (1 - 0.5)^2 = 0.75, so the bar covers three
                    // quarters of the width. postInvalidate asks for the next frame until the 450
                    // ms have passed.
                    float fraction = currTime * 1.0f / animDuration;
                    width *= interpolator.getInterpolation(fraction);
                    postInvalidate();
                }
            } else {
                strikeActive = false;
            }
            strikeRect.set(0, 0, width, height);
            c.drawRect(strikeRect, strikePaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The bar is drawn first so the row's own content is painted on top of it.
        drawStrike(canvas);
        super.draw(canvas);
    }
}
