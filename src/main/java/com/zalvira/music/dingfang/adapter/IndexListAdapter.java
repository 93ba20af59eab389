/*
 * Shows index slider entries as cards and opens an album or playlist detail screen when one is
 * tapped. setDatas keeps only entries whose type is "album" or "musiclist", sorts them by
 * displayOrder and refreshes the list. onBindViewHolder fills in the title, artist and cover, and
 * stores the item's position as the row's tag. One shared click listener reads that tag back to
 * find the entry in contentList, so the tags and the list must stay in step, and any change to
 * contentList needs a refresh before rows are tapped again.
 */
package com.zalvira.music.dingfang.adapter;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.R;
import com.zalvira.music.dingfang.OnlineAlbumInfoActivity;
import com.zalvira.music.dingfang.OnlinePlaylistInfoActivity;
import com.zalvira.music.online.df.IndexInfo;
import com.zalvira.music.tools.OnMultiClickListener;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class IndexListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "IndexListAdapter";
    private Context mContext;
    /**
     * Starts as an empty list and is only cleared and refilled by setDatas. Its order is the order
     * the rows are shown in and the index the click listener looks up.
     */
    private List<IndexInfo.SliderContent> contentList=new ArrayList<>();
    /**
     * Created lazily on the first onCreateViewHolder and shared by every row, because it finds its
     * entry through the clicked view's tag rather than holding one.
     */
    private MyOnClickListener myListener;
    public IndexListAdapter(Context context){
        mContext = context;
    }
    private void downLoadImage(String url, ImageView imageView){
        // DiskCacheStrategy.SOURCE makes Glide cache the downloaded source data, and
        // default_artist is shown while the cover loads.
        Glide.with(mContext).load(url).placeholder(R.drawable.default_artist).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
    }

    @Override
    public int getItemCount() {
        return contentList != null ? contentList.size() : 0;
    }
    private void openOnlineAlbumInfoActivity(long id){
        Intent intent = new Intent(mContext, OnlineAlbumInfoActivity.class);
        // The id is passed as a string, so contentId 42 becomes "42".
        intent.putExtra("contentid",""+id);
        mContext.startActivity(intent);
    }
    private void openOnlinePlaylistInfoActivity(long id){
        Intent intent = new Intent(mContext, OnlinePlaylistInfoActivity.class);
        intent.putExtra("contentid",""+id);
        mContext.startActivity(intent);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IndexViewHolder indexViewHolder = (IndexViewHolder) holder;
        IndexInfo.SliderContent sliderContent = contentList.get(position);
        indexViewHolder.album_name.setText(sliderContent.titleName());
        indexViewHolder.album_singer.setText(sliderContent.artistName());
        downLoadImage(sliderContent.imgUrl(),indexViewHolder.album_img);
        // Stores the adapter position so MyOnClickListener can map a tap back to contentList.
        // Rebinding after a refresh overwrites it with the new position.
        indexViewHolder.item_view.setTag(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_index_layout, parent, false);
        if (myListener == null) {
            myListener = new MyOnClickListener();
        }
        inflate.setOnClickListener(myListener);
        return new IndexViewHolder(inflate);
    }


    public class IndexViewHolder extends RecyclerView.ViewHolder{

        View item_view;
        ImageView album_img;
        TextView album_name;
        TextView album_singer;
        public IndexViewHolder(@NonNull View itemView) {
            super(itemView);
            item_view = itemView;
            album_img = itemView.findViewById(R.id.album_img);
            album_name = itemView.findViewById(R.id.album_name);
            album_singer = itemView.findViewById(R.id.album_singer);

        }
    }


    public void setDatas(Set<IndexInfo.SliderContent> sliderContents) {
        contentList.clear();
        for (IndexInfo.SliderContent sliderContent : sliderContents) {
            // Only these two types are kept, matching the two screens the click handler can open.
            if (sliderContent.type().equals("album") || sliderContent.type().equals("musiclist")) {
                contentList.add(sliderContent);
            }

        }
        // Sorts ascending by displayOrder: with orders 3 and 1, compare returns 2, so the entry
        // with 1 comes first. Collections.sort is stable, so entries with equal orders keep the
        // iteration order of the incoming set.
        Collections.sort(contentList, new Comparator<IndexInfo.SliderContent>() {
            @Override
            public int compare(IndexInfo.SliderContent o1, IndexInfo.SliderContent o2) {
                return o1.displayOrder()-o2.displayOrder();
            }

        });
        notifyDataSetChanged();
    }
    public class MyOnClickListener extends OnMultiClickListener {

        @Override
        public void onMultiClick(View view) {
            // Relies on the tag set in onBindViewHolder; the cast unboxes the stored Integer
            // position.
            int index = (int) view.getTag();
            IndexInfo.SliderContent content = IndexListAdapter.this.contentList.get(index);
            if (content.type().equals("album")) {
                openOnlineAlbumInfoActivity(content.contentId());
            } else if (content.type().equals("musiclist")) {
                openOnlinePlaylistInfoActivity(content.contentId());
            } else {
                Log.e(TAG, "onMultiClick: "+content.type()+"--"+content.titleName()+"--"+content.contentId() );
            }
        }
    }
}
