/*
 * Robolectric tests drive the recommendation features of the main page: the more-apps dialog, the
 * AppRecView banner carousel, the HotAppsView list, and the recommendation window opened by a
 * PageManager message. Each test gets a freshly launched activity with the main page shown in
 * setUp, and that activity is destroyed in tearDown. Time passes only when Screens.idle advances
 * the main looper. The carousel's scroll moves only when settle calls computeScroll, so each
 * expected page index follows from those explicit steps. Started intents are read back in order
 * from the shadow application's queue.
 */
package com.galreria.funny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.galreria.apprec.AppRecTask;
import com.galreria.apprec.AppRecView;
import com.galreria.apprec.HotAppsView;
import com.galreria.apprec.MoreAppsDialog;
import com.galreria.framework.PageManager;
import com.galreria.framework.adapter.MessageIds;
import com.galreria.funny.ant.R;
import com.galreria.widget.TabPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** More apps, the banner carousel, hot apps and the recommendation page. */
@RunWith(RobolectricTestRunner.class)
public class RecommendationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FunnyActivity> controller;
    private FunnyMainPage page;

    @Before
    public void setUp() {
        // Launch comes before showMain so the main page is shown in this test's activity; launch
        // also clears the ad singleton an earlier test left behind.
        controller = Screens.launch();
        page = Screens.showMain();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void moreAppsListsEveryAppAndATapOpensItsMarketPageAndCloses() {
        ((View) Screens.findText(page, app.getString(R.string.more_apps)).getParent()).performClick();
        // Idling for zero runs only the tasks already due, so the dialog opened by the click is
        // showing before ShadowDialog is asked for the latest one.
        Screens.idle(0);
        MoreAppsDialog dialog = (MoreAppsDialog) ShadowDialog.getLatestDialog();
        // The list is found by walking the dialog window's decor view, and the first ListView in
        // depth-first order is taken.
        ListView list = Screens.findAll(dialog.getWindow().getDecorView(), ListView.class).get(0);
        assertEquals(13, list.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh row for position 3, the same position
        // clicked below.
        View row = list.getAdapter().getView(3, null, list);
        assertNotNull(Screens.findText(row, app.getString(R.string.app_recommend_funny_lizard_title)));
        assertNotNull(Screens.findAll(row, ImageView.class).get(0).getDrawable());

        // Position and id 3 go to the list's item listener; the tap must start that row's market
        // intent and dismiss the dialog.
        list.performItemClick(row, 3, 3);
        // getNextStartedActivity removes the oldest queued intent, so this reads the one started
        // by the tap just above.
        assertEquals("market://details?id=com.galreria.funny.lizard", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
    }

    /** Android calls computeScroll as it draws; here the test does. */
    private static void settle(TabPager pager) {
        // Idling 400 ms first lets the scroll's time pass, so the computeScroll calls that follow
        // can land the pager on its target tab.
        Screens.idle(400);
        for (int i = 0; i < 3; i++) {
            pager.computeScroll();
        }
    }

    private static void touch(View view, int action, float x) {
        // Down time and event time are both now, and y is fixed at 10, so only x differs between
        // calls; a drag from 300 to 250 is 50 px leftward.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 10, 0));
    }

    @Test
    public void theCarouselPagesItselfWrapsAndHoldsStillWhileDraggedOrInTheBackground() {
        // The first AppRecView on the page is the banner; its child 0 is taken as the pager.
        AppRecView banner = Screens.findAll(page, AppRecView.class).get(0);
        TabPager pager = (TabPager) banner.getChildAt(0);
        assertEquals(0, pager.getCurrentTabIndex());
        Screens.idle(4000);
        settle(pager);
        assertEquals(1, pager.getCurrentTabIndex());
        // The wait is 3600 ms because settle already idled 400 ms, which keeps the steps 4000 ms
        // apart.
        Screens.idle(3600);
        settle(pager);
        assertEquals(2, pager.getCurrentTabIndex());
        Screens.idle(4000);
        // No settle comes before this check; the index is read straight after the wait.
        assertEquals("wraps to the first", 0, pager.getCurrentTabIndex());

        touch(pager, MotionEvent.ACTION_DOWN, 300);
        touch(pager, MotionEvent.ACTION_MOVE, 250);
        assertTrue(banner.isScrolling());
        // Holding the drag for 6000 ms outlasts a 4000 ms paging step, so landing on index 1
        // afterwards shows that only the drag moved the pager.
        Screens.idle(6000);
        // The whole drag runs from x 300 to 60, 240 px leftward.
        touch(pager, MotionEvent.ACTION_MOVE, 60);
        touch(pager, MotionEvent.ACTION_UP, 60);
        settle(pager);
        assertEquals("the drag moved on a page", 1, pager.getCurrentTabIndex());
        assertFalse(banner.isScrolling());
        Screens.idle(4000);
        settle(pager);
        assertEquals("paging goes on after the drag", 2, pager.getCurrentTabIndex());

        controller.pause();
        // 8000 ms is two paging steps, yet the index must stay at 2 while the activity is paused.
        Screens.idle(8000);
        assertEquals(2, pager.getCurrentTabIndex());
        controller.resume();
        Screens.idle(4000);
        // One step after resuming goes from index 2 past the last page and back to 0.
        assertEquals(0, pager.getCurrentTabIndex());
    }

    @Test
    public void aCarouselPageThatLeavesTheWindowAndComesBackShowsAFreshBanner() throws Exception {
        AppRecView banner = Screens.findAll(page, AppRecView.class).get(0);
        ViewGroup parent = (ViewGroup) banner.getParent();
        // The first drain lets the banner's first image finish loading before the ImageView is
        // captured.
        Screens.drainBackground();
        ImageView image = Screens.findAll(banner, ImageView.class).get(0);
        // Removing and re-adding the banner detaches it from the window and attaches it again; the
        // same ImageView object is checked afterwards.
        parent.removeView(banner);
        parent.addView(banner);
        // The second drain runs the work started by the re-attach and the results it posts back to
        // the main looper.
        Screens.drainBackground();
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertFalse("the page never draws a recycled bitmap", shown.isRecycled());
    }

    @Test
    public void aBannerOrHotAppTapOpensTheAppOrItsMarketPage() {
        AppRecView banner = Screens.findAll(page, AppRecView.class).get(0);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        // The package is not installed at this point, so the tap is expected to open its market
        // page.
        assertEquals("market://details?id=com.galreria.photoshow", shadowOf(app).getNextStartedActivity().getDataString());

        // Installing the package and registering a launcher activity for it lets the hot-app tap
        // resolve to the app itself rather than to its market page.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.galreria.funny.lizard";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // The intent uses the main action with the launcher category, restricted to the package,
        // and the ResolveInfo below answers it with the activity Main.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.galreria.funny.lizard");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "com.galreria.funny.lizard";
            activityInfo.name = "Main";
        }});
        HotAppsView hot = Screens.findAll(page, HotAppsView.class).get(0);
        ((View) Screens.findText(hot, app.getString(R.string.app_recommend_funny_lizard_title)).getParent()).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // Only the package of the started component is checked, not its class.
        assertEquals("com.galreria.funny.lizard", opened.getComponent().getPackageName());
    }

    @Test
    public void theRecommendationPageIsPushedOnceAndBackPopsIt() {
        PageManager.getInstance().sendMessage(MessageIds.MSG_STARTUP_DELAYED);
        // Each message is followed by idle(0) so its handling finishes before the next message is
        // sent.
        Screens.idle(0);
        PageManager.getInstance().sendMessage(MessageIds.SHOW_APP_REC);
        Screens.idle(0);
        AppRecTask task = (AppRecTask) MainController.getInstance().getCurrentWindow();
        // The window must hold 13 ImageViews, the same count the more-apps list shows.
        assertEquals(13, Screens.findAll(task, ImageView.class).size());
        ((View) Screens.findText(task, app.getString(R.string.app_recommend_eyescare_title)).getParent()).performClick();
        assertEquals("market://details?id=com.galreria.eyescare", shadowOf(app).getNextStartedActivity().getDataString());

        task.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        // A single back key-up must return to the main page, so SHOW_APP_REC pushed exactly one
        // window.
        assertEquals("only one page was pushed", page, MainController.getInstance().getCurrentWindow());
    }
}
