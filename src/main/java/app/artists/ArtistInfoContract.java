/*
 * Declares the presenter contract for the artist-info screen and the ArtistInfoCallback that the
 * screen implements. The screen passes itself and its Activity to attachView, and the presenter
 * then pushes the title, selected position, item list and item detail back through the callback.
 * Clicks and the onStart, onResume and onStop lifecycle steps travel the other way, from screen to
 * presenter.
 */
package app.artists;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.utils.RecorderL;

import java.util.List;

import app.contract.BaseListView;

import jellyfin.dto.MediaItemDto;

public interface ArtistInfoContract extends BaseListView {

    int getState();

    int moveToPlaySelection(int positon, int play_mode, RecorderL.Move_To_Position_Type move_to_position_type);

    void onActivityResult(int i, int i1, Intent intent);

    //点击返回按钮
    void onClickBackButton();

    //点击排序按钮
    void onClickChangeSortButton();

    //点击随机播放按钮
    void onClickPlayRandomButton();

    @Override
    void onItemClick(AdapterView<?> parent, View view, int posi, long id);

    void onItemLongClick(View view, int i);

    void onResume();

    void onStart();

    void onStop();

    /* interface MVP contract */
    interface ArtistInfoCallback {
        void showTitle(String tagName);
        void selectPosition(int position);
        void showItems(List<MediaItemDto> items);
        void showItemDetail(ItemModel itemModel);
        void updateUI();
    }

    /**
     * Call this before any other method. The presenter in this package stores both references here
     * and reads them in every data-loading and navigation step.
     */
    void attachView(ArtistInfoCallback callback, Activity activity);
}
