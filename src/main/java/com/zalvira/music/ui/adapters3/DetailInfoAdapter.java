/*
 * Shows a list of RankItem entries beneath one fixed header row in a RecyclerView. getItemViewType
 * marks position 0 as the header, and onCreateViewHolder inflates the matching layout for it.
 * onBindViewHolder fills only item rows, reading the list one slot earlier so the header does not
 * consume an entry.
 */
package com.zalvira.music.ui.adapters3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.event.RankItem;

import com.zalvira.music.R;

import androidx.annotation.NonNull;

import java.util.List;

public class DetailInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;
    /**
     * Held by reference from the constructor; the adapter reads it but never modifies it.
     */
    public List<RankItem> items;

    public DetailInfoAdapter(List<RankItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header and every other position is an item, so an empty list
        // still yields a single header row.
        if (position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header holders carry no bound data, so they are skipped here.
        if (holder instanceof ItemViewHolder) {
            // Example: with 3 items the adapter reports 4 rows, and row 2 reads items.get(1).
            RankItem item = items.get(position - 1); // 因为第一项是 Header
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.titleView.setText(item.getTitle());
            itemHolder.countView.setText(String.valueOf(item.getCount()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + 1; // 加上 Header 的数量
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView countView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView); 
            // The title and count views are looked up once per holder, so binding does no view
            // searches.
            titleView = itemView.findViewById(R.id.rank_title);
            countView = itemView.findViewById(R.id.tv_count);
        }
    }
}
