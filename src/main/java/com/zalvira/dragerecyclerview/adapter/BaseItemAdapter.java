/*
 * RecyclerView adapter that shows three lists as one sequence: headers first, then data, then
 * footers, with adapter positions counted in that order. Each item's class is looked up in a view
 * type registry to find its binder. The binder creates and binds the holder and is stored on it,
 * so later bind and span decisions use it. Data changes go through the insert, remove and move
 * methods, which shift positions by the header count before notifying. A load-more module, when
 * set, is appended as a footer, and the animation manager runs on each holder as it attaches.
 */
package com.zalvira.dragerecyclerview.adapter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import com.zalvira.dragerecyclerview.adapter.holder.BaseViewHolder;

import lib.shared.recycler.adapter.GridSpanSizeLookup;
import lib.shared.recycler.adapter.binder.ItemEventConfig;
import lib.shared.recycler.adapter.binder.ItemViewBinder;
import lib.shared.recycler.adapter.binder.SimpleItemBinder;
import lib.shared.recycler.adapter.binder.ViewWrapper;
import lib.shared.recycler.adapter.registry.ViewTypeRegistry;
import lib.shared.recycler.animation.AnimationManager;
import lib.shared.recycler.animation.AnimationType;
import lib.shared.recycler.item.LoadMoreModule;
import lib.shared.recycler.item.ViewItem;
import lib.shared.recycler.listener.OnItemClickListener;
import lib.shared.recycler.listener.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 适用于列表类的adapter
 */

public class BaseItemAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Headers come before data and footers come after it in adapter positions; getItem walks the
     * lists in this order.
     */
    public List<Object> headerList = new ArrayList<>();
    public List<Object> dataList = new ArrayList<>();
    public List<Object> footerList = new ArrayList<>();
    public ItemEventConfig itemEventConfig = new ItemEventConfig();
    public LoadMoreModule loadMoreModule;
    public AnimationManager animationManager = new AnimationManager();
    public ViewTypeRegistry viewTypeRegistry = new ViewTypeRegistry();
    public OnItemClickListener itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    public void setData(@NonNull List<? extends Object> list) {
        replaceData(list);
    }

    public void replaceData(@NonNull List<? extends Object> list) {
        // The given list object itself becomes the data list, so later inserts, removes and clears
        // here act on the caller's list, and it must be mutable for them to work.
        this.dataList = (List<Object>) list;
        notifyDataSetChanged();
    }

    public void clearData() {
        this.dataList.clear();
        animationManager.reset();
    }

    public void clearAll() {
        this.clearData();
        headerList.clear();
        footerList.clear();
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The span lookup is set only if the layout manager is already a GridLayoutManager when
        // the adapter attaches; a manager set later gets none from here.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridSpanSizeLookup(this, gridLayoutManager));
        }
    }

    /**
     * 设置item的点击监听事件
     *
     * @param itemClickListener
     */
    public void setOnItemClickListener(@NonNull OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(@NonNull OnItemLongClickListener itemClickListener) {
        this.itemLongClickListener = itemClickListener;
    }

    public int getHeaderCount() {
        return headerList.size();
    }

    public int getFooterCount() {
        return footerList.size();
    }

    public <T, V extends BaseViewHolder> void registerItemView(@NonNull Class<T> clazz, @NonNull ItemViewBinder<T, V> binder) {
        viewTypeRegistry.registerBinder(clazz, binder);
    }

    public <T, V extends BaseViewHolder> void registerSimpleItemView(@NonNull Class<T> clazz, @NonNull SimpleItemBinder<T> binder) {
        viewTypeRegistry.registerSimpleBinder(clazz, binder);
    }

    public void notifyLoadMoreFinished() {
        if (loadMoreModule != null) {
            loadMoreModule.onLoadMoreFinished();
        }
    }

    /**
     * Maps an adapter position to its object by subtracting each list's size in turn. With 2
     * headers, 3 data items and 1 footer, position 4 gives 4-2=2, which is dataList[2]. Position 5
     * gives 0 after both subtractions, which is footerList[0]. Position 6 or more returns null.
     */
    public Object getItem(int position) {
        int headerCount = headerList.size();
        if (position < headerCount) {
            return headerList.get(position);
        }
        position = position - headerCount;
        int dataCount = dataList.size();
        if (position < dataCount) {
            return dataList.get(position);
        }
        position = position - dataCount;
        int footerCount = footerList.size();
        if (position < footerCount) {
            return footerList.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return dataList.size() + getHeaderCount() + getFooterCount();
    }

    @Override
    public int getItemViewType(int position) {
        // A negative view type means no binder is registered for the item's class, and the
        // exception names that class.
        int viewType = viewTypeRegistry.getViewType(getItem(position));
        if (viewType < 0) {
            throw new RuntimeException("没有为" + getItem(position).getClass() + "找到对应的item itemView manager，是否注册了？");
        }
        return viewType;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The binder is found by the view type that getItemViewType returned, and the holder keeps
        // it so bind and attach steps need not look it up again.
        ItemViewBinder itemViewBinder = viewTypeRegistry.getBinder(viewType);
        BaseViewHolder baseViewHolder = itemViewBinder.createViewHolder(parent);
        baseViewHolder.binder = itemViewBinder;
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Object data = getItem(position);
        ItemViewBinder binder = holder.getBinder();
        // One shared event config is refreshed with the current count and listeners before each
        // bind, so the binder sees listeners that were set after the holder was created.
        itemEventConfig.setItemCount(getItemCount())
                .setOnItemClickListener(itemClickListener)
                .setOnItemLongClickListener(itemLongClickListener);
        binder.bindViewHolder(holder, data, itemEventConfig);

        if (Build.VERSION.SDK_INT >= 4) {
            // The holder is stored as a tag on its item view under the key -121, so code holding
            // only the view can get the holder back with that same key.
            holder.itemView.setTag(-121, holder);
        }
        // The item is written after binding, so during bindViewHolder the holder still carries the
        // item it showed before.
        holder.item = data;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // In a staggered grid, items whose binder asks for full span are stretched across all
        // columns through their layout params before the animation starts.
        if (holder.getBinder().isFullSpan()) {
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                lp.setFullSpan(true);
            }
        }
        animationManager.startAnimation(holder);
    }

    public void insertData(int position, @NonNull Object data) {
        insertData(position, Collections.singletonList(data));
    }

    public void insertDataRange(int position, @NonNull List<? extends Object> dataList) {
        this.dataList.addAll(position, dataList);
        // Data positions are offset by the header count because headers come first. Inserting 2
        // items at data position 0 with 3 headers notifies adapter positions 3 and 4.
        notifyItemRangeInserted(position + getHeaderCount(), dataList.size());
    }

    public void insertData(int position, @NonNull List<? extends Object> dataList) {
        insertDataRange(position, dataList);
    }

    public void addData(@NonNull Object data) {
        insertData(this.dataList.size(), data);
    }

    public void addData(@NonNull List<? extends Object> dataList) {
        insertData(this.dataList.size(), dataList);
    }

    public void addHeader(@NonNull Object data) {
        headerList.add(data);
    }

    public void addHeader(@NonNull View view) {
        ViewWrapper viewWrapper = new ViewWrapper<>(view);
        addHeader(new ViewItem(viewWrapper));
    }

    public void addFooter(@NonNull Object data) {
        footerList.add(data);
    }

    public void addFooter(@NonNull View view) {
        ViewWrapper viewWrapper = new ViewWrapper<>(view);
        addFooter(new ViewItem(viewWrapper));
    }

    public void removeData(int position) {
        removeDataRange(position, 1);
    }

    public void removeDataRange(int position, int itemCount) {
        for (int i = 0; i < itemCount; i++) {
            // Removing at the same index itemCount times works because each removal shifts the
            // following items down. Removing 2 at position 1 from [a,b,c,d] drops b and then c.
            this.dataList.remove(position);
        }
        notifyItemRangeRemoved(position + getHeaderCount(), itemCount);
    }

    public void moveData(int fromPosition, int toPosition) {
        Log.d("***", "moveDataItem: fromPosition: "
                + fromPosition + ",toPosition: " + toPosition
        );
        // The item is removed before it is inserted, so toPosition is an index into the list
        // without it. Both notified positions are shifted by the header count.
        this.dataList.add(toPosition, this.dataList.remove(fromPosition));
        notifyItemMoved(fromPosition + getHeaderCount(), toPosition + getHeaderCount());
    }


    public List<Object> getData() {
        return dataList;
    }

    public void setLoadMoreModule(@NonNull LoadMoreModule loadMoreModule) {
        this.loadMoreModule = loadMoreModule;
        // The module is attached to this adapter and appended to the footers, so it appears after
        // any footers already added.
        loadMoreModule.attachAdapter(this);
        addFooter(loadMoreModule);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (this.loadMoreModule != null) {
            this.loadMoreModule.setEnabled(enabled);
        }
    }

    public void setAnimation(AnimationType type) {
        // The single-argument form passes true for repeat.
        animationManager.setAnimation(type, true);
    }

    public void setAnimation(AnimationType type, boolean repeat) {
        animationManager.setAnimation(type, repeat);
    }

    public void setInterpolator(@NonNull Interpolator interpolator) {
        animationManager.setInterpolator(interpolator);
    }

    public void setAnimationDuration(long duration) {
        animationManager.setDuration(duration);
    }
}
