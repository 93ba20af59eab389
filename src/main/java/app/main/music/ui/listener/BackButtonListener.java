package app.main.music.ui.listener;

import android.view.View;

import com.zalvira.music.ui.fragment.SongPlaylistFragment;

/**
 * The playlist song page's back icon: hands the click to the page's presenter.
 */
public class BackButtonListener implements View.OnClickListener {
    private final SongPlaylistFragment fragment;

    public BackButtonListener(SongPlaylistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        SongPlaylistFragment.getPresenter(fragment).onClickBackButton(v);
    }
}
