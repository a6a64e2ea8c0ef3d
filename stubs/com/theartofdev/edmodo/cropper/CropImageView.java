/*
 * Stand-in for the image cropper library's view class, which no registry here serves: it holds
 * only the two types the editor uses.
 */
package com.theartofdev.edmodo.cropper;

import android.net.Uri;

public final class CropImageView {
    /**
     * The library's enum also has OFF and ON_TOUCH; only ON is here.
     */
    public enum Guidelines {
        ON
    }

    public static final class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** The cropped picture's file, when the crop succeeded. */
        public Uri getUri() {
            return this.uri;
        }

        /** Why the crop failed, when it did. */
        public Exception getError() {
            return this.error;
        }
    }
}
