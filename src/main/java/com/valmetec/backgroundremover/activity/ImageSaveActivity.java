/*
 * Reads the saved file's path from the launching intent, then either reports the failure or shows
 * the path and decodes that file into the image view.
 */
package com.valmetec.backgroundremover.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.backgroundremover.R;

import app.BaseActivity;

/**
 * Shows the picture that the editor saved, whose path comes under "link_photo_es". An empty path
 * means the save failed.
 */
public class ImageSaveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.image_save_activity);
        String path = getIntent().getStringExtra("link_photo_es");
        TextView txtSaved = (TextView) findViewById(R.id.txt_saved);
        // PathUtils.getPath returns an empty string when the MediaStore has no path. In that case
        // nothing is decoded and the image view stays as it was laid out.
        if (path.isEmpty()) {
            txtSaved.setText("The picture could not be saved.");
        } else {
            txtSaved.setText("Saved to " + path);
            ((ImageView) findViewById(R.id.img_saved)).setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }
}
