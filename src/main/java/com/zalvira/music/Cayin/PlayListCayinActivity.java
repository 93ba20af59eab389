/*
 * Shows a playlist screen whose header joins two string resources into one title. It also wires
 * the batch-mode footer when the layout provides one, tagged as coming from local audio.
 */
package com.zalvira.music.Cayin;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.event.ComeFrom;
import com.zalvira.music.tools.BatchModeTool;

public class PlayListCayinActivity extends BaseActivity {
    public TextView titleView;

    private void initUI() {
        this.titleView = (TextView) findViewById(R.id.header_text);
        // The two strings are joined with nothing between them, so any space must come from the
        // resources themselves.
        String headerString = getString(R.string.music_play_list) + getString(R.string.music_cayin_list);
        this.titleView.setText(headerString);
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayListCayinActivity.this.finish();
            }
        });
    }

    private void initBatchFooter() {
        LinearLayout footer = (LinearLayout) findViewById(R.id.dialog_batch);
        // The footer is optional in the layout; without it the screen works with no batch buttons.
        if (footer == null) {
            return;
        }
        // ComeFrom.LocalAudio tells BatchModeTool which source the batch actions apply to.
        BatchModeTool.getInstance().initFootButtonSelectorListener(this, footer, ComeFrom.LocalAudio);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cayin_activity_playlist_layout);
        initUI();
        // Runs after setContentView and initUI, because the footer lookup needs the inflated
        // layout.
        initBatchFooter();
    }
}
