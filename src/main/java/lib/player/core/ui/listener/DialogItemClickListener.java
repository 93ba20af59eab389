package lib.player.core.ui.listener;

import android.view.View;
import android.widget.AdapterView;

import app.dialog.CommonDialog;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.tools.FileExplorer;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.fragment.FileFragment;

/**
 * A track picked in the track list of a container file (cue, iso, m3u): plays it. The container's
 * row is turned into its index among the folder's files as a plain file click does, and the
 * container's tracks follow it in the playing list.
 */
public class DialogItemClickListener implements AdapterView.OnItemClickListener {
    private final FileFragment fragment;
    private final int position;
    private final CommonDialog dialog;

    public DialogItemClickListener(FileFragment fragment, int position, CommonDialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
        Playlist playlist = FileFragment.getPlaylist(fragment);
        if (playlist == null) {
            return;
        }
        int index = position;
        if (!FileFragment.isFilterMode(fragment)) {
            index -= FileExplorer.getInstance().getDirList().size();
        } else if (fragment.adapter.currentFolder.folder != null) {
            index -= fragment.adapter.getDirFiles().size();
        }
        int realIndex = playlist.originalIndex2RealIndex(index) + which;
        if (!Util.checkInfo_Player_Playlist(FileFragment.getActivity(fragment), fragment.playlistChanged, false, playlist, realIndex)) {
            SydaVik.getInstance().playRealIndex(playlist, realIndex, 0);
        }
        dialog.dismiss();
        Util.moveToPlayView(FileFragment.getActivity(fragment));
    }
}
