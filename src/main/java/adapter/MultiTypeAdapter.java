/*
 * RecyclerView adapter that lays out its positions as headers, then items, then footers, and picks
 * a view delegate for each position's object from a TypeRegistry. The index the registry returns
 * for an object is used as the view type. onCreateViewHolder uses that type to get the delegate
 * back and stores it on the holder, and onBindViewHolder passes the data and a shared SpanHelper
 * to that delegate. Edits to items are made in item coordinates, and change notifications add the
 * header count to get adapter positions. Grid layouts get a span lookup that asks each delegate,
 * staggered holders can be marked full span on attach, and the AnimationHelper runs as views
 * attach.
 */
package adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.annotation.NonNull;

import app.recycler2.ItemClickListener;
import app.recycler2.ItemLongClickListener;

import item.ItemViewDelegate;
import itembinder.ItemViewHolder;
import item.LinkedModel;
import item.SpanHelper;
import item.ViewHolderWrapper;

import anim.AnimationHelper;
import anim.ItemAnimation;

import model.HeaderFooterModel;
import model.LoadMoreView;

import registry.TypeRegistry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<ItemViewHolder> {

	/**
	 * The middle region of the list; the item at index i sits at adapter position i plus
	 * headers.size().
	 */
	public List<Object> items = new ArrayList<>();
	public List<Object> headers = new ArrayList<>();
	public List<Object> footers = new ArrayList<>();

	public SpanHelper spanHelper = new SpanHelper();
	public LoadMoreView loadMoreView;

	public AnimationHelper animator = new AnimationHelper();
	public ItemClickListener clickListener;
	public ItemLongClickListener longClickListener;

	public TypeRegistry typeManager = new TypeRegistry();

	public void setAnimDuration(long duration) {
		animator.setDuration(duration);
	}

	public void moveItem(int fromPosition, int toPosition) {
		Log.d("***", "moveDataItem: fromPosition: " + fromPosition + "," + "toPosition: " + toPosition);
		// The item is removed and then re-added in item coordinates. The notification adds the
		// header count to both positions so RecyclerView moves the right views.
		items.add(toPosition, items.remove(fromPosition));
		notifyItemMoved(fromPosition+ getHeaderCount(), toPosition+ getHeaderCount());
	}
	
	public void setItems(@NonNull List<? extends Object> items) {
		replaceItems(items);
	}
	
	public void setAnimInterpolator(@NonNull Interpolator interpolator) {
		animator.setInterpolator(interpolator);
	}

	/**
	 * Keeps the caller's list object itself as items, so later edits through the adapter act on
	 * that same list.
	 */
	public void replaceItems(@NonNull List<? extends Object> needAddItems) {
		this.items = (List<Object>) needAddItems;
		notifyDataSetChanged();
	}

	public void removeItem(int index) {
		removeItems(index, 1);
	}

	/**
	 * Removing at the same index each time works because every removal shifts the later items
	 * down. With index 2 and length 3, the original items 2, 3 and 4 are removed, then a single
	 * range is reported.
	 */
	public void removeItems(int index, int length) {
		int i = 0;
		while (i < length) {
			items.remove(index);
			i++;
		}
		notifyItemRangeRemoved(index + getHeaderCount(), length);
	}

	public void setLoadingEnabled(boolean enable) {
		if (loadMoreView != null) {
			loadMoreView.setLoadingEnabled(enable);
		}
	}

	public void finishLoading() {
		if (loadMoreView != null) {
			loadMoreView.finishLoading();
		}
	}

	/**
	 * Empties items and resets the animator without notifying RecyclerView of the change.
	 */
	public void clearData() {
		this.items.clear();
		animator.clear();
	}
	
	/**
	 * 添加某个index的数据
	 */
	public void insertItem(int index, @NonNull Object item) {
		insertItems(index, Collections.singletonList(item));
	}

	/**
	 * 添加一个数据
	 */
	public void addItem(@NonNull Object item) {
		insertItem(items.size(), item);
	}

	/**
	 * 添加多个数据
	 */
	public void insertItems(int index, @NonNull List<? extends Object> list) {
		insertAt(index, list);
	}

	/**
	 * 添加多个数据
	 */
	public void addItems(@NonNull List<? extends Object> list) {
		insertItems(items.size(), list);
	}
	
	/**
	 * 获取某个index 的数据
	 */
	public Object getItem(int index) {
		// Maps an adapter position through the three regions in turn. With 2 headers, 5 items and
		// 1 footer, positions 0–1 are headers, 2–6 are items 0–4, 7 is the footer, and 8 or more
		// returns null.
		if (index < headers.size()) {
			return headers.get(index);
		}
		index -= headers.size();
		if (index < items.size()) {
			return items.get(index);
		}
		index -= items.size();
		if (index < footers.size()) {
			return footers.get(index);
		}
		return null;
	}

	@Override
	public int getItemCount() {
		return items.size() + getHeaderCount() + getFooterCount();
	}

	@Override
	public int getItemViewType(int position) {
		// The registry index doubles as the view type, which lets onCreateViewHolder look the
		// delegate up again by that number. A negative index means the object's class was never
		// registered.
		int itemIndex = typeManager.indexOf(getItem(position));
		if (itemIndex < 0) {
			throw new RuntimeException("没有为" + getItem(position).getClass() + "找到对应的item itemView manager，是否注册了？");
		}
		return itemIndex;
	}

	public void addFooter(@NonNull Object item) {
		footers.add(item);
	}

	public void addFooterView(@NonNull View view) {
		addFooter(new HeaderFooterModel(new ViewHolderWrapper<>(view)));
	}

	public void addHeader(@NonNull Object item) {
		headers.add(item);
	}

	public void addHeaderView(@NonNull View view) {
		addHeader(new HeaderFooterModel(new ViewHolderWrapper<>(view)));
	}

	public void insertAt(int index, @NonNull List<? extends Object> list) {
		items.addAll(index, list);
		// The index is in item coordinates; the inserted range is reported at index plus the
		// header count.
		notifyItemRangeInserted(index + getHeaderCount(), list.size());
	}
	
	/**
	 * Also drops all headers and footers, including a load-more view that was added as a footer.
	 */
	public void clearAll() {
		clearData();
		headers.clear();
		footers.clear();
	}

	public void addAnimation(ItemAnimation animation) {
		animator.add(animation, true);
	}

	public void setAnimation(ItemAnimation animation, boolean anim) {
		animator.add(animation, anim);
	}
	
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		RecyclerView.LayoutManager m = recyclerView.getLayoutManager();
		if (m instanceof GridLayoutManager) {
			final GridLayoutManager glm = (GridLayoutManager) m;
			// Only grid layouts get this lookup. Each position's span comes from its delegate,
			// which is given the grid's total span count to work from.
			glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				public ItemViewDelegate delegate;

				@Override
				public int getSpanSize(int position) {
					int type = getItemViewType(position);
					delegate = getTypeManager(MultiTypeAdapter.this).getItem(type);
					return delegate.getSpanSize(glm.getSpanCount());
				}
			});

		}
	}
	
	public static TypeRegistry getTypeManager(MultiTypeAdapter adpater) {
		return adpater.typeManager;
	}

	/**
	 * The load-more view is added as a footer, so it shows after all items and headers.
	 * attachAdapter gives it a link back to this adapter.
	 */
	public void setLoadMoreView(@NonNull LoadMoreView view) {
		loadMoreView = view;
		view.attachAdapter(this);
		addFooter(view);
	}

	public List<Object> getItems() {
		return items;
	}

	public int getFooterCount() {
		return footers.size();
	}

	public int getHeaderCount() {
		return headers.size();
	}

	public void setOnItemClickListener(@NonNull ItemClickListener itemClickListener) {
		this.clickListener = itemClickListener;
	}

	public void setOnItemLongClickListener(@NonNull ItemLongClickListener itemLongClickListener) {
		this.longClickListener = itemLongClickListener;
	}

	@Override
	public void onBindViewHolder(ItemViewHolder holder, int position) {
		Object data = getItem(position);
        ItemViewDelegate delegate = holder.delegate;
		// One SpanHelper is shared by all binds and refreshed each time with the current count and
		// listeners before the delegate uses it.
		spanHelper.setItemCount(getItemCount()).setClickListener(clickListener).setLongClickListener(longClickListener);
		delegate.bind(holder, data, spanHelper);
		// fixed tag key under which the holder is kept on its view
		holder.itemView.setTag(-121, holder);
		// Records the bound object on the holder, alongside the delegate set in
		// onCreateViewHolder.
		holder.data = data;
	}

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		ItemViewDelegate delegate = typeManager.getItem(viewType);
		ItemViewHolder viewHolder = delegate.createViewHolder(parent);
		viewHolder.delegate = delegate;
		return viewHolder;
	}

	@Override
	public void onViewAttachedToWindow(ItemViewHolder holder) {
		super.onViewAttachedToWindow(holder);

		// Full span is only applied when the view's layout params belong to a staggered grid;
		// other layouts ignore the holder's full-span flag.
		if (holder.getWrapper().isFullSpan() && holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
			((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
		}

		animator.onViewAttached(holder);
	}

	/**
	 * Maps a data class to a delegate. registerLinker instead registers a LinkedModel factory for
	 * the class.
	 */
	public <T,V extends ItemViewHolder> void register(@NonNull Class<T> dataClass, @NonNull ItemViewDelegate<T,V> manager) {
		typeManager.register(dataClass, manager);
	}

	public <T,V extends ItemViewHolder> void registerLinker(@NonNull Class<T> dataClass, @NonNull LinkedModel<T> linker) {
		typeManager.registerFactory(dataClass, linker);
	}
}
