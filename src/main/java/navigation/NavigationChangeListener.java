/*
 * Callback interface for switching between the items of a navigation bar.
 */
package navigation;

import android.view.View;

/**
 * Told which item of a navigation bar became active, with its view and position.
 */
public interface NavigationChangeListener {
    void onNavigationChanged(View view, int position);
}
