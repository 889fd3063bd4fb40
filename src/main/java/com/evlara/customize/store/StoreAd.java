/*
 * Opens StoreActivity with a title passed as the "title" intent extra, using a fixed default title
 * when none is given.
 */
package com.evlara.customize.store;

import android.content.Context;
import android.content.Intent;

import com.evlara.customize.StoreActivity;

/**
 * 商店入口类
 */
public class StoreAd {
	/**
	 * 用于显示商店的入口方法，使用默认的商店标题名。
	 * 
	 * @param context  应用上下文环境
	 */
    public static void show(Context context)
    {
      // Delegates to the two-argument form, so both entry points build the same intent.
      show(context, "Zentrova");
    }
    
	/**
	 * 用于显示商店的入口方法，还可以自定义商店的标题名。
	 * 
	 * @param context  应用上下文环境
	 * @param title    自定义商店的标题名
	 */
    public static void show(Context context, String title)
    {
      Intent intent = new Intent(context, StoreActivity.class);
      intent.putExtra("title", title);
      
      context.startActivity(intent);
    }
}
