/*
 * Takes a four-digit password to switch teen mode on or off through TeenModeManager. Digits come
 * from a CodeView that copies its text into a hidden EditText. When the text reaches four
 * characters, a text watcher submits it 50 ms later, and the IME Done action submits at once. With
 * the mode off, the first entry is kept in firstPassword and a matching second entry saves the
 * password and turns the mode on. With the mode on, one entry is checked against the saved
 * password. Both successful paths return to Main3Activity with extra "to"="reinit".
 */
package com.zalvira.music.Activity.Activity3;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Activity.Main3Activity;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.TeenModeManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.widget.CodeView;

public class TeenModePasswordActivity extends BaseActivity {

    /**
     * Empty or null means the first entry is still expected; resetPasswordInput sets it back to
     * "".
     */
    public String firstPassword;

    public static final int PASSWORD_LENGTH = 4;

    private void initViews() {
        TextView title = (TextView) this.findViewById(R.id.title);
        title.setText(R.string.teenager_mode);

        View returnButton= this.findViewById(R.id.back);
        returnButton.setOnClickListener(TeenModePasswordActivity.this::onBackClick);

        TextView text2  = (TextView) this.findViewById(R.id.pop_text2);
        TextView tip    = (TextView) this.findViewById(R.id.pop_tip);

        // The prompt shows the current state, e.g. "enabled" + title + ", " + the four-digit
        // request.
        String passwordFormat = TeenModeManager.getInstance().isTeenModeEnabled()?getString(R.string.enabled):getString(R.string.disabled);

        tip.setText(passwordFormat + getString(R.string.teenager_mode) +", "+getString(R.string.enter_a_4_digit_password));

        View hintTvView = findViewById(R.id.hint);
        // The hint button is visible only while teen mode is on; tapping it reveals hint_text.
        hintTvView.setVisibility(TeenModeManager.getInstance().isTeenModeEnabled()?View.VISIBLE:View.GONE);

        View hintView= findViewById(R.id.hint_text);
        hintView.setVisibility(View.GONE);
        hintTvView.setOnClickListener(view -> revealView(hintView, view));

        final EditText input = (EditText) this.findViewById(R.id.item_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The submit is posted to the main handler instead of running in this callback;
                // submitInput's setText("") fires this watcher again with length 0, which does
                // nothing.
                if (input.getText().toString().length() >= 4) {
                    // The text is captured now, so edits made during the 50 ms delay do not change
                    // what is submitted.
                    String password = input.getText().toString();
                    // 提交
                    SydaVikApplication.getInstance().getMainHandler().postDelayed(() -> {
                        submitInput(input, password);
                    }, 50);

                }
            }

            public final void submitInput(EditText et_text, String password) {
                et_text.setText("");
                if (TeenModeManager.getInstance().isTeenModeEnabled()) {
                    submitDisablePassword(password);
                } else {
                    submitPassword(password);
                }
            }
        });
        // Done submits whatever has been typed, even fewer than four digits.
        input.setOnEditorActionListener((v, actionId, event) -> onEditorAction(input, v, actionId, event));

        CodeView codeView = (CodeView) this.findViewById(R.id.code_view);
        // Each CodeView change is copied into the EditText, which is what drives the watcher
        // above.
        codeView.setOnTextChangedListener(text -> input.setText(text));
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    public static void revealView(View text2, View view) {
        text2.setVisibility(View.VISIBLE);
    }

    /**
     * After a mismatch this goes back to the first-entry state: firstPassword is cleared and both
     * inputs are emptied.
     */
    private void resetPasswordInput() {
        firstPassword = "";

        TextView text  = (TextView) findViewById(R.id.pop_text2);
        text.setText(getString(R.string.confirm_your_password));

        EditText input = (EditText) findViewById(R.id.item_input);
        input.setText("");

        CodeView codeView = (CodeView) findViewById(R.id.code_view);
        codeView.clear();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_edit_layout);
        initViews();
        setStatusBarHeight(findViewById(R.id.status_bar));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void submitDisablePassword(String enteredPassword) {
        String teenModePwd = TeenModeManager.getInstance().getTeenModePwd();
        // With no saved password, the mode is turned off and the screen closes with no toast and
        // no trip back to the main screen.
        if(TextUtils.isEmpty(teenModePwd)) {
            TeenModeManager.getInstance().setTeenModeEnable(false);
            finish();
            return;
        }
        if(!teenModePwd.equals(enteredPassword)){
            ToastTool.showToast(this,R.string.wrong_password);
            return;
        }

        TeenModeManager.getInstance().setTeenModeEnable(false);
        ToastTool.showToast(this,getString(R.string.teen_mode_disabled));
        // Pops to the main activity and then starts Main3Activity with action MAIN and
        // "to"="reinit".
        SydaVikApplication.popAllToMainActivity();
        Intent intent = new Intent("android.intent.action.MAIN",null,this, Main3Activity.class);
        intent.putExtra("to","reinit");
        startActivity(intent);
        finish();
    }

    public final void submitPassword(String enteredPassword) {
        // Example: entering 1234 stores it and asks again; 1234 again saves it and turns the mode
        // on, while 1235 shows a mismatch toast and starts over.
        if (TextUtils.isEmpty(firstPassword)) {
            firstPassword = enteredPassword;

            TextView text  = (TextView) findViewById(R.id.pop_text2);
            text.setText(R.string.please_enter_the_password_again);

            EditText input = (EditText) findViewById(R.id.item_input);
            input.setText("");

            CodeView codeView = (CodeView) findViewById(R.id.code_view);
            codeView.clear();
            return;
        }

        // 两次输入内容不一样
        if (!enteredPassword.equals(firstPassword)) {
            ToastTool.showToast(this, getString(R.string.password_do_not_match));
            resetPasswordInput();
            return;
        }

        // The password is saved before the mode is turned on.
        TeenModeManager.getInstance().setTeenModePwd(enteredPassword);
        TeenModeManager.getInstance().setTeenModeEnable(true);
        ToastTool.showToast(this, getString(R.string.teenager_password_set_ok));
        SydaVikApplication.popAllToMainActivity();
        Intent intent = new Intent("android.intent.action.MAIN",null,this, Main3Activity.class);
        intent.putExtra("to","reinit");
        startActivity(intent);
        finish();
    }

    public final boolean onEditorAction(EditText et_text, TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (TeenModeManager.getInstance().isTeenModeEnabled()) {
                submitDisablePassword(et_text.getText().toString());
            } else {
                submitPassword(et_text.getText().toString());
            }
            // Returning true consumes Done so the keyboard's default action is skipped; other
            // actions return false.
            return true;
        }

        return false;
    }
}
