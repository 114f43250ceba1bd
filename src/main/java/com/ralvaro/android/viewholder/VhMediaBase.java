/*
 * Base holder for media rows that keeps the root view and lets a caller route root clicks to any
 * listener, while concrete subclasses must supply onClick.
 */
package com.ralvaro.android.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class VhMediaBase extends RecyclerView.ViewHolder
                                    implements View.OnClickListener {
    View    view;
    public VhMediaBase(View v){
        super(v);
        view = v;
    }

    public void setClickListener(View.OnClickListener listener){
        view.setOnClickListener(listener);
    }
}
