/*
 * Shows a loaded ContentAd. setContentAd sizes a slot from this view's width, or the screen width
 * before layout, and the image's aspect ratio, capped at a third of the screen height. It then
 * adds the ad's native view, or an AdImageView that loads the image URL, and reports the
 * impression through showCampaign.
 */
package com.evlara.customize;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evlara.customize.core.util.ImageLoader;
import com.evlara.customize.core.widget.AdImageView;

public class ContentAdView extends RelativeLayout
{
  /**
   * Alpha 51 of 255 is about 20% black; only the code-only constructor applies it.
   */
  private static final int BACKGROUND_COLOR = Color.argb(51, 0, 0, 0);

  private AdImageView imageView;

  public ContentAdView(Context context)
  {
    super(context, null);
    setBackgroundColor(BACKGROUND_COLOR);
  }

  public ContentAdView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    removeAllViews();
  }

  public void setContentAd(ContentAd contentAd)
  {
    int width;
    Campaign.Image image = contentAd.getCampaign().getImage();
    DisplayMetrics metrics = getResources().getDisplayMetrics();

    // Before layout getWidth() is 0, so the screen width is used.
    if (getWidth() > 0)
      width = getWidth();
    else {
      width = metrics.widthPixels;
    }
    // height follows the image's aspect ratio
    int height = (int)((double) width / image.getWidth() * image.getHeight());

    if (contentAd.getAdView() != null) {
        contentAd.getAdView().setLayoutParams(new LinearLayout.LayoutParams(width, Math.min(height, metrics.heightPixels / 3)));
        addView(contentAd.getAdView());
    } else {
      String url = image.getUrl();
      if (url != null) {
        this.imageView = new AdImageView(getContext());
        this.imageView.setLayoutParams(new LinearLayout.LayoutParams(width, Math.min(height, metrics.heightPixels / 3)));
        addView(this.imageView);
        new ImageLoader(this.imageView).execute(new String[] { url });
      }
    }
    // Runs even when nothing was added because the URL was null.
    contentAd.showCampaign();
  }
}
