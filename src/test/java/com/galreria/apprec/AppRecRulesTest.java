/*
 * Robolectric tests of the app-recommendation rules: AppRecManager's lists, filtered from a 13-app
 * catalogue by location, and AppConfigParser reading an XML config. ResourceUtil and AppRecManager
 * are initialised with the test application before the manager is fetched.
 */
package com.galreria.apprec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galreria.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.stream.Collectors;

/** Which apps each list holds, and what the config parser reads. */
@RunWith(RobolectricTestRunner.class)
public class AppRecRulesTest {

    @Test
    public void listsFilterTheAppsByTheirLocationBits() {
        ResourceUtil.init(RuntimeEnvironment.getApplication());
        AppRecManager.init(RuntimeEnvironment.getApplication());
        AppRecManager manager = AppRecManager.getInstance();
        assertEquals(13, manager.getApps(AppListType.All).size());
        // The lists are compared as strings, so both membership and order are checked.
        assertEquals("[com.galreria.photoshow, com.galreria.photofilter, com.galreria.eyescare]",
                names(manager.getApps(AppListType.AppsBanner)));
        assertEquals("[com.galreria.funny.lizard, com.galreria.funny.ladybug, com.galreria.funny.spider, com.galreria.funny.firescreen]",
                names(manager.getApps(AppListType.AppsHot)));
        // Clearing the returned list must not empty the manager's own, so getApps has to hand out
        // a separate list.
        manager.getApps(AppListType.All).clear();
        assertEquals("a caller's list is its own", 13, manager.getApps(AppListType.All).size());
    }

    private static String names(ArrayList<AppInfo> apps) {
        return apps.stream().map(a -> a.packageName).collect(Collectors.toList()).toString();
    }

    @Test
    public void theParserNeedsAPackageNameAndReadsTypesLocationsAndTheHeader() {
        // Three apps: one with every attribute, one without pkname that the parser drops, and one
        // with type game and no location or icon.
        String xml = "<app_config date=\"20200101\" version=\"2.0\">"
                + "<app pkname=\"a.wall\" type=\"wallpaper\" location=\"icon|banner\" title=\"Wall\" iconPath=\"img/wall.png\"/>"
                + "<app type=\"app\" title=\"nameless\"/>"
                + "<app pkname=\"b.app\" type=\"game\"/>"
                + "</app_config>";
        ArrayList<AppConfig> apps = AppConfigParser.parseConfig(
                new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        assertEquals(2, apps.size());
        AppConfig wall = apps.get(0);
        assertEquals("a.wall", wall.packageName);
        // The wallpaper type reads as 1, and icon|banner combines two bits into 3; the icon bit
        // alone is 1.
        assertEquals(1, wall.type);
        assertEquals(3, wall.location);
        // date and version come from the root element and are copied onto the parsed app.
        assertEquals("20200101", wall.date);
        assertEquals("2.0", wall.version);
        assertEquals("Wall", wall.title);
        // Only the file name from iconPath is kept, placed under AppRecHelper's cache directory.
        assertEquals(AppRecHelper.getCacheDir() + "/wall.png", wall.iconPath);
        AppConfig other = apps.get(1);
        assertEquals(0, other.type);
        assertEquals("no location is the icon bit alone", 1, other.location);
        assertNull(other.iconPath);
    }
}
