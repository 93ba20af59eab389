package app.contract;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import webdav.impl.ServerConfig2;

/**
 * Presenter of the list of saved WebDAV servers. ServerListViewHost is the screen that it fills,
 * attached through setView.
 */
public interface ServerListView {

    void setView(ServerListViewHost view, Activity activity);
    void onStart();
    void onStop();
    void onResume();
    void onDestroy();
    void onBackPressed();
    void onClickBackButton();
    void onClickCloseButton();
    void onClickServerAddButton();
    void onItemClick(View view, int position);
    void onItemLongClick(View view, int position);
    void onItemOptionClick(View view, int position);
    void onServerAdded(String name, String url, String userName, boolean anonymous, String password, String remark);

    interface ServerListViewHost {
        RecyclerView getRecyclerView();
        void showServers(List<ServerConfig2> servers);
        void showEmpty();
        void hideEmpty();
        void updateUI();
        void addServer(String serverName, String serverUrl, String serverUserName, String serverUserPassword,
                       String extraInfo, boolean isAnonymous);
    }
}
