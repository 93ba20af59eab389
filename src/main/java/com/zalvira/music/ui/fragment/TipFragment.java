/*
 * Shows an upgrade tip made of a theme-dependent icon and a text. The text is a fixed header
 * string followed by optional content set through setTipContent, with the two parts in different
 * colours. updateTipText writes the text only while the view exists and the activity is attached
 * and not finishing. onCreateView calls it once, so content set before the view is created still
 * appears.
 */
package com.zalvira.music.ui.fragment;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import com.bumptech.glide.Glide;

public class TipFragment extends Fragment {

    private Activity activity;

    private View rootView;
    /**
     * Empty by default, in which case only the header is shown.
     */
    String tipContent="";
    private TextView tipText;
    private ImageView tipIcon;

    private View dividerView;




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
        rootView=  inflater.inflate(R.layout.fragment_tip, container, false);
        tipText = rootView.findViewById(R.id.update_tip);
        tipIcon = rootView.findViewById(R.id.tip_icon);
        // Theme ids 3 and 4 share one icon and 2 uses another. Any other id keeps the default.
        int defIcon = R.drawable.tip_cruve_icon;
        if (SkinManager.getInstance().getThemeId() == 3){
            defIcon = R.drawable.tip_cruve_icon_dsd;
        } else if (SkinManager.getInstance().getThemeId() == 2)
            defIcon = R.drawable.tip_cruve_icon_white;
        else if(SkinManager.getInstance().getThemeId() == 4)
            defIcon = R.drawable.tip_cruve_icon_dsd;

        Glide.with(getActivity()).load(defIcon).
                diskCacheStrategy(DiskCacheStrategy.SOURCE).into(tipIcon);

        updateTipText();
        return rootView;
    }

    /**
     * Colour of the content part: exactly "green" has its own colour, names starting with "custom"
     * take the skin's custom colour, and anything else is orange. A null name throws.
     */
    public int  resolveTextColor(String  themeName){
                if(themeName.equals("green")){
                    return getResources().getColor(R.color.opacity_green_secondary);
                }else if(themeName.startsWith("custom")) {
                    return getResources().getColor(SkinManager.getInstance().getCustomColorRes());
                }else
                    return getResources().getColor(R.color.orange_01);
    }
    /**
     * The argument is not used. The choice depends only on the current theme id, with 2, 3 and 4
     * sharing one colour.
     */
    public int  resolveSpanColor(String  themeName){
        if(SkinManager.getInstance().getThemeId() == 3 ||SkinManager.getInstance().getThemeId() == 2||SkinManager.getInstance().getThemeId() == 4){
            return getResources().getColor(R.color.dop_dsd_new);
        } else
            return getResources().getColor(R.color.black_01);
    }


    @Override
    public void onDestroy() {

        // With activity null, later updateTipText calls do nothing.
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

    /**
     * Only stores the text. Call updateTipText afterwards to show it on an existing view.
     */
    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public void updateTipText(){

        // Skipped before onCreateView, after onDestroy, or while the activity is finishing.
        if(tipText!=null&&activity!=null&&!activity.isFinishing()) {
            if (TextUtils.isEmpty(tipContent)) {
                tipText.setText(R.string.upgrade_tip);
            }else{

                String  themeName =  SkinManager.getSavedTheme(activity);

                String tipHeader = this.getResources().getString(R.string.upgrade_tip);
                // For example, a 10-character header and 5 characters of content colour indices
                // 0–10 with the header colour and 10–15 with the content colour.
                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from inheriting a span.
                String showContent =  tipHeader+tipContent;
                int  tipHeaderLength = tipHeader.length();
                SpannableStringBuilder builder = new SpannableStringBuilder(showContent);
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(resolveSpanColor(themeName));
                ForegroundColorSpan whiteSpan = new ForegroundColorSpan(resolveTextColor(themeName));
                builder.setSpan(greenSpan, 0,tipHeaderLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(whiteSpan,tipHeaderLength,showContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipText.setText(builder);
            }
        }
    }


}
