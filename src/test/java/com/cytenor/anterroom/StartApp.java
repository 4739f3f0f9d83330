/*
 * Launches the app under Robolectric with native graphics and waits until the current activity has
 * stayed the same for three seconds. It then prints the visible view tree and renders the window
 * to target/screen.png at 1080×1920.
 */
package com.cytenor.anterroom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The start: `mvn -B test -Dtest=StartApp`. Starts the backend stand-in, points the app at it, launches the
 * launcher activity, follows the activities it starts until the screen settles, prints the screen's views and
 * saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws IOException {
        Host host = new Host();
        host.launch();
        // These are one-element arrays so that the lambda below can update them, since a lambda
        // may capture only effectively final locals.
        long[] quietSince = {System.currentTimeMillis()};
        Activity[] last = {null};
        host.waitUntil(() -> {
            if (host.current() != last[0]) {
                last[0] = host.current();
                quietSince[0] = System.currentTimeMillis();
            }
            // The screen counts as settled after more than 3000 ms without an activity change. For
            // example, if activities switch at 0 s and 1.2 s, this becomes true just after 4.2 s.
            // The whole wait is bounded at 60000 ms.
            return System.currentTimeMillis() - quietSince[0] > 3000;
        }, 60000);
        View root = host.current().getWindow().getDecorView();
        System.out.println("Screen: " + host.current().getClass().getName());
        print(root, "");
        // Measuring and laying out explicitly at the bitmap's exact size makes the drawing
        // independent of whatever layout pass came before.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream throws
        // FileNotFoundException if target does not exist there.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
        host.stop();
    }

    /**
     * Prints depth-first, indenting two more spaces per level. A view that is not VISIBLE is
     * skipped together with its whole subtree.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                // An id with no resource entry makes getResourceEntryName throw a
                // RuntimeException, so the raw number is printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) line.append(" \"").append(((TextView) view).getText()).append('"');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
