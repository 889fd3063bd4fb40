/*
 * A runnable walkthrough with no assertions, so it passes unless a step throws. It runs
 * FunnyActivity through its lifecycle with native graphics and saves a PNG of the decor view.
 * After 3 s it prints the latest toast, the number of windows on the stack and whether the
 * activity is finishing. It then shows the main page directly, prints its class and the first
 * TextView of each SettingItem row, saves a second PNG and destroys the activity.
 */
package com.galreria.funny;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.galreria.framework.WindowStack;
import com.galreria.framework.ui.SettingItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's example: starts FunnyActivity as Android would and shows what it does, then the
 * main page behind the security check. Run it with
 * mvn test -Dtest=LaunchExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchExample {

    @Test
    public void run() throws Exception {
        // create is kept apart from the other lifecycle calls so the activity can be read before
        // start, postCreate, resume and visible run.
        ActivityController<FunnyActivity> controller = Robolectric.buildActivity(FunnyActivity.class).create();
        FunnyActivity activity = controller.get();
        controller.start().postCreate(null).resume().visible();
        Screens.idle(0);
        View content = activity.getWindow().getDecorView();
        screenshot(content, "launch.png");
        // Three seconds of looper time pass so that the posted startup work runs before its
        // results are printed.
        Screens.idle(3000);
        // windowStack is a private field of MainController, so it is read by reflection.
        WindowStack stack = ReflectionHelpers.getField(MainController.getInstance(), "windowStack");
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("windows on the stack: " + stack.getChildCount());
        System.out.println("activity finished: " + activity.isFinishing());

        // Behind the security check, as its ready step would.
        FunnyMainPage page = Screens.showMain();
        System.out.println("root window: " + page.getClass().getSimpleName());
        for (SettingItem row : Screens.findAll(page, SettingItem.class)) {
            System.out.println("row: " + Screens.findAll(row, TextView.class).get(0).getText());
        }
        screenshot(page, "main.png");
        controller.destroy();
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its current size and writes it as a PNG under
     * target. createBitmap throws for a zero width or height, so the view must already be laid
     * out.
     */
    private static void screenshot(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath());
    }
}
