/*
 * Covers flows that leave the main page: the share action, the overlay-permission guide and its
 * fallback to the app list, the rules that decide whether the guide may show, back handling
 * through the window stack, and a tap on the foreground notification. Each test launches
 * FunnyActivity through Screens and reads what the shadowed Application, Activity, Settings and
 * Dialog recorded, taking each started intent off its queue. FunnyPrefs and ShadowSettings values
 * set here feed the guide decision. Build.MANUFACTURER is swapped by reflection and restored
 * within the same test.
 */
package com.galreria.funny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.galreria.ads.AdFrequencyManager;
import com.galreria.ads.AdRequestConfig;
import com.galreria.framework.Dispatcher;
import com.galreria.framework.adapter.ActionIds;
import com.galreria.framework.ui.TitleBarActionItem;
import com.galreria.funny.ant.R;
import com.galreria.widget.dialog.Dialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Share, the overlay-permission guide, back and the notification. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<FunnyActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void shareSavesTheWindowAndStartsTheChooserOnce() throws Exception {
        controller = Screens.launch();
        FunnyMainPage page = Screens.showMain();
        // The share action is the only TitleBarActionItem. Both the looper and the background are
        // drained after the click, so the saved image exists before the chooser is read.
        Screens.findAll(page, TitleBarActionItem.class).get(0).performClick();
        Screens.idle(0);
        Screens.drainBackground();

        Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent sits inside the chooser as EXTRA_INTENT. Its text must end with a
        // details URI for the app's own package.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        assertEquals("Funny Ant", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Funny Ant") && text.endsWith("market://details?id=com.galreria.funny.ant"));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream points at a file with content, so the window image was written before the
        // chooser started.
        assertTrue(new File(image.getPath()).length() > 0);
        // A further second starts nothing more, so one click shares once.
        Screens.idle(1000);
        assertEquals("no second share", null, shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void theGuideShowsOnceAfterTheSplashAndItsOkOpensTheAppDetails() {
        // Only the missing overlay permission is set before launch, and the guide is looked for
        // after 2000 ms of looper time.
        ShadowSettings.setCanDrawOverlays(false);
        controller = Screens.launch();
        Screens.idle(2000);
        android.app.Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertNotNull(Screens.findText(guide.getWindow().getDecorView(), app.getString(R.string.funny_pop_up_window_msg)));
        // Showing the guide records it in prefs, and that pref makes shouldShowPopup false, as
        // checked further down. This keeps a second CHECK_POPUP_GUIDE from showing it again.
        assertTrue(FunnyPrefs.isGuideShown(app));
        guide.findViewById(Dialog.BUTTON_OK).performClick();
        // OK opens the application-details settings for this package.
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.galreria.funny.ant", details.getDataString());

        int shown = ShadowDialog.getShownDialogs().size();
        Dispatcher.getInstance().dispatch(ActionIds.CHECK_POPUP_GUIDE, null);
        assertEquals("the guide shows once", shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void thePermissionRowOpensTheAppListWhenTheDetailsCannotBeOpened() {
        ShadowSettings.setCanDrawOverlays(false);
        controller = Screens.launch();
        FunnyMainPage page = Screens.showMain();
        // checkActivities(true) makes startActivity throw for intents that nothing resolves. The
        // details screen therefore cannot open, and only the app-list intent, given a ResolveInfo
        // here, can.
        shadowOf(app).checkActivities(true);
        ResolveInfo apps = new ResolveInfo();
        apps.activityInfo = new ActivityInfo();
        apps.activityInfo.packageName = "com.android.settings";
        apps.activityInfo.name = "ManageApplications";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS), apps);
        ((View) Screens.findText(page, app.getString(R.string.funny_pop_up_window)).getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(Dialog.BUTTON_OK).performClick();
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void theGuideWaitsForAPermissionThatIsNeededNotShownAndNotBlocked() {
        // shouldShowPopup is checked one condition at a time. It is true only while overlays are
        // not allowed, and false on a low-RAM device, for the vendor name set below, and once the
        // guide is marked shown.
        controller = Screens.launch();
        ShadowSettings.setCanDrawOverlays(false);
        assertTrue(FunnyUtils.shouldShowPopup(app));
        ShadowSettings.setCanDrawOverlays(true);
        assertFalse("not needed", FunnyUtils.shouldShowPopup(app));
        ShadowSettings.setCanDrawOverlays(false);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setIsLowRamDevice(true);
        assertFalse("blocked by the system", FunnyUtils.shouldShowPopup(app));
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setIsLowRamDevice(false);
        String maker = Build.MANUFACTURER;
        // MANUFACTURER is a static final field, so it is swapped by reflection and put back before
        // the next condition.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Xiaomi");
        assertFalse("blocked by the vendor", FunnyUtils.shouldShowPopup(app));
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        FunnyPrefs.setGuideShown(app, true);
        assertFalse("shown before", FunnyUtils.shouldShowPopup(app));
    }

    @Test
    public void backPopsAPushedPageAndOnTheMainPageAsksForTheAdAndFinishes() {
        controller = Screens.launch();
        FunnyMainPage main = Screens.showMain();
        FunnyActivity activity = controller.get();
        // The failed security check finished the activity; this test begins behind it.
        ReflectionHelpers.setField(activity, "mFinished", false);
        ((View) Screens.findText(main, app.getString(R.string.settings)).getParent()).performClick();
        Screens.idle(0);
        assertTrue(MainController.getInstance().getCurrentWindow() instanceof FunnySettingsPage);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertSame(main, MainController.getInstance().getCurrentWindow());
        assertFalse(activity.isFinishing());

        // A default config is the pair the back-press ad counts under, and it starts uncapped.
        AdRequestConfig backAd = new AdRequestConfig();
        assertFalse(AdFrequencyManager.getInstance().isCapped(backAd));
        // On the main page a lone up event is enough to finish the activity and count the
        // back-press ad.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.idle(0);
        assertTrue(activity.isFinishing());
        assertTrue("the back-press interstitial was counted", AdFrequencyManager.getInstance().isCapped(backAd));
    }

    @Test
    public void tappingTheNotificationReopensTheActivityAndTheAntsGoOn() throws Exception {
        controller = Screens.launch();
        // Built with an empty intent and started directly, outside the main-page flow.
        ServiceController<FunnyService> service = Robolectric.buildService(FunnyService.class, new Intent()).create();
        service.startCommand(0, 1);
        Screens.idle(0);
        // Sending the notification's content intent starts the service with the stop-service
        // action; it does not open the activity itself.
        PendingIntent tap = shadowOf(service.get()).getLastForegroundNotification().contentIntent;
        tap.send();
        Intent delivered = shadowOf(app).getNextStartedService();
        assertEquals("com.mangd.funny.STOPSERVICE", delivered.getAction());
        // Delivering that intent to the same service reopens FunnyActivity with launch_info marked
        // internal, while the overlay stays shown.
        service.withIntent(delivered).startCommand(0, 2);

        Intent reopen = shadowOf(app).getNextStartedActivity();
        assertEquals(FunnyActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("launch_from_internal", reopen.getStringExtra("launch_info"));
        assertTrue(FunnyService.isOverlayShown());
        service.destroy();
    }
}
