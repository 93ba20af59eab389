/*
 * Swaps a RecyclerView between the adapter it had when this object was built and a
 * MultiTypeAdapter whose only item is the drag callback. installDragAdapter builds and sets the
 * drag adapter once, and restoreAdapter drops it and puts the original back, so a second install
 * without a restore does nothing.
 */
package dragsort;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import adapter.MultiTypeAdapter;
import app.recycler2.DragSwipeCallback;

/**
 * 适配器切换辅助类。
 * <p>
 * 进入拖拽模式时使用拖拽适配器，退出后恢复原有的适配器。
 * <p>
 * <b>注意：</b>请务必在RecyclerView设置了原有适配器之后再初始化此类。
 * <p>
 * 该类主要由两个核心方法构成：
 * <ul>
 * <li>进入拖拽后，将原来的适配器替换为拖拽适配器（即 {@code MultiTypeAdapter} 对象）。</li>
 * <li>退出拖拽后，将原来的适配器重新指定为 {@code RecyclerView} 的适配器，并将拖拽适配器对象置为null。</li>
 * </ul>
 */
public class AdapterSwitcher {

    /**
     * 宿主 RecyclerView
     */
    public RecyclerView recyclerView;

    /**
     * RecyclerView上的原始适配器对象。
     */
    public RecyclerView.Adapter originalAdapter;

    /**
     * 拖拽适配器对象。
     */
    public MultiTypeAdapter dragAdapter;

    // 拖拽适配器使用的回调
    public DragSwipeCallback dragCallback;

    public AdapterSwitcher(@NonNull RecyclerView recyclerView, @NonNull DragSwipeCallback dragCallback) {
        this.recyclerView = recyclerView;
        // Captures the adapter already set on the view, so construction must follow setAdapter; a
        // view with no adapter is rejected with IllegalArgumentException.
        originalAdapter = recyclerView.getAdapter();
        if (originalAdapter == null) {
            throw new IllegalArgumentException("请在设置完adapter后在初始化本实例！");
        }
        this.dragCallback = dragCallback;
    }

    /**
     * 恢复原始的适配器，并且置空拖拽适配器对象。
     */
    public void restoreAdapter() {
        if (originalAdapter == null) {
            return;
        }
        // Clearing the field lets the next installDragAdapter build a fresh adapter.
        dragAdapter = null;
        recyclerView.setAdapter(originalAdapter);
    }

    /**
     * 将拖拽适配器作为 RecyclerView 的adapter。
     * <p>
     * 仅在拖拽适配器尚未创建时才新建对象并进行切换。
     */
    public void installDragAdapter() {
        if (dragAdapter != null) {
            return;
        }
        dragAdapter = new MultiTypeAdapter();
        dragAdapter.addItem(dragCallback);
        recyclerView.setAdapter(dragAdapter);
    }
}
