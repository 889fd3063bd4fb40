/*
 * Follows a launch whose security check fails. After create alone, the splash shows the app name
 * and both managers exist. start and resume then toast the failure, finish the activity and stop
 * FunnyService without putting a window on the stack, and two more seconds remove the splash text.
 */
package com.galreria.funny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.galreria.ads.AdManager;
import com.galreria.apprec.AppRecManager;
import com.galreria.funny.ant.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private ActivityController<FunnyActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void launchShowsTheSplashThenFailsTheSecurityCheckAndExits() {
        // Only create runs at first, so the splash can be checked before the check has run.
        controller = Robolectric.buildActivity(FunnyActivity.class).create();
        FunnyActivity activity = controller.get();
        View content = activity.findViewById(android.R.id.content);
        assertNotNull("splash shows the app name", Screens.findText(content, activity.getString(R.string.app_name)));
        assertNotNull(AdManager.getInstance());
        assertNotNull(AppRecManager.getInstance());
        assertFalse(activity.isFinishing());

        // Idling with no time advance is enough for the check's toast, the finish and the service
        // stop to land.
        controller.start().resume();
        Screens.idle(0);
        assertEquals(activity.getString(R.string.security_check_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(FunnyService.class.getName(),
                shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertNull("no page behind a failed check", MainController.getInstance().getCurrentWindow());

        Screens.idle(2000);
        assertNull("the splash faded", Screens.findText(content, activity.getString(R.string.app_name)));
    }
}
