/*
 * Interprets the touch stream of a parent RecyclerView whose items hold nested RecyclerViews,
 * turning it either into a horizontal slide that removes a nested item or into a drag that
 * reorders items within and across nested lists. onTouchEvent must get every event: it records the
 * DOWN hit, lets handleSlide test for a slide, and during a drag begun by startDrag moves the
 * DragShadow, runs dispatchDragMove and the AutoScroller, and ends the drag on UP, CANCEL or
 * OUTSIDE. Every accept or refuse decision, offset and data change is delegated to the
 * DragSwipeCallback.
 */
package dragsort;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import adapter.MultiTypeAdapter;
import itembinder.ItemViewHolder;
import app.recycler2.DragSwipeCallback;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.OrientationHelper;

/**
 * 滑动与拖拽的辅助类。
 * <p>
 * 该辅助类以RecyclerView为宿主，监控其任意子视图上发生的滑动或者移动操作，并且按照
 * {@link DragSwipeCallback} 中定义的规则来处理数据。
 * <p>
 * 其中：
 * <ul>
 * <li>滑动删除行为由 {@code handleSlide(MotionEvent)} 方法处理</li>
 * <li>拖拽移动行为则由 {@code dispatchDragMove(float, float, boolean)} 方法处理</li>
 * </ul>
 */
public class SlideDragHelper {

    /**
     * parentRecycler对象中包含的 {@code targetRecycler}
     */
    public RecyclerView targetRecyclerView;

    /**
     * parentRecycler对象。
     */
    public RecyclerView recyclerView;

    /**
     * 最后移动到的 {@code RecyclerView}。
     */
    public RecyclerView lastRecyclerView;

    /**
     * 起始位置
     */
    public int fromPosition;

    /**
     * 终点位置
     */
    public int toPosition;

    /**
     * 被拖拽的 {@code ItemView} 的高度加上其上下外边距。
     */
    public int itemOffset;

    /**
     * 滑动事件监听接口。
     */
    public DragSwipeCallback dragListener = new NoOpDragListener();

    /**
     * 没有发生任何滑动时的初始位置，需要特殊标注。
     */
    public static final int INVALID_POSITION = -1;

    /**
     * 滑动或移动到的 {@code current hover position}，初始值为 {@code INVALID_POSITION}。
     */
    public int hoverPosition = INVALID_POSITION;

    /**
     * 最后记录的移动到的位置。
     */
    public int currentPosition = INVALID_POSITION;

    /**
     * 拖拽前所在的 {@code RecyclerView}
     */
    public RecyclerView originRecyclerView;

    /**
     * 移动是否被接受。
     */
    public boolean moveAccepted = false;

    /**
     * 表示滑动本身是否被开始。
     * <p>
     * 如果为true，则表示正在删除数据，此时不处理拖拽事件。
     */
    public boolean slideStarted = false;

    /**
     * 表示移除滑动操作是否被接受。
     */
    public boolean slideRemoveAccepted = false;

    /**
     * 表示不允许操作。
     */
    public volatile boolean disallowed = false;

    /**
     * 自动滑动的辅助类对象。
     */
    public final AutoScroller autoScroller = new AutoScroller();

    /**
     * DragShadow 表象容器对象。
     */
    public DragShadow dragShadow;

    /**
     * {@code ACTION_DOWN} 发生时，触摸点相对于屏幕的x坐标。
     */
    public float downRawX;

    /**
     * {@code ACTION_DOWN} 发生时，触摸点相对于屏幕的y坐标。
     */
    public float downRawY;

    /**
     * {@code ACTION_DOWN} 落在了 {@code parentRecycler} 上的 itemView 的下标。
     */
    public int downParentPosition;

    /**
     * {@code ACTION_DOWN} 落在了 {@code childRecycler} 上的 itemView 的下标。
     */
    public int downItemPosition;

    /**
     * 记录最近一次触摸事件相对于屏幕的y坐标。
     */
    public float touchRawY;

    /**
     * 记录最近一次触摸事件相对于屏幕的x坐标。
     */
    public float touchRawX;

    /**
     * DOWN 事件发生在
     * {@code childRecycler} 上的 itemView 的高。
     */
    public int downItemHeight = -1;

    /**
     * DOWN 事件发生在
     * {@code childRecycler} 上的 itemView 的 宽。
     */
    public int downItemWidth = -1;

    // 是否正在拖拽操作中
    public boolean dragging;

    // 记录最近一次滑动删除处理的结果
    public boolean slideDeleting;

    // 滑动表象容器
    public ImageView slideImage;

    /**
     * The host is the parent list; dragListener stays the NoOpDragListener until
     * setOnItemDragListener replaces it.
     */
    public SlideDragHelper(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        dragShadow = new DragShadow();
    }

    /**
     * 在不使用时，需要重置最初的数据。
     */
    public final void reset() {
        // Setting the down fields back to -1 makes handleSlide ignore events until the next DOWN
        // is recorded; dragging is left as it is, and endDrag clears it itself.
        downItemPosition = -1;
        downParentPosition = -1;
        downRawX = -1;
        downRawY = -1;
        downItemWidth = -1;
        downItemHeight = -1;
        dragShadow.dismiss();
        slideStarted = false;
    }

    // 滚动recyclerView，支持上下左右滚动
    public final boolean scrollRecyclerBy(RecyclerView recyclerView, int rawX, int rawY) {
        // Scrolls only during a drag, on the axes the layout manager allows, by offsets the
        // callback derives from the touch point in this list's coordinates; the result tells
        // AutoScroller whether anything moved.
        if (!dragging) {
            return false;
        }
        int offsetX = 0;
        int offsetY = 0;

        final RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
        if (layout.canScrollHorizontally()) {
            offsetX = dragListener.getSwipeOffsetX(recyclerView, rawX, rawY);
        }
        if (layout.canScrollVertically()) {
            offsetY = dragListener.getSwipeOffsetY(recyclerView, rawX, rawY);
        }

        if (offsetX != 0 || offsetY != 0) {
            recyclerView.scrollBy(offsetX, offsetY);
        }
        return offsetX != 0 || offsetY != 0;
    }

    // 取消已挂起的自动滚动，并立即执行一次自动滚动
    public final void finishAutoScroll(boolean fast) {
        // Removing the posted run before running once synchronously keeps at most one AutoScroller
        // pending, and the run passes the fast flag to dispatchDragMove; nothing happens until a
        // list has been hovered.
        if (targetRecyclerView != null) {
            targetRecyclerView.removeCallbacks(autoScroller);
            autoScroller.setKeepScrolling(fast);
            autoScroller.run();
            targetRecyclerView.invalidate();
        }
    }

    /**
     * 滑动到正确的位置
     *
     * @param recyclerView 目标所在的 {@code RecyclerView}
     * @param target       目标位置上的view
     * @param toPosition   需要移动到的位置
     */
    public final void scrollToTarget(RecyclerView recyclerView, View target, int toPosition) {
        // The offset is measured on the target's decorated vertical bounds and applied through
        // LinearLayoutManager: moving up, e.g. from 5 to 3, aligns position 3 with the target's
        // start, while moving down aligns it with the target's end minus itemOffset, e.g. end 600
        // and itemOffset 116 give 484.
        RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
        if (layout instanceof ItemTouchHelper.ViewDropHandler) {
            OrientationHelper orientationHelper = OrientationHelper.createVerticalHelper(layout);
            int start = orientationHelper.getDecoratedStart(target);
            int end = orientationHelper.getDecoratedEnd(target);
            // 向前移动时对齐目标的起始位置，向后移动时对齐目标的结束位置减去项高
            int scrollTo = currentPosition > toPosition ? start : end - itemOffset;
            ((LinearLayoutManager) layout).scrollToPositionWithOffset(toPosition, scrollTo);
        }

        // Whenever the first position is involved the list is scrolled to the top after the offset
        // scroll.
        if (currentPosition == 0 || toPosition == 0) {
            // 涉及首项时滚动到顶部
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * 设置是否禁止滑动操作；若滑动已经开始，则重置此helper, 恢复默认状态。
     */
    public void setDisallowed(boolean disallowed) {
        // The class-wide lock is shared with isSlideStarted; a running slide is cancelled at once,
        // and recordDownPosition sets disallowed back to false on the next DOWN that hits a nested
        // item.
        synchronized (SlideDragHelper.class) {
            this.disallowed = disallowed;
            if (slideStarted) {
                reset();
            }
        }
    }

    /**
     * 开始拖拽动画。
     * <p>
     * 该方法主要实现监听到事件后检测存在拖拽操作时，：
     * <ul>
     * <li>将 {@code ItemView} 的确定状态传递并初始化本 {@code Helper} 对象。</li>
     * <li>创建表象 {@code ShadowView} 并初始化布局。</li>
     * </ul>
     *
     * @param holder 发生事件的 {@code ItemView}，可以在该事件中获取到该view的位置点位。
     */
    public void startDrag(@NonNull ItemViewHolder holder) {
        // 如果已经开启slide操作，则直接退出
        if (slideStarted) {
            // A slide that has already started owns the gesture, so no drag begins.
            return;
        }
        View itemView = holder.itemView;  // 获取点击的对象
        int position = holder.getAdapterPosition();
        // 配置到拖拽对象中
        dragListener.setItemData(holder);
        // Item data and fromPosition are stored before the callback can refuse the drag, so they
        // stay set even when startDrag returns early.
        fromPosition = position;
        ViewParent viewParent = itemView.getParent();
        // originRecyclerView changes only when the item's direct parent is a RecyclerView;
        // otherwise the previous value stays.
        if (viewParent instanceof RecyclerView) {
            originRecyclerView = (RecyclerView) viewParent;
        }

        if (!dragListener.startDrag(itemView, position)) {
            return;
        }

        dragging = true;

        // Clearing the hover makes the first dispatchDragMove in the origin list record the hover
        // instead of treating it as a transfer.
        clearHover();
        currentPosition = position;
        dragListener.reset();
        // The shadow is placed at the touch point stored by the latest onTouchEvent, so that event
        // must have been delivered before this call.
        dragShadow.show(itemView, touchRawX, touchRawY, dragListener.getDensityScale());
        dragListener.applySelectedStyle(dragShadow.getShadow());
        // 要限制移动的范围
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // itemOffset includes the vertical margins, e.g. height 100 with 8 above and 8 below gives
        // 116; scrollToTarget uses it when moving down.
        itemOffset = itemView.getHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
    }

    // 结束拖拽动作
    public final void endDrag() {
        if (dragging) {
            // The drop is reported only when it lands in the list it started in or when the last
            // transfer to another list was accepted.
            toPosition = currentPosition;
            lastRecyclerView = targetRecyclerView;
            if (originRecyclerView == lastRecyclerView || moveAccepted) {
                dragListener.onClearView(originRecyclerView, lastRecyclerView, fromPosition, toPosition);
            }
            moveAccepted = false;
            slideDeleting = false;
        }
        // Dismissing and resetting run even when no drag was active, so this also clears a
        // recorded DOWN.
        dragShadow.dismiss();
        dragging = false;
        reset();
    }

    /**
     * 计算校验的位置下标
     *
     * @param nextTargetRecyclerView 当前悬停的 {@code RecyclerView}
     * @param target                 悬停位置上的view
     * @param position               悬停的位置下标
     * @param rawX                   在 {@code nextTargetRecyclerView} 坐标系上的x值
     * @param rawY                   在 {@code nextTargetRecyclerView} 坐标系上的y值
     * @return 计算后的位置下标
     */
    public final int computeTargetPosition(RecyclerView nextTargetRecyclerView, View target, int position, float rawX, float rawY) {
        // 判断这个view是否过了移动阈值, 满足则表示应该移动到下一个位置
        if (position == INVALID_POSITION && nextTargetRecyclerView.getAdapter().getItemCount() == 0) {
            // An empty list with no hovered item takes the drop at position 0.
            position = 0;
        } else if (target == null) {
            // 将拖拽元素直接移动到最后一个位置
            position = nextTargetRecyclerView.getAdapter().getItemCount();
        } else if (target.getTop() + target.getHeight() * dragListener.getMoveThreshold() < rawY) {
            // Past the threshold the drop goes after the target, e.g. threshold 0.5, top 200 and
            // height 100 move it once y exceeds 250; with no target under the point the position
            // becomes the item count, which appends.
            position++;
        }
        return position;
    }

    /**
     * 处理滑动删除事件。
     * <p>
     * 执行流程为：校验事件，如果是 {@code ACTION_MOVE} 或者是 {@code ACTION_UP}，且校验相关下标不能为 {@code INVALID_POSITION}
     * 则进一步通过 DOWN 事件记录的位置与当前位置的差值来判定是否触发删除事件
     *
     * @param event MotionEvent，用于接收
     * @return 是否已经执行了删除
     */
    public final boolean handleSlide(MotionEvent event) {
        // 下面的参数是有DOWN事件处记录进来的值
        if ((event.getActionMasked() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_UP) &&
                downItemPosition != INVALID_POSITION && downParentPosition != INVALID_POSITION && downRawY != -1 &&
                downRawX != -1 && downItemWidth != -1 && downItemHeight != -1 && !dragging && !disallowed) {
            // rawx,rawy就是相对于屏幕顶点的距离
            float rawX = event.getRawX();
            // Only MOVE and UP reach here, after a DOWN that hit an item in a nested list, while
            // no drag runs and operations are allowed.
            float rawY = event.getRawY();

            // 最终的判定值通过 down 和 move或up 的差值来决定
            float mDown_rawX_offsett = Math.abs(downRawX - rawX);

            float mDown_rawY_offsett = Math.abs(downRawY - rawY);

            // 是否为抬起事件
            boolean isMove = event.getActionMasked() == MotionEvent.ACTION_UP;

            // isMove is true only for ACTION_UP, so removal with that flag happens on lift. The
            // threshold below needs horizontal travel over 30% of the item width and vertical
            // travel under the whole width, e.g. width 400 needs dx over 120 and dy under 400.
            Log.d("TAG_1152", "deleteIfNecessary: (mDown_rawX - rawx)=" + mDown_rawX_offsett +
                    ",(mDwon_rawY-rawY)=" + mDown_rawY_offsett);

            // 此处对应最终的删除阈值动作，当横向滑动距离超过item宽度的3成，且纵向偏移量不能大于宽度值
            if (mDown_rawX_offsett > downItemWidth * 0.3 && mDown_rawY_offsett < downItemWidth) {
                // 滑动发生时，在recyclerView对象中的x，y值
                float[] rv_childRaw_xy = toRecyclerCoords(recyclerView, rawX, rawY);

                // 获取 X,Y 转化后的点位所在的 view
                View child = recyclerView.findChildViewUnder(rv_childRaw_xy[0], rv_childRaw_xy[1]);

                // 如果为空，则认为不需要处理
                if (child == null) {
                    // The current point must still be over an item of the parent list.
                    return false;
                }

                // 再获取这个childView的下标
                final int adapterPosition = getItemPosition(child);

                // 获取这个childView的容器 recyclerView
                RecyclerView hoverRecyclerView = findRecyclerView(child);

                // A hovered item without a nested RecyclerView has nothing to remove from.
                if (hoverRecyclerView == null) {
                    return false;
                }
                // 将DOWN事件的点位转换到子RecyclerView的坐标系上
                final float[] down_childRaw_xy = toRecyclerCoords(hoverRecyclerView, downRawX, downRawY);

                // 获取 X,Y 转化后的点位所在的 view
                View target = hoverRecyclerView.findChildViewUnder(down_childRaw_xy[0], down_childRaw_xy[1]);

                // The DOWN point, mapped into the current nested list, must still land on an item.
                if (target == null) {
                    return false;
                }

                // Removal goes on only while the finger stays over the same parent item and the
                // DOWN point still maps to the recorded nested position; otherwise the slide state
                // is reset.
                final int targetAdapterPosition = getItemPosition(target);

                // DOWN事件发生时的位置下标必须等于本次事件发生时的view位置下标
                if (downParentPosition == adapterPosition && targetAdapterPosition == downItemPosition) {
                    // 根据 position 获取到 itemView 的对应的值
                    final MultiTypeAdapter adapter = (MultiTypeAdapter) hoverRecyclerView.getAdapter();
                    // The cast needs the nested list to use a MultiTypeAdapter; the item's state
                    // decides whether it may be removed by sliding.
                    Object val = adapter.getItem(targetAdapterPosition);
                    if (!dragListener.asItemState(val).isCanSlideRemove()) {
                        return false;
                    }

                    // 首次进入滑动时显示表象
                    if (!slideStarted) {
                        // The shadow is shown once, from the DOWN point, on the first event that
                        // passes the checks.
                        dragShadow.show(target, downRawX, downRawY, dragListener.getDensityScale());
                    }

                    // 校验该位置是否允许滑动删除
                    boolean isAllowDelete = dragListener.isSlideRemovable(hoverRecyclerView, targetAdapterPosition);

                    // slideStarted is set even when the position refuses removal, so onTouchEvent
                    // keeps suppressing the drag until the slide is reset.
                    slideStarted = true;

                    // 不允许删除，则返回
                    if (!isAllowDelete) {
                        return false;
                    }

                    // The callback's drawable replaces the snapshot image once removal is allowed.
                    Drawable drawable = dragListener.getBackgroundDrawable();

                    dragShadow.setShadowDrawable(drawable);

                    // 此处将状态直接传递到实际的删除逻辑中去
                    slideRemoveAccepted = dragListener.removeItem(hoverRecyclerView, targetAdapterPosition, isMove);
                    // removeItem is called on each qualifying MOVE with false and on UP with true;
                    // only an accepted UP notifies onSelectedChanged, resets and returns true.
                    if (isMove && slideRemoveAccepted) {
                        dragListener.onSelectedChanged(hoverRecyclerView, targetAdapterPosition);
                        reset();
                        return true;
                    }
                } else {
                    reset();
                }

                // 如果发生的是抬起事件，而且没有删除，则直接退出滑动流程
                if (isMove) {
                    // An UP that removed nothing ends the slide.
                    reset();
                }
            } else if (slideStarted || isMove) {
                // 如果已经开始滑动的话，则滑动过程中反向滑动，此时去掉原来的图标
                reset();
            }
        }
        // Every path except an accepted removal on UP returns false.
        return false;
    }

    /**
     * 根据目标 {@code View} 查找包含该 {@code View} 的 {@code RecyclerView}。
     */
    public RecyclerView findRecyclerView(View view) {
        // Depth-first search: the view itself if it is a RecyclerView, otherwise the first
        // RecyclerView found in child order among its descendants, or null when there is none.
        RecyclerView targetRecyclerView = null;
        if (view == null) {
            return targetRecyclerView;
        }
        // 如果是rv，则返回
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            int count = ((ViewGroup) view).getChildCount();
            RecyclerView tempRv = null;
            for (int i = 0; i < count; i++) {
                tempRv = findRecyclerView(((ViewGroup) view).getChildAt(i));
                if (tempRv != null) {
                    return tempRv;
                }
            }
        }
        return targetRecyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * 校验、并最终修正落在ItemView区域内的位置
     *
     * @param target 作为坐标系的view
     * @param rawX   距离屏幕顶点的x值
     * @param rawY   距离屏幕顶点的y值
     * @return 在 {@code target} 坐标系上的x，y值
     */
    public final float[] toRecyclerCoords(View target, float rawX, float rawY) {
        // Converts screen coordinates into the view's own, divides them by the callback's density
        // scale and clamps only y into the padded content area, e.g. raw y 900 over a view at
        // screen y 300 with scale 1 gives 600, clamped to 500 for a 500 high view without padding.
        int[] coords = new int[2];
        // 查找view自身相对屏幕的坐标
        target.getLocationOnScreen(coords);
        // 最终的距离值需要是当前view所在坐标系上的offset值
        float[] computedValue = new float[]{rawX - coords[0], rawY - coords[1]};
        // 按缩放比例换算坐标
        computedValue[0] = computedValue[0] / dragListener.getDensityScale();
        computedValue[1] = computedValue[1] / dragListener.getDensityScale();

        // 校验 y值不能超出view的内容区域
        int top = target.getPaddingTop();
        int bottom = target.getHeight() - target.getPaddingBottom();
        // y值不能小于Top，不能大于Bottom
        computedValue[1] = Math.min(Math.max(computedValue[1], top), bottom);
        return computedValue;
    }

    /**
     * 获取view落位所在的下标，
     */
    public final int getItemPosition(View view) {
        if (view == null) {
            return INVALID_POSITION;
        }
        final int position;
        // Layout params that are not RecyclerView.LayoutParams make the cast throw, which returns
        // INVALID_POSITION; an unbound view gives RecyclerView.NO_POSITION, which is also -1.
        try {
            position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return INVALID_POSITION;
        }
        return position;
    }

    /**
     * 获取拖拽操作中 View 对应的适配器下标。
     *
     * @return 如果适配器下标不满足拖拽或平移条件，则返回 {@code INVALID_POSITION}。否则，
     * 返回该View的位置下标。
     */
    public final int getDragPosition(View target, int hoverPosition, int position) {
        // Returns INVALID_POSITION when the target is the item at currentPosition and the parent
        // hover has not changed, so a drag still over its own item causes no move.
        int itemPosition = getItemPosition(target);
        if (itemPosition == INVALID_POSITION) {  // 返回-1表示不需要处理
            return itemPosition;
        }
        // 不允许在当前拖拽的view的起始位置上拖拽，若被检测到，也直接返回-1
        if (itemPosition == currentPosition && hoverPosition == position) {
            return INVALID_POSITION;
        }
        return itemPosition;
    }

    /**
     * 清空现在已有的悬停的元素
     */
    public final void clearHover() {
        // Clearing the target list keeps finishAutoScroll from running the AutoScroller until a
        // list is hovered again.
        hoverPosition = INVALID_POSITION;
        targetRecyclerView = null;
    }

    public boolean isSlideStarted() {
        // Reads under the same class lock that setDisallowed takes.
        synchronized (SlideDragHelper.class) {
            return slideStarted;
        }
    }

    /**
     * 判断最终的move的位置
     *
     * @param fromPosition 之前的位置
     * @param position     当前的位置
     * @return 两个位置都有效且不相同时返回true
     */
    public final boolean isValidMove(int fromPosition, int position) {
        return fromPosition != position && fromPosition != INVALID_POSITION && position != INVALID_POSITION;
    }

    public void setOnItemDragListener(@NonNull DragSwipeCallback listener) {
        this.dragListener = listener;
    }

    /**
     * 校验给的点位在view的纵向范围内。
     *
     * @param rawY          给的 {@code RecyclerView} 的y值，相对于其自身顶点
     * @param hoverItemView 需要校验的view
     * @return 是否命中
     */
    public final boolean isInsideVertically(float rawY, View hoverItemView) {
        /**
         * 命中条件为
         * y要大于view的Top
         * y要小于view的Bottom
         */
        return rawY >= hoverItemView.getTop() && rawY <= hoverItemView.getBottom();
    }

    public final boolean isPastMidpoint(View view, int fromPosition, int position, float rawY) {
        // The threshold comes from the callback, e.g. 0.3 with top 100 and height 50 gives 115:
        // moving up needs y below 115, moving down y above it; a missing view or unset or equal
        // positions give false.
        if (view == null || fromPosition == INVALID_POSITION
                || position == INVALID_POSITION || fromPosition == position) {
            // 不符合判定条件
            return false;
        }
        /**
         * 拖拽居中的临界值
         * view.getTop() + view.getHeight() * moveThreshold
         */
        final int midpoint = (int) (view.getTop() + view.getHeight() * dragListener.getMoveThreshold());

        /**
         * 如果是从底部移动到顶部，则y值应该要小于临界值，反之亦然
         */
        if (fromPosition > position) {
            //向上移动
            return rawY < midpoint;
        } else {
            //向下移动
            return rawY > midpoint;
        }
    }

    /**
     * 判断是否刚刚触发拖拽操作，如果mFromPosition为-1,而fromPosition不为-1
     */
    public final boolean isDragStart(int mFromPosition, int fromPosition) {
        return mFromPosition == INVALID_POSITION && fromPosition != INVALID_POSITION;
    }

    /**
     * 判断是否从无悬停位置进入到有效位置
     *
     * @param fromPosition   之前的悬停位置
     * @param targetPosition 当前的位置
     */
    public final boolean isEnterFromEmpty(int fromPosition, int targetPosition) {
        return fromPosition == INVALID_POSITION && targetPosition != INVALID_POSITION;
    }

    /**
     * 分发拖拽移动事件
     *
     * @param rawX 相对于屏幕的x坐标
     * @param rawY 相对于屏幕的y坐标
     * @param fast 是否为抬起事件
     * @return 触摸点是否落在可用的位置上
     */
    public final boolean dispatchDragMove(float rawX, float rawY, boolean fast) {
        // 将屏幕坐标转换到 recyclerView 的坐标系上
        float[] rvRawCoords = toRecyclerCoords(recyclerView, rawX, rawY);
        // 获取该位置对应的子view
        View target = recyclerView.findChildViewUnder(rvRawCoords[0], rvRawCoords[1]);
        // Hit-testing has two levels: the point picks an item of the parent list, then the nested
        // RecyclerView inside it, and the point is mapped again into that nested list to find the
        // hovered item.
        int position = getItemPosition(target);
        RecyclerView nextTargetRecyclerView = findRecyclerView(target);
        // Items whose state does not allow changing lists may only hover their origin list.
        boolean accept = dragListener.asItemState(dragListener.getItemData()).isCanChangeRecycler();
        // 必须要找到，如果为null，则可能是越出了父布局了
        if (position == INVALID_POSITION || nextTargetRecyclerView == null || (!accept && nextTargetRecyclerView != originRecyclerView)) {
            // False when the point is off the parent items, the item has no nested list, or the
            // list change is not allowed.
            return false;
        }

        float[] rawCoords = toRecyclerCoords(nextTargetRecyclerView, rawX, rawY);

        rawX = rawCoords[0];
        rawY = rawCoords[1];
        target = nextTargetRecyclerView.findChildViewUnder(rawX, rawY);
        // targetPosition is the nested adapter position under the point, or INVALID_POSITION when
        // nothing is there or it is the dragged item with unchanged hover.
        int targetPosition = getDragPosition(target, hoverPosition, position);

        // The first hover of the origin list only records parent position and list; a change of
        // parent position into a different list goes through the transfer branch.
        if (isEnterFromEmpty(hoverPosition, position) && nextTargetRecyclerView == originRecyclerView) {
            // 首次悬停在原始的 RecyclerView 上
            dragListener.setPosition(nextTargetRecyclerView, position);
            hoverPosition = position;
            targetRecyclerView = nextTargetRecyclerView;
        } else if (isValidMove(hoverPosition, position) && nextTargetRecyclerView != targetRecyclerView) {
            // 首先使用rawCoords, 计算出在nextTargetRecyclerView中的位置
            targetPosition = computeTargetPosition(nextTargetRecyclerView, target, targetPosition, rawX, rawY);
            // The target position is corrected for an empty list, the end of the list and the
            // threshold, clamped vertically for the new hover and horizontally for the position,
            // then handed to transferItem; a refusal returns without updating the hover state.
            if (targetPosition != -1) {//仅当位置可用时响应。
                int preCheckPosition = hoverPosition;
                int currentHoverPosition = position;
                int newHoverPosition = dragListener.clampVertical(targetRecyclerView, nextTargetRecyclerView, currentPosition, targetPosition, preCheckPosition, currentHoverPosition);
                targetPosition = dragListener.clampHorizontal(targetRecyclerView, nextTargetRecyclerView, currentPosition, targetPosition, preCheckPosition, newHoverPosition);
                DragSwipeCallback tempDragListener = dragListener;
                moveAccepted = dragListener.transferItem(targetRecyclerView, nextTargetRecyclerView, currentPosition, targetPosition, preCheckPosition, newHoverPosition, fast, tempDragListener);

                if (!moveAccepted) {
                    return true;
                }
                // After an accepted transfer the hover, target list and current position follow
                // the item into the new list.
                hoverPosition = newHoverPosition;
                targetRecyclerView = nextTargetRecyclerView;
                currentPosition = targetPosition;
            }
        }
        lastRecyclerView = targetRecyclerView;
        // With no valid nested item under the point nothing is reordered.
        if (targetPosition == INVALID_POSITION) {
            return true;
        }
        // 越过临界值时移动元素
        if (isPastMidpoint(target, currentPosition, targetPosition, rawY)) {
            // Within a list, crossing the target's threshold lets the callback adjust the
            // destination and move the item; only an accepted move scrolls to it and updates
            // currentPosition.
            targetPosition = dragListener.getTargetPosition(nextTargetRecyclerView, currentPosition, targetPosition, hoverPosition);
            // 把移动和调整顺序交给回调处理
            if (!dragListener.moveItem(nextTargetRecyclerView, currentPosition, targetPosition, hoverPosition)) {
                return true;
            }
            scrollToTarget(nextTargetRecyclerView, target, targetPosition);
            currentPosition = targetPosition;
        }
        return true;
    }
    // ================================ listener =============================================

    /**
     * 拖拽事件分发，主要实现了拖拽过程中的：
     * <ul>
     * <li>拖拽表象的与触摸点始终同步。</li>
     * <li>最终拖拽结束的回收。</li>
     * </ul>
     * 对于拖拽协调的核心逻辑则在 {@link #dispatchDragMove(float, float, boolean)} 中完成。
     *
     * @param event 触摸事件
     */
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // The raw point is stored first because startDrag and the AutoScroller read it later.
        touchRawX = event.getRawX();
        touchRawY = event.getRawY();
        recordDownPosition(event);
        slideDeleting = handleSlide(event);
        // While a slide has started the event stops here, and UP or CANCEL resets the slide; drag
        // handling runs only during an active drag.
        if (slideStarted) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                reset();
            }
            // 滑动删除进行中，不处理拖拽
            return false;
        }
        if (!dragging) {
            return false;
        }
        // For each drag event the shadow follows the finger, the move is dispatched with fast true
        // only on UP, and one auto-scroll runs before a terminal event ends the drag.
        dragShadow.move((int) touchRawX, (int) touchRawY);
        boolean fast = event.getActionMasked() == MotionEvent.ACTION_UP;
        dispatchDragMove(touchRawX, touchRawY, fast);
        finishAutoScroll(fast);
        if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL
                || event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
            endDrag();
        }
        // Always false, so the event is never marked consumed here.
        return false;
    }

    /**
     * 主要实现方法：
     * <ul>
     * <li>获取到点击的 {@code View} 所在的 {@code ChildRecyclerView}。</li>
     * <li>获取到点击的 {@code View} 所在 {@code ChildRecyclerView} 上的位置下标。</li>
     * <li>获取到点击的 {@code View} 所在 {@code ParentRecyclerView} 上的位置下标。</li>
     * <li>并且让以上三个值成为全局值。</li>
     * <li>记录点击的点位。</li>
     * </ul>
     *
     * @param event 触摸事件
     */
    public final void recordDownPosition(MotionEvent event) {
        // Only DOWN is recorded: first the point and the parent item position, then the nested
        // item position and size; an early return leaves the remaining fields with their previous
        // values.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            // 此时down的x,y是相对于屏幕坐标系之上的
            // 仍然需要计算 x，y 在 recycler 中的值
            float[] rvRawCoords = toRecyclerCoords(recyclerView, downRawX, downRawY);
            // 获取该位置对应的子view
            View target = recyclerView.findChildViewUnder(rvRawCoords[0], rvRawCoords[1]);
            // 如果 DOWN点击到了 非 itemview 上，则直接返回
            if (target == null) {
                return;
            }

            // 在 parentRecycler 上的位置下标
            downParentPosition = getItemPosition(target);

            // 获取当前view的容器 ，如果是包在 childRecycler中，则返回它
            RecyclerView mTargetRecycler = findRecyclerView(target);

            if (mTargetRecycler == null) {
                return;
            }

            // 再在这个 childRecycler 上找到对应的坐标点
            rvRawCoords = toRecyclerCoords(mTargetRecycler, downRawX, downRawY);
            // 获取该位置对应的子view
            target = mTargetRecycler.findChildViewUnder(rvRawCoords[0], rvRawCoords[1]);

            // 如果 DOWN点击到了 非 itemview 上，则直接返回
            if (target == null) {
                return;
            }

            // 在 childRecycler 上的位置下标
            downItemPosition = getItemPosition(target);

            // 设置成点击view的高。
            downItemHeight = target.getHeight();

            downItemWidth = target.getWidth();

            // Operations are allowed again only when the DOWN hits an item inside a nested list.
            disallowed = false; // 恢复可操作
        }
    }

    /**
     * 该类仅仅是为了让实现 {@code DragSwipeCallback} 可选。
     */
    public static class NoOpDragListener extends DragSwipeCallback {
    }

    /**
     * 自动滑动对象。
     * <p>
     * 在能够滚动时，会在下一帧再次执行自身，并分发拖拽移动事件来实现目标view的定位校验。
     */
    public class AutoScroller implements Runnable {

        /**
         * 保持滚动的标志。
         */
        public boolean keepScrolling = false;

        /**
         * 设置保持滚动的标志位。
         *
         * @param fast 传递进来的滚动标志位。
         */
        public void setKeepScrolling(boolean fast) {
            this.keepScrolling = fast;
        }

        /**
         * Scrolls the parent list and the hovered nested list, each by the callback's offsets for
         * the stored touch point in its own coordinates.
         */
        @Override
        public void run() {
            // onTouchEvent 中缓存的 touch 触摸位置，相对于屏幕本身的偏移量。
            float[] rawCoords = toRecyclerCoords(recyclerView, touchRawX, touchRawY);
            float[] mCurrentRawCoords = toRecyclerCoords(targetRecyclerView, touchRawX, touchRawY);

            boolean parentCanScrolls = scrollRecyclerBy(recyclerView, (int) rawCoords[0], (int) rawCoords[1]);
            boolean targetCanScroll = scrollRecyclerBy(targetRecyclerView, (int) mCurrentRawCoords[0], (int) mCurrentRawCoords[1]);

            // While dragging and while either list still scrolls, the drag is dispatched again
            // over the moved content and this run is posted for the next animation frame after any
            // pending copy is removed.
            if (dragging && (parentCanScrolls || targetCanScroll)) {
                dispatchDragMove(touchRawX, touchRawY, keepScrolling);
                targetRecyclerView.removeCallbacks(autoScroller);
                ViewCompat.postOnAnimation(targetRecyclerView, this);
            }
        }
    }
}
