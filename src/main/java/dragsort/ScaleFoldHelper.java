/*
 * Toggles a head view, a foot view and a set of child views between their normal layout sizes and
 * an enlarged state. expand tags each old layout size, sets head and foot layouts to their
 * measured size divided by scale, draws the foot at scale from its top-left corner and pins
 * children to their measured width; collapse writes the tagged values back. Head and foot must be
 * set before either call.
 */
package dragsort;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ScaleFoldHelper {
    public List<View> children = new ArrayList<>();
    public View headView, footView;
    public boolean expanded; // 代表已经折叠或展开
    /**
     * Holds the measured width of the last child handled by expand; addChild applies it to
     * children added while expanded.
     */
    public int originalWidth; // 缓存的子view宽度
    public float scale = 0.5F; // 缩小的倍数
    /**
     * Tag keys under which the old layout width and height are kept for restoreSizes.
     */
    public final static int WIDTH_TAG_KEY = -21681;
    public final static int HEIGHT_TAG_KEY = -21682;


    public void addChild(View child) {
        this.children.add(child);
        if (expanded) {
            applyWidth(child, originalWidth);
        }
    }

    public View getHeadView() {
        return headView;
    }

    public View getFootView() {
        return footView;
    }

    public float getScale() {
        return scale;
    }

    public final void saveHeightTag(View view) {
        view.setTag(HEIGHT_TAG_KEY, view.getLayoutParams().height);
    }

    //对原宽高的备份
    public final void saveWidthTag(View view) {
        view.setTag(WIDTH_TAG_KEY, view.getLayoutParams().width);
    }

    /**
     * 将view的宽高又都调整回 原始值
     *
     * @param view 需要恢复的view
     */
    public final void restoreSizes(View view) {
        Object width = view.getTag(WIDTH_TAG_KEY);
        if (width != null) {
            // Raw layout values come back as saved, e.g. a MATCH_PARENT width that was replaced by
            // a fixed width becomes MATCH_PARENT again; views never tagged keep their current
            // size.
            view.getLayoutParams().width = (int) width;
        }
        Object height = view.getTag(HEIGHT_TAG_KEY);
        if (height != null) {
            view.getLayoutParams().height = (int) height;
        }
    }

    /**
     * 备份原宽高，并按缩放倍数放大view的布局宽高
     *
     * @param view 需要调整的view
     */
    public final void shrinkView(View view) {
        saveWidthTag(view);
        saveHeightTag(view);
        int width = view.getWidth();
        // Dividing by scale enlarges the layout, e.g. a 200 by 80 view at scale 0.5 becomes 400 by
        // 160.
        view.getLayoutParams().width = (int) (width / scale);
        int height = view.getHeight();
        view.getLayoutParams().height = (int) (height / scale);
    }

    public final void applyWidth(View view, int width) {
        // The previous layout width is tagged before being replaced, so collapse can return to it.
        saveWidthTag(view);
        view.getLayoutParams().width = width;
    }

    public void setHeadView(View headView) {
        this.headView = headView;
    }

    public void setFootView(View footView) {
        this.footView = footView;
    }

    public synchronized boolean isExpanded() {
        return expanded;
    }

    public synchronized void expand() {
        if (expanded) return;
        expanded = true;

        shrinkView(headView); // 调整 headView 的布局大小
        shrinkView(footView); // 调整 footView 的布局大小

        footView.setScaleX(scale);
        footView.setScaleY(scale);

        // A pivot at the top-left keeps the scaled foot anchored at its layout origin.
        footView.setPivotX(0F);
        footView.setPivotY(0F);

        for (View child : this.children) {
            originalWidth = child.getWidth();
            applyWidth(child, originalWidth);
            child.requestLayout();
        }
    }

    public synchronized void collapse() {
        if (!expanded) {
            return;
        }
        expanded = false;
        restoreSizes(headView);
        restoreSizes(footView);

        for (View child : this.children) {
            restoreSizes(child);
            child.requestLayout();
        }
        footView.setScaleX(1f);
        footView.setScaleY(1f);
    }

    public void toggle() {
        if (expanded)
            collapse();
        else
            expand();
    }

}
