/*
 * Keeps one Matrix that maps the picture's pixels onto the view, and drawing, hit tests and
 * gestures all go through it. Each ACTION_DOWN remaps the corners, picks a handle or the picture,
 * and sets a mode; later ACTION_MOVE events apply that mode to the matrix, and any other action
 * ends the gesture. setImageBitmap has to run before the first layout or draw, and the
 * OperationListener has to be set before the first touch, because those paths read them.
 */
package sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture over the editor's background that the user drags, scales and rotates. The view fills
 * its parent but takes only the touches that land on its picture or, in edit mode, on one of the
 * handles at the frame's corners: top-left deletes, top-right copies and bottom-right scales and
 * rotates around the centre. Other touches go on to the views underneath.
 */
public class StickerView extends View {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int SCALE_ROTATE = 2;
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This is 12dp in pixels, used both as the drawn handle size and as the touch radius; at
     * density 2 it is 24 pixels.
     */
    private final float handleRadius;
    private Bitmap bitmap;
    /** The picture's corners in its own pixels, clockwise from the top left. */
    private float[] bitmapCorners;
    /** The same corners as the matrix puts them on the view. */
    private final float[] corners = new float[8];
    private boolean inEdit;
    private OperationListener operationListener;
    private int mode = NONE;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
        this.handleRadius = 12 * getResources().getDisplayMetrics().density;
        this.paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * A null bitmap throws here, before the sticker is added anywhere.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmapCorners = new float[]{0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        this.bitmap = bitmap;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first sizing from 0x0 places the picture, so later size changes keep the user's
        // placement.
        if (oldw == 0 && oldh == 0) {
            // The first layout centres the picture, shrunk to leave room for the handles when it
            // is larger than the view.
            float scale = Math.min(1.0f, 0.8f * Math.min((float) w / this.bitmap.getWidth(), (float) h / this.bitmap.getHeight()));
            // Example: a 160x120 picture in a 360x640 view gives min(2.25, 5.33) × 0.8 = 1.8,
            // which is capped at 1. The picture stays full size and is centred at (100, 260).
            this.matrix.setScale(scale, scale);
            this.matrix.postTranslate((w - this.bitmap.getWidth() * scale) / 2, (h - this.bitmap.getHeight() * scale) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(this.bitmap, this.matrix, this.bitmapPaint);
        if (this.inEdit) {
            // The corners are remapped before drawing, so the frame follows the latest matrix.
            this.matrix.mapPoints(this.corners, this.bitmapCorners);
            this.paint.setColor(Color.WHITE);
            // Each step joins one corner to the next, and % 8 wraps the last corner back to the
            // first to close the frame.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(this.corners[i], this.corners[i + 1], this.corners[(i + 2) % 8], this.corners[(i + 3) % 8], this.paint);
            }
            // Array offsets 0, 2 and 4 are the top-left, top-right and bottom-right corners of the
            // mapped frame.
            drawHandle(canvas, 0, Color.RED);
            drawHandle(canvas, 2, Color.GREEN);
            drawHandle(canvas, 4, Color.BLUE);
        }
    }

    private void drawHandle(Canvas canvas, int corner, int color) {
        this.paint.setColor(color);
        canvas.drawCircle(this.corners[corner], this.corners[corner + 1], this.handleRadius, this.paint);
    }

    private boolean onHandle(int corner, float x, float y) {
        // Outside edit mode no handle can be hit, so a touch can only select or drag.
        return this.inEdit && Math.hypot(x - this.corners[corner], y - this.corners[corner + 1]) <= this.handleRadius;
    }

    private boolean onPicture(float x, float y) {
        // The touch is mapped back into the picture's own pixels and checked against its bounds,
        // which also works when the picture is rotated.
        Matrix inverse = new Matrix();
        this.matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= this.bitmap.getWidth() && point[1] <= this.bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The corners are mapped here too, because onDraw refreshes them only in edit mode
                // and the scale-rotate step reads them for the centre.
                this.matrix.mapPoints(this.corners, this.bitmapCorners);
                // Handles are checked before the picture, so a handle that overlaps the picture
                // wins. Delete and copy act at once and start no gesture.
                if (onHandle(0, x, y)) {
                    this.operationListener.onDelete();
                    return true;
                } else if (onHandle(2, x, y)) {
                    this.operationListener.onCopy(this);
                    return true;
                } else if (onHandle(4, x, y)) {
                    this.mode = SCALE_ROTATE;
                } else if (onPicture(x, y)) {
                    this.operationListener.onSelect(this);
                    this.mode = DRAG;
                } else {
                    // Returning false lets the touch reach the views underneath, and this view
                    // then gets none of that gesture's later events.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mode == DRAG) {
                    // Dragging shifts the picture by the movement since the last event, held in
                    // lastX and lastY.
                    this.matrix.postTranslate(x - this.lastX, y - this.lastY);
                } else if (this.mode == SCALE_ROTATE) {
                    // The centre is the middle of the diagonal, and scaling or rotating around it
                    // does not move it.
                    float cx = (this.corners[0] + this.corners[4]) / 2;
                    float cy = (this.corners[1] + this.corners[5]) / 2;
                    // The scale is the ratio of the finger's distances from the centre; moving
                    // from 50 to 75 pixels away gives 1.5.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(this.lastX - cx, this.lastY - cy));
                    this.matrix.postScale(scale, scale, cx, cy);
                    // The rotation is the change in the finger's angle around the centre, turned
                    // from atan2's radians into degrees.
                    this.matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(this.lastY - cy, this.lastX - cx)), cx, cy);
                }
                invalidate();
                break;
            default:
                this.mode = NONE;
                break;
        }
        // These are updated on every event, including DOWN, so the first move measures from where
        // the finger went down.
        this.lastX = x;
        this.lastY = y;
        return true;
    }

    /**
     * onDelete gets no view, so the listener has to know which sticker is meant.
     */
    public interface OperationListener {
        void onDelete();

        void onCopy(StickerView view);

        void onSelect(StickerView view);
    }
}
