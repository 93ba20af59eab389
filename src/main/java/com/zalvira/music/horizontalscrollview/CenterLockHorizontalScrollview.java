/*
 * Horizontal scroller that adds a rubber-band pull at either end and can bring a chosen child to
 * the middle. While the outer scroll sits at its left or right limit, drag moves shift the first
 * child's own scroll offset by 0.4 of the finger distance. On release, a Handler loop shrinks that
 * offset by 10% every 3 ms until it reaches zero. onInterceptTouchEvent records the down position
 * that handleTouch uses for move deltas, and selectItem and setCenter move the outer scroll with
 * smoothScrollTo.
 */
package com.zalvira.music.horizontalscrollview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.R;

public class CenterLockHorizontalScrollview extends
		HorizontalScrollView {
	
	
	/**
	 * Set on release and cleared by the next edge drag, so a new pull stops a snap-back part way
	 * through.
	 */
	private boolean isSnapping=false;
	private float lastTouchX=0;
	private float scrollDecay=0.9f;
	private float scrollOffset=0.0f;
	private Context context;
	private static final int scrollLimit=280;
	private static final float dragFactor=0.4f;
	private View contentView;
	private int selectedIndex=0;
	// Eases the content's overscroll back to zero, one step every few milliseconds
	private Handler scrollHandler=new Handler(){
		public void handleMessage(Message msg) {
			// Trace from 100: the offset goes to 90, then 81, and so on, truncated by the int cast
			// at each step. Once it is within 2 px it is forced to 0, and the next message reads 0
			// and ends the loop.
			scrollOffset=contentView.getScrollX();
			if((scrollOffset!=0)&&isSnapping){
				scrollOffset*=scrollDecay;
				if(Math.abs(scrollOffset)<=2){
					scrollOffset=0.0f;
				}
				contentView.scrollTo((int)scrollOffset, 0);
				sendEmptyMessageDelayed(0, 3);
			}
		};
	};
	public CenterLockHorizontalScrollview(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		
		setSmoothScrollingEnabled(true);
		if(Util.checkAppIsProductTV()){
			setFocusable(false);
		}
	}

	@Override
	protected void onFinishInflate() {
		if(getChildCount()>0){
			contentView=getChildAt(0);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if(ev.getAction()==MotionEvent.ACTION_DOWN){
			// This gives the first ACTION_MOVE in handleTouch a starting point.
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
			if(contentView.getScrollX()!=0){
				isSnapping=true;
				startScrollAnimation();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX=ev.getX();
			// Positive when the finger moves left. For example, 50 px to the left gives deltaX 50
			// and, at an edge, scrollBy(20).
			int deltaX=(int) (lastTouchX-currentX);
			lastTouchX=currentX;
			if(isAtScrollEdge()){
				int scrollX=contentView.getScrollX();
				// The bound is checked before the step, so the offset can go past 280 by up to one
				// step.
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
		// The outer view's scroll range. For example, content 1500 px wide in a 1080 px view gives
		// 420.
		int maxScrollX=contentView.getMeasuredWidth()-getWidth();
		int currentScollX=getScrollX();
		return (currentScollX==0)||(currentScollX==maxScrollX);
	}
	
	public void scrollToEnd(){
		scrollTo(contentView.getMeasuredWidth()-getWidth(), 0);
	}
	
	/**
	 * Clears the background of the previously selected child, found in the first child of the
	 * content group, then centres the clicked child on the display width. For example, left 900
	 * and width 200 on a 1080 px display gives 900 - 540 + 100 = 460.
	 */
	public void selectItem(int index,View view){
		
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
        
        smoothScrollTo((clikedView.getLeft()-(dw/2)+(clikedView.getWidth()/2)), 0);
        
        selectedIndex=index;
	}
	
	private void startScrollAnimation(){
		scrollHandler.sendEmptyMessage(0);
		
	}

	/**
	 * Puts the view's x position 160 dp in from the left, clamped at 0. For example, x 300 with
	 * 160 dp = 320 px gives -20, so the scroll goes to 0.
	 */
	public void setCenter(View view) {
		int scrollX = (int) view.getX() - GetSize.dip2px(getContext(),160);
		smoothScrollTo((scrollX < 0)?0:scrollX, 0);
	}
}
