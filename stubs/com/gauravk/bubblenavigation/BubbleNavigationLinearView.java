/*
 * Stand-in for the bubble navigation library, which no registry here serves: a LinearLayout whose
 * children are the items. Taps on them go to the items' own click listeners; setCurrentActiveItem
 * tells the navigation listener.
 */
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import navigation.NavigationChangeListener;

public class BubbleNavigationLinearView extends LinearLayout {
    private NavigationChangeListener navigationChangeListener;

    public BubbleNavigationLinearView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setNavigationChangeListener(NavigationChangeListener navigationChangeListener) {
        this.navigationChangeListener = navigationChangeListener;
    }

    public void setCurrentActiveItem(int position) {
        this.navigationChangeListener.onNavigationChanged(getChildAt(position), position);
    }
}
