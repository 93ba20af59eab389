/*
 * Contract for a tabbed fragment. The view exposes its ViewPager, takes the Fragment list, the
 * selected position and the menu state, selects a tab and can clear all tabs. The outer side gets
 * the view and Activity, wires MenuItemView entries keyed by tag, and follows view destruction and
 * hidden changes.
 */
package app.contract;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.ui.widgets.MenuItemView;

import java.util.HashMap;
import java.util.List;

public interface TabFragmentContract {
    interface TabFragmentView {

        public ViewPager getViewPager();

        public void updateFragmentDatas(List<Fragment> datas);

        public void updateSelectPosition(int selectPosition);

        public void selectTab( int selectPosition );

        public void clearTabs();

        /**
         * Takes only Integer states; the tab-load variant also passes Boolean interactive states.
         */
        public void updateMenuView(List<Integer> updateMenuState);
    }

    public void updateDatas();

    public void getView( TabFragmentView mView, android.app.Activity activity );

    public void initMenuListener( HashMap<String, MenuItemView> menuItems );

    public void onFragmentDestroyView(); //在onDestroyView中应使用此接口

    public void onHiddenChanged( boolean hidden );
}
