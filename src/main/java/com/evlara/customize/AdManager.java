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

  /**
   * Only the application context is kept, so passing an Activity does not hold on to it.
   */
  public AdManager(Context paramContext)
  {
    this.context = paramContext.getApplicationContext();
  }

  /**
   * The first call fixes the context and must not pass null, or it throws. Later calls return the
   * same instance and ignore their argument.
   */
  public static synchronized AdManager getInstance(Context paramContext)
  {
    if (instance == null)
    {
      if (paramContext == null)
        throw new NullPointerException(ErrorMessages.nullContext());
      instance = new AdManager(paramContext);
    }
    return instance;
  }

  /**
   * Falls back to 60 when the configured lookup throws. The exception is logged, not rethrown.
   */
  public static int getIntervalTime(Context paramContext, int paramInt)
  {
    int i = 60;
    try
    {
      i = AdConfig.getIntervalTime(paramContext, paramInt);
    }
    catch (Exception localException)
    {
      Logger.logException(localException);
    }
    return i;
  }

  /**
   * Same as the three-argument init with the flag false.
   */
  public void init(String paramString1, String paramString2)
  {
    String str1 = paramString1;
    String str2 = paramString2;
    boolean bool = false;
    init(str1, str2, bool);
  }

  /**
   * Both values must be non-empty. Otherwise only a warning is logged and the SDK is not started.
   * Any Throwable is logged, never rethrown.
   */
  public void init(String paramString1, String paramString2, boolean paramBoolean)
  {
    try
    {
      if ((StringUtils.isEmpty(paramString1)) || (StringUtils.isEmpty(paramString2)))
      {
        Logger.warn(ErrorMessages.emptyAppIdOrSecret());
        return;
      }
      SdkInitializer.start(new InitConfig(this.context, paramString1, paramString2, paramBoolean));
      return;
    }
    catch (Throwable localThrowable)
    {
      Logger.logException(localThrowable);
    }
  }

  /**
   * An empty channel id only logs a warning. Exceptions from storing it are dropped silently.
   */
  public void initChannelId(String paramString)
  {
    try
    {
      if (!StringUtils.isEmpty(paramString))
        ChannelManager.setChannelId(this.context, paramString);
      else
        Logger.warn(ErrorMessages.emptyChannelId());
    }
    catch (Exception localException)
    {
      // errors are ignored
    }
  }

  public void setEnableDebugLog(boolean paramBoolean)
  {
    Logger.setDebugEnabled(paramBoolean);
  }
}
