/*
 * Tests the editor's gallery tile, with a crop screen in between, and its bottom navigation.
 * pickAndCrop runs the whole round trip by hand: it answers the gallery request with a file uri,
 * builds CropImageActivity from the editor's crop intent, and feeds that activity's result back to
 * the editor.
 */
package com.valmetec.backgroundremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.gauravk.bubblenavigation.BubbleNavigationLinearView;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

public class StandInsTest extends EditorTest {

    /** Picks the file from gallery tile 0 and hands the crop screen's answer back; returns its result code. */
    private int pickAndCrop(File file) {
        // Tile 0 of the background list is expected to open the gallery with request code 1.
        item(view(R.id.listview), 0);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(1, gallery.requestCode);
        shadow.receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The editor then starts the crop screen with request code 203.
        assertEquals(203, crop.requestCode);
        // Only create is run, and the result is read right after it, so the crop activity must set
        // its result while it is being created.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get());
        shadow.receiveResult(crop.intent, cropper.getResultCode(), cropper.getResultIntent());
        // The result code is returned so callers can tell a good crop from a failed one.
        return cropper.getResultCode();
    }

    @Test
    public void galleryPictureIsCroppedSquareFromItsCentreTo600() throws Exception {
        startEditor();
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        // Green fills x 50 to 250, which is the centred 200x200 square of the 300x200 picture; red
        // remains only in the two 50-pixel side strips.
        new Canvas(picture).drawRect(50, 0, 250, 200, green);
        assertEquals(Activity.RESULT_OK, pickAndCrop(writePng(picture, new File(activity.getCacheDir(), "picked.png"))));
        Bitmap shown = ((BitmapDrawable) ((ImageView) view(R.id.img_main)).getDrawable()).getBitmap();
        assertEquals(600, shown.getWidth());
        assertEquals(600, shown.getHeight());
        // Green at both far corners shows that only the centre square was kept, then scaled from
        // 200 to 600.
        assertEquals(Color.GREEN, shown.getPixel(0, 0));
        assertEquals(Color.GREEN, shown.getPixel(599, 599));
    }

    @Test
    public void failedCropKeepsTheBackground() throws Exception {
        startEditor();
        Drawable before = ((ImageView) view(R.id.img_main)).getDrawable();
        File file = new File(activity.getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("not a picture".getBytes());
        }
        // Text bytes are not a picture, so the crop screen answers 204 and the editor must keep
        // its old drawable.
        assertEquals(204, pickAndCrop(file));
        assertSame(before, ((ImageView) view(R.id.img_main)).getDrawable());
    }

    @Test
    public void bottomNavigationSwitchesPanels() {
        startEditor();
        BubbleNavigationLinearView navigation = view(R.id.bottom_navigation_view_linear);
        // Item 1 acts like the opacity tab.
        navigation.setCurrentActiveItem(1);
        assertEquals(View.VISIBLE, view(R.id.seek_brightness).getVisibility());
        assertEquals(View.GONE, view(R.id.listview).getVisibility());
        assertEquals(View.GONE, view(R.id.listSticker).getVisibility());
        view(R.id.rl_text).performClick();
        // Item 0 also closes an open text editor.
        navigation.setCurrentActiveItem(0);
        assertEquals(View.GONE, view(R.id.edit_dialog).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.listview).getVisibility());
    }
}
