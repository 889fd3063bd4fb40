/*
 * Shows a campaign as an interstitial inside a given activity and reports what happens to an
 * optional listener. A caller builds a subclass, may set the animation, and then must call
 * initView before show. initView creates the image, title and close views, and the subclass's
 * layout arranges them into the root that show puts on screen. Taps on the image or title open the
 * click address and report onClicked; close or back finish the activity and report onDismissed.
 * The image is fetched on a background thread after the screen is shown.
 */
package com.evlara.customize.interstitial;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlara.customize.core.AdLoadCallback;
import com.evlara.customize.core.CampaignData;
import com.galreria.funny.ant.R;

import java.io.InputStream;
import java.net.URL;

/**
 * An interstitial in the ad activity: the campaign's image and title, and a close control. A tap
 * opens the click address; close or back finishes the activity.
 */
public abstract class InterstitialBase {
    /**
     * Animation choices for show: none, a fade in, or a fade in with a grow from 80 percent.
     */
    public static final int ANIM_NONE = 0;
    public static final int ANIM_SIMPLE = 1;
    public static final int ANIM_ADVANCE = 2;

    protected final Activity activity;
    protected final CampaignData campaign;
    private final AdLoadCallback listener;
    /**
     * Starts as no animation; any value other than ANIM_NONE and ANIM_ADVANCE gets the fade only.
     */
    private int animationType = ANIM_NONE;
    protected ImageView imageView;
    protected TextView titleView;
    protected TextView closeView;
    /**
     * Set by initView, which must run before show uses it as the content view.
     */
    private View root;

    public InterstitialBase(Activity activity, CampaignData campaign, AdLoadCallback listener) {
        this.activity = activity;
        this.campaign = campaign;
        this.listener = listener;
    }

    public void setAnimationType(int animationType) {
        this.animationType = animationType;
    }

    /** Places the image, the title and the close control; returns the screen's root view. */
    protected abstract View layout();

    public void initView() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClick();
            }
        };
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(click);
        titleView = new TextView(activity);
        titleView.setText(campaign.getTitle());
        titleView.setOnClickListener(click);
        closeView = new TextView(activity);
        closeView.setText(R.string.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // layout runs only after all three views exist and have their listeners, because
        // subclasses style them and add them to their own containers.
        root = layout();
    }

    public void show() {
        // The root replaces whatever the activity was showing.
        activity.setContentView(root);
        if (animationType != ANIM_NONE) {
            // Passing true makes both animations share one interpolator.
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new AlphaAnimation(0f, 1f));
            if (animationType == ANIM_ADVANCE) {
                // Scales from 0.8 to 1 about the view's own centre (pivot 0.5, 0.5) while it fades
                // in, both over 300 ms.
                set.addAnimation(new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
            }
            set.setDuration(300);
            root.startAnimation(set);
        }
        // The image is requested only after the content is placed, so the screen appears without
        // it and fills in later; onDisplayed fires right away, before the image arrives.
        loadImage();
        if (listener != null) {
            listener.onDisplayed();
        }
    }

    /** Reads the image off the main thread and shows it when it is there. */
    private void loadImage() {
        final String url = campaign.getImageUrl();
        // Without an image address the image view stays empty.
        if (url == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failure in opening or reading the stream is printed and the image stays empty;
                // try-with-resources closes the stream either way.
                try (InputStream in = new URL(url).openStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Views may only be changed on the main thread, so the decoded bitmap is
                    // handed back there.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private void onAdClick() {
        try {
            // If no app can open the address, startActivity throws; the exception is printed and
            // the click is still reported below.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(campaign.getClickUrl())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onClicked();
        }
    }

    private void dismiss() {
        // finish only schedules the activity's end, so the listener hears onDismissed while the
        // activity still exists.
        activity.finish();
        if (listener != null) {
            listener.onDismissed();
        }
    }

    public boolean isBackEnabled() {
        return true;
    }

    /** Back closes the interstitial. */
    public boolean handleBack() {
        // Back takes the same path as the close control, so the listener gets onDismissed;
        // returning true marks the press as handled.
        dismiss();
        return true;
    }
}
