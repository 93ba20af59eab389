/*
 * Declares the presenter and view for a cloud server list held in a RecyclerView. The presenter
 * handles item, long and option clicks, the add, back and close buttons, back presses and Activity
 * lifecycle calls. The view shows the client configuration entries, an empty view or an error
 * string.
 */
package app.contract;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Presenter.BaiduCloudListActivityPresenter;

import java.util.List;

public interface CloudServerPresenter {

    void setView(CloudServerView cloudServerView, Activity activity);
    void onItemClick(View view, int type);
    void onItemLongClick(View view, int potition);
    void onItemOptionClick(View view, int type);
    void onClickServerAddButton();
    void onClickBackButton();
    void onClickCloseButton();
    void onStart();
    void onStop();
    void onDestroy();
    void onBackPressed();
    void onResume();
    /**
     * Address and port arrive as two separate strings, so any numeric check on the port falls to
     * the implementation.
     */
    void onServerAdded(String address, String port);

    interface CloudServerView {
        RecyclerView getRecyclerView();

        void showEmptyView();

        void showServers(List<BaiduCloudListActivityPresenter.ClientConfig> clientConfigList);

        void hideLoading();

        void updateUI();

        void showError(String error);
    }
}
