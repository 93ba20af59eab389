/*
 * Shows a full-width popup that wraps its content and is placed with showAtBottom at the bottom
 * centre of the anchor's window. Callers put views into its frame container with addView or
 * inflateView. A release above the container's top edge dismisses it.
 */
package app.dialog;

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
    public Context context;
    public FrameLayout container;

    public BottomPopupWindow( Context context )
    {
        this.context = context;
        View content = LayoutInflater.from(context).inflate( R.layout.popup_window, null );
        container     = content.findViewById( R.id.id_frameLayout_content );
        setupContent( content );
    }

    public View addView( View view )
    {
        container.addView( view );
        return view;
    }

    public View inflateView( int id )
    {
        // With a null parent the root's layout_ attributes are not applied, so container.addView
        // gives the view the FrameLayout's default params.
        View view = LayoutInflater.from( context ).inflate( id, null );
        container.addView( view );
        return view;
    }

    public final void setupContent( View content )
    {
        setContentView( content );
        // 设置弹出窗体的宽高
        this.setWidth( ViewGroup.LayoutParams.MATCH_PARENT );
        this.setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(com.zalvira.music.R.style.PopPupWindowfromtoTop);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        content.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch( View v, MotionEvent event) {

                // The container's top is in the content view's coordinates, the same space as
                // event.getY(). For example, with the top at 300, a release at y 120 dismisses and
                // one at y 400 does not.
                int height = content.findViewById(com.zalvira.music.R.id.id_frameLayout_content).getTop();

                int y = (int) event.getY();
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(y <  height) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches this listener, not only
                // releases.
                return true;
            }
        });
    }

    public void showAtBottom( View anchor )
    {
        showAtLocation( anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0 );
    }

}
