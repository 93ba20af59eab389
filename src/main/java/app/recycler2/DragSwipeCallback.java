/*
 * Base drag, move and swipe-remove behaviour for RecyclerViews whose adapters are
 * MultiTypeAdapter. The dragged item must be captured with setItemData before startDrag,
 * transferItem and onClearView run, because all three read itemData. Permissions come from
 * ItemState flags on the data: objects that are not ItemState may be dragged, moved, copied and
 * carried across lists, but never slide-removed. Edge offsets grow as the finger nears a side and
 * are scaled through getDensityScale, which subclasses can override along with the other hook
 * methods.
 */
package app.recycler2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import adapter.MultiTypeAdapter;

import androidx.annotation.NonNull;

import itembinder.ItemViewHolder;

import model.DragItem;

import model.ItemState;

public abstract class DragSwipeCallback {
    /**
     * 最大水平偏移量（dp）
     */
    public int maxHorizontalOffset = 15;
    /**
     * 最大垂直偏移量（dp）
     */
    public int maxVerticalOffset = 10;
    /**
     * 水平滑动触发距离（dp）
     */
    public float horizontalSwipeThreshold = 100;
    /**
     * 垂直滑动触发距离（dp）
     */
    public float verticalSwipeThreshold = 200;

    /**
     * Data of the item being dragged. It is null until setItemData runs, and the drag methods
     * dereference it.
     */
    public DragItem itemData;
    /**
     * Changed only through setPosition.
     */
    public int position;
    public Drawable backgroundDrawable = new ColorDrawable(Color.RED);
    /**
     * Position recorded when startDrag allows the drag; it stays unchanged when the drag is
     * refused.
     */
    public int swipePosition;

    /**
     * Hides the item's data state. When the item cannot be re-dragged, meaning it is moved rather
     * than copied, the view is hidden too, so a copyable item stays visible in place. onClearView
     * makes both visible again.
     */
    public boolean startDrag(View itemView, int position) {
        boolean canDrag = canDrag(itemData);
        boolean canReDrag = canReDrag(itemData);
        if (canDrag) {
            swipePosition = position;
            //渐变消失效果
            itemData.setVisibility(View.INVISIBLE);
            if (!canReDrag) {
                itemView.setVisibility(View.INVISIBLE);
            }
        }

        return canDrag;
    }

    /**
     * Checks run in order: the dragged item may change lists, the item in the target slot may be
     * moved over, and the drag has actually moved. In copy mode the source callback's
     * transformItem builds the inserted item and the source list is untouched. Otherwise the same
     * item is inserted first and removed from the source only afterwards.
     */
    public boolean transferItem(RecyclerView fromRecyclerView, RecyclerView toRecyclerView, int fromPosition, int toPosition, int dX, int dY, boolean isMoved, DragSwipeCallback fromCallback) {
        if (!canChangeRecycler(itemData)) {
            return false;
        }
        MultiTypeAdapter adapter = (MultiTypeAdapter) toRecyclerView.getAdapter();
        Object curItemData = adapter.getItem(toPosition);
        boolean canReDrag = canReDrag(itemData);

        // When the target slot holds no item, canMove is not consulted.
        if (curItemData != null && !canMove(curItemData)) {
            return false;
        }
        //没有move过不能跨列表
        if (!isMoved) {
            return false;
        }
        //是否能复制
        if (canReDrag) {
            DragItem transformData = fromCallback.transformItem(fromRecyclerView, toRecyclerView, itemData);
            adapter.insertItem(toPosition, transformData);
        } else {
            //插入目标列表后从原列表删除
            adapter.insertItem(toPosition, itemData);
            ((MultiTypeAdapter) fromRecyclerView.getAdapter()).removeItem(fromPosition);
        }
        return true;
    }


    public boolean setPosition(RecyclerView recyclerView, int position) {
        this.position = position;
        return true;
    }

    /**
     * Removes only when isCanceled is true and the item allows slide removal. Every other case
     * returns false and leaves the list unchanged.
     */
    public boolean removeItem(RecyclerView recyclerView, int position, boolean isCanceled) {
        MultiTypeAdapter adapter = (MultiTypeAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        Object curItemData = adapter.getItem(position);
        if (!canSlideRemove(curItemData)) {
            return false;
        }

        if (isCanceled) {
            if (canSlideRemove(curItemData)) {
                adapter.removeItem(position);
                return true;
            }
        }

        return false;
    }

    public void onSelectedChanged(RecyclerView fromRecyclerView, int actionState) {
    }

    /**
     * Throws IllegalArgumentException unless the holder's data is a DragItem, so this method never
     * sets itemData to any other type.
     */
    public void setItemData(@NonNull ItemViewHolder viewHolder) {
        Object data = viewHolder.getData();
        if (data instanceof DragItem) {
            itemData = (DragItem) data;
        } else {
            throw new IllegalArgumentException("数据源必须实现ItemData接口");
        }
    }

    /**
     * Worked example with scale 1, threshold 100, max 15 and width 500. x=30 gives ratio 0.7,
     * int(10.5)=10, result -10. x=480 gives ratio 0.8, result 12. x=-50 gives ratio 1.5, capped at
     * 1, result -15. Any x from 100 to 400 gives 0.
     */
    public int getSwipeOffsetX(View itemView, int x, int y) {
        /*计算水平偏移量*/
        int edgeState = getHorizontalEdgeState(x, itemView.getWidth());
        int swipeOffsetX;
        if (edgeState < 0) {
            /*左侧偏移*/
            swipeOffsetX = 0 - computeOffset((getHorizontalThreshold() - x) / getHorizontalThreshold(), getHorizontalMaxOffset());
        } else if (edgeState > 0) {
            /*右侧偏移*/
            swipeOffsetX = computeOffset((x - itemView.getWidth() + getHorizontalThreshold()) / getHorizontalThreshold(), getHorizontalMaxOffset());
        } else {
            return 0;
        }

        return swipeOffsetX;
    }

    /**
     * 根据偏移比例和最大偏移量计算偏移距离
     *
     * @param offsetRatio     偏移比例
     * @param maxOffset       最大偏移量
     */
    public int computeOffset(float offsetRatio, int maxOffset) {
        // Caps the ratio at 1 but sets no lower bound, and the cast truncates toward zero.
        return (int) ((offsetRatio > 1 ? 1 : offsetRatio) * maxOffset);
    }

    /**
     * 获取手指水平边缘状态（-1为左边缘左侧，0为无边缘，1为右侧边缘右侧）
     */
    public int getHorizontalEdgeState(int x, int width) {
        // The threshold is a float, so x is compared as a float. A point exactly on either
        // boundary counts as no edge.
        if (x < getHorizontalThreshold()) {
            /*左边缘左侧*/
            return -1;
        } else if (x > width - getHorizontalThreshold()) {
            /*右边缘右侧*/
            return 1;
        }
        return 0;
    }

    /**
     * Same scheme as getSwipeOffsetX, applied to y and the height. With threshold 200, max 10 and
     * height 1000, y=950 gives ratio 0.75 and result 7, while y=50 gives -7.
     */
    public int getSwipeOffsetY(View itemView, int x, int y) {

        int swipeOffsetX;
        /*计算垂直偏移量*/
        int edgeState = getVerticalEdgeState(y, itemView.getHeight());
        if (edgeState < 0) {
            /*上侧偏移*/
            swipeOffsetX = 0 - computeOffset((getVerticalThreshold() - y) / getVerticalThreshold(), getVerticalMaxOffset());
        } else if (edgeState > 0) {
            /*底部偏移*/
            swipeOffsetX = computeOffset((y - itemView.getHeight() + getVerticalThreshold()) / getVerticalThreshold(), getVerticalMaxOffset());
        } else {
            return 0;
        }
        return swipeOffsetX;
    }

    /**
     * 获取手指垂直边缘状态（-1为顶部边缘，0为无边缘，1为底部边缘）
     */
    public int getVerticalEdgeState(int y, int height) {
        if (y < getVerticalThreshold()) {
            /*顶端*/
            return -1;
        } else if (y > height - getVerticalThreshold()) {
            /*底部*/
            return 1;
        }
        return 0;
    }

    /**
     * False when the adapter is missing, or when the target item is not an ItemState that allows
     * slide removal.
     */
    public boolean isSlideRemovable(RecyclerView recyclerView, int toPosition) {
        MultiTypeAdapter adapter = (MultiTypeAdapter) recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        Object curItemData = adapter.getItem(toPosition);
        return canSlideRemove(curItemData);
    }

    /**
     * 数据转换
     */
    public DragItem transformItem(RecyclerView fromRecyclerView, RecyclerView toRecyclerView, DragItem itemData) {
        // The default returns the same instance, so a copy-mode transfer also inserts the original
        // object into the target list.
        return itemData;
    }

    public DragItem getItemData() {
        return itemData;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public float getHorizontalThreshold() {
        // Divides by the scale; with the default of 1 the field value is used as it is.
        return horizontalSwipeThreshold / getDensityScale();
    }

    public int getHorizontalMaxOffset() {
        // The cast truncates after dividing: 15 / 2.0 gives 7.
        return (int) (maxHorizontalOffset / getDensityScale());
    }

    public float getDensityScale() {
        return 1;
    }

    public float getVerticalThreshold() {
        return verticalSwipeThreshold / getDensityScale();
    }

    public int getVerticalMaxOffset() {
        return (int) (maxVerticalOffset / getDensityScale());
    }


    /**
     * Returns null for null or for any object that is not ItemState, and the can* checks below
     * turn that into their defaults.
     */
    public ItemState asItemState(Object object) {
        ItemState dragItem = null;
        if (object instanceof ItemState) {
            dragItem = (ItemState) object;
        }
        return dragItem;
    }

    public void reset() {
    }

    public float getMoveThreshold() {
        return 0.5f;
    }

    /**
     * Opt-in: only an ItemState with the flag set can be slide-removed.
     */
    public final boolean canSlideRemove(Object object) {
        ItemState dragItem = asItemState(object);
        return dragItem != null && dragItem.isCanSlideRemove();
    }

    /**
     * Opt-out: anything that is not an ItemState is allowed, and the three checks below use the
     * same default.
     */
    public final boolean canDrag(Object object) {
        ItemState dragItem = asItemState(object);
        return dragItem == null || dragItem.isCanDrag();
    }

    public final boolean canChangeRecycler(Object object) {
        ItemState dragItem = asItemState(object);
        return dragItem == null || dragItem.isCanChangeRecycler();
    }

    public final boolean canMove(Object object) {
        ItemState dragItem = asItemState(object);
        return dragItem == null || dragItem.isCanMove();
    }

    public final boolean canReDrag(Object object) {
        ItemState dragItem = asItemState(object);
        return dragItem == null || dragItem.isCanReDrag();
    }


    /**
     * Makes the item data visible again, and also the view at toPosition when a holder is
     * currently bound there.
     */
    public void onClearView(RecyclerView fromRecyclerView, RecyclerView toRecyclerView, int fromPosition, int toPosition) {
        itemData.setVisibility(View.VISIBLE);
        //目的地刷新
        if (toRecyclerView != null) {
            RecyclerView.ViewHolder viewHolder = toRecyclerView.findViewHolderForAdapterPosition(toPosition);
            if (viewHolder != null) {
                viewHolder.itemView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scales the view to 95% on both axes and forces full opacity.
     */
    public void applySelectedStyle(View itemView) {
        //添加选中效果
        itemView.setScaleX(0.95f);
        itemView.setScaleY(0.95f);
        itemView.setAlpha(1f);
    }


    /**
     * 拖动排序
     */
    public boolean moveItem(RecyclerView recyclerView, int fromPosition, int toPosition, int p) {
        MultiTypeAdapter adapter = (MultiTypeAdapter) recyclerView.getAdapter();
        Object object = adapter.getItem(toPosition);
        if (!canMove(object)) {
            //判断不可拔
            return false;
        }
        if (canReDrag(object)) {
            return false;
        }

        adapter.moveItem(fromPosition, toPosition);
        return true;

    }

    /**
     * Hook whose default keeps the proposed target position.
     */
    public int getTargetPosition(RecyclerView fromRecyclerView, int fromPosition, int toPosition, int adapterPosition) {
        return toPosition;
    }

    public int clampHorizontal(RecyclerView fromRecyclerView, RecyclerView toRecyclerView, int fromPosition, int toPosition, int deltaX, int clampedOffsetX) {

        return toPosition;
    }

    /**
     * Hook whose default passes the clamped vertical offset through unchanged.
     */
    public int clampVertical(RecyclerView fromRecyclerView, RecyclerView toRecyclerView, int fromPosition, int toPosition, int deltaY, int clampedOffsetY) {
        return clampedOffsetY;
    }

}
