// Stands in for com.orhanobut.simplelistview.SimpleListView: a vertical LinearLayout that lays out every row of its adapter (for lists inside a scroll view), then an optional footer.
package com.orhanobut.simplelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class SimpleListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(Object item, View view, int position);
    }

    private ListAdapter adapter;
    private View footerView;
    private OnItemClickListener onItemClickListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutRows();
        }

        @Override
        public void onInvalidated() {
            layoutRows();
        }
    };

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        layoutRows();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        layoutRows();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        layoutRows();
    }

    private void layoutRows() {
        removeAllViews();
        if (adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                View row = adapter.getView(i, null, this);
                int position = i;
                if (onItemClickListener != null) {
                    row.setOnClickListener(v -> onItemClickListener.onItemClick(adapter.getItem(position), v, position));
                }
                addView(row);
            }
        }
        if (footerView != null) addView(footerView);
    }
}
