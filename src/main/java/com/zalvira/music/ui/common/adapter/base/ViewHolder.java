/*
 * Wraps one row view for RecyclerView and offers chained setters keyed by child view ID. Each
 * setter looks up its child through getView, applies one property, and returns the holder so calls
 * can be strung together. getView caches findViewById results in a SparseArray, so binding the
 * same holder again skips the tree search. A holder is built either from an existing view with
 * create or by inflating a layout with createInflated.
 */
package com.zalvira.music.ui.common.adapter.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.recyclerview.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Maps view IDs to child views and is filled lazily by getView; it lives as long as the
     * holder, so entries stay valid while the row view is reused.
     */
    public SparseArray<View> views;
    public View              itemView;
    public Context context;

    public ViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        this.itemView = itemView;
        this.views = new SparseArray<View>();
    }

    public static ViewHolder create(Context context, View itemView) {
        ViewHolder holder = new ViewHolder(context, itemView);
        return holder;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setImageRes(int viewId, int imageRes) {
        ImageView view = (ImageView) getView(viewId);
        view.setImageResource(imageRes);
        return this;
    }

    public ViewHolder setProgressMax(int viewId, int number) {
        ProgressBar view = getView(viewId);
        view.setMax(number);
        return this;
    }


    public ViewHolder setProgress2(int viewId, int number) {
        ProgressBar view = getView(viewId);
        view.setProgress(number);
        return this;
    }

    public ViewHolder setTextColor2(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        TextView view = getView(viewId);
        // The colour goes through the holder's Context resources, so colorRes must be a colour
        // resource ID, whereas setTextColor2 takes an ARGB value directly.
        view.setTextColor(context.getResources().getColor(colorRes));
        return this;
    }

    public static ViewHolder createInflated(Context context, ViewGroup parent, int layoutResID) {
        // Passing parent with attachToRoot false gives the root view the parent's layout params
        // but leaves attaching it to the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(layoutResID, parent, false);
        ViewHolder holder = new ViewHolder(context, itemView);
        return holder;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE is used rather than INVISIBLE, so a hidden view takes no space in the row.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * The cast is unchecked, so asking for the wrong type fails with ClassCastException at the
     * caller's assignment, not here. A null from findViewById is stored, but it fails the null
     * check, so a missing ID is searched for again on every call.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder linkify(int viewId) {
        TextView view = getView(viewId);
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    public View getItemView() {
        return itemView;
    }

    public ViewHolder setRating2(int viewId, float rating) {
        RatingBar view = getView(viewId);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setText2(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageBitmap2(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }

    public ViewHolder setImageDrawable2(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    public ViewHolder setBackgroundColor2(int viewId, int color) {
        View view = getView(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    @SuppressLint("NewApi")
    public ViewHolder setAlpha2(int viewId, float value) {
        // API 11 and above set alpha directly. Older versions get a zero-length AlphaAnimation
        // from value to value (e.g. 0.5 to 0.5) with fillAfter, which keeps the view drawn at that
        // alpha.
        if (Build.VERSION.SDK_INT >= 11) {
            getView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getView(viewId).startAnimation(alpha);
        }
        return this;
    }

    public ViewHolder setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = getView(viewId);
            view.setTypeface(typeface);
            // The OR keeps any paint flags already set and only adds subpixel text positioning.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public ViewHolder setProgressAndMax(int viewId, int progress, int max) {
        ProgressBar view = getView(viewId);
        // Max is set before progress because ProgressBar clamps progress to the current max. With
        // max 100, setting progress 150 first and then max 200 would leave 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public ViewHolder setRatingAndMax(int viewId, float rating, int max) {
        RatingBar view = getView(viewId);
        // Max is set first so the rating is converted against the new max rather than the old one.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public ViewHolder setTag2(int viewId, Object tag) {
        View view = getView(viewId);
        view.setTag(tag);
        return this;
    }

    public ViewHolder setTagWithKey(int viewId, int key, Object tag) {
        View view = getView(viewId);
        view.setTag(key, tag);
        return this;
    }

    public ViewHolder setChecked2(int viewId, boolean checked) {
        // Works for any widget that implements Checkable; any other view throws ClassCastException
        // here.
        Checkable view = (Checkable) getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
        View view = getView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
        View view = getView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

}
