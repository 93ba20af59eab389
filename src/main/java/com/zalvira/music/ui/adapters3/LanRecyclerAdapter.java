/*
 * Shows local-network entries (CloudEntry) as rows with an icon, a name and an optional address,
 * and passes taps and long presses to listeners as row positions. setData copies the given list
 * and refreshes the view. onCreateViewHolder wires each inflated row to this adapter's own click
 * handlers. onBindViewHolder writes the row's position into the row view's tag, which is how
 * onClick and onLongClick find the position to report. The name and address come from splitting
 * the entry's title, with the whole title used when the split does not fit.
 */
package com.zalvira.music.ui.adapters3;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import app.event.CloudEntry;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.widgets.BlockingImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 局域网条目适配器
 */
public class  LanRecyclerAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener,View.OnLongClickListener {
    public Context mContext;
    public List<CloudEntry> list;
    /**
     * Either listener may stay null, in which case that kind of click is ignored.
     */
    public ItemClickListener itemClickListener;
    public ItemLongClickListener itemLongClickListener;

    public LanRecyclerAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        if(itemClickListener != null){
            // The tag holds the position written in onBindViewHolder, and the cast expects it to
            // be an Integer.
            itemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if(itemLongClickListener != null){
            itemLongClickListener.onItemLongClick(v,(int)v.getTag());
        }
        // Returning true consumes the long press, so Android does not also deliver a click for it,
        // even when no listener is set.
        return true;
    }

    public void setData(List<CloudEntry> list) {
        // Because the list is copied, later changes to the caller's list are not shown until
        // setData runs again; a null argument makes the ArrayList constructor throw.
        this.list = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout parameters from the XML are not
        // applied to the row.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_lan_listview_layout_3,null);
        // Keeps this child view out of accessibility services.
        view.findViewById(R.id.tip_information).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        // On TV builds rows must be focusable to be reached with a remote, and the base class's
        // focus listener is attached as well.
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
        // With no list yet, the count is 0 and nothing is bound before setData.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder vh = (MyViewHolder) holder;
        // The tag is set before the null check, so even a row with a null entry reports its
        // current position when clicked.
        MyViewHolder.getRootView(vh).setTag(position);

        CloudEntry cl = list.get(position);
        // A null entry returns here and leaves the recycled views showing whatever they last held.
        if(cl == null) return ;

        // Only types 5 and 6 set an icon; any other type keeps the image the recycled view already
        // had.
        if(cl.type == 5){
            SkinManager.getInstance().setSrc(MyViewHolder.getImage(vh),R.drawable.list_dlna_ic);
        }else if(cl.type == 6){
            SkinManager.getInstance().setSrc(MyViewHolder.getImage(vh),R.drawable.list_wlan_ic);
        }
        // String.split takes a regular expression. cl.title must not be null. Only exactly three
        // parts are treated as structured. For example, "a<sep>Kitchen<sep>addr" shows "Kitchen"
        // as the name and "addr" as the address, and part 0 is not shown.
        String[] strings = cl.title.split(RecorderL.signSplit);
        if(strings != null && strings.length == 3){
            MyViewHolder.getAddressView(vh).setText(strings[2]);
            MyViewHolder.getAddressView(vh).setVisibility(View.VISIBLE);

            // A name that is empty or a single space is replaced by the localized "unknow" string.
            if(strings[1].equals("") || strings[1].equals(" ")){
                strings[1] = mContext.getResources().getString(R.string.unknow);
            }
            MyViewHolder.getNameView(vh).setText(strings[1]);
        }else{
            // Any split that does not give exactly three parts shows the whole title and hides the
            // address view.
            MyViewHolder.getNameView(vh).setText(cl.title);
            MyViewHolder.getAddressView(vh).setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's views once, when the holder is created; the static getters return those
     * fields.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public BlockingImageView imageView;
        public TextView nameView;
        public View rootView;
        public TextView addressView;

        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            container = (RelativeLayout) itemView.findViewById(R.id.r_container);
            imageView = (BlockingImageView) itemView.findViewById(R.id.a_img);
            nameView = (TextView) itemView.findViewById(R.id.a_name);
            addressView = (TextView) itemView.findViewById(R.id.a_address);
        }

        public static View getRootView(MyViewHolder holder) {
            return holder.rootView;
        }

        public static BlockingImageView getImage(MyViewHolder holder) {
            return holder.imageView;
        }

        public static TextView getAddressView(MyViewHolder holder) {
            return holder.addressView;
        }

        public static TextView getNameView(MyViewHolder holder) {
            return holder.nameView;
        }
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
