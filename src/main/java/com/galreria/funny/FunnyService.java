/*
 * Runs a full-screen system overlay holding a FunnyGlView, together with an ongoing foreground
 * notification. A start command with no action shows the overlay, either at once or after the
 * FunnyPrefs delay through a delayed handler message, and then posts the notification. Tapping the
 * notification sends the STOPSERVICE action back here, which reopens FunnyActivity. A receiver on
 * the application context reacts to settings broadcasts by pausing or resuming the scene or by
 * rescheduling a pending show. Destroy removes the receiver, the overlay and the notification.
 */
package com.galreria.funny;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import com.galreria.funny.ant.R;
import com.galreria.util.StringUtils;

public class FunnyService extends Service {

	/**
	 * The handler shows the overlay with forceToShow set when this message arrives; the delay
	 * paths check for or clear a pending copy before sending another.
	 */
	private static final int MSG_SHOW_OVERLAY = 100;
	private static final int NOTIFICATION_ID = 1000;

	private Handler handler;
	private ActionReceiver receiver;
	private FunnyGlView overlayView;
	private LayoutParams overlayParams;
	/**
	 * Static, so it can be read through isOverlayShown without a service instance. It becomes true
	 * only after addView succeeds, and removeOverlay or clearOverlayShown reset it.
	 */
	private static boolean overlayShown = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_SHOW_OVERLAY){
					showOverlay(true);
				}
			}
		};

		// Full-screen window that takes neither touches nor focus, so input passes to what lies
		// beneath it; the transparent format lets the GL view show through.
		overlayParams = new LayoutParams();
		overlayParams.width = LayoutParams.MATCH_PARENT;
		overlayParams.height = LayoutParams.MATCH_PARENT;
		overlayParams.flags |= (LayoutParams.FLAG_LAYOUT_IN_SCREEN |
				LayoutParams.FLAG_NOT_TOUCH_MODAL |
				LayoutParams.FLAG_NOT_TOUCHABLE |
				LayoutParams.FLAG_NOT_FOCUSABLE);
		overlayParams.type = LayoutParams.TYPE_SYSTEM_OVERLAY;
		overlayParams.format = PixelFormat.TRANSPARENT;
		overlayParams.token = null;
		overlayParams.windowAnimations = 0;
		// Registered on the application context, so unregisterActionReceiver must use the same
		// context.
		registerActionReceiver();
	}

	@Override
	public void onDestroy() {
		unregisterActionReceiver();
		stopForegroundMode();
		super.onDestroy();
	}

	private void registerActionReceiver() {
		if (receiver == null) {
			receiver = new ActionReceiver();
		}
		try {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.mangd.funny.DELAYCHANGED");
			filter.addAction("com.mangd.funny.NUMCHANGED");
			filter.addAction("com.mangd.funny.COLORCHANGED");
			filter.addAction("com.mangd.funny.NOTIFICATION");
			getApplicationContext().registerReceiver(receiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unregisterActionReceiver() {
		if (receiver != null) {
			try {
				getApplicationContext().unregisterReceiver(receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			receiver = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// An empty action is a plain start: show the overlay, honouring the delay, and go
		// foreground. STOPSERVICE only reopens FunnyActivity and leaves the service running.
		// START_NOT_STICKY stops the system from recreating the service by itself after its
		// process is killed.
		String action = intent.getAction();
		if (StringUtils.isEmpty(action)) {
			showOverlay(false);
			showForegroundNotification();
		} else if ("com.mangd.funny.STOPSERVICE".equals(action)){
            FunnyUtils.launchFunnyActivity(getApplicationContext());
		}
		return START_NOT_STICKY;
	}

	private void stopForegroundMode(){
		// stopForeground(true) drops the foreground state; the explicit cancel also clears the
		// copy posted with notify under the same id.
		removeOverlay();
		try {
			stopForeground(true);
			NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			nm.cancel(NOTIFICATION_ID);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	private void showOverlay(boolean forceToShow){
		// Acts only when there is no view or the view is detached, so a second call while the
		// overlay is shown does nothing.
		if (overlayView == null || overlayView.getParent() == null){
			if (overlayView == null){
				overlayView = new FunnyGlView(getApplicationContext());
			}
			boolean show = true;
			// An unforced call reads the delay in seconds. Any value other than 1 schedules the
			// show instead: a delay of 5 queues the message 5000 ms ahead and puts 5 in place of
			// #time_delay# in the toast. If a message is already pending, neither the schedule nor
			// the toast is repeated.
			if (!forceToShow){
				int delay = FunnyPrefs.getShowDelayTime(getApplicationContext());
				// a delay of 1 means the overlay is shown at once
				if (delay != 1){
					show = false;
					if (!handler.hasMessages(MSG_SHOW_OVERLAY)){
						handler.sendEmptyMessageDelayed(MSG_SHOW_OVERLAY, delay * 1000);
						String tips = getResources().getString(R.string.funny_show_delay_toast);
						if (StringUtils.isEmpty(tips)){
							tips = "funny joke will start after " + delay + "s";
						} else {
							tips = tips.replace("#time_delay#", String.valueOf(delay));
						}
						Toast.makeText(getApplicationContext(), tips, Toast.LENGTH_LONG).show();
					}
				}
			}
			if (show){
				// A show cancels any pending delayed message. If addView throws, the flag stays
				// false and the detached view is kept for the next attempt.
				handler.removeMessages(MSG_SHOW_OVERLAY);
				try {
					WindowManager m = (WindowManager)getSystemService(WINDOW_SERVICE);
					m.addView(overlayView, overlayParams);
					overlayShown = true;
				} catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	private void removeOverlay(){
		// The flag and the pending show are cleared even when nothing is attached. The view is
		// nulled only after it was attached, so the next show builds a fresh one.
		overlayShown = false;
		handler.removeMessages(MSG_SHOW_OVERLAY);
		if (overlayView != null && overlayView.getParent() != null){
			try {
				WindowManager m = (WindowManager)getSystemService(WINDOW_SERVICE);
				m.removeView(overlayView);
			} catch (Exception e){
				e.printStackTrace();
			}
			overlayView = null;
		}
	}

	public static boolean isOverlayShown() {
		return overlayShown;
	}

	/**
	 * Resets only the flag. MainController calls it after reading the flag as true and before
	 * requesting its exit ad.
	 */
	public static void clearOverlayShown() {
		overlayShown = false;
	}

	private void showForegroundNotification(){
		// The ongoing notification's tap starts this service with STOPSERVICE. startForeground and
		// notify use the same id, so stopForegroundMode can cancel it.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext());
		builder.setSmallIcon(R.drawable.ic_launcher);
		builder.setContentTitle(getResources().getString(R.string.app_name));
		builder.setContentText(getResources().getString(R.string.funny_notification));
		builder.setAutoCancel(true);
		builder.setDefaults(Notification.FLAG_AUTO_CANCEL);
		builder.setOngoing(true);
		Intent intent = new Intent(this, FunnyService.class);
		intent.setAction("com.mangd.funny.STOPSERVICE");
		PendingIntent pi = PendingIntent.getService(this, 0, intent, 0);
		builder.setContentIntent(pi);
		Notification notify = builder.build();
		try {
			startForeground(NOTIFICATION_ID, notify);
			NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			nm.notify(NOTIFICATION_ID, notify);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	private class ActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.mangd.funny.NUMCHANGED".equalsIgnoreCase(action)){
				onNumChanged();
			} else if ("com.mangd.funny.COLORCHANGED".equalsIgnoreCase(action)){
				onColorChanged();
			} else if ("com.mangd.funny.DELAYCHANGED".equalsIgnoreCase(action)){
				onDelayChanged();
			}
		}

	}

	private void onNumChanged(){
		if (overlayView != null){
			overlayView.resumeScene();
		}
	}

	private void onColorChanged(){
		if (overlayView != null){
			overlayView.pauseScene();
		}
	}

	private void onDelayChanged(){
		// only reschedule when a delayed show is still pending
		if (handler.hasMessages(MSG_SHOW_OVERLAY)){
			handler.removeMessages(MSG_SHOW_OVERLAY);
			int delay = FunnyPrefs.getShowDelayTime(getApplicationContext());
			// Here 1 becomes 0, so the show fires at once, which matches showOverlay adding the
			// view immediately for 1. A delay of 3 restarts the wait at 3000 ms from now.
			if (delay == 1){
				delay = 0;
			}
			handler.sendEmptyMessageDelayed(MSG_SHOW_OVERLAY, delay * 1000);
		}
	}

}
