package app.player.core.ui.listener;

import android.view.View;

import com.zalvira.music.tools.AudioOptionTool;
import com.zalvira.music.ui.fragment.NewSonglistFragment;

/**
 * 创建歌单: asks for a name and creates an empty playlist.
 */
public class CreateSonglistClickListener implements View.OnClickListener {
    private final NewSonglistFragment fragment;

    public CreateSonglistClickListener(NewSonglistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AudioOptionTool.createplaylistNoAddSong(NewSonglistFragment.getHostActivity(fragment));
    }
}
