/*
 * Drives the ant overlay from start to finish. Tapping main-page rows starts or stops
 * FunnyService, the service adds a FunnyGlView overlay to the WindowManager, and its GLRenderer is
 * fed a RecordingGL so texture uploads and draws can be counted. Robolectric only records a
 * startService call, so runStartedService builds and starts the service by hand, and tearDown
 * destroys it before the activity. Other tests cover the show delay and its change broadcast, and
 * AntLayer's spawn rate and colour as read from FunnyPrefs. isCapped shows which interstitial a
 * start or a stop counted.
 */
package com.galreria.funny;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.galreria.ads.AdFrequencyManager;
import com.galreria.ads.AdRequestConfig;
import com.galreria.funny.ant.R;
import com.galreria.funny.crawl.AntLayer;
import com.galreria.gl.GLRenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The ants start and stop; the delay and the drawing rules under them. */
@RunWith(RobolectricTestRunner.class)
public class AntsTest {
    private ActivityController<FunnyActivity> controller;
    /**
     * Set when runStartedService builds the service, and set back to null by tests that destroy it
     * themselves, so tearDown only destroys a live one.
     */
    private ServiceController<FunnyService> service;
    private Application app;
    private FunnyMainPage page;

    @Before
    public void setUp() {
        controller = Screens.launch();
        page = Screens.showMain();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        controller.destroy();
    }

    /**
     * Clicks the StrikeThroughView row whose text matches the string resource. get() throws if no
     * row matches, which fails the test, and the idle lets the click's posted work run.
     */
    private void tapRow(int title) {
        Screens.findAll(page, StrikeThroughView.class).stream()
                .filter(row -> Screens.findText(row, app.getString(title)) != null)
                .findFirst().get().performClick();
        Screens.idle(0);
    }

    /** Android's part: the service the controller asked for is created and started. */
    private void runStartedService() {
        // getNextStartedService takes the intent off the queue, so a later start is seen on its
        // own.
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("the service was started", intent);
        // Built only once while the field is set, so a repeated start reaches the same instance
        // through startCommand.
        if (service == null) {
            service = Robolectric.buildService(FunnyService.class, intent).create();
        }
        service.startCommand(0, 1);
        Screens.idle(0);
    }

    /** The overlays added to the WindowManager (the activity's own window aside). */
    private List<View> overlays() {
        // The WindowManager's views include the activity's window, so only FunnyGlView instances
        // count as overlays.
        ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return wm.getViews().stream().filter(v -> v instanceof FunnyGlView).collect(Collectors.toList());
    }

    private static AdRequestConfig ad(int adType, int subType) {
        AdRequestConfig config = new AdRequestConfig();
        config.adType = adType;
        config.subType = subType;
        return config;
    }

    @Test
    public void startingShowsTheOverlayAndTheAntsCrawlWhenItsGlDraws() throws Exception {
        // Item type 2 is the one the spawn test ties to the black ant texture.
        FunnyPrefs.setShowItemType(app, 2);
        tapRow(R.string.funny_show);
        assertTrue("the start interstitial was counted", AdFrequencyManager.getInstance().isCapped(ad(1, 4)));
        runStartedService();

        assertEquals(1, overlays().size());
        FunnyGlView overlay = (FunnyGlView) overlays().get(0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) overlay.getLayoutParams();
        int passThrough = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Both flags must be set so that touches and focus go past the overlay to whatever is
        // beneath it.
        assertEquals(passThrough, lp.flags & passThrough);
        assertTrue(FunnyService.isOverlayShown());
        assertEquals(app.getString(R.string.app_name),
                shadowOf(service.get()).getLastForegroundNotification().extras.getString("android.title"));

        // The renderer comes from the overlay's private glRenderer field and is driven by hand,
        // because no real GL surface exists here.
        GLRenderer renderer = (GLRenderer) ((FunnyRenderer) ReflectionHelpers.getField(overlay, "glRenderer")).getRenderer();
        RecordingGL gl = new RecordingGL();
        renderer.onSurfaceCreated(gl.gl, null);
        renderer.onSurfaceChanged(gl.gl, 1080, 1920);
        // Two frames are drawn around drainBackground, so background work queued by the first
        // frame is finished before the second. The second frame then uploads the 512 by 512 image,
        // binds texture 7 and draws once.
        renderer.onDrawFrame(gl.gl);
        Screens.drainBackground();
        renderer.onDrawFrame(gl.gl);
        assertTrue(gl.toString(), gl.calls.contains("glTexImage2D 3553 0 6408 512 512 0 6408 5121"));
        assertEquals(1, gl.count("glDrawArrays 6 0 4"));
        assertTrue(gl.calls.contains("glBindTexture 3553 7"));
        // Only after 200 ms of looper time does the next frame draw again, raising the count to
        // two.
        Screens.idle(200);
        renderer.onDrawFrame(gl.gl);
        assertEquals("the next frame is drawn", 2, gl.count("glDrawArrays 6 0 4"));
    }

    @Test
    public void stoppingRemovesTheOverlayAndTheNotificationAndAsksForTheExitAd() {
        tapRow(R.string.funny_show);
        runStartedService();
        assertEquals(1, overlays().size());

        // Robolectric only records the stop, so the service is destroyed by hand. That destruction
        // is what removes the overlay and the notification.
        tapRow(R.string.funny_exit);
        assertEquals(FunnyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        service = null;
        assertTrue(overlays().isEmpty());
        assertFalse(FunnyService.isOverlayShown());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000));
        // The stop counted under subType 3, while the start in the first test counted under
        // subType 4.
        assertTrue("the exit interstitial was counted", AdFrequencyManager.getInstance().isCapped(ad(1, 3)));
    }

    @Test
    public void aDelayedStartToastsShowsLaterAndFollowsADelayChange() {
        // With a 5 s delay, starting shows a toast and adds no overlay until 5000 ms have passed.
        FunnyPrefs.setShowDelayTime(app, 5);
        tapRow(R.string.funny_show);
        runStartedService();
        assertEquals("The ants will come in 5 s", ShadowToast.getTextOfLatestToast());
        assertTrue(overlays().isEmpty());
        Screens.idle(5000);
        assertEquals(1, overlays().size());
        service.destroy();

        // A pending show is rescheduled to the new delay; 1 is at once.
        FunnyPrefs.setShowDelayTime(app, 10);
        service = null;
        tapRow(R.string.funny_show);
        runStartedService();
        // At 3 s of the 10 s delay nothing is shown yet. The delay is then lowered to 1 before the
        // broadcast.
        Screens.idle(3000);
        assertTrue(overlays().isEmpty());
        FunnyPrefs.setShowDelayTime(app, 1);
        // The change is not left to the pref alone; the broadcast carries it to the pending show,
        // which then appears on the next idle.
        app.sendBroadcast(new Intent("com.mangd.funny.DELAYCHANGED"));
        Screens.idle(0);
        assertEquals(1, overlays().size());
    }

    @Test
    public void antsSpawnAtTheSetRateInTheSetColour() throws Exception {
        FunnyPrefs.setShowItemNum(app, 10);
        FunnyPrefs.setShowItemType(app, 2);
        // A bare GLRenderer and AntLayer with no service or overlay, so spawning can be stepped by
        // idling the looper.
        GLRenderer renderer = new GLRenderer();
        AntLayer layer = new AntLayer(app, renderer.getCamera());
        layer.start();
        RecordingGL gl = new RecordingGL();
        renderer.onSurfaceChanged(gl.gl, 1080, 1920);
        // Live references to the layer's private collections, which are read again after each
        // draw.
        List<?> ants = ReflectionHelpers.getField(layer, "ants");
        Map<String, ?> textures = ReflectionHelpers.getField(layer, "textures");

        // Timeline with 10 ants over 10 s: the draw at 0 ms spawns ant 1, at 600 ms there is still
        // 1, and at 1000 ms ant 2 arrives.
        layer.draw(gl.gl);
        assertEquals("the first ant comes at once", 1, ants.size());
        Screens.idle(600);
        layer.draw(gl.gl);
        assertEquals("10 ants in 10 s: one a second", 1, ants.size());
        Screens.idle(400);
        layer.draw(gl.gl);
        assertEquals(2, ants.size());
        assertEquals("[funny/ant_black.png]", textures.keySet().toString());

        // A colour change reaches the running layer through pause.
        FunnyPrefs.setShowItemType(app, 3);
        layer.pause();
        Screens.idle(1000);
        layer.draw(gl.gl);
        assertTrue(textures.containsKey("funny/ant_yellow.png"));
        // A count change through resume: 20 ants in 10 s.
        FunnyPrefs.setShowItemNum(app, 20);
        // That makes one ant every 500 ms, and after this 500 ms idle the list reaches 4.
        layer.resume();
        Screens.idle(500);
        layer.draw(gl.gl);
        assertEquals(4, ants.size());

        // After a reset the layer draws on, random colours included.
        FunnyPrefs.setShowItemType(app, 1);
        layer.pause();
        layer.reset();
        Screens.idle(500);
        layer.draw(gl.gl);
        assertEquals(1, ants.size());
        assertEquals(1, textures.size());
        assertFalse(textures.containsKey(null));
    }
}
