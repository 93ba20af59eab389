package com.zalvira.music.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.zalvira.music.Activity.Activity3.DlnaActivity;
import com.zalvira.music.Activity.Activity3.LanActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.mediaprovider.dlna.UpnpService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** DLNA, browsing Debian's minidlna ("LanMusic") that .ci/run starts on this machine. */
public class DlnaTest extends Lan {
    @Test
    public void theMediaServerFoundFromThePrivateCloudIsBrowsedAndItsSongPlays() throws Exception {
        // the host runs the UPnP service that the app binds
        Application app = RuntimeEnvironment.getApplication();
        Intent upnp = new Intent(app, UpnpService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(upnp, new ComponentName(app, UpnpService.class),
                Robolectric.buildService(UpnpService.class, upnp).create().get().onBind(upnp));
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        View cloud = privateCloud().getView();
        Activity main = (Activity) cloud.getContext();
        click(cloud, main.getString(R.string.dlna));
        LanActivity lan = (LanActivity) next(main);
        View servers = lan.getWindow().getDecorView();
        android.view.ViewGroup search = lan.findViewById(R.id.layout_searching_controller);
        assertEquals(lan.getString(R.string.click_search_network), ((android.widget.TextView) search.getChildAt(1)).getText().toString());
        search.performClick();
        click(servers, "LanMusic");
        DlnaActivity dlna = (DlnaActivity) next(lan);
        View list = dlna.getWindow().getDecorView();
        click(list, "Browse Folders");
        playAlbumTone(list);
        assertTrue(MediaPlayer.getInstance().getCurrentPlayingUri(), MediaPlayer.getInstance().getCurrentPlayingUri().matches("\\[common]http://.*:8200/MediaItems/.*\\.wav"));
    }
}
