/*
 * Callback ContentAd passes to the app when an impression is reported.
 */
package com.evlara.customize;

public abstract interface ImpressionListener
{
  public abstract void onImpression();
}
