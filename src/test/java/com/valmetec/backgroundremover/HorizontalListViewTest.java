/*
 * Checks that tapping background and font tiles in the editor's horizontal lists changes the
 * background picture and the text's typeface.
 */
package com.valmetec.backgroundremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.backgroundremover.activity.MainActivity;

import org.junit.Test;

/** The sticker list is in StickerTest. */
public class HorizontalListViewTest extends EditorTest {

    @Test
    public void backgroundTileLoadsItsPicture() {
        startEditor();
        // Tile 62 is expected to show Background/b62.jpg.
        item(view(R.id.listview), 62);
        ImageView imgMain = view(R.id.img_main);
        assertTrue(((BitmapDrawable) imgMain.getDrawable()).getBitmap().sameAs(MainActivity.getBitmapFromAsset(activity, "Background/b62.jpg")));
    }

    @Test
    public void fontTileSetsItsTypeface() {
        startEditor();
        TextView txtName = view(R.id.txt_name);
        item(view(R.id.text_listview), 2);
        // The typeface is checked by measuring the same text with a Paint of the same size, and
        // widths that match within 0.01 count as the same font.
        assertEquals(width("fonts/font_ori_2.otf", txtName), txtName.getPaint().measureText("Wide text"), 0.01f);
        // Going from tile 2 back to tile 1 shows that each tap replaces the typeface instead of
        // keeping the first one.
        item(view(R.id.text_listview), 1);
        assertEquals(width("fonts/font_ori_1.ttf", txtName), txtName.getPaint().measureText("Wide text"), 0.01f);
    }

    private float width(String font, TextView txtName) {
        Paint paint = new Paint();
        paint.setTextSize(txtName.getTextSize());
        paint.setTypeface(Typeface.createFromAsset(activity.getAssets(), font));
        return paint.measureText("Wide text");
    }
}
