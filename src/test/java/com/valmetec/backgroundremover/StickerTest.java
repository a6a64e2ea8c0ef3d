/*
 * Robolectric tests that drive frame_main with taps and touch sequences, and judge the result by
 * the frame's child count and by pixels of a bitmap drawn from it. Coordinates are offsets from
 * the frame's centre, taken in setUp. The sticker is recognised by its asset's middle pixel, (48,
 * 48) of 96x96. The frame starts with two children.
 */
package com.valmetec.backgroundremover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.valmetec.backgroundremover.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The cut-out (160x120) and a sticker (96x96) both start centred in frame_main; their corners
 * hold the handles: delete top-left, copy top-right, scale and rotate bottom-right.
 */
public class StickerTest extends EditorTest {
    private RelativeLayout frame;
    private int cx;
    private int cy;
    private int stickerColour;

    @Before
    public void setUp() {
        startEditor();
        frame = view(R.id.frame_main);
        cx = frame.getWidth() / 2;
        cy = frame.getHeight() / 2;
        stickerColour = MainActivity.getBitmapFromAsset(activity, "Sticker/sticker_7.png").getPixel(48, 48);
    }

    private int pixel(int x, int y) {
        return MainActivity.getBitmapFromView(frame).getPixel(x, y);
    }

    @Test
    public void stickerFromTheListIsAddedCurrentAndAloneInEdit() {
        item(view(R.id.listSticker), 7);
        assertEquals(3, frame.getChildCount());
        assertSame(MainActivity.currentSticker, frame.getChildAt(2));
        assertEquals(stickerColour, pixel(cx, cy));
        // Only the current picture draws its handles: the sticker's top-left corner, 48 from
        // centre, is red, while the cut-out's corner, at 80 and 60, no longer is.
        assertEquals(Color.RED, pixel(cx - 48, cy - 48));
        assertNotEquals(Color.RED, pixel(cx - 80, cy - 60));
    }

    @Test
    public void cutoutIsNotDeletedButItsCopyIs() {
        tap(frame, cx - 80, cy - 60);
        assertEquals("Not me >.<", ShadowToast.getTextOfLatestToast());
        assertEquals(2, frame.getChildCount());
        tap(frame, cx + 80, cy - 60);
        assertEquals(3, frame.getChildCount());
        // The copy lies over the cut-out, so this same tap now deletes the copy.
        tap(frame, cx - 80, cy - 60);
        assertEquals(2, frame.getChildCount());
    }

    @Test
    public void stickerIsScaledMovedCopiedAndDeleted() {
        item(view(R.id.listSticker), 7);
        touch(frame, MotionEvent.ACTION_DOWN, cx + 48, cy + 48);
        // Dragging the scale handle along its own diagonal from 48 to 96 keeps the angle and
        // doubles the size to 192, so x + 85, outside the old half-width of 48, now shows the
        // sticker.
        touch(frame, MotionEvent.ACTION_MOVE, cx + 96, cy + 96);
        touch(frame, MotionEvent.ACTION_UP, cx + 96, cy + 96);
        assertEquals(stickerColour, pixel(cx + 85, cy));
        touch(frame, MotionEvent.ACTION_DOWN, cx, cy);
        touch(frame, MotionEvent.ACTION_MOVE, cx, cy + 150);
        touch(frame, MotionEvent.ACTION_UP, cx, cy + 150);
        assertEquals(stickerColour, pixel(cx, cy + 150));
        assertEquals(Color.BLACK, pixel(cx, cy));
        // This is the moved sticker's top-right corner: centre (cx, cy + 150) plus half-size 96
        // each way.
        tap(frame, cx + 96, cy + 150 - 96);
        assertEquals(4, frame.getChildCount());
        tap(frame, cx - 48, cy - 48);
        assertEquals(3, frame.getChildCount());
    }

    @Test
    public void touchOutsideEveryPictureReachesTheBackground() {
        assertEquals(Color.RED, pixel(cx - 80, cy - 60));
        tap(frame, 5, 5);
        assertNotEquals(Color.RED, pixel(cx - 80, cy - 60));
    }
}
