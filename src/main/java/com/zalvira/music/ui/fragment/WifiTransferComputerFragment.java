/*
 * Shows the instructions for transferring over Wi‑Fi from a computer: a banner chosen by theme and
 * a text line made of a tip string followed by the address. setAddress only stores the address,
 * and updateAddressText renders it. updateAddressText runs once from onCreateView, so an address
 * set later needs another updateAddressText call before it appears. The tip and the address get
 * separate foreground colours, chosen from the saved theme name and the current theme id.
 * hostActivity is held from onAttach until onDestroy and gates rendering.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalvira.music.R;

import com.zalvira.music.skinloader.SkinManager;

public class WifiTransferComputerFragment extends Fragment {
    public  View rootView;
    public TextView addressText;
    public String address = "";
    public ImageView bannerImage;
    public View containerView;
    public Activity hostActivity;
    public void updateAddressText(){
        // Does nothing when the views are not built yet or the activity is gone or finishing.
        if (null == addressText || null == hostActivity || hostActivity.isFinishing()) {
            return;
        }

        if (TextUtils.isEmpty(address)) {
            // With no address, only the tip string is shown, without coloured spans.
            addressText.setText(R.string.wifi_transfer_com_factor3);
        } else {
            String skinId = SkinManager.getSavedTheme(hostActivity);

            String wifiTransferMobTip = getResources().getString(R.string.wifi_transfer_com_factor3);
            StringBuilder stringBuilder = new StringBuilder(wifiTransferMobTip).append(address);
            String addressTipStr = stringBuilder.toString();
            SpannableStringBuilder style=new SpannableStringBuilder(addressTipStr);

            // The spans split at the tip length. For example, a 10-character tip followed by a
            // 13-character address gives a tip span over [0,10) and an address span over [10,23).
            int firstTipLength = wifiTransferMobTip.length();
            int colorTip = getThemeTextColor(skinId);
            int colorAddress = getAddressColor(skinId);
            ForegroundColorSpan colorCode = new ForegroundColorSpan(colorTip);
            ForegroundColorSpan colorAddr = new ForegroundColorSpan(colorAddress);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps each colour from spreading onto text inserted at its
            // edges.
            style.setSpan(colorCode, 0, firstTipLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(colorAddr, firstTipLength, addressTipStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            addressText.setText(style);
        }
    }
    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The address colour follows the saved theme name: green for "green", the skin's custom colour
     * for any name starting with "custom", and orange otherwise.
     */
    private int getAddressColor(String theme) {
        if (theme.equals("green")) {
            return getResources().getColor(R.color.green_03);
        } else if (theme.startsWith("custom")) {
            return getResources().getColor(SkinManager.getInstance().getCustomColorRes());
        } else {
            return getResources().getColor(R.color.orange_01);
        }
    }

    private int getThemeTextColor(String theme) {
        // Theme ids 3 and 2 get white tip text; every other id gets black.
        if (SkinManager.getInstance().getThemeId() == 3 || SkinManager.getInstance().getThemeId() == 2) {
            return getResources().getColor(R.color.white_01);
        } else {
            return getResources().getColor(R.color.black_01);
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.wifitransfer_computer, viewGroup, false);
        addressText = (TextView) rootView.findViewById(R.id.wifitransfer_address);
        bannerImage = (ImageView) rootView.findViewById(R.id.top_banner);
        // The banner resource follows the theme id: 3 picks the black variant, 2 the green one,
        // and any other id keeps the default.
        int imgResId = R.drawable.wifitransfer_computer_top;
        if (SkinManager.getInstance().getThemeId() == 3) {
            imgResId = R.drawable.wifitransfer_computer_top_black;
        } else if (SkinManager.getInstance().getThemeId() == 2) {
            imgResId = R.drawable.wifitransfer_computer_top_green;
        }
        // Glide loads the chosen drawable into the banner using the SOURCE disk cache strategy.
        Glide.with(getContext()).load(imgResId).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(bannerImage);
        // Renders whatever address was stored before the view existed.
        updateAddressText();
        return rootView;
    }


    @Override
    public void onDestroy() {
        // Cleared so that updateAddressText returns early once the fragment is destroyed.
        hostActivity = null;
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
