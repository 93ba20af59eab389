package com.zalvira.music.lan;

import static org.junit.Assert.assertTrue;

import com.zalvira.music.sdk.MediaPlayer;

import org.junit.Test;

/** WebDAV, against Debian's apache2 with mod_dav that .ci/run starts on 127.0.0.1:8090. */
public class WebdavTest extends Lan {
    @Test
    public void aWebdavServerAddedFromThePrivateCloudIsBrowsedAndItsSongPlays() throws Exception {
        playAlbumTone(webdav(PASSWORD).getWindow().getDecorView());
        assertTrue(MediaPlayer.getInstance().getCurrentPlayingUri(), MediaPlayer.getInstance().getCurrentPlayingUri()
                .startsWith("[common]http://127.0.0.1:8090/dav/Album/tone.wav"));
    }
}
