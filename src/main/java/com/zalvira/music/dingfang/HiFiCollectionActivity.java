/*
 * Shows a two-page pager whose first page is an album-list fragment and whose second is a
 * track-list fragment, with two tab labels that switch pages on tap and get recoloured when a page
 * is selected. onCreate builds the pager and tabs first, then attaches a bottom play bar whose
 * container is shown in portrait and hidden in any other orientation. Activity results are passed
 * on to FileIoManager, and the play bar is released in onDestroy before the base class runs.
 */
package com.zalvira.music.dingfang;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.mediaprovider.local.FileIoManager;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.JazzyViewpager.JazzyViewPager;
import com.zalvira.music.ui.adapters.PagerAdapter;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

public class HiFiCollectionActivity extends BaseActivity implements View.OnClickListener{


    private TextView album_btn;

    private TextView song_btn;
    private ImageButton mImgb_Back;

    private JazzyViewPager mPager;

    private HifiCollectionAlbumListFragment albumListFragment;
    private HiFiCollectionTrackListFragment trackListFragment;

    private TextView tv_nav_title;
    /**
     * Set to this activity in onCreate before initUI, so any later use already sees the activity
     * itself.
     */
    private Context mContext;
    private BottomPlayBar mBottomPlayBar;
    RelativeLayout play_bar_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.hifi_collection);

        mContext = this;

        initUI();
        initBottomPlaybar();
        View v_statusStub = findViewById(R.id.v_statusStub);
        setStatusBarHeight(v_statusStub);
    }

    private void initBottomPlaybar() {
        // The bar builds its own view, which is then added into the layout's bottom container; the
        // activity keeps the bar so it can destroy it later.
        mBottomPlayBar = new BottomPlayBar(HiFiCollectionActivity.this);
        final View view = mBottomPlayBar.getView();
        play_bar_layout = (RelativeLayout) $(R.id.player_layout_bottom_id);
        play_bar_layout.addView(view);
        // When Util.checkIsLanShow returns true, the bar view is made visible but its container is
        // hidden through updatePlayBar(false); a later configuration change to portrait shows the
        // container again.
        if(Util.checkIsLanShow(HiFiCollectionActivity.this)) {
            view.setVisibility(View.VISIBLE);
            updatePlayBar(false);
        }
    }

    private void initUI(){
        SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.sf_layout);
        mPager = (JazzyViewPager) findViewById(R.id.pagers);


        albumListFragment = new HifiCollectionAlbumListFragment();
        trackListFragment = new HiFiCollectionTrackListFragment();
        // The sliding layout is handed the pager before the finish callback below, which reads
        // mPager's current item.
        slidingFinishFrameForLToRLayout.setViewPager(mPager);

        // Swiping to close only finishes the activity from the first page
        slidingFinishFrameForLToRLayout.setOnSlidingFinish(z -> {
            if(mPager != null){
                int item =mPager.getCurrentItem();
                if(item==0){
                    if(mPager.getCurrentItem()==0){
                        finish();
                    }
                }
            }
        });
        tv_nav_title = (TextView)this.findViewById(R.id.tv_nav_title);
        tv_nav_title.setText(R.string.text_ping_lianji_down_load);

        com.zalvira.music.ui.adapters.PagerAdapter adapter = new com.zalvira.music.ui.adapters.PagerAdapter(getSupportFragmentManager(), mPager);

        // Order of addFragment fixes the page indexes: album list is page 0, track list is page 1,
        // which onClick and onPageSelected rely on.
        adapter.addFragment(albumListFragment);
        adapter.addFragment(trackListFragment);
        DownloadedPageChangeListener pageChangeListener = new DownloadedPageChangeListener();
        // The listener is registered before the adapter is set and page 0 is selected.
        mPager.setOnPageChangeListener(pageChangeListener);

        mPager.setAdapter(adapter);
        mPager.setCurrentItem(0);

        album_btn = (TextView) this.findViewById(R.id.album_btn);
        song_btn = (TextView) this.findViewById(R.id.song_btn);

        album_btn.setOnClickListener(this);
        song_btn.setOnClickListener(this);

        mImgb_Back = (ImageButton) this.findViewById(R.id.imgb_back);
        mImgb_Back.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        mImgb_Back.setContentDescription(getString(R.string.back));
        mImgb_Back.setOnClickListener(v -> finish());
    }


    /**
     * Keeps the tab colours in step with the pager: the selected page's label gets the _s colour
     * and the other label the _n colour, both set through SkinManager. Any index other than 0 or 1
     * leaves both colours as they are.
     */
    public class DownloadedPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int arg0) {
            switch (arg0) {
                case 0:
                    SkinManager.getInstance().setTextColor3(album_btn,R.color.industry_bar_text_s);
                    SkinManager.getInstance().setTextColor3(song_btn,R.color.industry_bar_text_n);
                    break;
                case 1:
                    SkinManager.getInstance().setTextColor3(album_btn,R.color.industry_bar_text_n);
                    SkinManager.getInstance().setTextColor3(song_btn,R.color.industry_bar_text_s);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches FileIoManager regardless of requestCode, after the base class has
        // handled it.
        FileIoManager.onActivityResult(requestCode, resultCode, data);
    }

    // Deliberately skips the base class handling
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void onClick(View v) {
        // Only the two tab ids change the page; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.album_btn:
                mPager.setCurrentItem(0);
                break;
            case R.id.song_btn:
                mPager.setCurrentItem(1);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Portrait shows the play bar container; landscape or an undefined orientation hides it.
        updatePlayBar(config.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    private void updatePlayBar(boolean isShow){
        // Guards calls that come before initBottomPlaybar has found the container.
        if(play_bar_layout != null){
            play_bar_layout.setVisibility(isShow?View.VISIBLE:View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The play bar is torn down before the base class destroys the activity;
        // removeBottomPlayBar nulls the field, so a second call does nothing.
        removeBottomPlayBar();
        super.onDestroy();
    }

    private void removeBottomPlayBar() {
        if(mBottomPlayBar != null){
            mBottomPlayBar.onDestroy();
            mBottomPlayBar = null;
        }
    }
}
