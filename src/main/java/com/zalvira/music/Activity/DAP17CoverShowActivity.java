/*
 * Shows a single PlayBarFragment in a swipeable JazzyViewPager and records in shared preferences
 * whether this screen is open, setting the isOpenDAP17CoverShowActivity flag to true in onCreate
 * and back to false in onDestroy.
 */
package com.zalvira.music.Activity;

import app.cover2.PlayBarFragment;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.NotchScreenUtils;
import com.zalvira.music.ui.JazzyViewpager.JazzyViewPager;
import com.zalvira.music.ui.adapters3.PlaylistFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class DAP17CoverShowActivity extends BaseActivity {

    public JazzyViewPager viewPager ;
    public PlaylistFragmentAdapter adapter;

    private void initUI(){
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // Only one page is added, so the pager holds just this fragment.
        fragmentList.add(new PlayBarFragment());
        //初始化控件
        viewPager = (JazzyViewPager)this.findViewById(R.id.vp_content_playbar);
        // Keeps one page on each side of the current one alive; with a single page this changes
        // nothing further.
        viewPager.setOffscreenPageLimit(1);
        //初始化Adapter
        adapter = new PlaylistFragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_playbar_activity);
        applyStatusBarMargin();
        initUI();

        // The flag stays true from here until onDestroy clears it.
        ShareprefenceTool.getInstance().setBooleanSharedPreference("isOpenDAP17CoverShowActivity",true,this.getApplicationContext());
    }

    public final void applyStatusBarMargin() {
        // The margins are computed but not applied to any view.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(new WindowManager.LayoutParams());
        // The top margin equals the status bar height so content placed with it would start below
        // the status bar.
        lp.setMargins(0,  NotchScreenUtils.getStatusBarHeight(this), 0, 0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        ShareprefenceTool.getInstance().setBooleanSharedPreference("isOpenDAP17CoverShowActivity",false,this.getApplicationContext());
    }
}
