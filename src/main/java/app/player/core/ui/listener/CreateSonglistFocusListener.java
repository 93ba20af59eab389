package app.player.core.ui.listener;

import android.view.View;

import com.zalvira.music.R;
import com.zalvira.music.ui.fragment.NewSonglistFragment;

/**
 * On TV, focus on the create-playlist button is shown by swapping its background between the
 * checked and plain corner shapes.
 */
public class CreateSonglistFocusListener implements View.OnFocusChangeListener {
    private final View createView;

    public CreateSonglistFocusListener(NewSonglistFragment fragment, View createView) {
        this.createView = createView;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            createView.setBackgroundResource(R.drawable.item_corner_shape_bg_checked);
        } else {
            createView.setBackgroundResource(R.drawable.corner_shape_bg);
        }
    }
}
