/*
 * Stand-in for the ad service's banner helper: no ad service can be had here, so no banner ever
 * loads and the listener is told so at once.
 */
package ads;

import android.app.Activity;
import android.widget.LinearLayout;

public class BannerAdHelper {
    public BannerAdHelper(Activity activity, LinearLayout container, BannerListener listener, String adUnitId) {
        listener.onFailed("No ad service");
    }

    public interface BannerListener {
        void onFailed(String error);

        void onLoaded();
    }
}
