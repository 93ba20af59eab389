/*
 * Hosts an artist page for ArtistTabsPresenter through the PageController.PageHost calls. The
 * presenter fills in the header, builds a row of tab labels with updateMenuView, supplies the
 * pages with updateFragmentDatas and moves the highlight with updateSelectPosition. The views,
 * including the pager and its adapter, are created in onCreate before the presenter is attached,
 * because those callbacks rely on them. On the TV product each tab label also becomes focusable
 * and reports focus and D-pad events to the presenter. A bottom play bar is added below the
 * content and released in onDestroy.
 */
package com.zalvira.music.onlinesource.tidal;

import app.cover2.SearchArtistFragment;
import app.cover2.SearchAlbumFragment;
import app.cover2.SearchAudioFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.horizontalscrollview.CenterLockHorizontalScrollview;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters3.PlaylistFragmentAdapter;
import com.zalvira.music.ui.fragment.StyleMediaFragment;
import com.zalvira.music.ui.widgets.ChildViewPager;
import com.zalvira.music.ui.widgets.MarqueeTextView;
import com.zalvira.music.ui.widgets.MenuItemView;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class TidalArtistInfoActivity extends BaseActivity implements PageController.PageHost, View.OnClickListener {

	//view
    public ImageButton backButton;//返回按钮
    public ImageButton actionButton;
    public ImageView coverImage;
    public MarqueeTextView nameView;//标题文本框
    public TextView subtitleView;//二行文本框
    public TextView detailView;//三行文本框
    public ImageView optionView;

    public BottomPlayBar bottomPlayBar;
    public FrameLayout bottomContainer;

	//midle
	public ImageView avatarView;
	public LinearLayout menuContainer;
	public MenuItemView menuItem;
    public MenuItemView selectedMenuItem;
    /**
     * Resource ids of the tab labels in display order; a pager position is used as an index into
     * this list.
     */
    public List<Integer> menuIds = new ArrayList<Integer>();
    /**
     * Tab views keyed by their displayed text. The LinkedHashMap keeps insertion order, so entries
     * follow the order of the tab row.
     */
    public HashMap<String , MenuItemView> menuItems = new LinkedHashMap<String, MenuItemView>();
    public CenterLockHorizontalScrollview centerScrollView;
    public int  itemWidth ;
    public ArtistTabsPresenter presenter;

    //music
    public ChildViewPager viewPager;//音乐列表
    public PlaylistFragmentAdapter fragmentAdapter;
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tidal_artist_info);
		initView();
        initButtonListener();
        initBottomPlayBar();
        // The presenter is attached last, after the pager, adapter and header views exist, since
        // its callbacks write to them.
        initPresenter();
        //输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Focus handling for D-pad navigation is set up only when the app runs as the TV product.
        if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
            initFoucsMove();
        }
        setStatusBarHeight(findViewById(R.id.top_layout));
    }

    private void initPresenter() {
        presenter = new ArtistTabsPresenter();
        presenter.attach(this, this);
    }

    private void initFoucsMove(){
        setFoucsMove(backButton,0);
    }

    /**
     * Gives a tab label its focus and key behaviour. Each call also sets the shared fragment
     * adapter's change listener again, which reports page changes to the presenter by fragment
     * name.
     */
    private void SetFoucsMoveanditemMove(View view ) {
        if(null!=view){
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {//焦点改变事件
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus selects the tab whose tag is its text. The two backgrounds
                    // mark the focused and unfocused states.
                    if (hasFocus) {//获得焦点时
                        String menuViewTag = (String) v.getTag();
                        presenter.selectMenuItem(menuItems, menuViewTag);
                        v.setBackgroundResource(R.color.drawable_focus_common_transparent_border);
                    }else{//失去焦点时
                        v.setBackgroundResource(R.color.drawable_core_focus_un_choose);
                    }

                    //监听某个按键（左右键）事件
                    v.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            String menuViewTag = (String) v.getTag();
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                presenter.setMenuFocusAlbum(menuItems, menuViewTag);
                            }else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
                                presenter.setMenuFocusArtist(menuItems, menuViewTag);
                            }
                            return false;
                        }
                    });
                }
            });
        }
        fragmentAdapter.setFragmentChangeListener(new PlaylistFragmentAdapter.FragmentChangeListener() {
            @Override
            public void FragmentHasChange() {
                // The current page is mapped to a name by its fragment class. A page of none of
                // these four types passes null to the presenter.
                Fragment fragment  = fragmentAdapter.getCurrentFragment();
                String fragmentNameString = null;
                if(fragment instanceof SearchAudioFragment){
                    fragmentNameString = "AllSongPlaylistFragment";
                }else if(fragment instanceof SearchArtistFragment){
                    fragmentNameString = "ArtistPlaylistFragment";
                }else if(fragment instanceof StyleMediaFragment){
                    fragmentNameString = "StylePlaylistFragment";
                }else if(fragment instanceof SearchAlbumFragment){
                    fragmentNameString = "AlbumPlaylistFragment";
                }

                presenter.setMenuFocusPlaylist(menuItems,fragmentNameString);
            }
        });
    }

	private void initView() {

	    //top
            backButton = (ImageButton) $(R.id.backButton);
            backButton.setOnClickListener(this::onBackClicked);
            optionView = findViewById(R.id.option);
            menuContainer = findViewById(R.id.menuItemsLayout);
            centerScrollView = findViewById(R.id.menuScrollView);
            // The tab width is a quarter of the screen less 33dp. For example, on a 1080 px screen
            // where 33dp is 99 px, (1080 - 99) / 4 gives 245 px.
            itemWidth = (GetSize.getscreenWidth(this) - GetSize.dip2px(this,33))/4;

        //middle
            viewPager=findViewById(R.id.viewPager);
            viewPager.setOffscreenPageLimit(3);//左右保持3个页面不被销毁
            fragmentAdapter = new PlaylistFragmentAdapter (getSupportFragmentManager(), fragments);
            viewPager.setAdapter(fragmentAdapter);

        //bottom
            actionButton = findViewById(R.id.actionButton_artistInfo);
            coverImage =findViewById(R.id.coverImage);
            nameView =findViewById(R.id.titleText);
            avatarView =findViewById(R.id.avatarImage);
            subtitleView=findViewById(R.id.subtitleText_artistInfo);
            detailView =findViewById(R.id.detailText_artistInfo);

            optionView.setVisibility(View.GONE);

		actionButton.setOnClickListener(this);
	}

	private void initButtonListener(){

	}

    private void initBottomPlayBar() {
        bottomPlayBar = new BottomPlayBar(this);
        bottomContainer = findViewById(R.id.bottomContainer_fl);
        bottomContainer.addView(bottomPlayBar.getView());
        if (Util.checkIsLanShow(TidalArtistInfoActivity.this)){
            bottomContainer.setVisibility(View.GONE);
        }
    }

    private void onBackClicked(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			default:
				break;
		}
	}

	@Override
	public ViewPager getViewPager() {
		return viewPager;
	}

	@Override
	public void setHeader(String subtitle, String logoUrl, String name) {
        nameView.setText(name);
        subtitleView.setText(subtitle);
        // The placeholder is shown until the bitmap arrives; only the loaded bitmap is wrapped in
        // the circular drawable.
        Glide.with(this)
                .load(logoUrl)
                .asBitmap()
                .placeholder(SkinManager.getInstance().getDrawable2(R.drawable.hiby_default_song_cover_circle))
                .into(new BitmapImageViewTarget(avatarView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Glide 3 has no circleCrop: the avatar is cut to a circle here.
                        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circle.setCircular(true);
                        avatarView.setImageDrawable(circle);
                    }
                });
	}

	@Override
	public void updateFragmentDatas(List<Fragment> fragments) {
        // Old page views are removed from the pager before the adapter receives the new fragment
        // list.
        viewPager.removeAllViews();
        viewPager.removeAllViewsInLayout();
        this.fragments=fragments;
        fragmentAdapter.setFragments(fragments);
	}

    @Override
    public void onDestroy() {
        // The presenter is released before the play bar and before the superclass teardown.
        presenter.onDestroy();
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter!=null){
            presenter.onResume();
        }
        if (bottomPlayBar!=null){
            bottomPlayBar.refreshInfo();
        }
    }

    private void removeBottomPlayBar() {
        if (bottomPlayBar!=null){
            bottomPlayBar.onDestroy();
            // Nulling the field makes a second call do nothing and lets the null checks in
            // onResume and onConfigurationChanged skip the bar.
            bottomPlayBar=null;
        }
    }

    @Override
	public void updateMenuView(List<Integer> menuIds) {
        this.menuIds.clear();
        this.menuIds = menuIds;
        menuContainer.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each tab is a third of the screen wide and 40dp high, and all tabs share this one
        // LayoutParams object.
        layoutParams.width = (GetSize.getscreenWidth(this)) / 3;
        layoutParams.height = GetSize.dip2px(this,40);

        int dp38 = GetSize.dip2px(this,38);
        int i = 0;
		for (Integer menuId : menuIds) {
            menuItem = new MenuItemView(this);
            // Every tab gets 38dp as its first margin. The second margin is 38dp only for the last
            // tab (index 2 of three) and 0 for the others.
            menuItem.setHorizontalMargins(dp38,(i == menuIds.size() -1) ? dp38 : 0);
            menuItem.setLayoutParams(layoutParams);
            String name = getResources().getString(menuId);
            menuItem.setHorizontalMargins(dp38,(i == menuIds.size() -1) ? dp38 : 0);
            menuItem.setText(getResources().getString(menuId));
            menuItem.setStringID(menuId);
            if(com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
                menuContainer.setFocusable(false);
                menuItem.setFocusable(true);
                // The tab's text is its tag; the focus listener and the presenter use it to find
                // the tab in menuItems.
                menuItem.setTag(name);
                SetFoucsMoveanditemMove(menuItem);
            }
            menuContainer.addView(menuItem);
            // Tabs with the same text share one key, so a later tab replaces the earlier one in
            // the map while both stay in the row.
            menuItems.put(getResources().getString(menuId), menuItem);
            i++;
		}

        // The highlight is restored to the pager's current page after the rebuild, and only then
        // does the presenter receive the tab map to attach its listeners.
        updateSelectPosition(viewPager.getCurrentItem());
        presenter.initMenuListener(menuItems);
	}

	@Override
    public void updateSelectPosition(int position) {
        if (null != selectedMenuItem) {
            selectedMenuItem.setSelect(false);
        }
        Integer menuId = menuIds.get(position);
        String albumpop = getResources().getString(menuId);
        MenuItemView menuItem = menuItems.get(albumpop);
        if (null != menuItem) {
            menuItem.setSelect(true);
            selectedMenuItem = menuItem;
            //滚动定位，居中
            centerScrollView.setCenter(menuItem);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Uses the same orientation rule as at start: landscape hides the play bar container and
        // its view, and other orientations show them.
        if (bottomContainer != null && bottomPlayBar != null){
            bottomContainer.setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
            bottomPlayBar.getView().setVisibility(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? View.GONE : View.VISIBLE);
        }
    }
}
