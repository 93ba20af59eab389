package com.zalvira.music.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.zalvira.music.Activity.Activity3.WebdavActivity;
import com.zalvira.music.Activity.Activity3.WebdavListActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;

import app.dialog.ServerEditDialog;

import org.junit.Test;

/** Job 33: WebDAV, against Debian's apache2 with mod_dav that .ci/run starts on 127.0.0.1:8090. */
public class WebdavTest extends Lan {
    @Test
    public void aWebdavServerAddedFromThePrivateCloudIsBrowsedAndItsSongPlays() throws Exception {
        View cloud = privateCloud();
        click(cloud, "WebDAV");
        WebdavListActivity servers = (WebdavListActivity) next((Activity) cloud.getContext());
        servers.findViewById(R.id.add_server_button).performClick();
        ServerEditDialog add = servers.serverDialog;
        add.nameField.setText("http://127.0.0.1:8090/dav");
        add.addressField.setText(USER);
        add.passwordField.setText(PASSWORD);
        add.remarkField.setText("Home");
        add.getDialog().firstText.performClick();
        idle();
        click(servers.getWindow().getDecorView(), "http://127.0.0.1:8090/dav");
        WebdavActivity dav = (WebdavActivity) next(servers);
        View list = dav.getWindow().getDecorView();
        await(() -> rows(list).toString().contains("tone.wav"));
        assertEquals("[Album, tone.wav]", rows(list).toString());
        click(list, "Album");
        await(() -> rows(list).toString().contains("tone.wav") && !rows(list).toString().contains("Album"));
        click(list, "tone.wav");
        await(() -> MediaPlayer.getInstance().isPlaying());
        assertTrue(MediaPlayer.getInstance().isPlaying());
        assertTrue(MediaPlayer.getInstance().getCurrentPlayingUri(), MediaPlayer.getInstance().getCurrentPlayingUri()
                .startsWith("[common]http://127.0.0.1:8090/dav/Album/tone.wav"));
    }
}
