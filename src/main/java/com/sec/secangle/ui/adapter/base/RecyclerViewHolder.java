/*
 * Thin holder that finds views inside its row by id on each call, plus a helper that sets text on
 * a TextView child.
 */
package com.sec.secangle.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    public View findViewbyId(int id) {
        return itemView.findViewById(id);
    }

    /** The view with this id must be a TextView. */
    public void setText(int id, CharSequence text) {
        ((TextView) findViewbyId(id)).setText(text);
    }
}
