/*
 * Checks the main page that Screens.showMain sets up. It becomes both the current window and the
 * stack root, its rows appear top to bottom in a fixed order, and its title, action item,
 * recommendation and banner views are present. The overlay-permission row depends on
 * Settings.canDrawOverlays, so each test sets ShadowSettings before launching. A restart of the
 * activity is seen to restart the rows' sweep through StrikeThroughView's startTime.
 */
package com.galreria.funny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.galreria.ads.AppBannerAdsView;
import com.galreria.apprec.AppRecView;
import com.galreria.apprec.HotAppsView;
import com.galreria.framework.WindowStack;
import com.galreria.framework.ui.TitleBarActionItem;
import com.galreria.funny.ant.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {
    private ActivityController<FunnyActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void showMainMakesTheMainPageTheRootWithItsRows() {
        ShadowSettings.setCanDrawOverlays(false);
        controller = Screens.launch();
        FunnyMainPage page = Screens.showMain();
        MainController main = MainController.getInstance();
        assertSame(page, main.getCurrentWindow());
        // windowStack is private, so it is read by reflection to compare its root.
        assertSame(page, ((WindowStack) ReflectionHelpers.getField(main, "windowStack")).getRootWindow());

        // rows supplies only the failure messages, while ids sets the order in which the rows must
        // appear.
        String[] rows = {"funny_show", "funny_exit", "settings", "funny_pop_up_window", "more_apps"};
        int[] ids = {R.string.funny_show, R.string.funny_exit, R.string.settings, R.string.funny_pop_up_window, R.string.more_apps};
        float lastTop = -1;
        for (int i = 0; i < ids.length; i++) {
            View row = Screens.findText(page, page.getContext().getString(ids[i]));
            assertNotNull(rows[i], row);
            // Each row's parent is placed in the window and compared with the one before it.
            // Starting lastTop at -1 lets a first row at y = 0 pass.
            int[] at = new int[2];
            ((View) row.getParent()).getLocationInWindow(at);
            assertTrue(rows[i] + " below the row before it", at[1] > lastTop);
            lastTop = at[1];
        }
        assertNotNull(Screens.findText(page, page.getContext().getString(R.string.app_name)));
        assertEquals(1, Screens.findAll(page, TitleBarActionItem.class).size());
        // The count is taken from the first child of AppRecView, not from AppRecView itself.
        assertEquals(3, ((android.view.ViewGroup) Screens.findAll(page, AppRecView.class).get(0).getChildAt(0)).getChildCount());
        assertEquals(4, Screens.findAll(Screens.findAll(page, HotAppsView.class).get(0), android.widget.ImageView.class).size());
        AppBannerAdsView banner = Screens.findAll(page, AppBannerAdsView.class).get(0);
        assertEquals(4000, ((View) banner.getParent()).getId());

        // The rows sweep in when the activity starts again.
        StrikeThroughView first = Screens.findAll(page, StrikeThroughView.class).get(0);
        // startTime stays 0 until the activity restarts. After a full pause-to-resume cycle and
        // 200 ms it holds a positive time.
        assertEquals(0L, (long) ReflectionHelpers.getField(first, "startTime"));
        controller.pause().stop().restart().start().resume();
        Screens.idle(200);
        assertTrue((long) ReflectionHelpers.getField(first, "startTime") > 0);
    }

    @Test
    public void withTheOverlayAllowedThePermissionRowIsLeftOut() {
        // With the permission granted the row is absent; the test above shows it present when the
        // permission is not granted.
        ShadowSettings.setCanDrawOverlays(true);
        controller = Screens.launch();
        FunnyMainPage page = Screens.showMain();
        assertNull(Screens.findText(page, page.getContext().getString(R.string.funny_pop_up_window)));
    }
}
