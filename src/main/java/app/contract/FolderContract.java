/*
 * Contract for a folder browser over CloudEntry items. The view shows progress, loading, empty and
 * dialog states, toggles and clears selection, and takes a path, a title, a position and the entry
 * list. The outer side gets item clicks, fragment callbacks and dialog dismissal. getView is the
 * one call that hands over the FolderView and host Activity.
 */
package app.contract;

import android.app.Activity;
import android.view.View;

import app.event.CloudEntry;

import java.util.List;

public interface FolderContract {
    interface FolderView {
        public void showProgress();

        public void hideProgress();

        public void showEmptyView();

        public void setFolderTitle(String title);

        public void setFolderPosition(int position);

        public void refreshFolder();

        public void showFolderList();

        public void setPath(String pathString);

        public void setFolderList(List<CloudEntry> cloudEntries);

        public void enableSelection();

        public void disableSelection();

        /**
         * This loading pair is declared separately from showProgress and hideProgress, so the view
         * has two independent indicators.
         */
        public void showLoading();

        public void hideLoading();

        public void clearSelection();

        public void updateUI();

        public void showDialog();
    }

    public void onItemClick(View view, int position);

    void onItemLongClick(View view, final int position);

    public void onDestroyView();

    public void dismissDialog();

    void getView(FolderView mFolderView, Activity hostActivity);

    void onHiddenChanged(boolean hidden);
}
