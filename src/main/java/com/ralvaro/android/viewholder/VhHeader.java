/*
 * A RecyclerView holder for a header row that keeps its root view and, when a caller registers it
 * as a click listener, only writes a log line.
 */
package com.ralvaro.android.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ralvaro.android.toolbox.CGLogger;

public class VhHeader extends RecyclerView.ViewHolder implements View.OnClickListener {
    View    view;

    public VhHeader(View v){
        super(v);
        view = v;
    }

    @Override
    public void onClick(View v){
        CGLogger.i("Feed Item is clicked");
    }
}
