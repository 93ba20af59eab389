/*
 * Builds dialogs from one of several XML layouts picked by constructor and mode, binding title,
 * container and up to four text buttons into public fields that callers fill and wire. Showing is
 * deferred: show and showDelayed post the shared showRunnable on the application's main handler,
 * which re-checks an Activity context is still alive before calling Dialog.show, while dismiss and
 * cancel drop any pending post. Custom content is inflated into customView and attached later by
 * PreDrawListener and HeightRunnable, which size the container from maxItems and fullHeight.
 * Dismiss listeners live in a list fanned out through one wrapper that also unregisters from
 * DialogManager.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.GetSize;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.Util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class CommonDialog extends Dialog {

    public static final String TAG = "CommanDialog";

    /**
     * Also used for inflation, resource strings and the Activity liveness checks; a null context
     * makes show, showDelayed, updateTalkback and the content helpers return early.
     */
    public Context context;
    /**
     * Inflated without a parent by inflateContent or setLayoutWithGravity; it is attached to
     * container either directly by addContentView or later by HeightRunnable.
     */
    public View customView;
    /**
     * Created on the constructing thread's Looper, so the dialog must be built on a thread that
     * has one; PreDrawListener posts HeightRunnable through it.
     */
    public Handler handler = new Handler();
    /**
     * The button fields stay null when the chosen layout does not bind them, for example thirdText
     * outside MODE_92 and fourthText outside MODE_91.
     */
    public TextView firstText;
    public TextView secondText;
    public TextView titleView;
    public LinearLayout container;
    public TextView thirdText;
    /**
     * Bound only by initLayout.
     */
    public View footer;
    /**
     * Row count read by HeightRunnable: above 5 it caps the container at dip2px(234), and with
     * fullHeight it decides whether the container takes computeMaxHeight.
     */
    public int maxItems = -1;
    /**
     * When true, HeightRunnable skips the 5-row rule and uses the screen-based height; the dialog
     * context must then be an Activity, since it is cast.
     */
    public boolean fullHeight = false;

    public TextView fourthText;
    /** The single-text layout's text, which closes the dialog. */
    public TextView closeButton;
    /** What the dialog's content shows, set by the caller (6: a list of a file's tracks). */
    public int contentType;

    /**
     * Every listener here is called by notifyDismissed; Dialog itself only ever holds
     * dismissListenerWrapper.
     */
    public ArrayList<DialogInterface.OnDismissListener> dismissListeners = new ArrayList<>();
    public ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener;
    public OnDialogShowListener showListener;
    /**
     * Created at most once, by show or setOnDismissListener, and reused so the listener set on
     * Dialog is the same fan-out object.
     */
    public DialogInterface.OnDismissListener dismissListenerWrapper;

    /**
     * Modes 94, 95 and 96 share the no-button layout: 95 hides its button bar, 94 hides secondText
     * and 96 keeps both texts.
     */
    public final static int MODE_92 = 92;
    public final static int MODE_93 = 93;
    public final static int MODE_94 = 94;
    public final static int MODE_95 = 95;
    public final static int MODE_96 = 96;

    public final static int MODE_91 = 91;
    public final static int MODE_97 = 97;
    public final static int MODE_99 = 99;
    public final static int MODE_98 = 98;
    /**
     * Notified by both dismiss and cancel.
     */
    public CancelDialogListener cancelListener;

    public CommonDialog(Context context) {
        super(context);
        this.context = context;
        initLayout();
    }

    /**
     * Kept as one final instance so removeCallbacks in show, showDelayed, dismiss and cancel can
     * find and drop a pending post; a fresh lambda per call would never match.
     */
    public final Runnable showRunnable = () -> {
        showIfAttached();
    };

    public interface CancelDialogListener {
        void cancelDialog();
    }

    public void initCloseLayout() {
        setContentView(R.layout.common_dialog_layout_close);

        container = (LinearLayout) findViewById(R.id.common_dialog_container);
        titleView = (TextView) findViewById(R.id.common_dialog_title);

        ImageView button = (ImageView) findViewById(R.id.common_dialog_close);
        // The close icon goes through the overridden dismiss, so a pending show is dropped and
        // cancelListener runs.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void initAdaptiveLayout() {
        // Small landscape screens get the alternate adaptive layout; both layouts must provide the
        // ids looked up below.
        if (Util.checkIsUserLandScreenSmallLayout(context)) {
            setContentView(R.layout.common_dialog_layout_adaptive2);
        } else {
            setContentView(R.layout.common_dialog_layout_adaptive);
        }

        container = (LinearLayout) findViewById(R.id.common_dialog_container);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        firstText = (TextView) findViewById(R.id.common_dialog_ok);

        // On TV builds the confirm text and the container change color on focus, so the focused
        // element is visible when moving focus with keys.
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setFocusTextColor(firstText);
            setFocusBackground(container);
        }
    }

    /**
     * Click target installed on the title by updateTalkback.
     */
    public final void onCloseClicked(View v) {
        dismiss();
    }

    public CommonDialog(Context context, boolean singleText) {
        super(context);
        this.context = context;
        initSingleTextLayout();
    }

    public CommonDialog(Context context, int themeResId, int mode) {
        super(context, themeResId);
        this.context = context;

        // Mode 100 has no constant and selects the TV single-text layout; any mode not listed
        // falls through to initSingleTextLayout.
        if (mode == 100) {
            initTvSingleLayout();
        } else if (mode == MODE_99) {
            initPlainLayoutWithTitle();
        } else if (mode == MODE_98) {
            initCloseLayout();
        } else if (mode == MODE_97) {
            initPlainLayout();
        } else if (mode == MODE_96) {
            initDualButtonLayout();
        } else if (mode == MODE_95) {
            initNoButtonLayout();
        } else if (mode == MODE_94) {
            initSingleButtonLayout();
        } else if (mode == MODE_93) {
            initAdaptiveLayout();
        } else if (mode == MODE_92) {
            initThreeButtonLayout();
        } else if (mode == MODE_91) {
            initWithExtraTextLayout();
        } else {
            initSingleTextLayout();
        }
    }

    /**
     * simple picks the bare layout with only title and container; otherwise the two-text layout
     * with ok and cancel bound to firstText and secondText.
     */
    public CommonDialog(Context context, int themeResId, boolean simple) {
        super(context, themeResId);
        this.context = context;
        if (simple) {
            initBareLayout();
        } else {
            initTwoTextLayout();
        }
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initLayout();
    }

    public void initNoButtonLayout() {
        setContentView(R.layout.common_dialog_layout_no_button);
        container = (LinearLayout) findViewById(R.id.common_dialog_container);

        // The layout is shared with modes 94 and 96; only this mode hides the whole button bar,
        // and firstText and secondText stay unbound here.
        findViewById(R.id.common_dialog_button_bar).setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.common_dialog_title);
    }

    public void initPlainLayout() {
        setContentView(R.layout.common_dialog_layout_plain);
        container = (LinearLayout) findViewById(R.id.common_dialog_container);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
    }

    public void initPlainLayoutWithTitle() {
        setContentView(R.layout.common_dialog_layout_plain);

        container = (LinearLayout) findViewById(R.id.common_dialog_container);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
    }

    public void initBareLayout() {
        setContentView(R.layout.common_dialog_layout_bare);
        container = (LinearLayout) findViewById(R.id.common_dialog_container);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams layoutParams) {
        super.onWindowAttributesChanged(layoutParams);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Forwards focus changes to the single listener set by setOnWindowFocusChangedListener; a
        // later set replaces the earlier one.
        if (windowFocusListener != null) {
            windowFocusListener.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * This runs only through dismissListenerWrapper, which show or setOnDismissListener installs.
     */
    public final void notifyDismissed() {
        // Listeners run in registration order; one that calls removeDismissListener from inside
        // onDismiss would change the list during this loop and make it throw
        // ConcurrentModificationException.
        for (OnDismissListener listener : dismissListeners) {
            listener.onDismiss(this);
        }
        DialogManager.getInstance().remove(this);
    }

    public void initWithExtraTextLayout() {
        setContentView(R.layout.common_dialog_layout_with_extra_text);

        container = (LinearLayout) findViewById(R.id.common_dialog_container);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        firstText = (TextView) findViewById(R.id.common_dialog_ok);
        secondText = (TextView) findViewById(R.id.common_dialog_cancel);
        fourthText = (TextView) findViewById(R.id.common_dialog_extra_text);

        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setFocusTextColor(firstText);
            setFocusTextColor(secondText);
        }
    }

    /**
     * Default layout of the one- and two-argument constructors; it binds firstText, secondText and
     * footer from their own ids rather than the ok/cancel ids the other layouts use.
     */
    public void initLayout() {
        setContentView(R.layout.common_dialog_layout);

        container = (LinearLayout) findViewById(R.id.common_dialog_container);
        titleView = (TextView) findViewById(R.id.common_dialog_title);

        firstText = (TextView) findViewById(R.id.common_dialog_first_text);
        secondText = (TextView) findViewById(R.id.common_dialog_second_text);
        footer = findViewById(R.id.common_dialog_footer);

        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setFocusTextColor(firstText);
            setFocusTextColor(secondText);
        }
    }

    public void initTwoTextLayout() {
        setContentView(R.layout.common_dialog_layout_other);

        container = (LinearLayout) findViewById(R.id.common_dialog_container);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        firstText = (TextView) findViewById(R.id.common_dialog_ok);
        secondText = (TextView) findViewById(R.id.common_dialog_cancel);
    }

    public void initSingleTextLayout() {
        setContentView(R.layout.common_dialog_layout_single_text);

        container = (LinearLayout) findViewById(R.id.common_dialog_container);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        firstText = (TextView) findViewById(R.id.common_dialog_single_text);
        // closeButton and firstText are the same view, so changes through either field affect
        // both.
        closeButton = firstText;

        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setFocusTextColor(firstText);
        }
    }

    public void initTvSingleLayout() {
        // Same ids as initSingleTextLayout but a different layout file, and closeButton is left
        // unset.
        setContentView(R.layout.common_dialog_layout_single_text2);

        container = (LinearLayout) findViewById(R.id.common_dialog_container);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        firstText = (TextView) findViewById(R.id.common_dialog_single_text);

        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setFocusTextColor(firstText);
        }
    }

    public void initSingleButtonLayout() {
        setContentView(R.layout.common_dialog_layout_no_button);

        container = (LinearLayout) findViewById(R.id.common_dialog_container);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        firstText = (TextView) findViewById(R.id.common_dialog_ok);
        secondText = (TextView) findViewById(R.id.common_dialog_cancel);

        // Hidden so only the confirm text shows; the field stays bound, so callers can still reach
        // the view.
        secondText.setVisibility(View.GONE);

        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setFocusTextColor(firstText);
            setFocusTextColor(secondText);
        }
    }

    public void initDualButtonLayout() {
        setContentView(R.layout.common_dialog_layout_no_button);

        container = (LinearLayout) findViewById(R.id.common_dialog_container);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        firstText = (TextView) findViewById(R.id.common_dialog_ok);
        secondText = (TextView) findViewById(R.id.common_dialog_cancel);

        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setFocusTextColor(firstText);
            setFocusTextColor(secondText);
        }
    }

    public void initThreeButtonLayout() {
        setContentView(R.layout.common_dialog_layout_three_button);

        container = (LinearLayout) findViewById(R.id.common_dialog_container);
        titleView = (TextView) findViewById(R.id.common_dialog_title);
        firstText = (TextView) findViewById(R.id.common_dialog_ok);
        secondText = (TextView) findViewById(R.id.common_dialog_cancel);
        thirdText = (TextView) findViewById(R.id.common_dialog_third_button);

        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
            setFocusTextColor(firstText);
            setFocusTextColor(secondText);
            setFocusTextColor(thirdText);
        }
    }

    @Override
    public void dismiss() {
        // Dropping the pending showRunnable first stops a show that was posted but not yet run
        // from bringing the dialog back after this dismiss.
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(showRunnable);
        if (cancelListener != null) {
            cancelListener.cancelDialog();
        }
        // Exceptions from Dialog.dismiss, for example when the window is no longer attached, are
        // logged instead of thrown.
        try {
            super.dismiss();
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public final void showIfAttached() {
        try {
            // Checked again here because the Activity may have finished during the post delay, and
            // showing a dialog for a finished Activity fails with a bad window token.
            if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                return;
            }
            // Any exception from the checks or the hand-off to the UI thread is logged.
            SydaVikApplication.runOnUiThread(() -> {
                showOnUiThread();
            });
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }
    }

    public final void showOnUiThread() {
        // Calls Dialog.show directly, bypassing the overridden show, so the post chain does not
        // loop back into itself.
        super.show();
    }

    @Override
    public void cancel() {
        super.cancel();
        SydaVikApplication.getInstance().getMainHandler().removeCallbacks(showRunnable);
        if (cancelListener != null) {
            cancelListener.cancelDialog();
        }
    }

    public void removeDismissListener(OnDismissListener listener) {
        // ArrayList.remove drops only the first equal entry, so a listener added twice is still
        // called once after one removal.
        if (dismissListeners.contains(listener)) {
            dismissListeners.remove(listener);
        }
    }

    public interface OnDialogShowListener {
        void onShow();
    }

    public View getCustomView() {
        return customView;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    /**
     * 延迟显示对话框
     */
    public void showDelayed(long delayMillis) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }
        // showListener fires when the show is scheduled, not when the dialog appears, which may be
        // delayMillis later or never if dismiss runs first.
        if (showListener != null) {
            showListener.onShow();
        }

        // Unlike show, this path neither adds the dialog to DialogManager nor installs
        // dismissListenerWrapper itself; only listeners registered through setOnDismissListener
        // get the wrapper.
        Handler mainHandler = SydaVikApplication.getInstance().getMainHandler();
        // 先移除旧任务
        mainHandler.removeCallbacks(showRunnable);
        // A later call replaces an earlier one: showDelayed(500) followed 100 ms later by
        // showDelayed(200) shows the dialog once, about 300 ms after the first call.
        mainHandler.postDelayed(showRunnable, delayMillis);

        updateTalkback();
    }

    public void setCancelListener(CancelDialogListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void addView(View view) {
        container.addView(view);
        // Hooking the next pre-draw lets HeightRunnable size the container after the new child is
        // laid out; HeightRunnable also appends customView if one was inflated.
        addPreDrawListener(container);
    }

    @Override
    public void show() {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return;
            }
        }

        // Runs before registration and the post, so it fires even if the Activity finishes before
        // showRunnable executes and the dialog never appears.
        if (showListener != null) {
            showListener.onShow();
        }
        // This is removed again in notifyDismissed, through the wrapper installed here.
        DialogManager.getInstance().add(this);
        // Installed only once; setOnDismissListener reuses the same wrapper, so Dialog's listener
        // is never replaced by a second chain.
        if (dismissListenerWrapper == null) {
            dismissListenerWrapper = dialog -> notifyDismissed();
            super.setOnDismissListener(dismissListenerWrapper);
        }

        Handler mainHandler = SydaVikApplication.getInstance().getMainHandler();
        mainHandler.removeCallbacks(showRunnable);
        // A zero delay still defers Dialog.show to a later main-loop pass, so isShowing stays
        // false right after show returns; a second show before then just replaces the pending
        // post.
        mainHandler.postDelayed(showRunnable, 0);

        updateTalkback();
    }

    public void setOnDialogShowListener(OnDialogShowListener listener) {
        this.showListener = listener;
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener dismissListener) {
        if (dismissListenerWrapper == null) {
            dismissListenerWrapper = new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    notifyDismissed();
                }
            };
        }
        // The wrapper is handed to Dialog while the list is empty; later calls only append,
        // because the wrapper reads the whole list. A null listener just ensures the wrapper and
        // does not clear earlier ones.
        if (dismissListeners.size() == 0) {
            super.setOnDismissListener(dismissListenerWrapper);
        }
        if (dismissListener != null) {
            dismissListeners.add(dismissListener);
        }
    }

    public void setOnWindowFocusChangedListener(ViewTreeObserver.OnWindowFocusChangeListener listener) {
        this.windowFocusListener = listener;
    }

    public void setFullHeight(boolean fullHeight) {
        this.fullHeight = fullHeight;
    }

    public void setMaxItems(int value) {
        maxItems = value;
    }

    public final void setFocusBackground(final ViewGroup container) {
        // Used on TV builds by initAdaptiveLayout; swaps between two color resources as focus
        // enters and leaves the container.
        if (container != null) {
            container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        container.setBackgroundResource(R.color.custom_dialog_focus_icon);
                    } else {
                        container.setBackgroundResource(R.color.custom_dialog_focus_icon1);
                    }
                }
            });
        }
    }

    public final void setFocusTextColor(final TextView textView) {
        if (textView != null) {
            // Replaces any focus listener the view had; focused text gets one color and unfocused
            // text a grey.
            textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        textView.setTextColor(Color.argb(255, 23, 169, 203));
                    } else {
                        textView.setTextColor(Color.argb(255, 204, 204, 204));
                    }
                }
            });
        }
    }

    public void setLayoutWithGravity(int layoutResId, int gravity) {
        if (context != null) {
            Window dialogWindow = getWindow();
            // A gravity of -1 keeps the window's current gravity. The width becomes
            // GetSize.getscreenWidth while the height keeps its current attribute value;
            // customView is only inflated here, not attached.
            if (gravity != -1) {
                dialogWindow.setGravity(gravity);
            }
            dialogWindow.setLayout(GetSize.getscreenWidth(context), getWindow().getAttributes().height);
            customView = LayoutInflater.from(context).inflate(layoutResId, null);
            setWindowAnimation(container);
        }
    }

    public int computeMaxHeight(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        // Example: with a display height of 2000 px and dip2px(160) returning 480, the result is
        // 1520 px.
        return display.getHeight() - GetSize.dip2px(context, 160);
    }

    public void inflateContent(int layoutResId) {
        if (context != null) {
            // Inflation is synchronous, so callers can look up views in getCustomView right after
            // this returns, even though attaching to container waits for the next pre-draw.
            customView = LayoutInflater.from(context).inflate(layoutResId, null);
            addPreDrawListener(container);
        }
    }

    public final void addPreDrawListener(View view) {
        view.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this, view));
    }

    public void addContentView(int layoutResId) {
        if (context != null) {
            setLayoutWithGravity(layoutResId, Gravity.BOTTOM);
            // Attaches customView at once instead of through HeightRunnable, so no maxItems or
            // fullHeight sizing is applied.
            container.addView(customView);
        }
    }

    public final void setWindowAnimation(View view) {
        getWindow().setWindowAnimations(R.style.CustomDialogAnimBottom);
    }

    public void setContentLayout(int layoutResId) {
        if (context != null) {
            setLayoutWithGravity(layoutResId, Gravity.BOTTOM);
            // Unlike addContentView, attachment and sizing are left to HeightRunnable on the next
            // pre-draw.
            addPreDrawListener(container);
        }
    }

    // 开启无障碍朗读时，点击标题关闭对话框
    public final void updateTalkback() {
        if (context == null) {
            return;
        }
        if (!com.zalvira.music.sydavik.utils.Util.isTalkbackEnabled(context)) {
            return;
        }
        if (titleView != null) {
            // The spoken text is the title, a comma and the close hint, read at the time of this
            // call, so a title set after show or showDelayed is not reflected.
            titleView.setContentDescription(titleView.getText() + "," + context.getString(R.string.talkback_close_dialog));
            titleView.setOnClickListener(this::onCloseClicked);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        int devices = MediaPlayer.getInstance().getCurrentRender().devices();

        // When the current render's devices() value is 227 or 230, the volume keys go to
        // PlayerManager and are consumed; for any other value or key, Dialog's default handling
        // applies.
        if (devices == 227 || devices == 230) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                PlayerManager.getInstance().volUp();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                PlayerManager.getInstance().volDown();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
