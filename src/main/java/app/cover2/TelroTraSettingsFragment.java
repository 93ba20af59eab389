/*
 * Shows a settings screen whose pages are built at run time from configuration JSON that
 * TelroTraSettingUtils delivers to registered listeners. Each load registers a one-shot listener,
 * asks for a key and, once the answer arrives, waits for the matching language table before
 * building views, which are posted to mainHandler. Pages replace each other inside one container,
 * and each attached view is tagged with the view it replaced, so back steps walk that chain until
 * the root page hands control to the ActionCallback. ViewCallback turns item events into page
 * loads, value dialogs or value writes.
 */
package app.cover2;

import app.contract.ActionCallback;
import app.contract.ItemClickContract;
import app.contract.TrackActionListener;
import app.dialog.CommonDialog;
import app.dsp.ui.LinkSettingMenuView;
import dsp.DspViewLayout;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalvira.music.R;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.tools.DSPCtrl;
import com.zalvira.music.tools.DspLanguageTransformUtlis;
import com.zalvira.music.tools.DspManagerUtils;
import com.zalvira.music.tools.TelroTraSettingUtils;
import com.zalvira.music.tools.TelroTraSettingViewCtrl;

import java.util.HashMap;

public class TelroTraSettingsFragment extends LazyFragment implements ItemClickContract.ItemClickListener {
    public static final String TAG = "TelroTraSettingsFragmen";
    /**
     * Page now shown in container; following each page's back tag from here gives the back stack.
     */
    public View currentView;
    public Context context;
    public LinearLayout container;
    /**
     * Told when the user leaves the settings screen, either by going back from the root page or by
     * cancelling the timeout dialog.
     */
    public ActionCallback callback;
    /**
     * Menu view refreshed when a value dialog closes; ViewCallback.onItemAction sets it to its own
     * page's view just before the dialog opens, and it may be null.
     */
    public LinkSettingMenuView valueView;
    /**
     * Handler() with no looper binds to the thread that constructs the fragment, so view work
     * posted here from listener callbacks runs on that thread.
     */
    public Handler mainHandler = new MessageHandler();
    /**
     * Page key handed to applyLinkUpdate when a value dialog closes; requestPage and onItemAction
     * set it.
     */
    public String pageKey;
    /**
     * Cleared by scheduleViewTimeout and set once the main page is attached; the delayed check
     * reads it to decide on the retry dialog.
     */
    public boolean viewLoaded = false;

    /**
     * Leaves the settings screen through the callback; when none was set, nothing further happens.
     */
    private void dispatchBack() {
        if (callback != null) {
            callback.onActionPerformed();
        }
    }

    private void initUI(View view) {
        // Must run before loadMainUi, since every page swap goes through this container.
        container = (LinearLayout) view.findViewById(R.id.container);
    }

    public final void attachView(View view) {
        // remember the view shown before, so back can return to it
        view.setTag(R.id.cons_back_view, currentView);
        view.requestFocus();
        view.setFocusableInTouchMode(true);
        setupKeyListener(view);
        container.removeAllViews();
        container.addView(view);
        // The tag is written before currentView changes; in the other order the view would point
        // back to itself and be taken for the root page.
        currentView = view;
    }

    /**
     * Callers pass the configuration JSON as key and the page key as json, so the page key becomes
     * the callback's dspKey. When the layout or the created view is null, nothing is attached and
     * the current page stays.
     */
    public final void loadDspView(String key, String json) {
        DspViewLayout layout = DspManagerUtils.getDspViewLaytout(key, true, json);
        ViewCallback callback = new ViewCallback();
        callback.dspKey = json;
        if (layout != null) {
            View resultView = TelroTraSettingViewCtrl.getInstance().createView(context, layout.getSettings(), callback);
            if (resultView != null) {
                Object resultData = resultView.getTag(R.id.cons_result_view);
                // valueView is replaced only when the created view carries a result tag.
                if (resultData != null) {
                    valueView = (LinkSettingMenuView) resultData;
                    callback.menuView = valueView;
                }
                attachView(resultView);
            }
        }
    }

    /**
     * Fetches the configuration for dspKey, then its language table, then opens a value dialog
     * titled with key on the handler thread. Each listener removes itself only on a matching key,
     * so answers for other keys pass by while it keeps waiting.
     */
    public final void requestDialogValue(int position, String key, String dspKey) {
        TelroTraSettingUtils.getInstance().addlGetValueLienter(new TelroTraSettingUtils.SettingUtilGetValueLienter() {
            @Override
            public void onDeciveConfigsUpdate(String configKeyV, String configJsonV, boolean configChanged) {
                if (dspKey.equals(configKeyV)) {
                    TelroTraSettingUtils.getInstance().removeGetValueLienter(this);
                    // The language table key is derived from the page key and the app's current
                    // language.
                    String linkLanguage = DspUtil.getInstance().getAPPLanguageCurrent(getContext());
                    String linkLanguageKey = TelroTraSettingUtils.getInstance().getTableString(dspKey, linkLanguage);
                    TelroTraSettingUtils.getInstance().addlGetValueLienter(new TelroTraSettingUtils.SettingUtilGetValueLienter() {
                        @Override
                        public void onDeciveConfigsUpdate(String key2, String json2, boolean upDateKey2) {
                            if (linkLanguageKey.equals(key2)) {
                                TelroTraSettingUtils.getInstance().removeGetValueLienter(this);
                                HashMap<String, String> languageMap = TelroTraSettingViewCtrl.getInstance().getMapTableString(json2);
                                // The language map is set on the callback's thread before the
                                // dialog is posted, so the dialog is built with it.
                                DspLanguageTransformUtlis.getInstance().setmLaguageStringMap(languageMap);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showSettingDialog(position, key, dspKey, configJsonV);
                                    }
                                });

                            }
                        }
                    });
                }
            }
        });
        // The request goes out only after the listener is registered, so an immediate answer is
        // not missed.
        TelroTraSettingUtils.getInstance().getGetJsonString(dspKey);
    }

    /**
     * Same two-step fetch as requestDialogValue, but it ends with the page for dspKey built and
     * pushed on top of the current one.
     */
    public final void requestPage(String dspKey) {
        TelroTraSettingUtils.getInstance().addlGetValueLienter(new TelroTraSettingUtils.SettingUtilGetValueLienter() {
            @Override
            public void onDeciveConfigsUpdate(String configKey, String configJson, boolean upDataKey1) {
                if (configKey.equals(dspKey)) {
                    TelroTraSettingUtils.getInstance().removeGetValueLienter(this);
                    String linkLanguage = DspUtil.getInstance().getAPPLanguageCurrent(context);
                    String linkLanguageKey = TelroTraSettingUtils.getInstance().getTableString(dspKey, linkLanguage);
                    TelroTraSettingUtils.getInstance().addlGetValueLienter(new TelroTraSettingUtils.SettingUtilGetValueLienter() {
                        @Override
                        public void onDeciveConfigsUpdate(String key2, String json2, boolean upDateKey2) {
                            if (linkLanguageKey.equals(key2)) {
                                TelroTraSettingUtils.getInstance().removeGetValueLienter(this);
                                HashMap<String, String> languageMap = TelroTraSettingViewCtrl.getInstance().getMapTableString(json2);
                                DspLanguageTransformUtlis.getInstance().setmLaguageStringMap(languageMap);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        loadDspView(configJson, dspKey);
                                    }
                                });
                                // Set on the callback's thread before the posted view is built.
                                pageKey = dspKey;
                            }
                        }
                    });
                }
            }
        });
        TelroTraSettingUtils.getInstance().getGetJsonString(dspKey);
    }

    public final void loadMainUi() {

        // Started before any request, so the 2-second check covers the whole fetch chain; each
        // retry starts a new check.
        scheduleViewTimeout();
        String uiKey = "ui_main";
        // the page layout arrives first, then the language table for it (asked for on the thread
        // that delivers its answer); the layout's listener is in place before its request goes out
        TelroTraSettingUtils.getInstance().addlGetValueLienter(new TelroTraSettingUtils.SettingUtilGetValueLienter() {
            @Override
            public void onDeciveConfigsUpdate(String configKeyV, String configJsonV, boolean configChanged) {
                if (uiKey.equals(configKeyV)) {
                    TelroTraSettingUtils.getInstance().removeGetValueLienter(this);
                    String linkLanguage = DspUtil.getInstance().getAPPLanguageCurrent(context);
                    String linkLanguageKey = TelroTraSettingUtils.getInstance().getTableString(uiKey, linkLanguage);
                    TelroTraSettingUtils.getInstance().addlGetValueLienter(new TelroTraSettingUtils.SettingUtilGetValueLienter() {
                        @Override
                        public void onDeciveConfigsUpdate(String key2, String json2, boolean upDateKey2) {
                            // The incoming key is trimmed only here; the other flows compare it as
                            // delivered.
                            if (linkLanguageKey.equals(key2.trim())) {
                                TelroTraSettingUtils.getInstance().removeGetValueLienter(this);
                                HashMap<String, String> languageMap = TelroTraSettingViewCtrl.getInstance().getMapTableString(json2);
                                DspLanguageTransformUtlis.getInstance().setmLaguageStringMap(languageMap);
                                // The layout is parsed on the callback's thread; when it is null
                                // nothing is posted, viewLoaded stays false and the timeout dialog
                                // appears.
                                DspViewLayout layout = DspManagerUtils.getDspViewLaytout(configJsonV, true, key2);
                                ViewCallback callback = new ViewCallback();
                                callback.dspKey = uiKey;
                                if (layout != null) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Assigning currentView before attachView makes
                                            // attachView tag the view with itself, which marks it
                                            // as the root page. If createView returns null,
                                            // viewLoaded stays false and the pending check offers
                                            // a retry.
                                            currentView = TelroTraSettingViewCtrl.getInstance().createView(context, layout.getSettings(), callback);
                                            if (currentView != null) {
                                                attachView(currentView);
                                                viewLoaded = true;
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }
            }
        });
        TelroTraSettingUtils.getInstance().getGetJsonString(uiKey);
    }

    @Override
    public void onViewClick(View view) {
        // The clicked view becomes the next page, and the current one becomes its back target.
        attachView(view);

    }

    public final void showTimeoutDialog() {
        CommonDialog dialog = new CommonDialog(context, R.style.Dialog_Fullscreen, 96);
        View contentView = View.inflate(context, R.layout.layout_dialog_hiby_link_setting_retry, null);
        TextView messageView = (TextView) contentView.findViewById(R.id.tv_message);
        messageView.setText(R.string.str_tips_load_error);
        dialog.addView(contentView);
        dialog.titleView.setVisibility(View.INVISIBLE);
        dialog.firstText.setText(R.string.str_dialog_retry_button);
        dialog.secondText.setText(R.string.cancel);
        dialog.setCanceledOnTouchOutside(false);
        // Retry restarts the whole main page load, including a fresh timeout check.
        dialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMainUi();
                dialog.dismiss();
            }
        });

        // Cancel closes the dialog and leaves the settings screen.
        dialog.secondText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dispatchBack();
            }
        });
        dialog.show();
    }

    public void handleBackKey() {
        // Example: root R is tagged with itself, and opening page A tags A with R. Back on A shows
        // R; back on R finds R equal to its tag and leaves through the callback. Before any page
        // is built, nothing happens.
        if (currentView != null) {
            View previousView = (View) currentView.getTag(R.id.cons_back_view);
            // the first page points back to itself
            if (currentView.equals(previousView)) {
                dispatchBack();
                return;
            }
            showPreviousView(currentView);
        }
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * One instance is made for each built page and handed to the view builder; the page's item
     * events arrive here.
     */
    public class ViewCallback implements TrackActionListener {
        // key and menu view of the page this callback was created for
        String dspKey;
        LinkSettingMenuView menuView;

        @Override
        public void onFileSelected(String title, String nextKey) {
            // The title is not used; only the next key drives the page load.
            requestPage(nextKey);
        }

        @Override
        public void onItemAction(int index, String label, String keySource) {
            // the dialog's dismissal refreshes the page this callback belongs to
            valueView = menuView;
            pageKey = dspKey;
            // On the ui_main page menuView is never set, so valueView becomes null here and
            // closing the dialog refreshes nothing.
            requestDialogValue(index, label, keySource);
        }

        @Override
        public void onItemToggled(int index, String key, boolean value) {
            // Writes to the page this callback belongs to; "1" is on and "0" is off.
            String s = value ? "1" : "0";
            // The value is written first and the row at index is redrawn after; without a menu
            // view only the write happens.
            TelroTraSettingUtils.getInstance().setValue(dspKey, key, s);
            if (menuView != null) {
                menuView.refreshLinkItem(index, dspKey);
            }
        }
    }

    /**
     * Adds nothing to Handler; the fragment only posts runnables through it.
     */
    public static class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    public final void scheduleViewTimeout() {
        // Example: a retry at time t clears the flag and checks at t+2000 ms; if the main page was
        // attached by then, no dialog appears. Several pending checks share this one flag.
        viewLoaded = false;
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!viewLoaded) {
                    showTimeoutDialog();
                }
            }
        }, 2000);
    }

    /**
     * Callers pass the configuration JSON as viewKey; it and settingKey make the layout for the
     * dialog's content.
     */
    public final void showSettingDialog(final int index, String title, final String settingKey, String viewKey) {
        final CommonDialog dialog = new CommonDialog(getContext(), R.style.Dialog_Fullscreen, false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.titleView.setText(title);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // This valueView is the fragment field, not the local declared below. The field
                // and pageKey are both read when the dialog closes, so they hold whatever
                // onItemAction set last.
                if (valueView != null) {
                    valueView.applyLinkUpdate(index, pageKey, settingKey);
                }
            }
        });
        DspViewLayout layout = DspManagerUtils.getDspViewLaytout(viewKey, true, settingKey);
        DSPCtrl instance = DSPCtrl.getInstance();
        View valueView = instance.creatView(0, layout, context, dialog, true);
        dialog.addView(valueView);
        dialog.show();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // context must be set before loadMainUi, since the listeners and view builders use it.
        context = getActivity();
        // The page is inflated without a parent; the inflater and container arguments are not
        // used.
        View view = View.inflate(getContext(), R.layout.layout_setting_link_setting_cover2, null);
        initUI(view);

        loadMainUi();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mainHandler != null) {
            // Cancels the pending timeout check and any posted view builds or dialogs.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        TelroTraSettingUtils.getInstance().clear();
        DSPCtrl.getInstance().onActivityDestroy();
    }

    public final void setupKeyListener(View view) {
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the press triggers a step back, not the release.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // On the root page this re-adds the same view, since the view is its own tag.
                    showPreviousView(v);
                    // the key is left unhandled only on the first page
                    return !v.getTag(R.id.cons_back_view).equals(v);
                }
                return false;
            }
        });
    }

    /**
     * Requires a back tag on view. The previous view's own tag is left as it was, so repeated
     * calls walk further down the chain.
     */
    public final void showPreviousView(View view) {
        container.removeAllViews();
        View previousView = (View) view.getTag(R.id.cons_back_view);
        previousView.requestFocus();
        previousView.setFocusableInTouchMode(true);
        container.addView(previousView);
        currentView = previousView;
    }
}
