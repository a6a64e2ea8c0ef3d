/*
 * Base class for the editor's Robolectric tests. startEditor puts a known cut-out into the
 * application, as StartActivity does, then builds and lays out MainActivity. The other helpers
 * find views, write PNGs, run the main looper and send touches. With the paused looper, posted
 * work runs only when idle is called, so the helpers that trigger UI work call it themselves.
 */
package com.valmetec.backgroundremover;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valmetec.backgroundremover.activity.MainActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** What the editor's tests share: the editor started as the start screen starts it, and taps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public abstract class EditorTest {
    protected Bitmap cutout;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** The editor with a 160x120 black cut-out, laid out. */
    protected MainActivity startEditor() {
        // The cut-out must be in place before the activity is built, because the editor is
        // expected to read it while it is created.
        cutout = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        cutout.eraseColor(Color.BLACK);
        MyApplication.getInstance().bitmap = cutout;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected static File writePng(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps item i of a HorizontalListView. */
    protected static void item(View list, int i) {
        ((ViewGroup) ((ViewGroup) list).getChildAt(0)).getChildAt(i).performClick();
        idle();
    }

    protected static void touch(View view, int action, float x, float y) {
        // Down time, event time and meta state are all 0, and x and y are in the view's own
        // coordinates.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to the pool after dispatch.
        event.recycle();
    }

    protected static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        // Down then up at one point hits a handle or selects once, and then the posted work runs.
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }
}
