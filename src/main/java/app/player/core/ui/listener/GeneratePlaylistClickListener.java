package app.player.core.ui.listener;

import android.app.Activity;
import android.view.View;

import com.zalvira.music.sydavik.meta.playlist.StorageUtils;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.ui.fragment.NewSonglistFragment;

/**
 * Opens the generate-playlist (m3u) dialog at the playlist folder of the stored storage root; an
 * index past the end falls back to the first root.
 */
public class GeneratePlaylistClickListener implements View.OnClickListener {
    private final NewSonglistFragment fragment;

    public GeneratePlaylistClickListener(NewSonglistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Activity activity = NewSonglistFragment.getHostActivity(fragment);
        String[] sdCardPathList = StorageUtils.initSDcardPathList(activity);
        int selectPositionOfDefaultPath = ShareprefenceTool.getInstance().getIntShareprefence("select_position_of_m3u_path", activity, 0);
        if (selectPositionOfDefaultPath >= sdCardPathList.length) {
            selectPositionOfDefaultPath = 0;
        }
        fragment.presenter.ShowM3uPlaylistDialog(fragment, sdCardPathList[selectPositionOfDefaultPath] + "/HiByMusic/Playlist");
    }
}
