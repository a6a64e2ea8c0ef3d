/*
 * Robolectric tests that the app launches where the manifest says, and that the editor's first
 * screen holds the default background and the cut-out.
 */
package com.valmetec.backgroundremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valmetec.backgroundremover.activity.MainActivity;
import com.valmetec.backgroundremover.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import sticker.StickerView;

public class AppStartTest extends EditorTest {

    /** The README's start command: the manifest's launcher opens and is drawn to target/. */
    @Test
    public void launcherOpensAndIsDrawn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher intent comes from the package manager, so the test fails if the manifest's
        // launcher is not StartActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        // Runs the pending main-looper work so the layout has a size before it is drawn.
        idle();
        View root = start.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so this also checks that layout happened.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The target directory must already exist, because FileOutputStream does not create it.
        writePng(screen, new File("target/start-screen.png"));
    }

    @Test
    public void editorOpensWithDefaultBackgroundAndCutout() {
        startEditor();
        ImageView imgMain = view(R.id.img_main);
        Bitmap background = ((BitmapDrawable) imgMain.getDrawable()).getBitmap();
        // sameAs compares size and pixels, not identity.
        assertTrue(background.sameAs(MainActivity.getBitmapFromAsset(activity, "Background/b8.jpg")));
        RelativeLayout frameMain = view(R.id.frame_main);
        // Child order in frame_main matters: the background is child 0 and the cut-out sticker is
        // child 1, drawn above it.
        assertSame(imgMain, frameMain.getChildAt(0));
        assertTrue(frameMain.getChildAt(1) instanceof StickerView);
        // The cut-out sticker is expected to be tagged with the very bitmap the editor was given,
        // which assertSame checks.
        assertSame(cutout, frameMain.getChildAt(1).getTag());
    }
}
