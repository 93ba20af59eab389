package com.zalvira.music.tools;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.player.IPlayer;

/**
 * The volume window shown at the top of a screen while the volume of a player with its own volume
 * control (USB DAC, HiBy Link) changes. BaseActivity hides it through its handler.
 */
public class VolumeAjustDialog {
    private PopupWindow popupWindow;
    private ProgressBar progressBar;
    private TextView valueText;

    public boolean isShowDialog() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void showVolDialog(Activity activity, IPlayer player, Handler handler) {
        if (isShowDialog()) {
            return;
        }
        View content = LayoutInflater.from(activity).inflate(R.layout.vol_ajust_window, null);
        progressBar = (ProgressBar) content.findViewById(R.id.vol_ajust_progressbar);
        valueText = (TextView) content.findViewById(R.id.vol_ajust_dac_text);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    public void setProgress(Activity activity, IPlayer player, int current, int max) {
        if (progressBar == null) {
            return;
        }
        progressBar.setMax(max);
        progressBar.setProgress(current);
        valueText.setText(String.valueOf(current));
    }

    public void dismissDialog() {
        if (isShowDialog()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
