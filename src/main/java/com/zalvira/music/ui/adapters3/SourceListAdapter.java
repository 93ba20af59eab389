/*
 * Shows source entries (CloudEntry) as tiles in a RecyclerView, each with an icon and a title
 * picked from the entry's type. setData swaps in the list. onBindViewHolder tags the row with its
 * position, fills it through bindItem and then sizes the image with adjustItemHeight. Clicks and
 * long presses on a row go to the item listeners with that position.
 */
package com.zalvira.music.ui.adapters3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.event.CloudEntry;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.List;

public class SourceListAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Kept by reference from setData; null shows no rows.
     */
    public List<CloudEntry> items;
    public Context context;

    public ListItemClickListener itemClickListener;
    public ListItemLongClickListener itemLongClickListener;

    public SourceListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public static class SourceViewHolder extends  RecyclerView. ViewHolder {
        public View rootView;
        public RelativeLayout layout;
        public BlockingImageView image;
        public TextView title;
        public SourceViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            layout = itemView.findViewById(R.id.info_layout);
            image = itemView.findViewById(R.id.info_image);
            title = itemView.findViewById(R.id.info_title);
        }



        /**
         * Static accessors that the adapter uses to reach the holder's views.
         */
        public static View getRootView(SourceViewHolder holder) {
            return holder.rootView;
        }
        public static RelativeLayout getLayout(SourceViewHolder holder){
            return holder.layout;
        }
        public static BlockingImageView getImage(SourceViewHolder holder){
            return holder.image;
        }
        public static TextView getTitle(SourceViewHolder holder){
            return holder.title;
        }

    }

    private void adjustItemHeight(RelativeLayout layout, ImageView image) {
        // The image is resized only when Util.checkIsLanShow returns false; otherwise it keeps the
        // size from the layout.
        if(!Util.checkIsLanShow(context)){
            int width = GetSize.getscreenWidth(context);
            ViewGroup.LayoutParams image_params = (ViewGroup.LayoutParams) image.getLayoutParams();
            // The image becomes a square one third of the screen width less 42dp. On a 1080px-wide
            // screen where 42dp converts to 126px, each side is (1080 - 126) / 3 = 318px.
            image_params.height = image_params.width = (width - GetSize.dip2px(context, 42.0F)) / 3;
            image.setLayoutParams(image_params);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SourceViewHolder sourceHolder = (SourceViewHolder) holder;
        // Read by onClick and onLongClick to report the row.
        SourceViewHolder.getRootView(sourceHolder). setTag(position);
        CloudEntry item = items.get(position);
        bindItem(sourceHolder, item);
        // Runs after bindItem on every bind.
        adjustItemHeight(SourceViewHolder.getLayout(sourceHolder), SourceViewHolder.getImage(sourceHolder));
    }


    public final void  bindItem(SourceViewHolder holder, CloudEntry item) {
        // Each listed type sets both icon and title; a type with no case, such as 4, leaves both
        // as the holder last had them.
        switch (item.type) {
            case 0:
                SkinManager.getInstance().setSrc(SourceViewHolder.getImage(holder), R.drawable.selector_nas);
                SourceViewHolder.getTitle(holder).setText(R.string.smb);
                break;
            case 1:
                SkinManager.getInstance().setSrc(SourceViewHolder.getImage(holder), R.drawable.selector_ftp);
                SourceViewHolder.getTitle(holder).setText(R.string.ftp);
                break;
            case 2:
                SkinManager.getInstance().setSrc(SourceViewHolder.getImage(holder), R.drawable.selector_dlna);
                String name = context.getResources().getString(R.string.dlna);
                SourceViewHolder.getTitle(holder).setText(name);
                break;
            case 3:
                SkinManager.getInstance().setSrc(SourceViewHolder.getImage(holder), R.drawable.selector_add_lan);
                SourceViewHolder.getTitle(holder).setText(R.string.add_lan_storage);

                break;
            case 5:
                SkinManager.getInstance().setSrc(SourceViewHolder.getImage(holder), R.drawable.selector_dlna);
                // Type 5 shows the entry's own title with the selector_dlna icon.
                SourceViewHolder. getTitle(holder).setText(item.title);
                break;
            case 6:
                SkinManager.getInstance().setSrc(SourceViewHolder.getImage(holder), R.drawable.selector_sign);
                String text = item.title;
                // A null title falls back to the weide_space string resource.
                if (text == null) {
                    text = context.getResources().getString(R.string.weide_space);
                }
                SourceViewHolder.getTitle(holder).setText(text);
                break;
            case 7:
                SkinManager.getInstance().setSrc(SourceViewHolder.getImage(holder), R.drawable.selector_webdav);
                SourceViewHolder.getTitle(holder).setText(R.string.add_website_server);
                break;
            case 8:
                SkinManager.getInstance().setSrc(SourceViewHolder.getImage(holder), R.drawable.selector_webdav);
                SourceViewHolder.getTitle(holder).setText(R.string.add_mini_pc_tool);
                break;
            case 9:
                SkinManager.getInstance().setSrc(SourceViewHolder.getImage(holder), R.drawable.selector_server);
                // Types 9, 12, 13 and 14 use fixed literal names instead of string resources.
                SourceViewHolder.getTitle(holder).setText("WebDAV");
                break;
            // Types 7 and 10 show the same icon and title.
            case 10:
                SkinManager.getInstance().setSrc(SourceViewHolder.getImage(holder), R.drawable.selector_webdav);
                SourceViewHolder.getTitle(holder).setText(R.string.add_website_server);
                break;
            case 11:
                SkinManager.getInstance().setSrc(SourceViewHolder.getImage(holder), R.drawable.selector_webdav);
                SourceViewHolder.getTitle(holder).setText(R.string.add_web_storage);
                break;
            case 12:
                SkinManager.getInstance().setSrc(SourceViewHolder.getImage(holder), R.drawable.selector_webdav);
                SourceViewHolder.getTitle(holder).setText("Navidrome");
                break;
            case 13:
                SkinManager.getInstance().setSrc(SourceViewHolder.getImage(holder), R.drawable.selector_webdav);
                SourceViewHolder.getTitle(holder).setText("Emby");
                break;
            case 14:
                SkinManager.getInstance().setSrc(SourceViewHolder.getImage(holder), R.drawable.selector_webdav);
                SourceViewHolder.getTitle(holder).setText("Jellyfin");
                break;
            case 15:
                SkinManager.getInstance().setSrc(SourceViewHolder.getImage(holder), R.drawable.selector_webdav);
                SourceViewHolder.getTitle(holder).setText(R.string.add_web);
                break;
            case 16:
                SkinManager.getInstance().setSrc(SourceViewHolder.getImage(holder), R.drawable.selector_dlna);
                SourceViewHolder.getTitle(holder).setText(context.getResources().getString(R.string.leshan_ursearch_name));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row sends both clicks and long presses to this adapter.
        View layout = LayoutInflater.from(context).inflate(R.layout.msslist_item9, null);
        layout.setOnClickListener(this);
        layout.setOnLongClickListener(this);

        // Fully qualified because the imported Util is com.zalvira.music.tools.Util, which
        // supplies checkIsLanShow. On TV builds rows are made focusable and handed to
        // setFocusMoveLisener.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            layout.setFocusable(true);
            setFocusMoveLisener(layout);
        }
        return new SourceViewHolder(layout);
    }

    /**
     * 设置数据
     *
     */
    public void setData(List<CloudEntry> items) {
        // Full refresh with no diffing, so every visible row rebinds.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(v, (int) v.getTag());
        }
        // The long press is consumed even without a listener, so no click follows it.
        return true;
    }

    public void setOnItemClickListener(ListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ListItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public interface ListItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public interface ListItemClickListener {
        void onItemClick(View view, int position);
    }
}
