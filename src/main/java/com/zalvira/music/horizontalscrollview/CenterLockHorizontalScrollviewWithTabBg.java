/*
 * Same edge-pull and centring scroller as the plain variant, but it holds the content child as a
 * LinearLayout. Edge drags offset that child's scroll by 0.4 of the finger movement. After
 * release, a Handler decays the offset by 10% per 3 ms tick until it reaches zero. selectItem and
 * setCenter move the outer scroll with smoothScrollTo, and setSelectedItemView only logs its
 * argument.
 */
package com.zalvira.music.horizontalscrollview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.LogPlus;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.R;

public class CenterLockHorizontalScrollviewWithTabBg extends
		HorizontalScrollView {
	
	
	private boolean isSnapping=false;
	private float lastTouchX=0;
	private float scrollDecay=0.9f;
	private float scrollOffset=0.0f;
	private Context context;
	private static final int scrollLimit=280;
	private static final float dragFactor=0.4f;
	/**
	 * Set in onFinishInflate. The cast there throws ClassCastException if the first child is not a
	 * LinearLayout.
	 */
	private LinearLayout contentView;
	private int selectedIndex=0;
	// Eases the content's overscroll back to zero, one step every few milliseconds
	private Handler scrollHandler=new Handler(){
		public void handleMessage(Message msg) {
			scrollOffset=contentView.getScrollX();
			// Continues only while both hold, so a drag that clears isSnapping halts the
			// snap-back.
			if((scrollOffset!=0)&&isSnapping){
				scrollOffset*=scrollDecay;
				// Without this floor the 0.9 decay would keep producing small non-zero values.
				if(Math.abs(scrollOffset)<=2){
					scrollOffset=0.0f;
				}
				contentView.scrollTo((int)scrollOffset, 0);
				sendEmptyMessageDelayed(0, 3);
			}
		};
	};
	public CenterLockHorizontalScrollviewWithTabBg(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
		setSmoothScrollingEnabled(true);
		if(Util.checkAppIsProductTV()){
			setFocusable(false);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	@Override
	protected void onFinishInflate() {
		if(getChildCount()>0){
			contentView=(LinearLayout) getChildAt(0);
		}
		// The content child is captured before the framework finishes its own inflate handling.
		super.onFinishInflate();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction()==MotionEvent.ACTION_DOWN){
			// This is the reference point for the first move delta in handleTouch.
			lastTouchX=ev.getX();
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if(contentView!=null){
			handleTouch(ev);
		}
		return super.onTouchEvent(ev);
	}
	
	private void handleTouch(MotionEvent ev){
		switch(ev.getAction()){
		case MotionEvent.ACTION_UP:
			// Snap-back starts only if the content was actually pulled away from zero.
			if(contentView.getScrollX()!=0){
				isSnapping=true;
				startScrollAnimation();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX=ev.getX();
			// The finger moving right gives a negative delta, which pulls the content the other
			// way at 0.4 scale.
			int deltaX=(int) (lastTouchX-currentX);
			lastTouchX=currentX;
			if(isAtScrollEdge()){
				int scrollX=contentView.getScrollX();
				// The limit is tested before moving, so one step can overshoot 280.
				if((scrollX<scrollLimit)&&(scrollX>-scrollLimit)){
					contentView.scrollBy((int)(deltaX*dragFactor), 0);
					isSnapping=false;
				}
			}
			
			break;
		default:
			break;
		}
	}
	
	private boolean isAtScrollEdge(){
		int maxScrollX=contentView.getMeasuredWidth()-getWidth();
		int currentScollX=getScrollX();
		// True at the left end (0) or the right end, where the right end is content width minus
		// view width.
		return (currentScollX==0)||(currentScollX==maxScrollX);
	}
	
	public void scrollToEnd(){
		// For example, content 1500 px wide in a 1080 px view scrolls to 420. This relies on a
		// completed measure pass.
		scrollTo(contentView.getMeasuredWidth()-getWidth(), 0);
	}
	
	public void setSelectedItemView(View view){
		LogPlus.d("itemView:"+view);
	}
	
	//设置item
	public void selectItem(int index,View view){
		// The previous selection is taken from the first child of the content group. The clicked
		// view is taken from the content group itself.
		ViewGroup viewGroup=(ViewGroup) getChildAt(0);
		
		
		ViewGroup viewGroupContent=(ViewGroup) viewGroup.getChildAt(0);
		View selectedViewTmp=viewGroupContent.getChildAt(selectedIndex);
		selectedViewTmp.setBackgroundResource(R.color.transparent);
		
		View clikedView=viewGroup.getChildAt(index);
		
		Display currentDisplay=((Activity)(context)).getWindowManager().getDefaultDisplay();  
        int dw=currentDisplay.getWidth();  
        
        if(clikedView==null){
        	return;
        }
        
        // Centres the clicked child on the screen width. For example, left 900, width 200 and
        // display 1080 gives a scroll of 460.
        smoothScrollTo((clikedView.getLeft()-(dw/2)+(clikedView.getWidth()/2)), 0);
        
        
        // Reached only when the clicked view exists, so a missing index keeps the old stored
        // index.
        selectedIndex=index;
        
        
	}
	

	private void startScrollAnimation(){
		scrollHandler.sendEmptyMessage(0);
	}

	public void setCenter(View view) {
		// Leaves 160 dp of room to the left of the view and never scrolls below 0.
		int scrollX = (int) view.getX() - GetSize.dip2px(getContext(),160);
		smoothScrollTo((scrollX < 0)?0:scrollX, 0);
	}
}
