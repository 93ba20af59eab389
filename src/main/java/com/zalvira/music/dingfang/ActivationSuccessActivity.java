/*
 * Shows the activation-success screen, with a title bar, a back button, a renew button and an
 * embedded BottomPlayBar. Swiping the page away, tapping back and tapping renew all just close the
 * activity. The play bar is built in onCreate, its view is placed into play_bar_layout, and it is
 * released in onDestroy before the superclass teardown runs.
 */
package com.zalvira.music.dingfang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

public class ActivationSuccessActivity extends BaseActivity implements View.OnClickListener {
    private Button renew_vip;
    private BottomPlayBar bottomPlayBar;
    private RelativeLayout play_bar_layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activation_success);
        SlidingFinishFrameForLToRLayout sliding = (SlidingFinishFrameForLToRLayout) findViewById(R.id.sliding_activation_success);
        // A completed left-to-right slide closes the screen whatever flag the listener receives.
        sliding.setOnSlidingFinish((canFinished) -> {
            finish();
        });
        TextView title = (TextView) findViewById(R.id.top_toolbar_title);
        title.setText(getResources().getString(R.string.activationmessage));

        ImageButton back = (ImageButton) findViewById(R.id.top_toolbar_back);
        // The icon-only back button is exposed to accessibility services with a spoken label.
        back.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        back.setContentDescription(getString(R.string.back));
        back.setOnClickListener(this);
        renew_vip = (Button) findViewById(R.id.renew_vip);
        renew_vip.setOnClickListener(this);
        play_bar_layout = (RelativeLayout) findViewById(R.id.play_bar_layout);
        // The play bar supplies its own view, which goes into the placeholder layout; the instance
        // is kept so onDestroy can release it.
        bottomPlayBar = new BottomPlayBar(this);
        play_bar_layout.addView(bottomPlayBar.getView());
        // Passes the title frame to the BaseActivity status-bar height adjustment.
        setStatusBarHeight(findViewById(R.id.fl_title));

    }

    /**
     * Results are ignored; this screen starts no activity of its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        // Renew and back both just finish; any other id does nothing.
        switch (v.getId()) {
            case R.id.renew_vip:
                finish();
                break;
            case R.id.top_toolbar_back:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers onDestroy running before onCreate reached the play bar setup.
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
        }
        super.onDestroy();
    }
}
