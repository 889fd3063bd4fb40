/*
 * Shows the splash window on a synchronous show request and hides it on a timed message. Showing
 * attaches the window and schedules a hide 1500 ms later. The hide posts ACTION_SPLASH_CLOSED and
 * fades the window over 400 ms before detaching it. The hiding flag links the fade's end callback
 * and a 500 ms fallback, so the window is detached once and repeat hides are ignored while the
 * fade runs.
 */
package com.galreria.funny.splash;

import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.galreria.framework.BaseController;
import com.galreria.framework.Notification;
import com.galreria.framework.NotificationCenter;
import com.galreria.framework.adapter.MessageIds;
import com.galreria.framework.adapter.NotificationIds;
import com.galreria.util.ThreadUtil;

/**
 * splash window controller.
 */
public class SplashController extends BaseController implements SplashWindow.SplashListener {
    private SplashWindow window;
    private boolean hiding = false;

    public SplashController() {
        registerMessage(MessageIds.MSG_HIDE_SPLASH);
        registerMessage(MessageIds.MSG_SHOW_SPLASH);
    }

    private void hide(boolean animated) {
        // A second hide while a fade is running is ignored.
        if (hiding) return;
        if (window != null) {
            if (!animated) {
                removeWindow();
            } else {
                AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
                fadeOut.setDuration(400);
                // Keeps the window invisible after the fade until it is detached.
                fadeOut.setFillAfter(true);
                fadeOut.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        removeWindow();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                if (window != null) {
                    hiding = true;
                    window.startAnimation(fadeOut);
                }
                // This is a fallback in case onAnimationEnd does not arrive. It fires after the
                // 400 ms fade would have ended, and does nothing if removeWindow has already
                // cleared hiding.
                ThreadUtil.postDelayed(ThreadUtil.MAIN, new Runnable() {
                    @Override
                    public void run() {
                        if (hiding) {
                            removeWindow();
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * A second call finds window null and only clears the flag again.
     */
    private void removeWindow() {
        hiding = false;
        if (window != null) {
            host.detach(window);
        }
        window = null;
    }

    private void scheduleHide() {
        // Dropping any pending hide makes each show restart the 1500 ms countdown.
        handler.removeMessages(MessageIds.MSG_HIDE_SPLASH);
        Message msg = Message.obtain();
        msg.what = MessageIds.MSG_HIDE_SPLASH;
        handler.sendMessageDelayed(msg, 1500);
    }

    private void show() {
        scheduleHide();
        // A repeated show keeps the window that is already attached.
        if (window == null) {
            window = new SplashWindow(context, this);
            host.attach(window);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MessageIds.MSG_HIDE_SPLASH) {
            // Posted on every hide message, even when no window is attached or a fade is already
            // running.
            Notification message = Notification.obtain(
                    NotificationIds.ACTION_SPLASH_CLOSED);
            NotificationCenter.getInstance().post(message);
            // arg1 0 means animated. The message from scheduleHide leaves arg1 at 0, so a timed
            // hide always fades.
            hide(msg.arg1 == 0);
        }
    }

    @Override
    public Object handleMessageSync(Message req) {
        if (MessageIds.MSG_SHOW_SPLASH == req.what) {
            show();
        }
        return null;
    }
}
