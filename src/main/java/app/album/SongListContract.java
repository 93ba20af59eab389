/*
 * Declares a song-list presenter and its view; ArtistAlbumPresenter implements it and calls
 * SongListView.showSongs with the albums it fetches. The presenter side covers lifecycle calls,
 * back, sort, random play, item clicks, activity results, a state value and moving to a play
 * position. attach binds the view and Activity before any of these are used.
 */
package app.album;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.utils.RecorderL;

import java.util.List;

import app.model2.ArtistInfo2;

import app.contract.BaseListView;

public interface SongListContract extends BaseListView {
    void onClickBackButton();

    int moveToPlaySelection(int i, int i2, RecorderL.Move_To_Position_Type move_To_Position_Type);

    void onActivityResult(int i, int i2, Intent intent);

    void onClickChangeSortButton();

    void onClickPlayRandomButton();

    /**
     * Redeclares the BaseListView item click with AdapterView arguments.
     */
    @Override
    void onItemClick(AdapterView<?> adapterView, View view, int i, long j);

    void onItemLongClick(View view, int i);

    void onResume();

    void onStart();

    void onStop();

    int getState();

    void attach(SongListView songListView, Activity activity);

    interface SongListView {
        void setItemModel(ItemModel itemModel);

        void setSortMode(int sortMode);

        void setTitle(String title);

        void showSongs(List<ArtistInfo2> songs);

        void updateUI();
    }
}
