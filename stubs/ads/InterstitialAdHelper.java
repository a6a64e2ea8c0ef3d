/*
 * Stand-in for the ad service's interstitial helper: no ad service can be had here, so no ad ever
 * loads, the listener is told it failed and isLoaded() stays false.
 */
package ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAdHelper {
    private final InterstitialListener listener;

    public InterstitialAdHelper(Context context, Activity activity, InterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId) {
        this.listener.onFailed();
    }

    public boolean isLoaded() {
        return false;
    }

    /** There is never an ad to show. */
    public void show() {
    }

    public interface InterstitialListener {
        void onOpened();

        void onFailed();

        void onLoaded();

        void onClosed();
    }
}
