package app.player.core.ui.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.tools.BatchModeTool;
import com.zalvira.music.ui.fragment.NewSonglistFragment;
import com.zalvira.music.ui.fragment.SonglistFragment;

/**
 * In batch mode a tap flips the row's selection; otherwise the tapped playlist becomes the
 * selected one (read by the song list) and the presenter opens it.
 */
public class SonglistItemClickListener implements AdapterView.OnItemClickListener {
    private final NewSonglistFragment fragment;

    public SonglistItemClickListener(NewSonglistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (BatchModeTool.getInstance().getBatchModeState()) {
            // The selection follows the checkbox state before it is flipped.
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.item_checkbox_batch);
            if (checkBox.isChecked()) {
                BatchModeTool.getInstance().removeBatchSelect(position);
            } else {
                BatchModeTool.getInstance().addBatchSelect(position);
            }
            checkBox.setChecked(!checkBox.isChecked());
            checkBox.setVisibility(View.INVISIBLE);
            checkBox.setVisibility(View.VISIBLE);
            return;
        }
        SonglistFragment.selectPlaylist = (Playlist) fragment.adapter.getItem(position);
        fragment.presenter.onItemClick(parent, view, position, id);
    }
}
