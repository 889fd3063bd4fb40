/*
 * FrameLayout container for a banner ad. The first time any child is added, through any addView or
 * addViewInLayout overload, it adds a close button in the top-right corner. Clicking that button
 * hides the whole container with GONE. It also tracks whether a touch gesture is in progress and
 * reports that through TabPager.TouchInterceptor, whatever direction is asked about.
 */
package com.galreria.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galreria.framework.R;
import com.galreria.widget.AlphaImageView;
import com.galreria.widget.TabPager;

public class AppBannerAdsView extends FrameLayout implements TabPager.TouchInterceptor {

    /**
     * Can be changed before or after the button exists; setEnableClose handles both cases.
     */
    private boolean closeEnabled = true;
    private boolean touching;
    private AlphaImageView closeButton;

    public AppBannerAdsView(Context context) {
        super(context);
    }

    public AppBannerAdsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableClose(boolean enable) {
        this.closeEnabled = enable;
        if (closeButton != null) {
            // INVISIBLE keeps the button's layout space while hiding it.
            closeButton.setVisibility(closeEnabled ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Every add overload calls addCloseButton, so the button appears however the ad view is
        // attached.
        addCloseButton();
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        addCloseButton();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        addCloseButton();
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        addCloseButton();
    }

    @Override
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        addCloseButton();
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        boolean ret = super.addViewInLayout(child, index, params);
        addCloseButton();
        return ret;
    }

    @Override
    protected boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        boolean ret = super.addViewInLayout(child, index, params, preventRequestLayout);
        addCloseButton();
        return ret;
    }

    /**
     * The null check also stops recursion. addView(closeButton) re-enters addCloseButton through
     * the overrides, but by then closeButton is already assigned, so nothing more is added.
     */
    private void addCloseButton() {
        if (closeButton == null) {
            closeButton = new AlphaImageView(getContext());
            closeButton.setImageResource(R.drawable.close_button);
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppBannerAdsView.this.setVisibility(GONE);
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            // Added after the ad child, so it sits above it in drawing order.
            addView(closeButton, lp);
            closeButton.setVisibility(closeEnabled ? VISIBLE : INVISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction is not masked. Extra-finger pointer events carry an index in the high bits and
        // match none of these constants, so only the first finger down and the final up or cancel
        // change the flag.
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            touching = true;
        } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            touching = false;
        }
        // The flag is updated before normal dispatch, and the dispatch result is returned
        // unchanged.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean isTouching(boolean left) {
        // The same value is returned for both directions.
        return touching;
    }
}
