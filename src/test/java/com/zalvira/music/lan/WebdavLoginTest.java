package com.zalvira.music.lan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.zalvira.music.Activity.Activity3.WebdavActivity;
import com.zalvira.music.Activity.Activity3.WebdavListActivity;
import com.zalvira.music.R;

import app.dialog.ServerEditDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 33's error path: apache2 refuses a wrong password, the app says so and opens the server's form to mend it. */
public class WebdavLoginTest extends Lan {
    @Test
    public void aWrongPasswordIsRefusedAndTheMendedOneLists() throws Exception {
        View cloud = privateCloud();
        click(cloud, "WebDAV");
        WebdavListActivity servers = (WebdavListActivity) next((Activity) cloud.getContext());
        servers.findViewById(R.id.add_server_button).performClick();
        ServerEditDialog add = servers.serverDialog;
        add.nameField.setText("http://127.0.0.1:8090/dav");
        add.addressField.setText(USER);
        add.passwordField.setText("wrong");
        add.getDialog().firstText.performClick();
        idle();
        click(servers.getWindow().getDecorView(), "http://127.0.0.1:8090/dav");
        WebdavActivity dav = (WebdavActivity) next(servers);
        await(() -> dav.loginDialog != null && dav.loginDialog.getDialog().isShowing());
        assertEquals(dav.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
        assertEquals(USER, dav.loginDialog.addressField.getText().toString());

        dav.loginDialog.passwordField.setText(PASSWORD);
        dav.loginDialog.getDialog().firstText.performClick();
        View list = dav.getWindow().getDecorView();
        await(() -> rows(list).toString().contains("tone.wav"));
        assertEquals("[Album, tone.wav]", rows(list).toString());
    }
}
