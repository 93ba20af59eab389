package com.zalvira.music.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.Activity.Activity3.RegisterFormMobileActivity;
import com.zalvira.music.Activity.Activity3.RetrievePasswordActivity;
import com.zalvira.music.Activity.Activity3.UserFunctionActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.AccountServer;

/** Register on the phone form, then log in with the right password; a wrong one refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13812345678";
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        server = Accounts.server(new File("target/account-test/sdcard"));
    }

    @After
    public void tearDown() throws Exception {
        Accounts.reset();
    }

    @Test
    public void aRegisteredPhoneLogsInWithItsPasswordAndNotWithAnother() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.check_btn)).setChecked(true);
        login.findViewById(R.id.register_account_button).performClick();

        Activity register = Accounts.follow(login, RegisterFormMobileActivity.class);
        text(register, R.id.edit_email_input, PHONE);
        text(register, R.id.edit_name_input, "listener");
        text(register, R.id.edit_password_input, "secret1");
        text(register, R.id.edit_confirm_password_input, "secret1");
        tapLater(register, R.id.text_get_verify_code);
        Accounts.await(() -> server.codeSentTo(PHONE) != null);
        text(register, R.id.edit_verify_code_input, server.codeSentTo(PHONE));
        register.findViewById(R.id.btn_submit).performClick();
        Accounts.await(register::isFinishing);
        assertEquals(register.getString(R.string.success_registration), ShadowToast.getTextOfLatestToast());

        text(login, R.id.email_accounts_input, PHONE);
        text(login, R.id.input_password, "secret2");
        login.findViewById(R.id.acount_button).performClick();
        Accounts.await(() -> login.getString(R.string.user_retrievepassword_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(login.getString(R.string.user_retrievepassword_error), ShadowToast.getTextOfLatestToast());
        assertNull(UserManager.getInstance().currentActiveUser());

        text(login, R.id.input_password, "secret1");
        login.findViewById(R.id.acount_button).performClick();
        Accounts.await(login::isFinishing);
        assertTrue(login.isFinishing());
        assertNotNull(UserManager.getInstance().currentActiveUser());
        assertEquals(PHONE, UserManager.getInstance().currentActiveUser().getMobile());
        // the account page shows the name the server keeps
        Activity account = Accounts.follow(login, UserFunctionActivity.class);
        assertEquals("listener", ((TextView) account.findViewById(R.id.username_textview)).getText().toString());
        assertEquals(account.getString(R.string.account), ((UserInfoItem3) account.findViewById(R.id.account)).valueText.getText().toString());
        // a page drawn before the user's picture has come shows a placeholder
        View page = Robolectric.buildActivity(UserFunctionActivity.class).create().get().getWindow().getDecorView();
        page.measure(MeasureSpec.makeMeasureSpec(360, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(640, MeasureSpec.EXACTLY));
        page.layout(0, 0, 360, 640);
        page.draw(new Canvas(Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void noLoginGoesOutWithoutTheAgreementAnAccountAndAPassword() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the QQ sign-in button shows its word over its placeholder
        TextView qq = (TextView) ((ViewGroup) login.findViewById(R.id.logo_item_1)).getChildAt(1);
        assertEquals(login.getString(R.string.qq), qq.getText().toString());
        assertTrue(qq.getHeight() > 0);
        text(login, R.id.email_accounts_input, PHONE);
        text(login, R.id.input_password, "secret1");
        login.findViewById(R.id.acount_button).performClick();
        assertEquals(login.getString(R.string.pin_user_aggreements_ex), ShadowToast.getTextOfLatestToast());

        ((CheckBox) login.findViewById(R.id.check_btn)).setChecked(true);
        text(login, R.id.email_accounts_input, "");
        login.findViewById(R.id.acount_button).performClick();
        assertEquals(login.getString(R.string.enter_your_account), ShadowToast.getTextOfLatestToast());

        text(login, R.id.email_accounts_input, PHONE);
        text(login, R.id.input_password, "");
        login.findViewById(R.id.acount_button).performClick();
        assertEquals(login.getString(R.string.enter_password), ShadowToast.getTextOfLatestToast());
        assertNull(UserManager.getInstance().currentActiveUser());
    }

    @Test
    public void aPhoneAlreadyRegisteredGetsNoNewCode() throws Exception {
        Accounts.signIn(server, "13600000001", "secret1");
        Activity register = Robolectric.buildActivity(RegisterFormMobileActivity.class).setup().get();
        text(register, R.id.edit_email_input, "13600000001");
        text(register, R.id.edit_name_input, "another");
        text(register, R.id.edit_password_input, "secret3");
        text(register, R.id.edit_confirm_password_input, "secret3");
        tapLater(register, R.id.text_get_verify_code);
        String refused = register.getString(R.string.phone_already_registered);
        Accounts.await(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aForgottenPasswordIsReplacedWithTheCodeSentToThePhone() throws Exception {
        Accounts.signIn(server, "13600000002", "secret1");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.go_forget_pass_tv).performClick();
        Activity reset = Accounts.follow(login, RetrievePasswordActivity.class);
        text(reset, R.id.account_input, "13600000002");
        reset.findViewById(R.id.getCode_button).performClick();
        Accounts.await(() -> server.codeSentTo("13600000002") != null);
        text(reset, R.id.validate_code_input, "000000".equals(server.codeSentTo("13600000002")) ? "000001" : "000000");
        text(reset, R.id.new_password_input, "secret9");
        text(reset, R.id.confirm_password_input, "secret9");
        reset.findViewById(R.id.submit_button).performClick();
        String wrongCode = reset.getString(R.string.sign_up_input_verification_code);
        Accounts.await(() -> wrongCode.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(wrongCode, ShadowToast.getTextOfLatestToast());

        text(reset, R.id.validate_code_input, server.codeSentTo("13600000002"));
        reset.findViewById(R.id.submit_button).performClick();
        String changed = reset.getString(R.string.revise_succeed);
        Accounts.await(() -> changed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(changed, ShadowToast.getTextOfLatestToast());
        assertEquals("secret9", server.account("13600000002").pwd);
    }

    /** The phone form takes a tap within half a second of the last one as a double tap. */
    static void tapLater(Activity screen, int id) throws InterruptedException {
        Thread.sleep(600);
        screen.findViewById(id).performClick();
    }

    static void text(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
    }
}
