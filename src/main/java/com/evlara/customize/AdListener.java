/*
 * Callbacks an app implements to hear of ad clicks, loads and errors.
 */
package com.evlara.customize;

public abstract interface AdListener
{
  public abstract void onAdClicked();

  public abstract void onAdLoaded();

  public abstract void onError(AdError error);
}
