/*
 * Builds the splash screen in code: a full-size frame in the splash background colour, holding a
 * centred vertical column with the launcher icon above the app name. The frame is added to the
 * base layer, and swiping is turned off for this window. SplashListener declares no methods, and
 * the stored listener is set only through setSplashWindowListener.
 */
package com.galreria.funny.splash;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galreria.framework.BaseWindow;
import com.galreria.framework.WindowCallbacks;
import com.galreria.funny.ant.R;
import com.galreria.util.ResourceUtil;

/**
 * The splash window.
 */
public class SplashWindow extends BaseWindow {
    public interface SplashListener {
    }

    private SplashListener listener;

    /**
     * Constructor.
     *
     * @param context the context.
     * @param host    the window host.
     */
    public SplashWindow(Context context, WindowCallbacks host) {
        super(context, host, LayerMode.ONLY_USE_BASE_LAYER, true);
        // The swipe gesture is disabled for this window.
        setEnableSwipeGesture(false);

        FrameLayout window = new FrameLayout(getContext());
        window.setBackgroundColor(ResourceUtil.getColor(R.color.splash_window_bg_color));

        LinearLayout wrapper = new LinearLayout(getContext());
        wrapper.setOrientation(LinearLayout.VERTICAL);
        // Wrap-content size with centre gravity places the column in the middle of the full frame.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        window.addView(wrapper, lp);

        ImageView iconView = new ImageView(getContext());
        // CENTER_CROP fills the square icon box, cropping the image if its aspect ratio differs.
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iconView.setImageResource(R.drawable.ic_launcher);
        int iconSize = ResourceUtil.getDimension(R.dimen.splash_icon_size);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(iconSize, iconSize);
        lp2.gravity = Gravity.CENTER_HORIZONTAL;
        wrapper.addView(iconView, lp2);

        TextView textView = new TextView(getContext());
        // COMPLEX_UNIT_PX takes the dimension as raw pixels, so it is not scaled again as sp.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimension(R.dimen.splash_text_size));
        textView.setTextColor(ResourceUtil.getColor(R.color.splash_text_color));
        textView.setText(ResourceUtil.getString(R.string.app_name));
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sets the gap between the icon and the name.
        lp3.topMargin = ResourceUtil.getDimension(R.dimen.splash_text_marginTop);
        lp3.gravity = Gravity.CENTER_HORIZONTAL;
        wrapper.addView(textView, lp3);

        // add the content into base layer.
        getBaseLayer().addView(window, getBaseLayerLP());
    }

    /**
     * Change this window listener.
     *
     * @param listener the listener.
     */
    public void setSplashWindowListener(SplashListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only defers to the base class.
        super.onDetachedFromWindow();
    }
}
