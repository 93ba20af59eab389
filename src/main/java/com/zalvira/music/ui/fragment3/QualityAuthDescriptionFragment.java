/*
 * Shows a static description page for the Mmq feature: a title row, a text view and an icon.
 * Clicks on the title row go to DescriptionClickListener, which reads the host's MmqNavigator
 * through callbackOf. The active user is captured from UserManager when the view is created. The
 * icon is bound in initUI through the n_2 call chain using the mmq_description drawable.
 */
package com.zalvira.music.ui.fragment3;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.ui.widgets.UserInfoItem3;

import d.d.a.d.b.c_2;
import d.d.a.n_2;
import app.media.player.presenter.MmqNavigator;
import app.media.player.ui.listener.DescriptionClickListener;

@SuppressLint("ValidFragment")
public class QualityAuthDescriptionFragment extends BaseFragment {
    public MmqNavigator callback;
    public UserInfoItem3 titleItem;
    public ImageView iconView;
    public TextView textView;
    /**
     * Read once in onCreateView and not used anywhere else in this class.
     */
    public HibyUser user;

    public QualityAuthDescriptionFragment() {
    }

    // Accessor used by the listener class
    public static MmqNavigator callbackOf(QualityAuthDescriptionFragment fragment) {
        return fragment.callback;
    }

    private void initUI(View view) {
        iconView = view.findViewById(R.id.mmq_description_ic);
        textView = view.findViewById(R.id.mmq_description_tv);
        titleItem = view.findViewById(R.id.mmq_description_title);
        titleItem.arrowImage.setImageResource(R.drawable.icon_guide_bottom_arrow);
        titleItem.setOnClickListener(new DescriptionClickListener(this));

        // The chain starts from this fragment, takes the drawable id boxed as an Integer, and ends
        // on iconView.
        n_2.a(this)
                .a(Integer.valueOf(R.drawable.mmq_description))
                .j()
                .a(c_2.SOURCE)
                .a(iconView);
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mmq_description, container, false);
        // Captured before initUI, so the user is already set while the views are wired.
        user = UserManager.getInstance().currentActiveUser();
        initUI(view);
        return view;
    }

    public void setCallback(MmqNavigator callback) {
        this.callback = callback;
    }
}
