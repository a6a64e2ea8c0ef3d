/*
 * Builds one child view per adapter item into a single horizontal LinearLayout inside the scroll
 * view, and sends every item tap to one item click listener.
 */
package com.valmetec.backgroundremover.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Shows every view of its adapter side by side in one row that scrolls sideways. A tap on an item
 * calls the item click listener with that item's position; there is no AdapterView to pass, so
 * the listener gets null for it.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private AdapterView.OnItemClickListener onItemClickListener;

    public HorizontalListView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The scroll view holds only this row, and every item view goes into it.
        this.row = new LinearLayout(context);
        addView(this.row);
    }

    public void setAdapter(final BaseAdapter adapter) {
        // Each call rebuilds the row from scratch, so items from an earlier adapter are dropped.
        // The adapter is read once here, so later changes to its data show only after setAdapter
        // runs again.
        this.row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The final copy gives each click handler its own position.
            final int position = i;
            // No view is recycled, because the adapter always gets null as the view to reuse.
            View item = adapter.getView(i, null, this.row);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HorizontalListView.this.onItemClickListener.onItemClick(null, view, position, adapter.getItemId(position));
                }
            });
            this.row.addView(item);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
