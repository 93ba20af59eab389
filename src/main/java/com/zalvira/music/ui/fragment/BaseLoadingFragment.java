/*
 * Base fragment that gives LazyFragment subclasses a shared loading dialog, alphabet-section
 * lookup for indexed lists, skin-change recoloring and analytics page tracking. All dialog methods
 * work on one mLoaddingDialog field and one Runnable posted on the application's main handler, so
 * a delayed show, an immediate show and a dismiss coordinate through that state. Dismissing
 * cancels any pending delayed show. The static section helpers turn a section character into a
 * list position through the sort policy, a library query offset, or a scan over
 * PinyinUtil-converted strings.
 */
package com.zalvira.music.ui.fragment;

import app.library.query.LibraryQuery;

import app.cover2.LazyFragment;

import app.dialog.TipDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import skinsupport.SkinChangedEvent;

import com.zalvira.music.R;
import com.zalvira.music.sdk.util.PinyinUtil;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.zalvira.music.tools.SydaVikApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseLoadingFragment extends LazyFragment {
    public static ProgressBar mBar = null;
    /**
     * Holds 26 letters plus '#', which gives 27 sections whose order is the section index.
     */
    private static String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private static Object[] sections;
    protected Activity mActivity;
    public Fragment mLastFragment;
    protected Dialog mLoaddingDialog;
    /**
     * A single instance is kept so removeCallbacks in the delay and dismiss methods can match the
     * one that was posted.
     */
    private final Runnable delayToShowLoadingDialogRunnable = () -> showDelayedLoadingDialog();

    public static int getPositionForSection(int i, MediaList mediaList) {
        return SortPolicyManager.getInstance().getSortPolicyUtil().getPositionForSectionInNormal(i, mediaList);
    }

    public static Object[] getSections() {
        // Built on the first call and cached in a static field shared by every instance; for
        // example index 0 is "A" and index 26 is "#".
        if (sections == null) {
            sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++) {
                sections[i] = String.valueOf(mSections.charAt(i));
            }
        }
        return sections;
    }

    private void showDelayedLoadingDialog() {
        Dialog dialog = this.mLoaddingDialog;
        // Runs after the handler delay; it does nothing if the dialog was cleared or is already
        // visible.
        if (dialog == null || dialog.isShowing()) {
            return;
        }
        this.mLoaddingDialog.show();
    }

    /**
     * The return type is inferred from the caller, so assigning to the wrong view type throws
     * ClassCastException at that assignment.
     */
    public <V extends View> V $(View view, int i) {
        return view.findViewById(i);
    }

    public void hiddenLastFragment() {
        // The transaction is committed even when mLastFragment is null. getFragmentManager needs
        // the fragment to be attached.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        Fragment fragment = this.mLastFragment;
        if (fragment != null) {
            transaction.hide(fragment);
        }
        transaction.commit();
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public Context getFragmentContext() {
        return getContext();
    }

    /**
     * The activity given to onAttach; it stays set after the fragment is detached.
     */
    public Context getAttachedContext() {
        return mActivity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SkinChangedEvent skinChangedEvent) {
        // Events can arrive before the view exists or after it is destroyed, and then there is
        // nothing to recolor.
        if (getView() == null) {
            return;
        }
        SkinManager.getInstance().applyCustomColor(getView().findViewById(R.id.batch_mode_frame_layout), false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume under the same page name for every subclass.
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }

    public void showLoaddingDialog() {
        showLoaddingDialog(null, false);
    }

    public static int getPositionForSection(int i, MediaList mediaList, boolean aggregated) {
        // The index-offset path runs only when both the global flag and the argument are true;
        // otherwise the sort policy decides.
        return (SydaVik.ENABLE_DB_AGGREGATION_INDEX && aggregated) ? LibraryQuery.findIndexOffset(i, mediaList.size()) : getPositionForSection(i, mediaList);
    }

    /**
     * Returns -1 for no match, an empty list or any exception. For example 'C' (67) becomes 99 and
     * then key 12, the same as 'c'. Other characters such as '5' keep their code, 53.
     */
    public static int getPositionForSection(int section, List<String> list, boolean aggregated) {
        int key;
        // '#' maps to key 50, letters of either case to 10..35
        if (section == 35) {
            key = 50;
        } else {
            if (section >= 65 && section <= 90) {
                section += 32;
            }
            key = (section < 97 || section > 122) ? section : section - 87;
        }
        try {
            int size = list.size();
            // Aggregated mode compares the converted value mod 100 with the key; the other mode
            // divides it by 10^7 twice, that is by 10^14.
            if (aggregated) {
                if (key == 50) {
                    // For '#', the scan runs backward over the trailing run of matching items and
                    // returns that run's first index. With size 5 where items 3 and 4 match, it
                    // returns 3. If item 4 does not match, it returns 4. If all items match, the
                    // loop ends and -1 is returned.
                    int index = size - 1;
                    while (index >= 0) {
                        if (((int) (PinyinUtil.getInstance().StringToAscII3(list.get(index)) % 100)) != key) {
                            int next = index + 1;
                            if (next < size) {
                                return next;
                            }
                            return index;
                        }
                        index--;
                    }
                } else {
                    // Returns the first index whose key matches.
                    for (int index = 0; index < size; index++) {
                        if (((int) (PinyinUtil.getInstance().StringToAscII3(list.get(index)) % 100)) == key) {
                            return index;
                        }
                    }
                }
            } else {
                for (int index = 0; index < size; index++) {
                    if (((int) ((PinyinUtil.getInstance().StringToAscII3(list.get(index)) / 10000000L) / 10000000L)) == key) {
                        return index;
                    }
                }
            }
        } catch (Exception unused) {
        }
        // Also reached when any exception from the conversion or list access was swallowed.
        return -1;
    }

    public void showLoaddingDialog(boolean cancelable) {
        showLoaddingDialog(null, cancelable);
    }

    public void delayShowLoadingDialog(String message, boolean cancelable, int delayMillis) {
        Dialog dialog = this.mLoaddingDialog;
        // When a dialog is already showing, the call does nothing; otherwise a new dialog replaces
        // the field.
        if (dialog == null || !dialog.isShowing()) {
            this.mLoaddingDialog = TipDialog.createLoadingDialog(getActivity(), message);
            this.mLoaddingDialog.setCancelable(cancelable);
            if (delayMillis <= 0) {
                this.mLoaddingDialog.show();
                return;
            }
            // Cancelling before posting leaves only one pending show, timed from the latest call.
            SydaVikApplication.getInstance().getMainHandler().removeCallbacks(this.delayToShowLoadingDialogRunnable);
            SydaVikApplication.getInstance().getMainHandler().postDelayed(this.delayToShowLoadingDialogRunnable, delayMillis);
        }
    }

    public void dismissLoaddingDialog() {
        // Cancelling first stops a pending delayed show from opening after the dismissal.
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(this.delayToShowLoadingDialogRunnable);
        Dialog dialog = this.mLoaddingDialog;
        if (dialog != null && dialog.isShowing()) {
            this.mLoaddingDialog.dismiss();
        }
    }

    public void showLoaddingDialog(String message, boolean cancelable) {
        Dialog dialog = this.mLoaddingDialog;
        // An already-showing dialog is kept, and the new message and cancelable flag are ignored.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        this.mLoaddingDialog = TipDialog.createLoadingDialog(getActivity(), message);
        this.mLoaddingDialog.setCancelable(cancelable);
        this.mLoaddingDialog.show();
    }

    public void showLoaddingDialog(String message, boolean cancelable, boolean showCancel, DialogInterface.OnDismissListener onDismissListener) {
        Dialog dialog = this.mLoaddingDialog;
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Uses a message dialog, whose layout must contain R.id.cancel_textview for the next line
        // to work.
        this.mLoaddingDialog = TipDialog.createMessageDialog(getActivity(), message, showCancel);
        // The cancel text is shown only with showCancel. The dismiss listener is attached only
        // when given.
        this.mLoaddingDialog.findViewById(R.id.cancel_textview).setVisibility(showCancel ? View.VISIBLE : View.GONE);
        this.mLoaddingDialog.setCancelable(cancelable);
        if (onDismissListener != null) {
            this.mLoaddingDialog.setOnDismissListener(onDismissListener);
        }
        this.mLoaddingDialog.show();
    }
}
