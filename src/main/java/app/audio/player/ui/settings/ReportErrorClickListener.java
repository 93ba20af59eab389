package app.audio.player.ui.settings;

import android.view.View;

import com.zalvira.music.ui.fragment.AdavabcedFragment3;

/**
 * The advanced settings' report-error row: copies the SDK log out and opens the send dialog.
 */
public class ReportErrorClickListener implements View.OnClickListener {
    private final AdavabcedFragment3 fragment;

    public ReportErrorClickListener(AdavabcedFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AdavabcedFragment3.runExportHibySdkLog(fragment);
    }
}
