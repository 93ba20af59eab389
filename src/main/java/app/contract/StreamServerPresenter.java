/*
 * Declares the presenter and view for a streaming server list in a RecyclerView, shaped like
 * CloudServerPresenter. Here the entries are SubsonicClientConfig, and server details include a
 * path, username and password.
 */
package app.contract;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Presenter.StreamListActivityPresenter;

import java.util.List;

public interface StreamServerPresenter {
    void setView(StreamServerView cloudServerView, Activity activity);
    void onItemClick(View view, int type);
    void onItemLongClick(View view, int potition);
    void onItemOptionClick(View view, int type);
    void onClickServerAddButton();
    void onClickBackButton();
    void onClickCloseButton();
    void onStart();
    void onResume();
    void onStop();
    void onDestroy();
    void onBackPressed();
    /**
     * Ends with isModify, while the view's addServer ends with isHttps, so the same six-part
     * server shape carries a different flag on each side.
     */
    void onServerAdded(String address, String port, String path, String username, String password, boolean isModify);

    interface StreamServerView {
        RecyclerView getRecyclerView();
        void showEmptyView();
        void showServers(List<StreamListActivityPresenter.SubsonicClientConfig> clientConfigList);
        void hideLoading();
        void updateUI();
        void addServer(String address, String port, String path, String username, String password, boolean isHttps);
    }

}
