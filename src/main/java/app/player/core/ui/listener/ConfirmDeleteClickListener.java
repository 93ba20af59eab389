package app.player.core.ui.listener;

import android.view.View;

import com.zalvira.music.tools.DspPluginItemInfo;
import com.zalvira.music.ui.fragment.DspLocalListFragment;

import app.dialog.CommonDialog;

/**
 * Confirms deleting a downloaded DSP plugin: the dialog closes, the row is remembered and the
 * plugin is unloaded and its files removed off the main thread; the task posts its result back.
 */
public class ConfirmDeleteClickListener implements View.OnClickListener {
    private final DspLocalListFragment fragment;
    private final int position;
    private final DspPluginItemInfo pluginItem;
    private final CommonDialog dialog;

    public ConfirmDeleteClickListener(DspLocalListFragment fragment, int position, DspPluginItemInfo pluginItem,
                                      CommonDialog dialog) {
        this.fragment = fragment;
        this.position = position;
        this.pluginItem = pluginItem;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        DspLocalListFragment.setSelectedIndex(fragment, position);
        new Thread(fragment.new DeletePluginTask(pluginItem)).start();
    }
}
