/*
 * Contract for a tabbed search screen. The view exposes its ViewPager, takes the Fragment list,
 * the selected position, the search text and the menu state, and opens a drawer. The outer side
 * wires MenuItemView entries keyed by String tag and moves focus among them with general, left,
 * right and current setters. Each setter receives the whole map and a tag.
 */
package app.contract;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.ui.widgets.MenuItemView;

import java.util.HashMap;
import java.util.List;

public interface SearchTabContract {

    interface SearchTabView {

        public ViewPager getViewPager();

        public void updateFragmentDatas(List<Fragment> datas);

        public void updateSelectPosition(int selectPosition);

        public void cleanSearchEditText();

        public void updateSearchEditTextString(String searchString);

        public String getSearchString();

        public void openDrawer();

        /**
         * Takes menu states as a list of Integer, one list for the whole menu.
         */
        public void updateMenuView(List<Integer> updateMenuState);
    }

    public void updateDatas();

    public void onClickCleanSearchButton();

    public void onClickSearchButton();

    public void onDestroy();

    public void onResume();

    public void setView( SearchTabView view, Activity activity );

    public void initMenuListener( HashMap<String, MenuItemView> menuItems );

    /**
     * Has the same signature as SearchHistoryContract.filterString.
     */
    public String filterString( String string );

    public void setViewGetFocus( HashMap<String, MenuItemView> menus, String menuTag );

    public void setLeftViewGetFocus(HashMap<String, MenuItemView> menus, String menuTag);

    public void setRightViewGetFocus(HashMap<String, MenuItemView> menus, String menuTag);

    public void setCurrentView( HashMap<String, MenuItemView> menus, String menuTag );

}
