package com.zalvira.music.lan;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zalvira.music.Activity.Activity3.WebdavActivity;
import com.zalvira.music.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** WebDAV's error path: apache2 refuses a wrong password, the app says so and opens the server's form to mend it. */
public class WebdavLoginTest extends Lan {
    @Test
    public void aWrongPasswordIsRefusedAndTheMendedOneLists() throws Exception {
        WebdavActivity dav = webdav("wrong");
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
