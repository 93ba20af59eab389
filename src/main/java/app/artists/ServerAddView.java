/*
 * Declares the contract for the server list and add-server screen. Unlike the list contracts in
 * this package, it does not extend BaseListView. The screen forwards clicks, back presses and
 * lifecycle steps to the presenter. The presenter fills the RecyclerView with
 * ServerListPresenter.ServerConfig2 entries through ServerListCallback, or opens a prefilled form
 * with showServerForm.
 */
package app.artists;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface ServerAddView {
    //点击返回按钮
    void onClickBackButton();

    //点击Item
    void onItemClick(View view, int i);
    void onItemLongClick(View view, int i);

    //点击Item选项按钮
    void onItemOptionClick(View view, int i);

    //点击关闭按钮
    void onClickCloseButton();

    //点击服务器添加的按钮
    void onClickServerAddButton();

    //服务器添加后的回调
    void onServerAdded(String svr_host, String svr_port, String access_path, String userName, String passWord, boolean username_pwd_de_code);
    void onBackPressed();

    void onStart();

    void onStop();

    void onResume();

    //销毁的回调
    void onDestroy();

    /* interface MVP contract */
    interface ServerListCallback {
        void showServers(List<ServerListPresenter.ServerConfig2> serverItems);
        void showEmpty();
        void hideLoading();
        RecyclerView getRecyclerView();
        void updateUI();
        /**
         * The form takes the same fields that onServerAdded later returns, so an entry can be
         * edited and saved again. needsAuth controls the credential part of the form.
         */
        void showServerForm(String svrHost, String svrPort, String svrPath,
                            String svrUsername, String svrPassword, boolean needsAuth);
    }

    void attachView(ServerListCallback callback, Activity activity);
}
