/*
 * Hosts three pages in a ChildViewPager: downloaded albums, downloaded artists and the local track
 * list, switched by tapping three tab labels or by paging. Creating the view asks the download
 * manager to refresh its downloaded audio; on success, the cached list is posted as a sticky
 * TYPE_LIST_LOADED PlayerEvent, which SonyLocalListFragment receives when it registers.
 * TabPageChangeListener restyles the labels on each page selection.
 */
package app.sony.fragment;

import app.cover2.LazyFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.tidal.ResultCallback;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.online.sony.SonyDownManager;
import com.zalvira.music.sydavik.online.sony.bean.SonyAudioInfoBean;
import com.zalvira.music.ui.adapters3.PlaylistFragmentAdapter;
import com.zalvira.music.ui.widgets.ChildViewPager;

import eventbus.PlayerEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SonyTabFragment extends LazyFragment implements View.OnClickListener{
    public TextView tab1;
    public TextView tab2;
    public TextView tab3;
    public ChildViewPager viewPager;
    public SonyDownloadedAlbumFragment firstPageFragment;
    public SonyDownloadedArtistFragment secondPageFragment;
    public SonyLocalListFragment localListFragment;
    public List<TextView> listTabView;

    @Override
    public void onClick(View v) {
        // Tab ids map to pages 0, 1 and 2 in the order the fragments are added in onCreateView.
        switch (v.getId()){
            case R.id.tab1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tab2:
                viewPager.setCurrentItem(1);
                break;
            case R.id.tab3:
                viewPager.setCurrentItem(2);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_playlist,null);
        tab1 = (TextView) view.findViewById(R.id.tab1);
        tab2 = (TextView) view.findViewById(R.id.tab2);
        tab3 = (TextView) view.findViewById(R.id.tab3);
        viewPager = (ChildViewPager) view.findViewById(R.id.viewpager);

        List<Fragment> fragments = new ArrayList<>();
        firstPageFragment = new SonyDownloadedAlbumFragment();
        secondPageFragment = new SonyDownloadedArtistFragment();
        localListFragment = new SonyLocalListFragment();
        // The order of adding fixes each page's index: albums 0, artists 1, local list 2.
        fragments.add(firstPageFragment);
        fragments.add(secondPageFragment);
        fragments.add(localListFragment);

        PlaylistFragmentAdapter adapter = new PlaylistFragmentAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps both other pages alive from any page; on page 0,
        // pages 1 and 2 both stay created.
        viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(new TabPageChangeListener());
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        // Only tab1 is colored here; onPageSelected restyles all three labels on later page
        // changes.
        SkinManager.getInstance().applyCustomColor(tab1, false);
        viewPager.setCurrentItem(0);
        
        refreshDownloadedAudios();
        
        return view;
    }
    
    @SuppressLint("CheckResult")
    public final void refreshDownloadedAudios() {
        SonyDownManager.getInstance().updateDownloadedAudios(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The callback's result object is not used; the list is read from the manager's
                // cache after the update.
                List<SonyAudioInfoBean> beanList = SonyDownManager.getInstance().getCacheDownloadList();
                // postSticky keeps the event, so the local list page still receives it if it
                // registers later.
                EventBus.getDefault().postSticky(new PlayerEvent(beanList, PlayerEvent.TYPE_LIST_LOADED));
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public int getCurrentPageIndex(){
        return viewPager.getCurrentItem();
    }

    public class TabPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int currentIndex) {
            // The label list is built on the first selection, after onCreateView has assigned the
            // three tabs.
            if (listTabView == null){
                listTabView = new ArrayList<>();
                listTabView.add(tab1);
                listTabView.add(tab2);
                listTabView.add(tab3);
            }
            for (int tabIndex = 0;tabIndex < listTabView.size();tabIndex++){
                TextView textView = listTabView.get(tabIndex);
                // The selected label gets the theme color at text size 15; the others get the
                // subtitle color at size 13.
                if (tabIndex == currentIndex){
                    SkinManager.getInstance().setTextColorTinted(textView, R.color.theme_color);
                    textView.setTextSize(15);
                }else {
                    SkinManager.getInstance().setTextColor3(textView, R.color.skin_app_listitem_subtitlecolor);
                    textView.setTextSize(13);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
