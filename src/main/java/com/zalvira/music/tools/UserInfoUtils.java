package com.zalvira.music.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.zalvira.music.R;

/** Checks of what the user typed into the account forms; each failed check says why. */
public class UserInfoUtils {

    private static final int PASSWORD_MIN = 6;
    private static final int PASSWORD_MAX = 20;

    public static boolean checkemail(Context context, String email) {
        if (TextUtils.isEmpty(email)) {
            ToastTool.showToast(context, R.string.email_empty);
            return false;
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()) {
            ToastTool.showToast(context, R.string.email_format_error);
            return false;
        }
        return true;
    }

    public static boolean checkpasw(Context context, String password) {
        return checkpasw(context, password, context.getString(R.string.enter_password),
                context.getString(R.string.error_length_password));
    }

    /** @param emptyText said when nothing was typed; @param lengthText said when the length is wrong */
    public static boolean checkpasw(Context context, String password, String emptyText, String lengthText) {
        if (TextUtils.isEmpty(password)) {
            ToastTool.showToast(context, emptyText);
            return false;
        }
        if (password.length() < PASSWORD_MIN || password.length() > PASSWORD_MAX) {
            ToastTool.showToast(context, lengthText);
            return false;
        }
        return true;
    }
}
