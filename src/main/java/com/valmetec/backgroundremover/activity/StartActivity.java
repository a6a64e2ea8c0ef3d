/*
 * Asks for storage permission, then starts a gallery pick. The picked photo is decoded into the
 * application's shared bitmap before the editor starts, so the editor finds its cut-out already
 * set and the intent carries nothing.
 */
package com.valmetec.backgroundremover.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.valmetec.backgroundremover.MyApplication;
import com.valmetec.backgroundremover.R;

import java.io.IOException;
import java.io.InputStream;

import app.BaseActivity;

/**
 * The app's start: the user picks a photo, which becomes the cut-out that the editor opens with.
 */
public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.start_activity);
        // Runtime permission requests exist only from API 23; older versions grant the permission
        // at install time.
        if (Build.VERSION.SDK_INT >= 23) {
            // The editor writes its text sticker and saved pictures to shared storage.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Request code 1 is the gallery picker, as in the editor.
                StartActivity.this.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick or any other request code falls through and leaves the shared bitmap
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // try-with-resources closes the stream whether decoding succeeds or throws.
            try (InputStream inputStream = getContentResolver().openInputStream(intent.getData())) {
                // decodeStream returns null for data that is not a picture, and that null is
                // stored as the cut-out.
                MyApplication.getInstance().bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
                // On a read error the editor is not started, so the user stays on this screen.
                return;
            }
            startActivity(new Intent(this, MainActivity.class));
        }
    }
}
