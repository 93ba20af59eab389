/*
 * Declares the presenter contract for a list screen with batch selection. The nested
 * BatchListCallback is what the screen implements so the presenter can show items, toggle loading,
 * and reach the list View and Activity. attachView links the two. The remaining methods carry
 * refreshes, item clicks, scroll-to-bottom, visibility changes and teardown from the screen to the
 * presenter.
 */
package app.artists;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.music.tools.BatchModeTool;

import java.util.List;

import app.contract.BatchModeCallback;

import jellyfin.dto.MediaItemDto;

public interface BatchModeView {
    void refreshData();
    void updateDatas();

    void updateUI();

    /**
     * Exposes the BatchModeTool that drives batch selection for this list.
     */
    BatchModeTool getBatchModeControl();
    void onHiddenChanged(boolean hidden);

    //点击Item
    void onItemClick(int position);
    void onItemLongClick(AdapterView<?> parent, View view, int posi, long id);
    void onListViewScrolledBottom();
    //点击选项按钮
    void onClickOptionButton(View view, int position);
    void onDestroy();
    //获取当前播放的位置
    int moveToPlaySelection(int positon, int play_mode, RecorderL.Move_To_Position_Type move_to_position_type);

    /* interface MVP contract */
    interface BatchListCallback extends BatchModeCallback {

        void showItems(List<MediaItemDto> items);

        void setLoading(boolean isLoading);

        View getListView();
        Activity getActivity();

        @Override
        void updateUI();

    }
    void attachView(BatchListCallback callback, Activity activity);
}
