package app.music.core.ui.listener;

import android.view.View;

import com.zalvira.music.ui.fragment.ConfigFragment;
import com.zalvira.music.widget.MenuPopupWindow;

/**
 * The arrow inside the open menu popup: closes it.
 */
public class TopArrowClickListener implements View.OnClickListener {
    private final ConfigFragment fragment;
    private final MenuPopupWindow popup;

    public TopArrowClickListener(ConfigFragment fragment, MenuPopupWindow popup) {
        this.fragment = fragment;
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.popupWindow.dismiss();
    }
}
