/*
 * Declares the presenter and view for a playlist page listing albums. The presenter handles item
 * clicks and long clicks, back and sort buttons and lifecycle calls. onActivityResult takes the
 * same arguments as Activity.onActivityResult, so results can be forwarded to it. The view shows
 * albums, a title, ItemModel info and the selected index.
 */
package app.contract;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.utils.RecorderL;
import com.zalvira.subsonicapi.entity.Album;

import java.util.List;

public interface PlaylistPresenter extends BaseListView {

    void getView(PlaylistView playlistView, Activity activity);
    @Override
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
    void onItemLongClick(View view, int position);
    void onClickBackButton();
    void onClickChangeSortButton();
    /**
     * Takes a state int first, alongside the int that getState exposes, then a current position
     * and a move type, and returns an int.
     */
    int moveToPlaySelection(int state, int current, RecorderL.Move_To_Position_Type type);
    int getState();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onStart();
    void onResume();
    void onStop();

    interface PlaylistView {
        void showAlbums(List<Album> albums);
        void showTitle(String title);
        void showItemInfo(ItemModel model);
        void updateUI();
        void showSelectedIndex(int selectedIndex);
    }
}
