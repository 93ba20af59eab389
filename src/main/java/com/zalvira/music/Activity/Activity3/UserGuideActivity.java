/*
 * Shows a full-screen, swipeable sequence of guide images and closes itself once the user leaves
 * the last page. onCreate inflates the layout, then initUI wires a ViewPager to the inner
 * ImagePagerAdapter and a CircleIndicator, and feeds the adapter the resource ids from
 * createPageList. The adapter builds one ImageView per drawable id and keeps it in the activity's
 * viewCache, which onStop empties. dispatchTouchEvent sees every touch before the pager does and
 * decides when to finish.
 */
package com.zalvira.music.Activity.Activity3;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.ui.widgets.CircleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UserGuideActivity extends BaseActivity{
    /**
     * Maps a drawable resource id to the ImageView built for it, so a page scrolled away and back
     * reuses its view instead of loading the image again.
     */
    public Map<Integer,View> viewCache = new HashMap<>();
    public ViewPager pager;
    public ImagePagerAdapter pagerAdapter;
    public CircleIndicator indicator;

    private void initUI(){
        pager = findViewById(R.id.viewpager);
        pagerAdapter = new ImagePagerAdapter(this);
        pager.setAdapter(pagerAdapter);

        List<Integer> pageIds = createPageList();

        // Setting the ids after setAdapter works because setPageIds calls notifyDataSetChanged,
        // which makes the pager read getCount again.
        pagerAdapter.setPageIds(pageIds);

        indicator = findViewById(R.id.indicator_default);
        indicator.setViewPager(pager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_guide_view);

        initUI();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Drops the cached ImageViews; the next instantiateItem for an id builds a fresh one.
        viewCache.clear();
    }

    /**
     * X position of the last ACTION_DOWN; every offset below is measured from it.
     */
    public float downX;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the pager handles the event and always passes it on at the end, so paging
        // keeps working while these checks decide whether to close.
        switch (ev.getAction()){
            case MotionEvent.ACTION_MOVE:
            {   float nowX = ev.getX();
                float offsetX = nowX - downX;
                int current = pager.getCurrentItem();
                int maxPage = pagerAdapter.getCount();
                if(current==0){

                }else if(maxPage>0&&current==maxPage-1){
                    // On the last page a leftward drag of more than 50 pixels closes the guide:
                    // down at 300 and a move to 240 gives -60, which passes.
                    if(offsetX<-50){
                        finish();
                    }
                }
            }
                break;
            case MotionEvent.ACTION_DOWN:{
                downX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_UP:{
                float nowX = ev.getX();
                float offsetX = nowX - downX;
                int current = pager.getCurrentItem();
                int maxPage = pagerAdapter.getCount();
                if(current==0){

                }else if(maxPage>0&&current==maxPage-1){
                    // A release within 10 pixels of the down point counts as a tap on the last
                    // page and closes it too, e.g. down at 200 and up at 205 gives 5.
                    if(Math.abs(offsetX)<10){
                        finish();
                    }
                }
                break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Inner, non-static class so it can reach the activity's viewCache; each page object it hands
     * the pager is the View itself.
     */
    public class ImagePagerAdapter extends PagerAdapter{
        public Context context;
        public List<Integer> pageIds = new ArrayList<>();

        public ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        public ImagePagerAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the ids, so later changes to the caller's list do not change the pages, then
         * tells the pager to reload.
         */
        public void setPageIds(List<Integer> ids){
            this.pageIds.clear();
            this.pageIds.addAll(ids);

            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            int pageId = pageIds.get(position);
            // The page object is the view itself, so it is removed even after onStop clears the cache.
            View view = (View) object;
            if (view == null)
                return;
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return pageIds.size();
        }
        /***
         * @param position current page position
         */
        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The id is both the cache key and the drawable the page shows.
            final int pageId = pageIds.get(position);
            View view;
            if (!viewCache.containsKey(pageId)) {
                ImageView imageView = new ImageView(context);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(pageId);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                view = imageView;
                viewCache.put(pageId, view);
            } else {
                view = viewCache.get(pageId);
            }
            // Returning the view itself is what lets isViewFromObject match pages by identity.
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view == object;
        }
    }


    public final boolean isChineseLocale() {
        Configuration config = getResources().getConfiguration();
        Locale sysLocale = config.locale;
        String lang = sysLocale.getLanguage();
        // Tests the bare language code, so a language of "zh" returns true whatever the country.
        if(lang.endsWith("zh")){
            return true;
        }else{
            return false;
        }
    }

    public final List<Integer> createPageList() {
        // Starts a new list with no ids added; whatever this returns is exactly what the pager
        // shows.
        List<Integer> pages = (List<Integer>) new ArrayList<Integer>();
        return pages;
    }
}
