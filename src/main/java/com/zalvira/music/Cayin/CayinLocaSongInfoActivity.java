package com.zalvira.music.Cayin;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Activity.SmartLinkScanServerActivity;
import com.zalvira.music.R;
import com.zalvira.music.smartlink.server.ConnectSwitcher;
import com.zalvira.music.ui.fragment3.LocalFragment;
import com.zalvira.music.widget.BottomPlayBar;

/**
 * The local library on a screen of its own: a LocalFragment on the page that the "show_type"
 * extra names (song, style, album, songer), with the bottom play bar unless "is_show_playview"
 * is false. The link's two roles (TelroTraActivity): "telrotra_client" goes on to the search for a
 * device to control, "telrotra_server" lets controllers find and drive this player over Wi-Fi.
 */
public class CayinLocaSongInfoActivity extends BaseActivity {
    public BottomPlayBar bottomPlayBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if ("telrotra_client".equals(getIntent().getStringExtra("show_type"))) {
            startActivity(new Intent(this, SmartLinkScanServerActivity.class));
            finish();
            return;
        }
        if ("telrotra_server".equals(getIntent().getStringExtra("show_type"))) {
            ConnectSwitcher.getInstance().setConnectType(2, getApplicationContext());
            ConnectSwitcher.getInstance().startAdvertise(true);
        }
        setContentView(R.layout.cayin_activity_loca_song_info);
        LocalFragment fragment = new LocalFragment();
        fragment.setCategory(getIntent().getStringExtra("show_type"));
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_container, fragment).commitAllowingStateLoss();
        if (getIntent().getBooleanExtra("is_show_playview", true)) {
            bottomPlayBar = new BottomPlayBar(this);
            ((FrameLayout) findViewById(R.id.bottompalyer)).addView(bottomPlayBar.getView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bottomPlayBar != null) {
            bottomPlayBar.refreshInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bottomPlayBar != null) {
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }
}
