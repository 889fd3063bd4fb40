/*
 * Robolectric tests that start AdActivity with a campaign whose image is a temporary PNG. They
 * check the layout each ad type and view type produces and the listener events that fire. The
 * store test starts StoreActivity through StoreAd.show and checks that it shows a title, loads the
 * store page and hands market links off. showAd sets static campaign and listener state on
 * AdActivity before the activity is built, and find and text locate views by walking the tree.
 */
package com.evlara.customize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlara.customize.core.AdLoadCallback;
import com.evlara.customize.core.CampaignData;
import com.evlara.customize.store.StoreAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The ad SDK's interstitial screen and its store screen. */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    /**
     * Each listener callback appends here in order, so a test can compare the whole sequence.
     */
    private final List<String> events = new ArrayList<>();

    private AdActivity showAd(int adType, Integer viewType) throws Exception {
        File image = File.createTempFile("campaign", ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A real 40 by 20 PNG on disk gives the activity an actual image to load from the file
            // URI.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AdActivity.setCampaign(new CampaignData("Great game", image.toURI().toString(), "https://ads.example.com/go"));
        AdActivity.setListener(new AdLoadCallback() {
            @Override
            public void onDisplayed() {
                events.add("displayed");
            }

            @Override
            public void onClicked() {
                events.add("clicked");
            }

            @Override
            public void onDismissed() {
                events.add("dismissed");
            }
        });
        // view_type is left out when null, so the activity's default view type is used.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdActivity.class).putExtra("ad_type", adType);
        if (viewType != null) {
            intent.putExtra("view_type", viewType);
        }
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        // Depth-first, parent before children, so get(0) is the first match in tree order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            find(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    private static TextView text(View root, String text) {
        for (TextView view : find(root, TextView.class, new ArrayList<>())) {
            // contentEquals compares characters whatever CharSequence type getText returns, so
            // styled text also matches.
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    @Test
    public void theBannerCardShowsTheCampaignATapOpensItsLinkAndCloseFinishes() throws Exception {
        AdActivity activity = showAd(2806, null);
        View content = activity.findViewById(android.R.id.content);
        ImageView image = find(content, ImageView.class, new ArrayList<>()).get(0);
        assertTrue("a card, not the whole screen", image.getLayoutParams().width < content.getWidth());
        // The image arrives asynchronously; the loop runs up to 100 rounds of 20 ms, about two
        // seconds, draining main-looper posts each round.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the image was loaded", image.getDrawable());
        image.performClick();
        // The tap starts an activity whose data is the campaign's click link.
        assertEquals("https://ads.example.com/go", shadowOf(activity).getNextStartedActivity().getDataString());
        text(content, "Close").performClick();
        assertTrue(activity.isFinishing());
        // Display is reported first, the click next, and dismissal only when Close is tapped.
        assertEquals("[displayed, clicked, dismissed]", events.toString());
    }

    @Test
    public void anyOtherViewTypeFillsTheScreenAndBackCloses() throws Exception {
        AdActivity activity = showAd(2806, 2);
        View content = activity.findViewById(android.R.id.content);
        assertNotNull(text(content, "Great game"));
        ImageView image = find(content, ImageView.class, new ArrayList<>()).get(0);
        // A view type other than the default gives a full-width image instead of a card.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.getLayoutParams().width);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals("[displayed, dismissed]", events.toString());
    }

    @Test
    public void anotherAdTypeLeavesTheDimmedWindowEmpty() throws Exception {
        AdActivity activity = showAd(7, 1);
        // An ad type the activity does not handle adds no views and fires no callbacks.
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        assertTrue(events.isEmpty());
    }

    @Test
    public void theStoreShowsItsTitleOverTheStorePageAndCloses() {
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // StoreAd.show starts the store from the caller, and the test replays the started intent
        // into a built StoreActivity.
        StoreAd.show(caller, "");
        Intent started = shadowOf(caller).getNextStartedActivity();
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, started).setup().get();
        View content = store.findViewById(android.R.id.content);
        assertNotNull("an empty title gives the default", text(content, "EVLARA"));
        WebView web = find(content, WebView.class, new ArrayList<>()).get(0);
        assertEquals(store.getString(com.galreria.funny.ant.R.string.store_url), shadowOf(web).getLastLoadedUrl());
        // True means the WebView does not load the market link itself; the activity starts it
        // instead, as the next assertion checks.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=x.y"));
        assertEquals("market://details?id=x.y", shadowOf(store).getNextStartedActivity().getDataString());
        text(content, "Close").performClick();
        assertTrue(store.isFinishing());

        // The one-argument overload leads to a different default title than the empty-string call
        // does.
        StoreAd.show(caller);
        started = shadowOf(caller).getNextStartedActivity();
        store = Robolectric.buildActivity(StoreActivity.class, started).setup().get();
        assertNotNull(text(store.findViewById(android.R.id.content), "Zentrova"));
    }
}
