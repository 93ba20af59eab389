/*
 * Declares the server-list screen. After attach binds a ServerListView and an Activity, the
 * presenter handles lifecycle calls, the back, close and add buttons, and item clicks, long-clicks
 * and option clicks. onServerAdded carries a name, server, user, password, a second server string
 * and a flag. The view lists EmbyServerListPresenter.ServerConfig2 entries in a RecyclerView,
 * shows an empty state or hides loading.
 */
package app.album;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface ServerListContract {
    void attach(ServerListView view, Activity context);

    void onBackPressed();

    void onItemClick(View view, int position);

    void onServerAdded(String czName, String czServer, String czUser, String czPassword, String czLineServer, boolean isLine);

    void onStart();

    void onStop();

    void onItemLongClick(View view, int i);

    void onItemOptionClick(View option, int position);

    void onClickBackButton();

    void onClickCloseButton();

    void onClickServerAddButton();

    void onResume();

    void onDestroy();

    interface ServerListView {
        RecyclerView getRecyclerView();

        void hideLoading();

        void showEmpty();

        void showServers(List<EmbyServerListPresenter.ServerConfig2> servers);

        void updateUI();

        void addServer(String czName, String czServer, String czUser, String czPassword, String czLine, boolean nowLine);
    }
}
