/*
 * Front door for SDK setup, holding the application context to start initialisation with app
 * credentials, to store a channel id and to switch debug logging. getInstance creates one shared
 * instance on its first call and needs a non-null context only then; later calls return that
 * instance whatever context they pass. init and initChannelId log a warning and return on empty
 * input, and catch failures from the work itself. getIntervalTime returns 60 when the config
 * lookup throws.
 */
package com.evlara.customize;

import android.content.Context;

import com.evlara.customize.core.util.AdConfig;
import com.evlara.customize.core.util.ErrorMessages;
import com.evlara.customize.base.data.model.config.InitConfig;
import com.evlara.customize.base.common.text.StringUtils;
import com.evlara.customize.base.runtime.SdkInitializer;
import com.evlara.customize.base.runtime.channel.ChannelManager;
import com.evlara.customize.base.runtime.log.Logger;

public class AdManager
{
  private static AdManager instance;
  private Context context;

  public AdManager(Context context)
  {
    // Keeping the application context means a long-lived instance does not hold on to an activity.
    this.context = context.getApplicationContext();
  }

  /**
   * Synchronized so two threads making the first call cannot create two instances.
   */
  public static synchronized AdManager getInstance(Context context)
  {
    if (instance == null)
    {
      if (context == null)
        throw new NullPointerException(ErrorMessages.nullContext());
      instance = new AdManager(context);
    }
    return instance;
  }

  public static int getIntervalTime(Context context, int paramInt)
  {
    // Fallback returned when AdConfig.getIntervalTime throws; the exception is logged, not
    // rethrown.
    int intervalTime = 60;
    try
    {
      intervalTime = AdConfig.getIntervalTime(context, paramInt);
    }
    catch (Exception e)
    {
      Logger.logException(e);
    }
    return intervalTime;
  }

  public void init(String appId, String appSecret)
  {
    // The flag defaults to false.
    init(appId, appSecret, false);
  }

  public void init(String appId, String appSecret, boolean paramBoolean)
  {
    try
    {
      // Both credentials are required; if either is empty, no initialisation is started.
      if ((StringUtils.isEmpty(appId)) || (StringUtils.isEmpty(appSecret)))
      {
        Logger.warn(ErrorMessages.emptyAppIdOrSecret());
        return;
      }
      SdkInitializer.start(new InitConfig(this.context, appId, appSecret, paramBoolean));
      return;
    }
    catch (Throwable t)
    {
      // Catching Throwable means Errors raised during start are also logged instead of reaching
      // the caller.
      Logger.logException(t);
    }
  }

  public void initChannelId(String channelId)
  {
    try
    {
      // An empty channel id is logged and not stored; exceptions from storing are dropped.
      if (!StringUtils.isEmpty(channelId))
        ChannelManager.setChannelId(this.context, channelId);
      else
        Logger.warn(ErrorMessages.emptyChannelId());
    }
    catch (Exception e)
    {
      // errors are ignored
    }
  }

  public void setEnableDebugLog(boolean enabled)
  {
    Logger.setDebugEnabled(enabled);
  }
}
