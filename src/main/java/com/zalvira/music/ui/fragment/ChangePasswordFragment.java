/*
 * Changes a signed-in user's password. When the button is pressed, it checks the typed original
 * password against the stored user info by comparing MD5 hex digests, then validates the new
 * password and its repeat. It then sends the new password with the stored email and token. The
 * progress indicator, the broadcast and finishing all go through the host ReviseInfoActivity,
 * which must be set through setActivity before the button is used. On success the local account is
 * cleared, a logout broadcast is sent and the login screen opens; a bad-token reply also opens
 * login.
 */
package com.zalvira.music.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.Activity.ReviseInfoActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.userlogin.HibyUserBaseInfo;
import com.zalvira.music.sydavik.userlogin.LoginUserUtils;
import com.zalvira.music.sydavik.userlogin.UserBaseinfo;
import com.zalvira.music.sydavik.utils.MD5Util;
import com.zalvira.music.tools.UserInfoUtils;
import com.zalvira.music.ui.widgets.SettingMenu;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class ChangePasswordFragment extends Fragment {
    private boolean flag = false;

    private LinearLayout change_password_layout;

    private EditText initial_password;

    private EditText new_password;

    private EditText again_password;

    private Button change;

    private ReviseInfoActivity reviseInfoActivity;

    /**
     * Must be called before the change button is pressed, because the click handler dereferences
     * this activity for pgb and finish.
     */
    public void setActivity(ReviseInfoActivity reviseInfoActivity) {
        this.reviseInfoActivity = reviseInfoActivity;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        change_password_layout = (LinearLayout) inflater.inflate(R.layout.change_password, null);

        initial_password = (EditText)change_password_layout.findViewById(R.id.change_initial_password_info );

        new_password = (EditText)change_password_layout.findViewById(R.id.change_new_password_info);

        again_password = (EditText)change_password_layout.findViewById(R.id.change_again_password_info);

        change = (Button)change_password_layout.findViewById(R.id.change);
        change.setOnClickListener(new ChangeClickListener());

        return change_password_layout;
    }

    class ChangeClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            // All three inputs are trimmed, so leading and trailing spaces never count toward a
            // password.
            String initial_pw = initial_password.getText().toString().trim();
            String new_pw = new_password.getText().toString().trim();
            String again_pw = again_password.getText().toString().trim();
            // Validation runs in order: the original password first, then the new pair. The first
            // failure shows its own toast and stops the click.
            if (initialPW(initial_pw) == false)
                return;
            if (newPW(new_pw, again_pw) == false)
                return;
            reviseInfoActivity.pgb.setVisibility(View.VISIBLE);

            String email = UserBaseinfo.getInstance(getActivity()).getEmail();
            String token = UserBaseinfo.getInstance(getActivity()).getToken();
            // The request is only sent when both the stored token and email are non-empty.
            if (TextUtils.isEmpty(token) == false && TextUtils.isEmpty(email) == false) {
                Map<String, String> params = new HashMap<String, String>();
                // Only the "pwd" field is sent; the other profile fields are left out of this
                // update.
                params.put("pwd", new_pw);
                LoginUserUtils.updateUserBaseInfo(getActivity(), email, token, params, new LoginUserUtils.Success() {
                    @Override
                    public void ctrlsuccess() {
                        reviseInfoActivity.pgb.setVisibility(View.INVISIBLE);
                        // The stored account is cleared first; the LOGIN_OUT broadcast is then
                        // sent through the host activity before login opens.
                        UserBaseinfo.getInstance(getActivity()).clearUser();//清除账号对象
                        Intent intent = new Intent(SettingMenu.LOGIN_OUT);
                        reviseInfoActivity.sendBroadcast(intent);
                        Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent1);
                        reviseInfoActivity.finish();

                    }

                    @Override
                    public void ctrlerror(int errorCode) {
                        reviseInfoActivity.pgb.setVisibility(View.INVISIBLE);
                        Toast.makeText(getActivity(), getResources().getString(R.string.check_netword), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void badToken() {
                        // An invalid token skips clearing the account and goes straight to the
                        // login screen, then closes the host.
                        Intent intent1 = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent1);
                        reviseInfoActivity.finish();
                    }
                });
            }

        }
    }
    /**
     * checkpasw receives both the empty-input message and the error message. If it passes, the MD5
     * hex of the input must equal the stored pwd. A missing user record shows the network-error
     * toast and fails.
     */
    private boolean initialPW(String pw){
        if(UserInfoUtils.checkpasw (getActivity(), pw,
                getResources().getString(R.string.original_pwd_no_null),getResources().getString(R.string.original_password_error)) == false){
            return false ;
        }
        String  pw2 = MD5Util.encode2hex(pw);
        HibyUserBaseInfo info = UserBaseinfo.getInstance(getActivity()).getmHibyUserBaseInfo();
        if (info != null) {
            if (pw2.equals(info.getPwd()) == false) {
                Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.original_password_error) ,Toast.LENGTH_SHORT).show();
                return false;
            }
        }else{
            Toast.makeText(getActivity(),getResources().getString(R.string.netword_error) ,Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
    /**
     * Runs the same checkpasw rule with the new-password messages. It then requires an exact,
     * case-sensitive match with the trimmed repeat; for example, "abc1" against "ABC1" fails.
     */
    private boolean newPW(String pw , String pw2){
        if(UserInfoUtils.checkpasw (getActivity(), pw,
                getResources().getString(R.string.new_pwd_no_null),getResources().getString(R.string.new_pwd_size_error)) == false){
            return false ;
        }
        if(pw.equals(pw2) == false){
            Toast.makeText(getActivity(),getResources().getString(R.string.again_pwd_error) ,Toast.LENGTH_SHORT).show();
            return false ;
        }
        return true;
    }
}
