/*
 * Final screen of the rights transfer. On creation it logs the current user out, clears
 * MemberCache and sends SettingMenuView.loginOutAction as a local broadcast, so other screens can
 * react to the logout. Either button then opens LoginActivity and finishes this screen.
 */
package com.zalvira.music.dingfang.rightstransfer;

import app.dialog.SettingMenuView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.online.DingFan.MemberCache;
import com.zalvira.music.sydavik.user.Callback;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

public class SuccessRinghtTransferActivity extends BaseActivity implements View.OnClickListener {
    private Button ensure;
    private ImageButton backBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.success_ringht_transfer);

        SlidingFinishFrameForLToRLayout mSlidingFinishFrameLayout = ((SlidingFinishFrameForLToRLayout) findViewById(R.id.sliding_finish_frame_layout));
        // Sliding this screen away just finishes it, without opening LoginActivity.
        mSlidingFinishFrameLayout.setOnSlidingFinish(isFinish -> finish());

        ensure = findViewById(R.id.ok_btn);
        ensure.setOnClickListener(this);

        TextView title = findViewById(R.id.my_configuration_title_tv);
        title.setText(getString(R.string.txtRinghtTransfer));

        backBtn = findViewById(R.id.back_rl_imgbtn);
        backBtn.setOnClickListener(this);
        //退出
        HibyUser currentUser = UserManager.getInstance().currentActiveUser();
        // Logout runs through a callback that only shows a toast, so success or failure does not
        // change what the screen does next.
        UserManager.getInstance().logout(currentUser.email(),currentUser.token()).call(new Callback() {
            @Override
            public void onSuccess(Object o) {
                ToastTool.showToast(SuccessRinghtTransferActivity.this, (getString(R.string.setting_user_loginout_success)));
            }

            @Override
            public void onError(Throwable throwable) {

                ToastTool.showToast(SuccessRinghtTransferActivity.this, (getString(R.string.setting_user_loginout_fail)));
            }
        });
        // The cache is cleared and the broadcast is sent right away, without waiting for the
        // logout result.
        MemberCache.cleanCache();
        Intent intent = new Intent(SettingMenuView.loginOutAction);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        setStatusBarHeight(findViewById(R.id.id_statusbar_height_ly_wrapper_ringht_transfer));
    }

    @Override
    public void onClick(View v) {
        // Both branches do the same thing, so any click opens LoginActivity and closes this
        // screen.
        if (v == backBtn){
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
            finish();
        }else {
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
