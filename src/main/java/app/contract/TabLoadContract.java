/*
 * Mirrors TabFragmentContract method for method, with two differences. The view's menu update
 * takes Integer states together with Boolean interactive states, and a nested TabLoadListener is
 * added.
 */
package app.contract;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.ui.widgets.MenuItemView;

import java.util.HashMap;
import java.util.List;

public interface TabLoadContract {

    interface TabLoadView {

        public ViewPager getViewPager();

        public void updateFragmentDatas(List<Fragment> datas);

        public void updateSelectPosition(int selectPosition);

        public void selectTab( int selectPosition );

        public void clearTabs();

        /**
         * Menu states and interactive flags come as two separate lists rather than as paired
         * objects.
         */
        public void updateMenuState(List<Integer> updateMenuState, List<Boolean> interActiveState);

    }

    public void updateDatas();

    public void getView( TabLoadView mView, android.app.Activity activity );


    public void initMenuListener( HashMap<String, MenuItemView> menuItems );

    public void onFragmentDestroyView(); //在onDestroyView中应使用此接口

    public void onHiddenChanged( boolean hidden );

    /**
     * Declared apart from TabLoadView, so a listener can be implemented without implementing the
     * view.
     */
    public interface TabLoadListener {
        /**
         * 当tab页面都加载完成之后会触发
         *
         */
        public void onCompleted();
    }
    
}
