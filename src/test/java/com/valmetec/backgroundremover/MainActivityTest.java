/*
 * Drives MainActivity through its tabs, the background colour tile, the opacity bar and the text
 * editor, checking what each makes visible, selected or added to frame_main. The text test also
 * follows the sticker that is written to external storage in the background and added on Done,
 * across pause and resume.
 */
package com.valmetec.backgroundremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valmetec.backgroundremover.activity.MainActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MainActivityTest extends EditorTest {

    /**
     * The arguments come in pairs: a view id, then that view's expected visibility.
     */
    private void assertShown(int... idsAndVisibilities) {
        for (int i = 0; i < idsAndVisibilities.length; i += 2) {
            assertEquals(idsAndVisibilities[i + 1], view(idsAndVisibilities[i]).getVisibility());
        }
    }

    @Test
    public void tabsShowTheirPanels() {
        startEditor();
        view(R.id.rl_opacity).performClick();
        assertShown(R.id.seek_brightness, View.VISIBLE, R.id.listview, View.GONE, R.id.listSticker, View.GONE);
        assertTrue(view(R.id.txtOpacity).isSelected());
        assertFalse(view(R.id.txtBackground).isSelected());
        view(R.id.rl_sticker).performClick();
        assertShown(R.id.seek_brightness, View.GONE, R.id.listSticker, View.VISIBLE);
        assertTrue(view(R.id.txtSticker).isSelected());
        view(R.id.rl_text).performClick();
        // The text tab swaps the main panel for the text editor and hides Save.
        assertShown(R.id.edit_dialog, View.VISIBLE, R.id.main_dialog, View.GONE, R.id.btn_save, View.GONE);
        view(R.id.rl_background).performClick();
        // Back on the background tab, everything the text tab hid returns and the sticker list is
        // gone again.
        assertShown(R.id.edit_dialog, View.GONE, R.id.main_dialog, View.VISIBLE, R.id.btn_save, View.VISIBLE, R.id.listview, View.VISIBLE, R.id.listSticker, View.GONE);
        assertTrue(view(R.id.txtBackground).isSelected());
        assertFalse(view(R.id.txtSticker).isSelected());
    }

    @Test
    public void colourTileClearsThePictureAndPaintsTheColour() {
        startEditor();
        // Tile 1 opens a colour dialog instead of loading a picture.
        item(view(R.id.listview), 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ImageView imgMain = view(R.id.img_main);
        // The drawable stays a BitmapDrawable but holds no bitmap, so the chosen colour shows
        // through as the view's background.
        assertNull(((BitmapDrawable) imgMain.getDrawable()).getBitmap());
        // The dialog starts at the text colour, and OK keeps it.
        assertEquals(-5491902, ((ColorDrawable) imgMain.getBackground()).getColor());
    }

    @Test
    public void opacityBarSetsTheCurrentStickersAlpha() {
        // Without a cut-out there is no current sticker, and the bar does nothing.
        MainActivity.currentSticker = null;
        // currentSticker is static and outlives activities, so it is cleared first; otherwise the
        // null check below would mean nothing.
        MyApplication.getInstance().bitmap = null;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((SeekBar) view(R.id.seek_brightness)).setProgress(40);
        assertNull(MainActivity.currentSticker);
        startEditor();
        ((SeekBar) view(R.id.seek_brightness)).setProgress(40);
        // The test expects progress 40 to give alpha 0.4.
        assertEquals(0.4f, MainActivity.currentSticker.getAlpha(), 0.0001f);
    }

    @Test
    public void textIsMirroredAlignedAndAddedAsASticker() {
        startEditor();
        TextView txtName = view(R.id.txt_name);
        // The text view starts with a shadow of radius 3, offset by 5 and 5.
        assertEquals(3f, txtName.getShadowRadius(), 0f);
        assertEquals(5f, txtName.getShadowDx(), 0f);
        assertEquals(5f, txtName.getShadowDy(), 0f);
        EditText editName = view(R.id.edit_name);
        editName.setText("Hi");
        assertEquals("Hi", txtName.getText().toString());
        int[][] words = {{R.id.txt_left, Gravity.LEFT}, {R.id.txt_center, Gravity.CENTER_HORIZONTAL}, {R.id.txt_right, Gravity.RIGHT}};
        for (int[] word : words) {
            // The gravity dialog is reopened for each choice, and only the horizontal gravity bits
            // are compared.
            view(R.id.btn_gravity).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(word[0]).performClick();
            assertEquals(word[1], txtName.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        }
        // AsyncTask work now runs inline on the calling thread, so the background write is done
        // when the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RelativeLayout frame = view(R.id.frame_main);
        // Empty text is tried as well, and it still produces a sticker.
        for (String text : new String[]{"Hi", ""}) {
            editName.setText(text);
            view(R.id.rl_text).performClick();
            idle();
            view(R.id.btn_done).performClick();
            idle();
            // The PNG in external storage must match txt_name as drawn now, and the new sticker
            // must be the top child of the frame.
            assertTrue(BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temporary_new_cut_out_text_tai.png").sameAs(MainActivity.getBitmapFromView(txtName)));
            assertSame(MainActivity.currentSticker, frame.getChildAt(frame.getChildCount() - 1));
            assertShown(R.id.edit_dialog, View.GONE, R.id.listview, View.VISIBLE);
            assertTrue(view(R.id.txtBackground).isSelected());
        }
        // The four children are the background, the cut-out and the two text stickers.
        assertEquals(4, frame.getChildCount());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // After the two Dones, the preference flag is left true.
        assertTrue(preferences.getBoolean("com.tai.cutout.bubble_id.true", false));
        // The text sticker is added once, whether the editor resumes after the task or before it.
        controller.pause().resume();
        // Pausing and resuming with nothing pending adds no sticker.
        assertEquals(4, frame.getChildCount());
        view(R.id.rl_text).performClick();
        view(R.id.btn_done).performClick();
        // Here the resume comes before the posted work runs, and the flag reads false in between.
        controller.pause().resume();
        assertFalse(preferences.getBoolean("com.tai.cutout.bubble_id.true", true));
        idle();
        // The sticker appears only once the looper runs, which brings the count to 5.
        assertEquals(5, frame.getChildCount());
        // When the text cannot be written, Done adds no sticker.
        File temp = new File(Environment.getExternalStorageDirectory(), "temporary_new_cut_out_text_tai.png");
        // Replacing the file with a directory of the same name makes the next write fail.
        assertTrue(temp.delete() && temp.mkdir());
        view(R.id.rl_text).performClick();
        view(R.id.btn_done).performClick();
        idle();
        assertEquals(5, frame.getChildCount());
    }
}
