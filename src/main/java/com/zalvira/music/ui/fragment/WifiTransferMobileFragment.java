/*
 * Shows the instructions for transferring over Wi‑Fi from a phone: a banner picked by theme id and
 * an animated guide image loaded from a remote address chosen by app language. All of the work
 * happens in onCreateView. The other lifecycle methods only keep or clear the activity reference,
 * which the language lookup needs.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalvira.music.R;
import com.zalvira.music.sdk.util.DspUtil;

import com.zalvira.music.skinloader.SkinManager;

public class WifiTransferMobileFragment extends Fragment {
    public  View rootView;
    public ImageView mobileImage;
    public ImageView bannerImage;
    public TextView titleText;
    public TextView descriptionText;
    public RelativeLayout mobileLayout;
    public View containerView;
    public Activity hostActivity;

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
        rootView = layoutInflater.inflate(R.layout.wifitransfer_mobile, viewGroup, false);
        mobileImage = (ImageView) rootView.findViewById(R.id.mobile_image_view);
        bannerImage = (ImageView) rootView.findViewById(R.id.top_banner);

        // Theme id 3 selects the black banner and 2 the green one; any other id keeps the default.
        int imgResId = R.drawable.wifitransfer_mobile_top;
        if (SkinManager.getInstance().getThemeId() == 3) {
            imgResId = R.drawable.wifitransfer_mobile_top_black;
        } else if (SkinManager.getInstance().getThemeId() == 2) {
            imgResId = R.drawable.wifitransfer_mobile_top_green;
        }
        // The banner is loaded at high priority with no disk caching.
        Glide.with(getContext()).load(imgResId).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.NONE).into(bannerImage);

        //根据应用语言加载对应的引导动画
        DspUtil.getInstance();
        // An app language of "zh" selects one guide image and every other language the second. The
        // lookup uses hostActivity from onAttach, and both images load at high priority with the
        // SOURCE disk cache strategy.
        if ("zh".equals(DspUtil.getAPPLanguage(hostActivity))) {
            String url = "https://files.example/upload/file/20210119/4c340b01295e4b1ea38a46d7f31f9e11.gif";
            Glide.with(getContext()).load(url).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mobileImage);
        } else {
            String url = "https://files.example/upload/file/20210119/969ffd1c8864440c8dd18fd6d7af0666.gif";
            Glide.with(getContext()).load(url).priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mobileImage);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cleared on destroy so the fragment no longer holds the activity.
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
