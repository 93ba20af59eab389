/*
 * Contract for a search-history screen. The view clears and reads the search text and shows the
 * history strings. The outer side handles history clicks, clearing, classify buttons chosen by an
 * int type, and the search button, and offers a string filter.
 */
package app.contract;

import android.app.Activity;
import android.view.View;

import java.util.List;

public interface SearchHistoryContract {

    interface SearchHistoryView {

        public void cleanSearchEditText();

        public String getSearchString( );

        public void setSearchHistory( List<String> searchHistorys );

    }

    public void onItemClick( View view, int position );

    public void setView( SearchHistoryView view, Activity activity );

    public void onResume();

    public void onDestroy();

    public void onClickSearchHistoryCleanButton();

    public void onClickSingerClassifyButton(int type);

    String filterString(String string);
    public void onClickSearchButton();
}
