package app.music.core.ui.listener;

import android.content.Intent;
import android.view.View;

import com.zalvira.music.Activity.SearchSongActivity;
import com.zalvira.music.ui.fragment.ConfigFragment;

/**
 * The config page's search icon: opens the song search.
 */
public class SearchClickListener implements View.OnClickListener {
    private final ConfigFragment fragment;

    public SearchClickListener(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ConfigFragment.getHostActivity(fragment).startActivity(
                new Intent(ConfigFragment.getHostActivity(fragment), SearchSongActivity.class));
    }
}
