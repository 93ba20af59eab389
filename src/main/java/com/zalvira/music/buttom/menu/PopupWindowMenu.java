/*
 * Wraps a PopupWindow that shows a given view at full width and dims the owning activity's window
 * to half opacity while it is open. The dismiss listener brings back full opacity however the
 * popup closes.
 */
package com.zalvira.music.buttom.menu;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupWindowMenu {
    private View view;// 要在窗口中显示的view
    private PopupWindow mPop;// 弹窗
    private Activity activity;// 与popupwindow相关联的activity，主要是在点击返回键和外部区域时，popwindow消失时需要使用

    public PopupWindowMenu(final Activity activity, View view, int animstyle) {
        this.view = view;
        this.activity = activity;
        //初始化mPop
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup is focusable and has a background, so the back key and touches outside it
        // close it and run the dismiss listener. The background is semi-transparent black.
        mPop.setFocusable(true);
        mPop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        mPop.setAnimationStyle(animstyle);

        // 当popwindow消失时，恢复其为原来的颜色
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });

    }

    // 配置popupWindow显示在屏幕的位置
    public void showMenu(int gravity, int x, int y) {
        mPop.showAtLocation(view, gravity, x, y);
        // Dimming comes after showAtLocation. The only reset is in onDismiss, so the window
        // brightens again only when the popup is dismissed.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().setAttributes(lp);

    }

    public void showMenu(int gravity) {
        showMenu(gravity, 0, 0);

    }

    //销毁mPop弹窗
    public void dismissPop() {
        mPop.dismiss();
    }
}
