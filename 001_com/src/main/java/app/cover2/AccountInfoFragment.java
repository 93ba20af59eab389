package app.cover2;

import X2.c_2;

import R2.l_2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import d.S_2;

import app.contract.DeviceContract;

/**
 * 账户信息页面
 */
@SuppressLint("ValidFragment")
public class AccountInfoFragment extends LazyFragment {
    public ImageView avatarView;
    public TextView nameView;
    public DeviceContract listener;
    public UserInfoItem3 userInfoItem;

    public HibyUser user;

    /**
     * The avatar always shows the default drawable; no user image is loaded here.
     */
    private void initUI(View view) {
        avatarView = view.findViewById(R.id.avatar);
        nameView = view.findViewById(R.id.name);
        userInfoItem = view.findViewById(R.id.account_user_info_item);
        userInfoItem.arrowView.setImageResource(R.drawable.ic_music);
        userInfoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must be called before this item is tapped.
                listener.setDeviceType(DeviceContract.DeviceType.FUNCTIONTYPE);
            }
        });

        // 设置头像
        l_2.L(this)
                .t(R.drawable.ic_head_default)
                .L0()
                .t(c_2.SOURCE)
                .C(avatarView);
    }

    public void setListener(DeviceContract listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @S_2 ViewGroup container, @S_2 Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_info, container, false);
        // Read before initUI, once per view creation.
        user = UserManager.getInstance().currentActiveUser();
        initUI(view);
        return view;
    }
}
