/*
 * A subclass of StickerView that adds no behaviour, only a distinct type.
 */
package sticker;

import android.content.Context;

/**
 * A sticker that the editor keeps apart as editable; it behaves as any StickerView.
 */
public class EditableStickerView extends StickerView {
    public EditableStickerView(Context context) {
        super(context);
    }
}
