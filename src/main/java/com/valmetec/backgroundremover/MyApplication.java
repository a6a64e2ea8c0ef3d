/*
 * Holds the running Application in a static field so screens can share the cut-out bitmap through
 * it.
 */
package com.valmetec.backgroundremover;

import android.app.Application;
import android.graphics.Bitmap;

public class MyApplication extends Application {
    private static MyApplication instance;
    /**
     * The cut-out photo. The start screen sets it and the editor places it as its first sticker.
     */
    public Bitmap bitmap;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance returns null.
        instance = this;
    }
}
