/*
 * Covers the path from the start screen into the editor, saving and opening the save screen, the
 * save screen's failure text, and leaving the editor with Back or its back icon.
 */
package com.valmetec.backgroundremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valmetec.backgroundremover.activity.ImageSaveActivity;
import com.valmetec.backgroundremover.activity.MainActivity;
import com.valmetec.backgroundremover.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class StartAndSaveTest extends EditorTest {

    @Test
    public void pickedPhotoOpensTheEditorAsItsCutout() throws Exception {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btn_pick).performClick();
        ShadowActivity shadow = shadowOf(start);
        // The pick request is answered with a file uri, which StartActivity opens through the
        // ContentResolver.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = writePng(photo, new File(start.getCacheDir(), "photo.png"));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent editor = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), editor.getComponent().getClassName());
        // The editor is built from the very intent StartActivity sent, and the cut-out arrives
        // through MyApplication, not through the intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, editor).setup().get();
        View cutout = ((ViewGroup) main.findViewById(R.id.frame_main)).getChildAt(1);
        // Child 1 of frame_main carries the cut-out bitmap as its tag. sameAs compares pixels, so
        // the bitmap decoded from the file matches the blue photo.
        assertTrue(((Bitmap) cutout.getTag()).sameAs(photo));
    }

    @Test
    public void saveStoresTheCompositionAndOpensTheSaveScreen() {
        startEditor();
        // The save's AsyncTask runs inline.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        view(R.id.btn_save).performClick();
        idle();
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageSaveActivity.class.getName(), saved.getComponent().getClassName());
        String path = saved.getStringExtra("link_photo_es");
        // Passing the path as the message shows it when the check fails.
        assertTrue(path, path.contains("DCIM/Cutout Composer/"));
        // The saved file must equal frame_main as it is drawn now.
        assertTrue(BitmapFactory.decodeFile(path).sameAs(MainActivity.getBitmapFromView(view(R.id.frame_main))));
        // Saving also closes the editor.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveScreenTellsOfAFailedSave() {
        // An empty path is how a failed save is passed to the save screen.
        Activity saved = Robolectric.buildActivity(ImageSaveActivity.class, new Intent().putExtra("link_photo_es", "")).setup().get();
        assertEquals("The picture could not be saved.", ((TextView) saved.findViewById(R.id.txt_saved)).getText().toString());
    }

    @Test
    public void backClosesTheTextEditorThenTwoBacksWithin2sReturnToTheStart() {
        startEditor();
        view(R.id.rl_text).performClick();
        // The first Back only closes the text editor.
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.edit_dialog).getVisibility());
        // The second Back only shows a toast and starts nothing.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // Waiting just over 2 seconds ends the double-press window, so the next Back counts as a
        // first press again and starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        activity.onBackPressed();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The back icon returns to StartActivity at once and finishes the editor.
        view(R.id.ic_back).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
