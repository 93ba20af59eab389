/*
 * Wraps one list row for RecyclerView and gives chainable setters on its child views, each
 * returning the holder so calls can be strung together. A holder is built around a view the caller
 * already has or by inflating a layout. Every setter looks its child up through findView, which
 * caches lookups by ID so repeated binds skip the view-tree search. Setters cast the found view to
 * the widget type they need, so the ID must name a view of that type.
 */
package app.recycler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * viewHolder, 子View的持有者，带有一些子View方法包装
 *
 */
public class ViewHolder2 extends RecyclerView.ViewHolder {

    public Context context;
    /**
     * Hides the superclass itemView field; the constructor assigns the same view to both, so
     * either reads the same row.
     */
    public View itemView;
    /**
     * 按ID缓存子View
     */
    public SparseArray<View> views;

    public ViewHolder2(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        this.views = new SparseArray<View>();
    }

    public static ViewHolder2 fromView(Context context, View itemView) {
        // Wraps a view the caller already inflated; no layout inflation happens here.
        return new ViewHolder2(context, itemView);
    }

    public static ViewHolder2 inflate2(
            Context             context,
            ViewGroup           parent,
            int                 itemLayoutID
    ) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);

        // Passing parent with attachToRoot false lets the root use the parent's layout params
        // while leaving attachment to RecyclerView.
        View itemView = mLayoutInflater.inflate(itemLayoutID, parent, false);

        return new ViewHolder2(context, itemView);
    }


    /**
     * 链式添加样式
     * **/
    public ViewHolder2 setTypefaceFlags(Typeface typeface, int... viewIds) {
        for (int i : viewIds) {
            TextView view = findView(i);
            view.setTypeface(typeface);
            // ORs in the subpixel flag so the view's existing paint flags are kept; each ID must
            // be a TextView.
            view.setPaintFlags(view.getPaintFlags()| Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public ViewHolder2 setVisibility2(int id,int visibility){
        findView(id).setVisibility(visibility);
        return this;
    }

    public ViewHolder2 setVisible(int id,boolean visible){
        // false maps to GONE, not INVISIBLE, so the hidden view also gives up its layout space;
        // use setVisibility2 for INVISIBLE.
        findView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }


    public View getItemView(){
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // A cache miss searches the row once and stores the result, even null, which get then
        // returns as a miss again, so a missing ID is searched every time.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // Unchecked cast: a wrong target type surfaces as a ClassCastException where the caller
        // uses the result.
        return (T) view;
    }

    /**
     * 为TextView中的内容自动添加链接
     */
    public ViewHolder2 linkify(int id) {
        Linkify.addLinks((TextView) findView(id),15);
        return this;
    }

    @SuppressLint("NewApi")
    public ViewHolder2 setAlpha2(int id, float value) {
        findView(id).setAlpha(value);
        return this;
    }

    public ViewHolder2 setBackgroundColor2(int id, int color) {
        findView(id).setBackgroundColor(color);
        return this;
    }

    public ViewHolder2 setBackgroundResource2(int id, int resid) {
        findView(id).setBackgroundResource(resid);
        return this;
    }

    public ViewHolder2 setChecked2(int id, boolean checked) {
        // Works for any Checkable widget, such as a CheckBox; other views throw
        // ClassCastException.
        Checkable view = (Checkable) findView(id);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder2 setImageBitmap2(int id, Bitmap bitmap) {
        ((ImageView) findView(id)).setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder2 setImageDrawable2(int id, Drawable drawable) {
        ((ImageView) findView(id)).setImageDrawable(drawable);
        return this;
    }

    public ViewHolder2 setImageResource2(int id, int resid) {
        ((ImageView) findView(id)).setImageResource(resid);
        return this;
    }

    public ViewHolder2 setMax2(int id, int max) {
        ((ProgressBar) findView(id)).setMax(max);
        return this;
    }

    public ViewHolder2 setOnClickListener2(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
        return this;
    }

    public ViewHolder2 setOnLongClickListener2(int id, View.OnLongClickListener listener) {
        findView(id).setOnLongClickListener(listener);
        return this;
    }

    public ViewHolder2 setOnTouchListener2(int id, View.OnTouchListener listener) {
        findView(id).setOnTouchListener(listener);
        return this;
    }

    public ViewHolder2 setProgress3(int id, int progress) {
        ((ProgressBar) findView(id)).setProgress(progress);
        return this;
    }

    public ViewHolder2 setProgressAndMax(int id, int progress, int max) {
        ProgressBar view = ((ProgressBar) findView(id));
        // Max is set first so progress is clamped against the new maximum: with old max 100,
        // progress 150 and max 200 ends at 150, not 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    /**
     * 设置评分及最大星星数量
     */
    public ViewHolder2 setRatingAndMax(int id, float rating, int max) {
        RatingBar view = ((RatingBar) findView(id));
        // Same order as setProgressAndMax, so the rating is checked against the new maximum, not
        // the old one.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public ViewHolder2 setRating2(int id, float rating) {
        RatingBar view = ((RatingBar) findView(id));
        view.setRating(rating);
        return this;
    }

    /**
     * @return 向View中存入内容
     */
    public ViewHolder2 setTagWithKey(int id, int key, Object value) {
        // Keyed tags let several values sit on one view; View.setTag requires the key to be a
        // resource ID.
        findView(id).setTag(key, value);
        return this;
    }

    public ViewHolder2 setTag2(int id, Object value) {
        // Uses the single untagged slot, separate from the keyed slots set by setTagWithKey.
        findView(id).setTag(value);
        return this;
    }

    public ViewHolder2 setText2(int id, String text) {
        TextView view = (TextView) findView(id);
        view.setText(text);
        return this;
    }

    public ViewHolder2 setTextColor2(int id, int color) {
        ((TextView) findView(id)).setTextColor(color);
        return this;
    }

    /**
     * 此方法可以根据color的resid来设置TextView的颜色，
     * 此方法只是把colorRes转成基本颜色后交给setTextColor去设置
     * @param id 为ID
     * @param colorRes 是颜色的资源ID
     * @return ViewHolder 的对象
     */
    public ViewHolder2 setTextColorRes(int id, int colorRes) {
        ((TextView) findView(id)).setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

}
