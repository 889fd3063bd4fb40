/*
 * Handles two framework messages: SHOW_MORE_APPS opens the more-apps dialog through AppRecHelper,
 * and SHOW_APP_REC pushes an AppRecTask window onto the window stack.
 */
package com.galreria.apprec;

import android.os.Message;

import com.galreria.framework.BaseController;
import com.galreria.framework.adapter.MessageIds;

public class AppRecController extends BaseController {
	public AppRecController() {
		registerMessage(MessageIds.SHOW_MORE_APPS);
		registerMessage(MessageIds.SHOW_APP_REC);
	}
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MessageIds.SHOW_MORE_APPS) {
			AppRecHelper.showMoreApps(context);
		} else if (msg.what == MessageIds.SHOW_APP_REC) {
			startTask();
		}
	}
	private void startTask() {
		// This check keeps a second recommendation task from being pushed while one is already the
		// current window.
		if (!(getCurrentWindow() instanceof AppRecTask)) {
			AppRecTask task = new AppRecTask(context, this);
			windowStack.pushWindow(task, true);
		}
	}
}
