/*
 * Shows a list of ServerConfig2 entries, one row each with the entry's base URL and URL. It turns
 * taps, long presses and taps on a row's option icon into callbacks that carry the row position.
 * Taps and long presses read the position from the tag that onBindViewHolder puts on the holder's
 * rootView. The option icon instead uses the position captured when the row was bound. setData
 * swaps the list contents and asks the RecyclerView to rebind.
 */
package com.zalvira.music.ui.adapters3;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvira.music.Model.WebdavListItemRecyclerViewViewHolder;
import com.zalvira.music.R;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;

import webdav.impl.ServerConfig2;

import java.util.ArrayList;
import java.util.List;

/** 网络中地址列表的适配器 */
public class ServerListAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener {
    public Context mContext;

    /**
     * Owned by the adapter. setData replaces its contents, never the reference.
     */
    public List<ServerConfig2> items;
    public ServerListAdapter(Context context) {
        super(context);
        mContext = context;
        items=new ArrayList<>();
    }


    /**
     * Copies the entries into the adapter's own list, so later edits to the caller's list do not
     * show until setData is called again. Unlike setFiles in the skin adapter, there is no null
     * check here, and addAll on ArrayList throws for a null argument.
     */
    public void setData(List <ServerConfig2> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // v is the inflated row that onCreateViewHolder registered, and its tag is the Integer
        // position stored at bind time. The int cast unboxes that tag.
        if(onItemClickListener!=null) onItemClickListener.onItemClick(v,(int)v.getTag());
    }

    @Override
    public boolean onLongClick(View v) {
        if(onItemLongClickListener!=null) onItemLongClickListener.onItemLongClick(v,(int)v.getTag());
        // Returning true consumes the long press, so Android does not also deliver a click when
        // the finger lifts. This holds even when no long-click callback is set.
        return true;
    }

    @Override
    public int getItemCount() {
        return items!=null?items.size():0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only place holders are made, and it
        // always builds a WebdavListItemRecyclerViewViewHolder.
        WebdavListItemRecyclerViewViewHolder myViewHolder=(WebdavListItemRecyclerViewViewHolder) holder;
        myViewHolder.rootView.setTag(position);
        ServerConfig2 item=items.get(position);
        myViewHolder.nameText.setText(item.getBaseUrl());
        myViewHolder.pathText.setText(item.getUrl());

        // Each bind replaces the previous listener and captures this bind's position. Because
        // setData rebinds every row, the captured position matches the current list.
        myViewHolder.quickContextTip.setOnClickListener(v -> {
            // The listener field is read at tap time, not bind time, so a callback registered
            // after binding still receives option taps.
            if (optionClickListener!=null)optionClickListener.onItemLongClick(v,position);
        });
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent ignores the layout_ attributes on the XML root, and
        // RecyclerView gives the row default layout params instead.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_webdav_server, null);
        // One adapter instance handles clicks for every row; rows are told apart only by their
        // tag.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return new WebdavListItemRecyclerViewViewHolder(view);
    }

    public ItemLongClickListener onItemLongClickListener;
    public ItemClickListener onItemClickListener;
    /**
     * Reuses the ItemLongClickListener type but fires on a plain tap of the row's option icon,
     * separately from onItemLongClickListener.
     */
    public ItemLongClickListener optionClickListener;
    public interface ItemClickListener {
        public void onItemClick(View view,int pos);
    }

    public interface ItemLongClickListener {
        public void onItemLongClick(View view,int pos);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnOptionClickListener(ItemLongClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }
}
