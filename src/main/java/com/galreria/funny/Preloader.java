package com.galreria.funny;

import com.galreria.apprec.AppRecController;
import com.galreria.framework.PageManager;
import com.galreria.framework.adapter.MessageIds;
import com.galreria.funny.splash.SplashController;

/**
 * Makes the app's controllers, which register their messages, then shows the splash.
 */
public class Preloader {

    public Preloader() {
        new SplashController();
        new MainController();
        new AppRecController();
        PageManager.getInstance().sendMessageSync(MessageIds.MSG_SHOW_SPLASH);
    }
}
