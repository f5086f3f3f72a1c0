/*
 * Starts an activity and follows it for up to ten steps, printing each new screen and pressing
 * views by id when nothing new has opened. Each step first builds the activity named by the last
 * started intent, if there is one. Otherwise it takes the next id from the click list, looks for
 * that view in the newest open activity that is not finishing, and clicks it. The run ends when
 * neither is left. findView, dump and walk only read the views that are already open, and dump
 * also saves a picture of the screen when graphics run natively.
 */
package com.taianquan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

/**
 * Not a test: starts the app under Robolectric, against the server stand-in, and follows it from
 * screen to screen, printing what each one shows. When a screen opens no other, the next id of
 * -Dlaunch.click (default: the privacy policy's agree button) is clicked.
 * mvn -q test -Dtest=Launch [-Dlaunch.activity=.X] [-Dlaunch.click=id,id] [-Drobolectric.graphicsMode=NATIVE]
 * (NATIVE also writes target/screenshots/launch-N.png).
 */
public class Launch extends AppTestBase {
    /**
     * Runs as a JUnit test only so that Robolectric and AppTestBase prepare the app and the test
     * server first.
     */
    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        String pkg = ctx.getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        // An empty value means the launcher activity that the package manager finds for this
        // package is used.
        String name = System.getProperty("launch.activity", "");
        if (name.isEmpty()) {
            List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(intent, 0);
            name = found.get(0).activityInfo.name;
        } else if (name.startsWith(".")) {
            name = pkg + name;
        }
        // Ids are comma-separated and trimmed when used, so "a, b" clicks a and then b.
        Deque<String> clicks = new ArrayDeque<>(Arrays.asList(System.getProperty("launch.click", "bt_consent").split(",")));
        List<Activity> opened = new ArrayList<>();
        Intent next = intent.setClassName(ctx, name);
        // Each step either opens one activity or performs one click, so at most ten actions happen
        // before the loop stops.
        for (int step = 0; step < 10; step++) {
            if (next != null) {
                Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                opened.add(a);
                settle();
                dump(a, step);
            } else if (!clicks.isEmpty()) {
                String id = clicks.poll().trim();
                // getIdentifier returns 0 for an unknown id name; findView then returns null and
                // the run stops with an error.
                View v = findView(opened, ctx.getResources().getIdentifier(id, "id", pkg));
                if (v == null) {
                    throw new AssertionError("no view with id " + id);
                }
                System.out.println("== click " + id);
                v.performClick();
                settle();
            } else {
                // Nothing new opened and no clicks are left, so the run ends quietly.
                return;
            }
            // Reads the next activity start the application recorded after this step; null means
            // the next step clicks instead of opening.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
    }

    private static View findView(List<Activity> opened, int id) {
        // Searches from the most recently opened activity back to the first, so a view on the top
        // screen wins over one with the same id below it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            View v = opened.get(i).isFinishing() ? null : opened.get(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static void dump(Activity a, int step) throws Exception {
        System.out.println("== " + a.getClass().getName());
        walk(a.getWindow().getDecorView(), "  ");
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            View d = a.getWindow().getDecorView();
            // createBitmap throws for a zero width or height, so sizes are raised to at least 1
            // for a view that has not been laid out.
            Bitmap b = Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), Bitmap.Config.ARGB_8888);
            d.draw(new Canvas(b));
            File f = new File("target/screenshots/launch-" + step + ".png");
            f.getParentFile().mkdirs();
            try (FileOutputStream o = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            System.out.println("screenshot: " + f.getAbsolutePath());
        }
    }

    /**
     * Prints only visible text views that have text; indent is passed down unchanged, so every
     * line shares the same indent.
     */
    private static void walk(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                walk(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
