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
   * Alpha 51 of 255, about 20% black. Only the one-argument constructor applies it.
   */
  private static final int BACKGROUND_COLOR = Color.argb(51, 0, 0, 0);

  private AdImageView imageView;

  public ContentAdView(Context paramContext)
  {
    super(paramContext, null);
    setBackgroundColor(BACKGROUND_COLOR);
  }

  public ContentAdView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    removeAllViews();
  }

  /**
   * Needs a loaded ad whose campaign has an image.
   */
  public void setContentAd(ContentAd paramContentAd)
  {
    int m;
    Campaign.Image localImage = paramContentAd.getCampaign().getImage();
    DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();

    // Before layout the width is 0, so the screen width is used.
    if (getWidth() > 0)
      m = getWidth();
    else {
      m = localDisplayMetrics.widthPixels;
    }
    // height follows the image's aspect ratio
    int n = (int)((double) m / localImage.getWidth() * localImage.getHeight());

    // The ad's own view is preferred. Without it, the image is loaded from its URL, and with no
    // URL nothing is added.
    if (paramContentAd.getAdView() != null) {
        paramContentAd.getAdView().setLayoutParams(new LinearLayout.LayoutParams(m, Math.min(n, localDisplayMetrics.heightPixels / 3)));
        addView(paramContentAd.getAdView());
    } else {
      String str = null;
      if (localImage.getUrl() != null)
        str = localImage.getUrl();
      if (str != null) {
        this.imageView = new AdImageView(getContext());
        this.imageView.setLayoutParams(new LinearLayout.LayoutParams(m, Math.min(n, localDisplayMetrics.heightPixels / 3)));
        addView(this.imageView);
        new ImageLoader(this.imageView).execute(new String[] { str });
      }
    }
    // Reported even when nothing was added.
    paramContentAd.showCampaign();
  }
}
