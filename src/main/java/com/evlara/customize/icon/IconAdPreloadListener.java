/*
 * Callbacks for icon ad loading; onLoadSuccess receives the loaded ad's icon URL.
 */
package com.evlara.customize.icon;

/**
 * 图标广告监听接口
 */
public abstract interface IconAdPreloadListener
{
  public abstract void onIconAdLoading();

  public abstract void onLoadError(int errorCode);

  public abstract void onLoadSuccess(String iconUrl);
}
