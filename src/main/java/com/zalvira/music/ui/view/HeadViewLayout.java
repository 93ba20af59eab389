/*
 * Row of equal-width tab titles kept in step with a ViewPager. setTitles() rebuilds one TextView
 * per title string resource, tags each with its index and subscribes to page changes so
 * setSelectTitle() highlights the current page. A title click only reports its index to the
 * TitleClickListener set through setTitleOnclick(). Colours are applied through SkinManager.
 */
package com.zalvira.music.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.Util;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 构造头部视图
 */

public class HeadViewLayout extends LinearLayout  implements View.OnClickListener  {
    /**
     * Title views in display order; a view's list index equals its tag and the page it stands for.
     */
    public List<TextView> titleViews;
    public Context context;
    public HeadViewLayout(Context context) {
        // The chain ends in the three-argument constructor, which already sets both fields; the
        // assignments after this() set them again.
        this(context,null);
        titleViews=new ArrayList<TextView>();
        this.context=context;
    }
    public HeadViewLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
        titleViews=new ArrayList<TextView>();
        this.context=context;
    }
    public HeadViewLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleViews=new ArrayList<TextView>();
        this.context=context;

    }
    /**
     * 初始化顶部菜单
     * @param titles
     * @param viewPager
     */
    public void setTitles(List<Integer> titles, ViewPager viewPager){
        // Clearing first makes a repeated call replace the titles rather than append to them.
        removeAllViews();
        titleViews.clear();
        for (int i=0;i<titles.size();i++){
            TextView textView=new TextView(context);
            LinearLayout.LayoutParams params=new  LinearLayout.LayoutParams(0, Util.dip2px(context,40), 1);//每个文字平分份额
            textView.setLayoutParams(params);
            textView.setGravity(Gravity.CENTER);
            SkinManager.getInstance().setTextColor3(textView,R.color.color_gay_999999);
            SkinManager.getInstance().applyCustomColor(textView, false);
            textView.setText(titles.get(i));
            textView.setOnClickListener(this);
            // The tag holds the index that onClick() reads back.
            textView.setTag(i);
            textView.setTextSize(15);
            titleViews.add(textView);
            addView(textView);
        }
        // The highlight follows every page selection, whether it comes from a swipe or from code.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setSelectTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //初始化时，主动设置一次
        setSelectTitle(viewPager.getCurrentItem());
    }

    @Override
    public void onClick(View v) {
        // Reads back the index set in setTitles(); without a listener the click has no effect, and
        // switching pages is left to that listener.
        int tag=(int)v.getTag();
        if (titleClickListener!=null){
            titleClickListener.onTitleClick(tag);
        }
    }

    /**设置选中的状态*/
    public void setSelectTitle(int position){
       // Only positions above the size return early; a position equal to the size, or a negative
       // one, runs the loop and leaves every title unhighlighted.
       if (position>titleViews.size()){
           return;
       }
        for (int i=0;i<titleViews.size();i++){
            TextView textView=(TextView) titleViews.get(i);
            // The selected title gets gold, 17 sp and the custom skin colour; all others go back
            // to gray at 15 sp.
            if (position==i){
                SkinManager.getInstance().setTextColor3(textView,R.color.color_gold);
                SkinManager.getInstance().applyCustomColor(textView, false);
                textView.setTextSize(17);

            }else{
                SkinManager.getInstance().setTextColor3(textView,R.color.color_gray_aaaaaa);
                textView.setTextSize(15);

            }
        }
    }

    /**
     * Receives the index of a clicked title; null until setTitleOnclick() is called.
     */
    public  TitleClickListener titleClickListener;
    public  void  setTitleOnclick(TitleClickListener titleClickListener){
        this.titleClickListener=titleClickListener;
    }

    public interface TitleClickListener
    {
        public void onTitleClick(int index);
    }

}
