/*
 * Looks up a content uri's file path through the ContentResolver, reading only the "_data" column
 * of the first row.
 */
package util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class PathUtils {
    /**
     * Returns the file path that the MediaStore keeps for this uri in its "_data" column, or ""
     * when it has none, which the editor takes for a failed save.
     */
    public static String getPath(Context context, Uri uri) {
        String path = "";
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        // A null cursor and an empty result both leave the empty string.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            cursor.close();
        }
        return path;
    }
}
