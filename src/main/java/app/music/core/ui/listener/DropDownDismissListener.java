package app.music.core.ui.listener;

import android.view.View;
import android.widget.PopupWindow;

import com.zalvira.music.ui.fragment.ConfigFragment;

/**
 * Undoes what opening the menu popup did: hides the drop_dialog layer and shows the menu strip again.
 */
public class DropDownDismissListener implements PopupWindow.OnDismissListener {
    private final ConfigFragment fragment;

    public DropDownDismissListener(ConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        ConfigFragment.getDropDialogLayout(fragment).setVisibility(View.INVISIBLE);
        fragment.scrollView.setVisibility(View.VISIBLE);
    }
}
