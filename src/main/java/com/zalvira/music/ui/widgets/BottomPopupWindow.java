/*
 * Builds a full-width popup anchored to the bottom of the screen, with a translucent dark backdrop
 * and a bottom-to-top animation. Content goes into a FrameLayout container through addView. A
 * touch listener on the root dismisses the popup when a finger is lifted above the container's top
 * edge.
 */
package com.zalvira.music.ui.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.zalvira.music.R;

public class BottomPopupWindow extends PopupWindow {
    
    Context mContext;
    
    FrameLayout mContainer;
    
    public BottomPopupWindow(Context context) {
        mContext = context;
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_popupwindow, null);
        mContainer = (FrameLayout) v.findViewById(R.id.bottom_popup_container);
        init(v);
    }
    
    /**
     * Content can be added before or after show; each call stacks another child in the
     * FrameLayout.
     */
    public View addView(View child) {
        mContainer.addView(child);
        return child;
    }
    
    public View addView(int layoutId) {
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        mContainer.addView(view);
        return view;
    }
    
    private void init(final View view) {
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key and input focus; with SOFT_INPUT_ADJUST_RESIZE the
        // window resizes when the keyboard opens.
        setFocusable(true);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setAnimationStyle(R.style.bottomTotop);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Returns true for every touch, so the root consumes them all and only dismissal acts on
        // them.
        view.setOnTouchListener(new View.OnTouchListener() {
        
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.bottom_popup_container).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Compares root-relative y with the container's top, e.g. top at 400px and a
                    // release at y 150 dismisses, while a release at 500 does not.
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }
    
    public void show(View parent) {
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
