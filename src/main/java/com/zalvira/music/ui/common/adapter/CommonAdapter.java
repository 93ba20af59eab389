/*
 * Base class for list adapters that use one row layout. The constructor stores the context,
 * inflater, layout ID and data list, passes the list to MultiItemTypeAdapter, and registers a
 * LayoutItemDelegate built from this adapter and the layout ID. Subclasses fill each row in
 * convert.
 */
package com.zalvira.music.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.zalvira.music.ui.common.adapter.base.ViewHolder;

import app.player.core.ui.common.adapter.LayoutItemDelegate;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {
    public Context mContext;
    public int     mLayoutId;
    public List<T> data;
    public LayoutInflater mInflater;


    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        this.data = datas;

        addItemViewDelegate(new LayoutItemDelegate(this, layoutId));
    }

    public abstract void convert(ViewHolder holder, T t, int position);
}
