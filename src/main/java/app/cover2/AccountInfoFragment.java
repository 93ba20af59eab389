/*
 * Shows an account info screen: onCreateView inflates its layout, stores the current active user,
 * then binds the views. Tapping the user info item hands control back through the DeviceContract
 * listener with the function device type.
 */
package app.cover2;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.Glide;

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

import androidx.annotation.Nullable;

import app.contract.DeviceContract;

/**
 * 账户信息页面
 */
@SuppressLint("ValidFragment")
public class AccountInfoFragment extends LazyFragment {
    /**
     * These view fields are looked up again in initUI and replaced each time the view is
     * recreated.
     */
    public ImageView avatarView;
    public TextView nameView;
    /**
     * Null until setListener runs, and the user info item's click handler calls it without a null
     * check.
     */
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
        // Swaps the item's arrow icon for the music drawable.
        userInfoItem.arrowView.setImageResource(R.drawable.ic_music);
        userInfoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must be called before this item is tapped.
                listener.setDeviceType(DeviceContract.DeviceType.FUNCTIONTYPE);
            }
        });

        // 设置头像
        Glide.with(getActivity())
                .load(R.drawable.ic_head_default)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(avatarView);
    }

    public void setListener(DeviceContract listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_account_info, container, false);
        // Read before initUI, once per view creation.
        user = UserManager.getInstance().currentActiveUser();
        initUI(view);
        return view;
    }
}
