/*
 * Robolectric tests cover the settings page. setUp seeds three preferences before launch, opens
 * the page from the main page's settings row, and collects its TitledRadioGroups in tree order:
 * delay, item count, then item type. The tests check that taps are stored, and that the running
 * FunnyService engine follows them. They also check the change broadcast, the settings
 * interstitial being capped on leaving, the custom-delay timer dialog, and where the rate, privacy
 * and ad rows lead.
 */
package com.galreria.funny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.RadioButton;

import com.galreria.ads.AdFrequencyManager;
import com.galreria.ads.AdRequestConfig;
import com.galreria.framework.ui.SettingItem;
import com.galreria.framework.ui.TitledRadioGroup;
import com.galreria.funny.ant.R;
import com.galreria.widget.dialog.Dialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The settings page, its rows and the custom delay. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ActivityController<FunnyActivity> controller;
    private Application app;
    private FunnySettingsPage page;
    private List<TitledRadioGroup> groups;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The preferences are written before launch so the page reads them as it builds; the
        // checked ids must then equal 5, 16 and 4.
        FunnyPrefs.setShowDelayRadio(app, 5);
        FunnyPrefs.setShowItemNum(app, 16);
        FunnyPrefs.setShowItemType(app, 4);
        controller = Screens.launch();
        FunnyMainPage main = Screens.showMain();
        ((View) Screens.findText(main, app.getString(R.string.settings)).getParent()).performClick();
        Screens.idle(0);
        page = (FunnySettingsPage) MainController.getInstance().getCurrentWindow();
        groups = Screens.findAll(page, TitledRadioGroup.class);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private void tap(View root, String text) {
        View view = Screens.findText(root, text);
        (view instanceof RadioButton ? view : (View) view.getParent()).performClick();
        Screens.idle(0);
    }

    @Test
    public void choicesAreStoredBroadcastAndFollowedByTheRunningOverlay() {
        assertEquals(5, groups.get(0).getCheckedId());
        assertEquals(16, groups.get(1).getCheckedId());
        assertEquals(4, groups.get(2).getCheckedId());

        ServiceController<FunnyService> service = Robolectric.buildService(FunnyService.class, new Intent()).create();
        // The delay time is set before startCommand, and idle(0) runs what the start posted before
        // the engine is reached.
        FunnyPrefs.setShowDelayTime(app, 1);
        service.startCommand(0, 1);
        Screens.idle(0);
        // The reflection chain from overlayView through glRenderer to engine depends on those
        // field names in the service's classes.
        Object layer = ReflectionHelpers.getField(ReflectionHelpers.getField(
                ReflectionHelpers.getField(service.get(), "overlayView"), "glRenderer"), "engine");

        tap(groups.get(1), "20");
        assertEquals(20, FunnyPrefs.getShowItemNum(app));
        // Tapping 20 must update both the stored preference and the running engine's spawnRate.
        assertEquals(20, (int) ReflectionHelpers.getField(layer, "spawnRate"));
        tap(groups.get(2), app.getString(R.string.color_yellow));
        // The yellow choice is stored as type 3, and the engine's spawnMode takes the same value.
        assertEquals(3, FunnyPrefs.getShowItemType(app));
        assertEquals(3, (int) ReflectionHelpers.getField(layer, "spawnMode"));
        tap(groups.get(0), app.getString(R.string.funny_show_delay_10s));
        assertEquals(10, FunnyPrefs.getShowDelayTime(app));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is taken, the one sent by the delay change just made.
        assertEquals("com.mangd.funny.DELAYCHANGED", sent.get(sent.size() - 1).getAction());
        service.destroy();

        // Leaving the page after a change asks for the settings interstitial.
        AdRequestConfig settingsAd = new AdRequestConfig();
        settingsAd.subType = 2;
        // The config with subType 2 is uncapped before the back press and must be capped after
        // leaving the page.
        assertFalse(AdFrequencyManager.getInstance().isCapped(settingsAd));
        // The back key goes to the activity, not to the page, and idle(0) lets the switch back to
        // the main page finish.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Screens.idle(0);
        assertTrue(MainController.getInstance().getCurrentWindow() instanceof FunnyMainPage);
        assertTrue(AdFrequencyManager.getInstance().isCapped(settingsAd));
    }

    @Test
    public void theCustomDelayIsPickedInTheTimerDialogAndShownInItsLabel() {
        tap(groups.get(0), app.getString(R.string.funny_show_delay_custom));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = Screens.findAll(dialog.getWindow().getDecorView(), NumberPicker.class);
        // setValueInternal with true fires the picker's change listener, which setValue does not.
        // Pickers 1 and 2 at 2 and 5, with picker 0 untouched, give 2 × 60 + 5 = 125 seconds,
        // labelled 02:05.
        ReflectionHelpers.callInstanceMethod(pickers.get(1), "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, 2), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        ReflectionHelpers.callInstanceMethod(pickers.get(2), "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, 5), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        dialog.findViewById(Dialog.BUTTON_OK).performClick();
        Screens.idle(0);
        assertFalse(dialog.isShowing());
        assertEquals(125, FunnyPrefs.getShowDelayTime(app));
        // A custom delay stores Integer.MAX_VALUE as the radio choice.
        assertEquals(Integer.MAX_VALUE, FunnyPrefs.getShowDelayRadio(app));
        String custom = app.getString(R.string.funny_show_delay_custom);
        assertTrue(Screens.findText(groups.get(0), custom + "   02:05") != null);

        // Seconds alone show with their unit; a picker left at zero is taken as 1 s.
        tap(groups.get(0), custom + "   02:05");
        dialog = ShadowDialog.getLatestDialog();
        pickers = Screens.findAll(dialog.getWindow().getDecorView(), NumberPicker.class);
        // Every picker is set to zero, and the stored delay must come out as 1 with the label "1
        // s".
        for (NumberPicker picker : pickers) {
            ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                    ReflectionHelpers.ClassParameter.from(int.class, 0), ReflectionHelpers.ClassParameter.from(boolean.class, true));
        }
        dialog.findViewById(Dialog.BUTTON_OK).performClick();
        Screens.idle(0);
        assertEquals(1, FunnyPrefs.getShowDelayTime(app));
        assertTrue(Screens.findText(groups.get(0), custom + "   1 s") != null);

        tap(groups.get(0), app.getString(R.string.funny_show_delay_5s));
        assertTrue("a fixed delay gives the custom entry its plain title", Screens.findText(groups.get(0), custom) != null);
        // Choosing a fixed delay also resets the stored custom time to 0.
        assertEquals(0, FunnyPrefs.getShowDelayCustomTime(app));
    }

    @Test
    public void theRateThePrivacyAndTheAdSettingsRowsOpenWhatTheySay() {
        tap(page, app.getString(R.string.ratting_app));
        Intent rate = shadowOf(app).getNextStartedActivity();
        // The rate row opens the market page of the app's own package.
        assertEquals("market://details?id=com.galreria.funny.ant", rate.getDataString());

        tap(page, app.getString(R.string.privacy_policy));
        Intent privacy = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy row is only checked for a view action on an http-prefixed address.
        assertTrue(privacy.getDataString().startsWith("http"));

        tap(page, app.getString(R.string.settings_ad));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screens.findText(dialog.getWindow().getDecorView(), app.getString(R.string.settings_ad_context)) != null);
        // The page must hold three SettingItem rows.
        assertEquals(3, Screens.findAll(page, SettingItem.class).size());
    }
}
