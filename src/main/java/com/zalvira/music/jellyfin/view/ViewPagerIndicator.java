/*
 * Draws a row of text tabs with a filled rectangular cursor along its bottom edge, and the cursor
 * follows a bound ViewPager. setTextView builds one TextView per title and sizes the strip.
 * onSizeChanged derives the cursor's width and start offset from the screen width and the visible
 * tab count, then rebuilds the cursor path. bindViewPager registers a page listener: its scroll
 * callbacks move the cursor and scroll the strip, and its selection callback recolours tabs before
 * everything is forwarded to an optional PageChangedListener. setTextView has to run before any
 * scrolling, since updateCursorPosition divides by tabCount.
 */
package com.zalvira.music.jellyfin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.SydaVikApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Description ：自定义带有游标的viewpager指示器
 * <p/>
 * setTextView传入要显示的textlist 然后会动态初始化
 * 使用时候 自己定义种类标题 然后定义要显示的内容
 *
 */

public class ViewPagerIndicator extends LinearLayout {
    public Context context;
    /**
     * Rectangle whose origin is its bottom-left corner and which extends upward into negative y;
     * it is built by updateCursorPath and drawn translated to the view's bottom edge.
     */
    public Path cursorPath;
    public List<TextView> tabViews = new ArrayList<TextView>();
    /**
     * ViewPager
     */
    public ViewPager viewPager;

    /**
     * Fraction of one visible tab's width that the cursor takes; with a 1080 px screen and 3
     * visible tabs the cursor is 1080 / 3 * 1/6 = 60 px wide.
     */
    public float cursorRatio = 1f / 6;
    /**
     * 游标的宽度,指示器的宽度,可自定义
     */
    public int cursorWidth;
    /**
     * 游标的高度
     */
    public int cursorHeight;
    /**
     * 游标的初始X坐标
     */
    public int cursorStartX;
    /**
     * 游标的X坐标
     */
    public int cursorX;

    /**
     * Set by setTextView to the number of titles; zero until then.
     */
    public int tabCount;
    public int defaultVisibleTabs = 3;
    /**
     * Taken from the styleable attribute, never left at zero or below by the constructor, and
     * later capped at tabCount by setTextView.
     */
    public int visibleTabs;
    public Paint cursorPaint;
    /**
     * Index of the tab currently coloured as selected; starts at 0 and is advanced in
     * onPageSelected.
     */
    public int selectedIndex;

    public interface PageChangedListener {
        public abstract void onPageScrollStateChanged(int state);

        public abstract void onPageScrolled(int position, float positionOffset,
                                            int positionOffsetPixels);

        public abstract void onPageSelected(int position);
    }

    /**
     * Optional; when set, every callback from the bound ViewPager is forwarded to it after the
     * indicator has updated itself.
     */
    public PageChangedListener pageChangedListener;

    public void setOnPageChangedListener(PageChangedListener pageChangedListener) {
        this.pageChangedListener = pageChangedListener;
    }

    public ViewPagerIndicator(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        context = mContext;
        cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cursorPaint.setStyle(Paint.Style.FILL);
        cursorPaint.setColor(Color.BLACK);//游标默认为黑色

        //部分主题下游标为白色
        if (SkinManager.getInstance().getThemeId() == 3 || SkinManager.getInstance().getThemeId() == 4) {
            cursorPaint.setColor(Color.WHITE);
        }

        //获取每页显示tab数量，默认3个
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ViewPagerIndicator);
        //设置默认tab数量
        visibleTabs = attributes.getInt(0, defaultVisibleTabs);
        if (visibleTabs <= 0) {
            visibleTabs = defaultVisibleTabs;
        }

        //释放资源
        attributes.recycle();
    }

    //返回游标颜色的资源id
    private int getCursorColor() {
        // Returns a color resource id rather than a color, which the caller resolves through
        // getResources().getColor; theme id 3 is checked first, then the saved theme name, and
        // names starting with "custom" use the skin manager's custom color resource.
        if (3 ==  SkinManager.getInstance().getThemeId()) {
            return R.color.white_01;
        }
        String theme = SkinManager.getSavedTheme(SydaVikApplication.getInstance());
        if ("green".equals(theme)) {
            return R.color.white_01;
        } else if (theme.startsWith("custom")) {
            return SkinManager.getInstance().getCustomColorRes();
        } else if ("miku".equals(theme)) {
            return R.color.white_01;
        }
        return R.color.black;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With a single tab there is nothing to indicate, so only the child tabs are drawn.
        if(tabCount == 1)
            return;
        //绘制游标
        canvas.save();
        // Translating by getHeight() puts the path's origin on the bottom edge, so its negative-y
        // extent draws upward inside the view; cursorStartX centres it in the first tab and
        // cursorX shifts it to the current one.
        canvas.translate(cursorStartX + cursorX, getHeight());
        canvas.drawPath(cursorPath, cursorPaint);
        canvas.restore();
    }


    public void updateCursorPath() {
        // cursorWidth / 2 is integer division before the multiply: a 60 px cursor gives 30 * 0.2 =
        // 6 px of height, or 3 px when only one tab is visible.
        int height  = (int) (cursorWidth / 2 * 0.2);
        if (visibleTabs == 1) {
            height = (int) (cursorWidth / 2 * 0.1);
        }
        cursorHeight = height;
        cursorPath = new Path();//移动(0,0)为起始
        cursorPath.moveTo(0, 0);
        cursorPath.lineTo(cursorWidth, 0);
        cursorPath.lineTo(cursorWidth, -cursorHeight);
        cursorPath.lineTo(0, -cursorHeight);
        cursorPath.close();
    }

    public final void onTabClicked(View view) {
        // The index follows the order in which setTextView added the tabs, which matches the page
        // order; the smooth page change then reaches the cursor through the onPageScrolled and
        // onPageSelected callbacks.
        int index = tabViews.indexOf(view);
        viewPager.setCurrentItem(index, true);
    }


    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        // All tab and cursor sizing is based on this display width, not on the view's own width.
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 根据viewpager的滚动回调 更新指示器游标的位置
     *
     * @param position             左边已经偏移了最左边多少块
     * @param positionOffset       右边偏移量百分百
     */
    public void updateCursorPosition(int position, float positionOffset) {
        // Uses the laid-out width divided by the total tab count; e.g. width 1440 and 4 tabs give
        // 360, and position 1 with offset 0.5 gives cursorX = 360 + 180 = 540.
        int tabWidth = getWidth() / tabCount;
        int tabOffset = (int) (tabWidth * positionOffset);
        int currentTabOffset = tabWidth * position;
        cursorX = currentTabOffset + tabOffset;
        // In that layout each tab is as wide as the screen while getWidth() / tabCount is half of
        // it, so the page step is doubled: with a 1080 px screen, position 1 moves the cursor by
        // 1080 px.
        if (tabCount == 2 && visibleTabs == 1) {
            cursorX = tabWidth * 2 * position + tabOffset;
        }

        // The strip scrolls only while a drag is under way (offset above 0), only if there are
        // more tabs than fit, and only once the page is past the last fully visible slot; with 3
        // visible, 5 tabs, tabWidth 360, position 2 and offset 0.5 it scrolls to (2 - 2) * 360 +
        // 180 = 180.
        if (position > (visibleTabs - 2) && visibleTabs< tabCount && positionOffset > 0) {
            if (visibleTabs != 1) {
                scrollTo((position - (visibleTabs - 1)) * tabWidth + tabOffset, 0);
            } else {
                scrollTo(currentTabOffset + tabOffset, 0);
            }
        }

        // Triggers dispatchDraw, which redraws the cursor at the new cursorX.
        invalidate();
    }

    /**
     * Must follow setTextView, because onPageSelected indexes tabViews by page position; the
     * listener is added before setCurrentItem, so the move to initPosition is reported through it.
     */
    public void bindViewPager(ViewPager viewPager, int initPosition) {
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                if(pageChangedListener != null) {
                    pageChangedListener.onPageScrollStateChanged(state);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                updateCursorPosition(position, positionOffset);
                if(pageChangedListener != null) {
                    pageChangedListener.onPageScrolled(position,positionOffset,positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The new page's tab takes the theme colour first, and then the tab at the old
                // selectedIndex is turned gray before selectedIndex moves to the new position.
                tabViews.get(position).setTextColor(SydaVikApplication.getInstance().getResources().getColor(getCursorColor()));
                if (tabViews.get(selectedIndex) != null) {
                    tabViews.get(selectedIndex).setTextColor(Color.GRAY);
                    selectedIndex = position;
                }
                if(pageChangedListener != null) {
                    pageChangedListener.onPageSelected(position);
                }
            }
        });
        this.viewPager.setCurrentItem(initPosition);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sized from the screen width rather than w: 1080 / 3 = 360, times 1/6 gives 60, and
        // cursorStartX = 360 / 2 - 60 / 2 = 150, which centres the cursor in the first tab.
        cursorWidth = (int) (getScreenWidth() / visibleTabs * cursorRatio);
        //在中间开始
        cursorStartX = getScreenWidth() / visibleTabs / 2 - cursorWidth / 2;
        updateCursorPath();
    }


    /**
     * Titles must be non-empty, since visibleTabs is capped at tabCount and then used as a
     * divisor. With fewer titles than defaultVisibleTabs the strip is screen-wide; otherwise it is
     * tabWidth * count wide, so extra tabs extend past the screen and are reached through
     * scrollTo.
     */
    public void setTextView(List<String> titles) {

        //标题长度
        tabCount = titles.size();
        if (visibleTabs > tabCount) {//如果现实tab的数量大于总数
            visibleTabs = tabCount;
        }

        int tabWidth = getScreenWidth() / visibleTabs;
        // The cast requires the indicator to sit inside a LinearLayout with its layout params
        // already set.
        LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        if (tabCount < defaultVisibleTabs) {
            layoutParams.width = getScreenWidth();
        } else {
            layoutParams.width = tabWidth * titles.size();
        }

        for (int i = 0; i < titles.size(); i++) {
            TextView tab = new TextView(context);
            LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(0,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            // With two tabs and one visible, each tab gets a fixed screen-wide width; otherwise
            // all tabs share the strip's width equally by weight.
            if (tabCount == 2 & visibleTabs == 1) {
                tabLayoutParams.width = tabWidth * visibleTabs;
            } else {
                tabLayoutParams.weight = 1;
            }
            // The 30 px bottom padding keeps the text clear of the cursor drawn along the bottom
            // edge.
            tab.setPadding(0, 0, 0, 30);
            tab.setLayoutParams(tabLayoutParams);
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(18);
            tab.setTextColor(Color.GRAY);
            addView(tab);
            tabViews.add(tab);
            // Clicks go through onTabClicked, which needs bindViewPager to have run first.
            tab.setOnClickListener(view -> onTabClicked(view));
        }
    }
}
