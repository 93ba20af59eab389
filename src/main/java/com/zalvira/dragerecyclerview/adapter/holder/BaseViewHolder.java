/*
 * Holder that carries its binder, set when the adapter creates it, and its last bound item, set
 * after each bind; getBindingPosition returns getAdapterPosition.
 */
package com.zalvira.dragerecyclerview.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import lib.shared.recycler.adapter.binder.ItemViewBinder;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public ItemViewBinder binder;
    public Object item;
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public Object getItem() {
        return this.item;
    }

    public int getBindingPosition() {
        return getAdapterPosition();
    }

    public ItemViewBinder getBinder() {
        return this.binder;
    }
}
