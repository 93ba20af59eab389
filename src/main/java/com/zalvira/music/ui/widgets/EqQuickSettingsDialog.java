/*
 * Offers a dialog of nine equalizer preset rows, where one tap applies that preset and closes the
 * dialog. Each row's view id maps to a preset index in onClick. setEqProgresses turns that index
 * into band gains, sends them to the SydaVik equalizer, saves the index and posts an EQ update
 * event. initContentUI must fill the container fields before initListener and, on TV builds,
 * initFocusMove use them. The constructor builds the dialog but does not show it; callers show it
 * through getDialog.
 */
package com.zalvira.music.ui.widgets;

import com.zalvira.music.sydavik.ui.widgets.CommanDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.zalvira.music.Model.UpdateUIMessage;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;

import org.greenrobot.eventbus.EventBus;

public class EqQuickSettingsDialog implements View.OnClickListener {
    View mView_Content;
    Context mContext;
    CommanDialog mDialog;

    View mContainer_Custom;
    View mContainer_Pop;
    View mContainer_Blues;
    View mContainer_Classic;
    View mContainer_Jazz;
    View mContainer_Rock;
    View mContainer_Dance;
    View mContainer_Metal;
    View mContainer_Voice;

    /**
     * The constructor never calls show, so callers reach the built dialog here to display it.
     */
    public CommanDialog getDialog() {
        return mDialog;
    }

    public EqQuickSettingsDialog(Context mContext) {
        this.mContext = mContext;
        initDialog();
    }

    private void initDialog() {
        mDialog = new CommanDialog(mContext, R.style.PopDialogStyle, 99);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.addView(R.layout.dialog_eq_quick_settings_layout);
        mView_Content = mDialog.getContentView();
        // The container fields are null until this call, so it must stay ahead of initListener and
        // initFocusMove, which dereference them.
        initContentUI(mView_Content);
        initListener();
        // Focus highlighting is wired only when checkAppIsProductTV returns true. On other builds
        // the rows have no focus listener and only respond to clicks.
        if (Util.checkAppIsProductTV()) {
            initFocusMove();
        }
    }

    /**
     * Gives the first row, Custom, focus first so that D-pad navigation starts at the top of the
     * list.
     */
    private void initFocusMove() {
        //设置默认选项
        mContainer_Custom.requestFocus();
        //设置获取焦点时改变背景
        SetFoucsMove(mContainer_Custom);
        SetFoucsMove(mContainer_Pop);
        SetFoucsMove(mContainer_Blues);
        SetFoucsMove(mContainer_Classic);
        SetFoucsMove(mContainer_Jazz);
        SetFoucsMove(mContainer_Rock);
        SetFoucsMove(mContainer_Dance);
        SetFoucsMove(mContainer_Metal);
        SetFoucsMove(mContainer_Voice);
    }

    /**
     * A focused row gets the shared focus colour. Losing focus sets a colour with alpha 0, which
     * clears the background outright rather than restoring whatever the layout had set.
     */
    private void SetFoucsMove(View view) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    view.setBackgroundResource(R.color.focus_select_background_color);
                } else {
                    view.setBackgroundColor(Color.argb(0, 0, 0, 0));
                }
            }
        });
    }

    private void initContentUI(View view) {
        mContainer_Custom = view.findViewById(R.id.container_eq_custom);
        mContainer_Pop = view.findViewById(R.id.container_eq_pop);
        mContainer_Blues = view.findViewById(R.id.container_eq_blues);
        mContainer_Classic = view.findViewById(R.id.container_eq_classic);
        mContainer_Jazz = view.findViewById(R.id.container_eq_jazz);
        mContainer_Rock = view.findViewById(R.id.container_eq_rock);
        mContainer_Dance = view.findViewById(R.id.container_eq_dance);
        mContainer_Metal = view.findViewById(R.id.container_eq_metal);
        mContainer_Voice = view.findViewById(R.id.container_eq_voice);

    }

    /**
     * All nine rows share this object as their click listener, and onClick tells them apart by
     * view id.
     */
    private void initListener() {
        mContainer_Custom.setOnClickListener(this);
        mContainer_Pop.setOnClickListener(this);
        mContainer_Blues.setOnClickListener(this);
        mContainer_Classic.setOnClickListener(this);
        mContainer_Jazz.setOnClickListener(this);
        mContainer_Rock.setOnClickListener(this);
        mContainer_Dance.setOnClickListener(this);
        mContainer_Metal.setOnClickListener(this);
        mContainer_Voice.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The indexes follow the preset names alphabetically, with custom first, not the on-screen
        // order: custom 0, blues 1, classic 2, dance 3, jazz 4, metal 5, pop 6, rock 7, voice 8.
        // The same index feeds both getprogress and the saved preference, so a change here must
        // match both.
        switch (view.getId()) {
            case R.id.container_eq_custom:
                setEqProgresses(0);
                break;
            case R.id.container_eq_pop:
                setEqProgresses(6);
                break;
            case R.id.container_eq_blues:
                setEqProgresses(1);
                break;
            case R.id.container_eq_classic:
                setEqProgresses(2);
                break;
            case R.id.container_eq_jazz:
                setEqProgresses(4);
                break;
            case R.id.container_eq_rock:
                setEqProgresses(7);
                break;
            case R.id.container_eq_dance:
                setEqProgresses(3);
                break;
            case R.id.container_eq_metal:
                setEqProgresses(5);
                break;
            case R.id.container_eq_voice:
                setEqProgresses(8);
                break;
            // Any other id is ignored, and the dialog stays open.
            default:
                break;
        }
    }

    /**
     * Tapping rock, for example, gives i = 7. getprogress(7, ctx) returns the gain array, the
     * equalizer receives it under the "preset" label, 7 is stored as the int preference "preset",
     * and the event is posted before the dialog closes.
     */
    private void setEqProgresses(int i) {
        float[] temp = com.zalvira.music.tools.Util.getprogress(i, mContext);
        SydaVik.getInstance().setEqualizerGain("preset", temp);
        ShareprefenceTool.getInstance().setIntSharedPreference("preset", i, mContext);
        // Posted only after the gains are applied and the index is saved, so subscribers that
        // react to UPDATE_REASON_UPDATE_EQ see the new state.
        EventBus.getDefault().post(new UpdateUIMessage(UpdateUIMessage.UPDATE_REASON_UPDATE_EQ, 28));
        // Closing last means one tap both applies the preset and ends the dialog.
        mDialog.dismiss();
    }
}
