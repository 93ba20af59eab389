package app.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalvira.music.Activity.Activity3.LoginActivity;
import com.zalvira.music.Activity.Activity3.UserInfoActivity;
import com.zalvira.music.Activity.SettingActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;

/**
 * The settings side menu: the signed-in user (or a log-in row) and the way to the settings page. It
 * also holds the menu's broadcast actions: log-in and log-out, the start and end of a SmartLink
 * session, a disconnect request and a refresh of the user info shown in the menu.
 */
public class SettingMenuView {
    /** The same action that LoginUserUtils broadcasts on log-out. */
    public static final String loginOutAction = "HibyMusic_loginOut";
    public static final String loginSuccessAction = "com.zalvira.music.LOGIN_SUCCESS";
    public static final String smartLinkStartAction = "com.zalvira.music.SMARTLINK_START";
    public static final String smartLinkEndAction = "com.zalvira.music.SMARTLINK_END";
    public static final String ACTION_DISCONNECT = "com.zalvira.music.DISCONNECT";
    public static final String ACTION_REFRESH_USER_INFO = "com.zalvira.music.REFRESH_USER_INFO";

    private final Activity activity;
    private View view;
    private TextView userItem;
    private TextView settingsItem;
    private BroadcastReceiver userReceiver;

    public SettingMenuView(Activity activity) {
        this.activity = activity;
    }

    /** Inflates the menu once and, from then on, keeps its user row in step with log-in and log-out. */
    public View getOrCreateView() {
        if (view != null) {
            return view;
        }
        view = LayoutInflater.from(activity).inflate(R.layout.setting_menu_view, null);
        userItem = (TextView) view.findViewById(R.id.setting_menu_user);
        settingsItem = (TextView) view.findViewById(R.id.setting_menu_settings);
        userItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Class<?> page = UserManager.getInstance().currentActiveUser() == null ? LoginActivity.class : UserInfoActivity.class;
                activity.startActivity(new Intent(activity, page));
            }
        });
        settingsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, SettingActivity.class));
            }
        });
        showUser();
        userReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showUser();
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(loginSuccessAction);
        filter.addAction(loginOutAction);
        filter.addAction(ACTION_REFRESH_USER_INFO);
        LocalBroadcastManager.getInstance(activity).registerReceiver(userReceiver, filter);
        return view;
    }

    private void showUser() {
        HibyUser user = UserManager.getInstance().currentActiveUser();
        if (user == null) {
            userItem.setText(R.string.login);
        } else {
            userItem.setText(TextUtils.isEmpty(user.name()) ? user.email() : user.name());
        }
    }

    public void unregisterReceiver() {
        if (userReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(userReceiver);
            userReceiver = null;
        }
    }

    public void setItemsEnabled(boolean enabled) {
        if (view == null) {
            return;
        }
        userItem.setEnabled(enabled);
        settingsItem.setEnabled(enabled);
    }
}
