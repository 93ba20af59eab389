/*
 * Declares a contract for a controller that drives a paged screen through a host: the host exposes
 * its ViewPager and accepts header, menu, selection and fragment-list updates, while the
 * controller receives setup and lifecycle calls.
 */
package com.zalvira.music.onlinesource.tidal;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.ui.widgets.MenuItemView;

import java.util.HashMap;
import java.util.List;

public interface PageController {

    interface PageHost {
        ViewPager getViewPager();
        void setHeader(String headerCover, String headerTime, String headerTitle);
        void updateMenuView(List<Integer> permissions);
        void updateSelectPosition(int currentItem);
        void updateFragmentDatas(List<Fragment> fmlist);
    }

    /**
     * Gives the controller the host and activity it works against.
     */
    void attach(PageHost host,
                Activity activity);

    void updateDatas();

    void initMenuListener(HashMap<String, MenuItemView> hashMap);

    void onResume();

    void onDestroy();
}
