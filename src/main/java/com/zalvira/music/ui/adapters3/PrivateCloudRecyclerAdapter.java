/*
 * Shows the private-cloud entries as a grid. Each CloudEntry's type picks an icon and a label.
 * Unless checkIsLanShow returns true, each icon is also resized to a square sized from a third of
 * the screen width. setData keeps the caller's list and refreshes. onBindViewHolder tags each cell
 * with its position and then calls bindItem and sizeItemView in that order, and onClick and
 * onLongClick read the tag back to report the position to the item listeners.
 */
package com.zalvira.music.ui.adapters3;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import app.event.CloudEntry;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.List;

/**
 * 私有云(个人云)模块主界面GridView的适配器
 */
public class PrivateCloudRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener{
    public Context mContext;
    public List<CloudEntry> items;
    public ItemClickListener itemClickListener;
    public ItemLongClickListener itemLongClickListener;

    public PrivateCloudRecyclerAdapter(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    public void setData(List<CloudEntry> items){
        // The list is stored by reference, so changes made to it appear only after the next
        // refresh; null gives 0 cells.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the root layout parameters from the XML are not applied to the cell.
        View view=LayoutInflater.from(mContext).inflate(R.layout.item_private_cloud_gridview_layout_3,null);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        if (Util.checkAppIsProductTV())
        {
            view.setFocusable(true);
            setFocusMoveLisener(view);
        }
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        // The tag is set before binding so that a click reports this cell's position.
        MyViewHolder.getRootView(vh).setTag(position);
        bindItem(vh, items.get(position));
        // Runs on every bind, so a recycled cell has its image size set again.
        sizeItemView(MyViewHolder.getContainer(vh), MyViewHolder.getImage(vh));
    }

    /**
     * Sets the icon through SkinManager and the label for the entry's type. Codes with no case
     * here, such as 4 and 5, and any other unknown code leave the recycled cell's icon and label
     * unchanged. cl.type is read directly, so cl must not be null.
     */
    private void bindItem(MyViewHolder holder,CloudEntry cl){
        // These local codes are compared directly against CloudEntry.type in the switch below.
        final int BCS = 0;// 百度宝盒
        final int DROPBOX = 1;// dropbox
        final int DLNA = 2;//dlna搜索
        final int ADD = 3;//添加

        final int SMBCLOUD = 6;//局域网中smb共享的文件夹
        final int ONEDRIVE = 7;//微软onedrive云盘

        final int WEBDAV = 9;//webdav

        // Codes 8, 10 and 11 are written as literals. Codes 7, 8, 10 and 11 all use the OneDrive
        // selector icon, and 7 and 10 also share the same label.
        switch (cl.type) {
            case BCS:
                SkinManager.getInstance().setSrc(MyViewHolder.getImage(holder),R.drawable.skin_selector_btn_cloud_bcs);
                MyViewHolder.getNameView(holder).setText(R.string.Baidu_Baohe);
                break;
            case DROPBOX:
                SkinManager.getInstance().setSrc(MyViewHolder.getImage(holder),R.drawable.skin_selector_btn_cloud_dropbox);
                MyViewHolder.getNameView(holder).setText(R.string.dropbox);
                break;
            case DLNA: {
                SkinManager.getInstance().setSrc(MyViewHolder.getImage(holder),R.drawable.skin_selector_btn_cloud_lan);
                // The label joins two localized strings with "/".
                String def = mContext.getResources().getString(R.string.dlna) + "/" + mContext.getResources().getString(R.string.lan);
                MyViewHolder.getNameView(holder).setText(def);
                break;
            }
            case ADD:
                SkinManager.getInstance().setSrc(MyViewHolder.getImage(holder),R.drawable.skin_selector_btn_cloud_add);
                MyViewHolder.getNameView(holder).setText(R.string.add);
                break;
            case SMBCLOUD:{
                SkinManager.getInstance().setSrc(MyViewHolder.getImage(holder),R.drawable.skin_selector_btn_cloud_smb);
                // Only SMB entries show their own title. A null title becomes the localized
                // "unknow" string, while an empty title is shown as it is.
                String name = cl.title;
                String def = (name == null ? mContext.getResources().getString(R.string.unknow):
                        name);
                MyViewHolder.getNameView(holder).setText(def);
                break;
            }
            case ONEDRIVE:
                SkinManager.getInstance().setSrc(MyViewHolder.getImage(holder),R.drawable.skin_selector_btn_cloud_onedrive);
                MyViewHolder.getNameView(holder).setText(R.string.cloud_login_onedrive);
                break;
            case 8:
                SkinManager.getInstance().setSrc(MyViewHolder.getImage(holder),R.drawable.skin_selector_btn_cloud_onedrive);
                MyViewHolder.getNameView(holder).setText(R.string.cloudpan189);
                break;
            case WEBDAV:
                SkinManager.getInstance().setSrc(MyViewHolder.getImage(holder),R.drawable.skin_selector_btn_cloud_webdav);
                // This label is a literal string, not a string resource.
                MyViewHolder.getNameView(holder).setText("WebDAV");
                break;
            case 10:
                SkinManager.getInstance().setSrc(MyViewHolder.getImage(holder),R.drawable.skin_selector_btn_cloud_onedrive);
                MyViewHolder.getNameView(holder).setText(R.string.cloud_login_onedrive);
                break;
            case 11://------用于Stream Server显示
                SkinManager.getInstance().setSrc(MyViewHolder.getImage(holder),R.drawable.skin_selector_btn_cloud_onedrive);
                MyViewHolder.getNameView(holder).setText(R.string.stream_sv);
                break;
        }
    }

    // 设置宽高
    private void sizeItemView(RelativeLayout container, ImageView image) {

        // When checkIsLanShow returns true, the layout parameters are left as they are; otherwise
        // the image is made square.
        if (!com.zalvira.music.tools.Util.checkIsLanShow())
        {
            int screenWidth = GetSize.getscreenWidth(mContext);

            ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
            // Example: with a screen width of 1080 px and 42 dp coming back as 126 px, (1080 −
            // 126) / 3 = 318 px, used for both height and width; integer division drops any
            // remainder.
            layoutParams.height = (screenWidth - GetSize.dip2px(mContext, 42.0f)) / 3;
            layoutParams.width = layoutParams.height;

            // The changed parameters object is set back on the image so that the view lays itself
            // out again at the new size.
            image.setLayoutParams(layoutParams);
        }
    }

    /**
     * Looks up the cell's views once, when the holder is created; the static getters return those
     * fields.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public BlockingImageView imageView;
        public TextView nameView;
        public View rootView;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            container = (RelativeLayout) itemView.findViewById(R.id.r_container);
            imageView = (BlockingImageView) itemView.findViewById(R.id.a_img);
            nameView = (TextView) itemView.findViewById(R.id.a_name);
        }

        public static View getRootView(MyViewHolder holder) {
            return holder.rootView;
        }

        public static RelativeLayout getContainer(MyViewHolder holder) {
            return holder.container;
        }

        public static BlockingImageView getImage(MyViewHolder holder) {
            return holder.imageView;
        }

        public static TextView getNameView(MyViewHolder holder) {
            return holder.nameView;
        }
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener != null){
            itemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(itemLongClickListener != null){
            itemLongClickListener.onItemLongClick(v,(int)v.getTag());
        }
        // Consumes the long press so that no click follows it.
        return true;
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
    public void setOnItemClickListener(ItemClickListener listener){
        this.itemClickListener = listener;
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
    public void setOnItemLongClickListener(ItemLongClickListener listener){
        this.itemLongClickListener = listener;
    }
}
