/*
 * Runs the app's start once under Robolectric and reports what appears. It starts the test
 * backend, builds SplashActivity and follows it to the MainActivity it opens. It then lets the
 * looper run a few more seconds, prints the title and the indented texts of the fragment
 * container, and writes a PNG of the whole window. dump walks the view tree, and texts wraps dump
 * so that StartTest and StartTexts can read screens the same way.
 */
package com.media.its.mytvnet;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.media.its.mytvnet.gui.init.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the backend stand-in, then the app as Android starts it (MainApp, the
 * launcher SplashActivity, the MainActivity it opens); prints what the screen shows and saves
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Backend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        MainActivity main = Backend.follow(splash, MainActivity.class, 20000);
        // A condition that is never true keeps the main looper and its clock running for the full
        // 4 seconds, so late answers from the backend and layout frames have finished before the
        // screen is read.
        Backend.waitUntil(() -> false, 4000);
        StringBuilder out = new StringBuilder();
        out.append("activity: ").append(main.getClass().getName()).append('\n');
        out.append("title: ").append(main.mTitleTextView.getText()).append('\n');
        dump(main.findViewById(R.id.fragment_container), out, "");
        System.out.println(out);
        // The path is relative to the working directory, so the target folder must already exist
        // there or FileOutputStream throws.
        screenshot(main, new File("target/start-screen.png"));
    }

    /** Every visible text under view, one a line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        dump(view, out, "");
        return out.toString();
    }

    /**
     * Unlike Backend.texts, this skips empty TextViews and marks list rows, so nested lists indent
     * once more for each level.
     */
    static void dump(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(indent).append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            // Each child of a RecyclerView gets an extra "  - " prefix, so every list row reads as
            // one bullet in the output.
            String next = view instanceof RecyclerView ? indent + "  - " : indent;
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), out, next);
            }
        }
    }

    static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that is not yet laid out has width 0, and Bitmap.createBitmap refuses a zero
        // size, so the screenshot is skipped without a message.
        if (root.getWidth() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screen saved: " + file.getAbsolutePath());
    }
}
