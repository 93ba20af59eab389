/*
 * Promotional screen that inflates a layout and loads two images through Glide. One is a logo
 * chosen by the current theme id, and the other is a remote animated image chosen by the app
 * language. The activity reference is captured in onAttach, used for the language lookup and
 * cleared in onDestroy. The other lifecycle overrides only call through to the framework.
 */
package com.zalvira.music.ui.fragment;

import com.bumptech.glide.Priority;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.skinloader.SkinManager;

public class PromoGifFragment extends Fragment {

    private Activity activity;

    private View rootView;

    private ImageView logoView;
    private ImageView topGifView;

    private RelativeLayout container;
    private TextView titleText;

    private TextView subtitleText;

    private View loadingView;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=  inflater.inflate(R.layout.fragment_promo_gif, container, false);
        topGifView = (ImageView)rootView.findViewById(R.id.promo_image_view);

        logoView = rootView.findViewById(R.id.tip_icon);
        // Theme ids 3 and 4 share one icon and 2 uses another. Any other id keeps the default.
        int defIcon = R.drawable.hiby_icon_new;
        if (SkinManager.getInstance().getThemeId() == 3){
            defIcon = R.drawable.hiby_icon_new_dsd;
        } else if (SkinManager.getInstance().getThemeId() == 2)
            defIcon = R.drawable.hiby_icon_new_white;
        else if(SkinManager.getInstance().getThemeId() == 4)
            defIcon = R.drawable.hiby_icon_new_dsd;
        // A bundled drawable, so no disk cache is used. It is loaded at high priority so the logo
        // appears first.
        Glide.with(getActivity()).load(defIcon).
                priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.NONE).into(logoView);
        // Exactly "zh" picks the first image. Any other value, including null, picks the second.
        // SOURCE caching keeps the downloaded original on disk for later views.
        if("zh".equals(DspUtil.getInstance().getAPPLanguage(activity))) {
            Glide.with(getActivity()).load("https://otaserver.example/upload/file/20210119/4c340b01295e4b1ea38a46d7f31f9e11.gif")
                    .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(topGifView);
        }
        else {
            Glide.with(getActivity()).load("https://otaserver.example/upload/file/20210119/969ffd1c8864440c8dd18fd6d7af0666.gif")
                    .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(topGifView);
        }
        return rootView;
    }


    @Override
    public void onDestroy() {

        // Dropped so the fragment no longer refers to a destroyed activity.
        activity = null;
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
