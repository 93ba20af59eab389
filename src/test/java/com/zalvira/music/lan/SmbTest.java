package com.zalvira.music.lan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zalvira.music.Activity.Activity3.SmbActivity;
import com.zalvira.music.R;
import com.zalvira.music.sdk.MediaPlayer;

import app.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

/** SMB, against Debian's samba that .ci/run starts on 127.0.0.1 with the share "music". */
public class SmbTest extends Lan {
    @Test
    public void aShareAddedFromThePrivateCloudRefusesAWrongPasswordThenIsBrowsedAndItsSongPlays() throws Exception {
        View cloud = privateCloud().getView();
        Activity main = (Activity) cloud.getContext();
        click(cloud, main.getString(R.string.add_lan_storage));
        Dialog add = ShadowDialog.getLatestDialog();
        fill(add, "wrong");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.password_incorrect), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        Dialog login = ShadowDialog.getLatestDialog();
        ((EditText) login.findViewById(R.id.dialog_password_edit)).setText(PASSWORD);
        ((CommonDialog) login).firstText.performClick();
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        SmbActivity smb = (SmbActivity) next(main);
        View list = smb.getWindow().getDecorView();
        click(list, "music");
        playAlbumTone(list);
        // the player reads the share through the app's SMB-to-HTTP proxy
        String uri = URLDecoder.decode(MediaPlayer.getInstance().getCurrentPlayingUri(), "UTF-8");
        assertTrue(uri, uri.contains("/smb?path=smb://127.0.0.1/music/Album/tone.wav"));
    }

    private static void fill(Dialog add, String password) {
        ((EditText) add.findViewById(R.id.dialog_name_edit)).setText("Home");
        ((EditText) add.findViewById(R.id.dialog_ip_edit)).setText("127.0.0.1");
        ((EditText) add.findViewById(R.id.dialog_username_edit)).setText(USER);
        ((EditText) add.findViewById(R.id.dialog_password_edit)).setText(password);
        ((CommonDialog) add).firstText.performClick();
        idle();
    }
}
