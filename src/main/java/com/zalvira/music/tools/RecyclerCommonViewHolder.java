package com.zalvira.music.tools;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A plain recycler row; get finds a child once and keeps it in the row's tag, as ViewHolder does for lists. */
public class RecyclerCommonViewHolder extends RecyclerView.ViewHolder {

    public RecyclerCommonViewHolder(View itemView) {
        super(itemView);
    }

    public static <T extends View> T get(View itemView, int id) {
        return ViewHolder.get(itemView, id);
    }
}
