package com.zalvira.music.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.cover2.PrivateCloudFragment;
import app.dialog.CommonDialog;
import app.dialog.LoginWebDialog;

import com.zalvira.music.Activity.Activity3.BaiduActivity;
import com.zalvira.music.Activity.Activity3.BaiduCloudListActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.mediaprovider.baidu.BaiduManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import standin.BaiduPcsServer;

/** The Baidu drive, signed in from the private cloud page, browsed and played. */
public class BaiduTest extends Clouds {
    @Test
    public void theBaiduDriveSignsInListsFoldersAndAudioAndPlaysAFile() throws Exception {
        File song = wav(new File(drive, "apps/HibyMusic/Jazz/blue.wav"), 1);
        wav(new File(drive, "apps/HibyMusic/top.wav"), 1);
        new File(drive, "apps/HibyMusic/notes.txt").createNewFile();
        new BaiduPcsServer(drive);

        PrivateCloudFragment cloud = privateCloud();
        clickEntry(cloud, 0);
        // the tip before the sign-in, then the sign-in page, where the user agrees
        ((CommonDialog) ShadowDialog.getLatestDialog()).firstText.performClick();
        LoginWebDialog login = (LoginWebDialog) ShadowDialog.getLatestDialog();
        shadowOf(login.mWebView).getWebViewClient().onPageFinished(login.mWebView, location(login.mURL));
        Activity baidu = follow(cloud.getActivity(), BaiduActivity.class);

        String uri = play(baidu, "Jazz", "top.wav", "blue.wav");
        assertTrue(uri, uri.startsWith("[common]https://pcs.baidu.com/rest/2.0/pcs/stream?"));
        assertTrue(sameBytes(song, fetch(uri.substring("[common]".length()))));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAccountsScreenListsTheAccountSignedInFromItsAddButton() throws Exception {
        new BaiduPcsServer(drive);
        privateCloud();
        // no screen of the code opens the drive's accounts screen: the test starts it by its intent
        Activity accounts = Robolectric.buildActivity(BaiduCloudListActivity.class).setup().get();
        accounts.findViewById(R.id.server_add_button).performClick();
        idle();
        ((CommonDialog) ShadowDialog.getLatestDialog()).firstText.performClick();
        LoginWebDialog login = (LoginWebDialog) ShadowDialog.getLatestDialog();
        shadowOf(login.mWebView).getWebViewClient().onPageFinished(login.mWebView, location(login.mURL));
        View root = accounts.getWindow().getDecorView();
        await("the account listed", () -> rows(root).size() == 1);
        assertEquals(BaiduManager.getAccessToken(accounts), rows(root).get(0).split("\\|")[0]);
        assertTrue(find(root, RecyclerView.class).getChildAt(0).getHeight() > 0);
    }
}
