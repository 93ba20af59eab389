package app.player.core.ui.common.adapter;

import com.zalvira.music.ui.common.adapter.CommonAdapter;
import com.zalvira.music.ui.common.adapter.base.ItemViewDelegate;
import com.zalvira.music.ui.common.adapter.base.ViewHolder;

/**
 * The one delegate of a CommonAdapter: every item takes the adapter's layout and is bound by its convert.
 */
public class LayoutItemDelegate<T> implements ItemViewDelegate<T> {
    private final CommonAdapter<T> adapter;
    private final int layoutId;

    public LayoutItemDelegate(CommonAdapter<T> adapter, int layoutId) {
        this.adapter = adapter;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemViewLayoutId() {
        return layoutId;
    }

    @Override
    public boolean isForViewType(T item, int position) {
        return true;
    }

    @Override
    public void convert(ViewHolder holder, T t, int position) {
        adapter.convert(holder, t, position);
    }
}
