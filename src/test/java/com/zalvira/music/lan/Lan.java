package com.zalvira.music.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;

import com.zalvira.music.Activity.Activity3.WebdavActivity;
import com.zalvira.music.Activity.Activity3.WebdavListActivity;
import com.zalvira.music.R;
import com.zalvira.music.library.Library;
import com.zalvira.music.sdk.MediaPlayer;

import app.dialog.ServerEditDialog;

/**
 * What the LAN tests share: the host's storage, the share's folders played from, the WebDAV server added, and from
 * the library tests the way to the main screen's private cloud page and the rows of a screen's list. The servers are
 * Debian's samba, minidlna and apache2, which .ci/run starts on this machine, serving /srv/lan-music (tone.wav and
 * Album/tone.wav).
 */
abstract class Lan extends Library {
    static final String USER = "lanuser", PASSWORD = "lanpass";

    @Override
    public void setUp() {
        prepare(Environment.getExternalStorageDirectory());
    }

    /** The list shows the share's root, Album and tone.wav; Album's tone.wav plays from its row. */
    static void playAlbumTone(View list) throws InterruptedException {
        await(() -> rows(list).toString().contains("tone.wav"));
        assertEquals("[Album, tone.wav]", rows(list).toString());
        click(list, "Album");
        await(() -> rows(list).toString().contains("tone.wav") && !rows(list).toString().contains("Album"));
        click(list, "tone.wav");
        await(() -> MediaPlayer.getInstance().isPlaying());
        assertTrue(MediaPlayer.getInstance().isPlaying());
    }

    /** From the private cloud page, adds apache2's WebDAV server with that password, and opens it from the server list. */
    static WebdavActivity webdav(String password) throws Exception {
        View cloud = privateCloud().getView();
        click(cloud, "WebDAV");
        WebdavListActivity servers = (WebdavListActivity) next((Activity) cloud.getContext());
        servers.findViewById(R.id.add_server_button).performClick();
        ServerEditDialog add = servers.serverDialog;
        // the code sets no words on the dialog's buttons: the layout's own show
        assertEquals(servers.getString(R.string.ok), add.getDialog().firstText.getText().toString());
        add.nameField.setText("http://127.0.0.1:8090/dav");
        add.addressField.setText(USER);
        add.passwordField.setText(password);
        add.remarkField.setText("Home");
        add.getDialog().firstText.performClick();
        idle();
        click(servers.getWindow().getDecorView(), "http://127.0.0.1:8090/dav");
        return (WebdavActivity) next(servers);
    }
}
