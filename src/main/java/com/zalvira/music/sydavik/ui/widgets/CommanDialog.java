/*
 * Wraps an Android Dialog whose constructor picks one of several layouts and binds the title,
 * button and content-container views from it; button fields the chosen layout does not bind stay
 * null. Callers then supply content through addView, addBottomView or addViewWithAnimaition.
 * Several of these defer two things to a one-shot pre-draw callback on the container: attaching
 * the inflated content and an optional height cap. show, cancel and dismiss are overridden to
 * notify listeners registered through the setters, and window focus changes are forwarded to a
 * registered observer.
 */
package com.zalvira.music.sydavik.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.GetSize;

public class CommanDialog extends Dialog {
	/**
	 * Null only if a null context was passed in; the add methods check it before inflating
	 * anything.
	 */
	private Context mContext = null;
	/**
	 * Every initializer looks this up by the id contentlayout, and all supplied content is
	 * attached here.
	 */
	private LinearLayout mViewGroup_Container;
	public TextView titleTextView;
	public View buttonContainerView;
	/**
	 * ok and cancle are set only by initializers whose layout has those views; for example,
	 * initUI_noButton leaves both null, so check the chosen style before using them.
	 */
	public TextView ok;
	public TextView cancle;
	/** The third button; only STYLE_3_HASTITLE_HASTHREEBUTTON sets it. */
	public TextView more;
	/**
	 * Holds the most recently inflated content; each add call replaces it, and getContentView
	 * returns it even before it is attached.
	 */
	public View mView_Content;
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that built
	 * the dialog.
	 */
	private Handler handler = new Handler();
	/**
	 * The default of -1 means no height cap; only a count above 5 caps the container height.
	 */
	private int itemCount = -1;
	
	private onCancelDialogListener cancelDialogListener;
	
	private ViewTreeObserver.OnWindowFocusChangeListener mOnWindowFocusChangeListener;

	public CommanDialog(Context context) {
		super(context);
		mContext = context;
		initUI();
	}
	
	/**
	 * The flag is not read; this constructor always uses the one-button layout.
	 */
	public CommanDialog(Context context , boolean isone) {
		super(context);
		mContext = context;
		
		initUI_oneButton();
	}

	/**
	 * true selects dialog_comman3 and false selects dialog_comman5; neither binds button fields.
	 */
	public CommanDialog(Context context ,int mydialogstyle , boolean isNobutton) {
		super(context, mydialogstyle);
		mContext = context;
		
		if (isNobutton == true) {
			initUI_noButton();
        }else{
        	initUI_changeableSize_noButton();
        }
		
	}

	public CommanDialog(Context context,int mydialogstyle) {
		super(context, mydialogstyle);
		mContext = context;
		initUI();
	}
	
	/**
	 * Matches Style against the STYLE_ constants; the value 100 selects the resizable one-button
	 * layout, and any other unmatched value falls back to initUI_oneButton.
	 */
	public CommanDialog(Context context,int mydialogstyle,int Style) {
		super(context, mydialogstyle);
		mContext = context;
		
		if (Style == STYLE_3_HASTITLE_HASTWOBUTTON) {
			initUI3_HasTitle_HasTwoButton();
		}else if (Style == STYLE_3_HASTITLE_HASTHREEBUTTON) {
			initUI3_HasTitle_HasThreeButton();
        }else if (Style == STYLE_3_HASTITLE_ONEBUTTON) {
			initUI3_HasTitle_HasOneButton();
		}else if (Style == STYLE_4_HASTITLE_ONEBUTTON) {
			initUI4_HasTitle_HasOneButton();
		}else if (Style == STYLE_3_HASTITLE_NOBUTTON){
			initUI_Pop_HasTitle_NoButton();
		}else if (Style == STYLE_POP_NOTITLE_NOBUTTON){
			initUI_Pop_NoTitle_NoButton();
		}else if (Style == STYLE_NOTITLE_NOBUTTON){
			initUI_noTitle_noButton();
        }else if (Style == STYLE_POP_NOBUTTON){
        	initUI3_Pop_noButton();
        }else if(Style == 100) {
        	initUI_changeableSize_oneButton();
		}else{
        	initUI_oneButton();
        }
	}
	
	public void setItemCount(int count) {
		this.itemCount = count;
	}
	
	/**
	 * The inflated content is not attached here, only in the deferred pre-draw step, so it enters
	 * the container on the next draw.
	 */
	public void addView(int layoutId) {
		if (mContext != null) {
			 mView_Content = LayoutInflater.from(mContext).inflate(
			 layoutId, null);
			adjust_view_size(mViewGroup_Container);
		}
	}
	
	public void addBottomView(int layoutId) {
		if (mContext != null) {
			addViewWithAnimaition(layoutId, Gravity.BOTTOM);
			adjust_view_size(mViewGroup_Container);
		}
	}
	
	/**
	 * Attaches the content at once and applies no height cap, unlike addBottomView.
	 */
	public void addBottomViewNoAdjustView(int layoutId) {
		if (mContext != null) {
			 addViewWithAnimaition(layoutId, Gravity.BOTTOM);
			mViewGroup_Container.addView(mView_Content);
		}
	}
	
	/**
	 * A gravity of -1 keeps the window's current gravity. The window width becomes the screen
	 * width while its height is kept. The inflated content is not attached, so callers must attach
	 * it themselves.
	 */
	public void addViewWithAnimaition(int layoutId,int gravitylocation){
		if (mContext != null) {
			
			Window dialogWindow = getWindow();
			if (gravitylocation != -1) {
				dialogWindow.setGravity(gravitylocation);
			}
			dialogWindow.setLayout(GetSize.getscreenWidth(mContext), dialogWindow.getAttributes().height);
			mView_Content = LayoutInflater.from(mContext).inflate(
					layoutId, null);
			addAnimation(mViewGroup_Container);
		}
	}
	
	private void addAnimation(final View mView) {
		Window dialogWindow = getWindow();
		dialogWindow.setWindowAnimations(R.style.bottomTotop);
	}
	
	/**
	 * Runs once per call: the listener removes itself first, then posts the work so that layout
	 * changes happen outside the draw pass. Returning true lets the current draw go ahead. For
	 * example, itemCount 8 sets the height to 234 dp converted to pixels, while -1 or 5 leaves it
	 * unchanged. The parent check keeps content that is already attached from being added again,
	 * which ViewGroup.addView would reject.
	 */
	private void adjust_view_size(final View mView) {

        ViewTreeObserver vto = mView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				mView.getViewTreeObserver().removeOnPreDrawListener(this);

				handler.post(new Runnable() {
					@Override
					public void run() {

						ViewGroup.LayoutParams LP = mView.getLayoutParams();

						if (itemCount > 5) {
							LP.height = GetSize.dip2px(mContext, 234);
							mView.setLayoutParams(LP);
						}
						
						if (mView_Content != null && mView_Content.getParent() == null) {
							((ViewGroup) mView).addView(mView_Content);
						}
					}
				});
				return true;
			}
		});
	}
	
	/**
	 * Attaches the given view at once; the deferred step then only applies the height cap and
	 * attaches mView_Content if it is still parentless.
	 */
	public void addView(View view) {
		mViewGroup_Container.addView(view);
		adjust_view_size(mViewGroup_Container);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (mOnWindowFocusChangeListener != null) {
			mOnWindowFocusChangeListener.onWindowFocusChanged(hasFocus);
		}
	}

	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
	}

	public void show() {
		super.show();
		if (mOnDialogShowListener != null) {
			mOnDialogShowListener.onDialogShow();
		}
	}

	/**
	 * Both cancel and dismiss notify the same listener, so it cannot tell which one closed the
	 * dialog.
	 */
	public void cancel() {
		super.cancel();
		if (cancelDialogListener != null) {
			cancelDialogListener.cancelDialog();
		}
	}

	public void dismiss() {
		super.dismiss();
		if (cancelDialogListener != null) {
			cancelDialogListener.cancelDialog();
		}
	}
	
	void initUI() {
		this.setContentView(R.layout.dialog_comman);
		mViewGroup_Container = (LinearLayout) findViewById(R.id.contentlayout);
		titleTextView = (TextView) findViewById(R.id.title);
		ok = (TextView) findViewById(R.id.l_ok);
		cancle = (TextView) findViewById(R.id.l_cancle);
		buttonContainerView = findViewById(R.id.container_button);
	}
	
	/**
	 * In this layout, ok is bound to the view whose id is cancle.
	 */
	void initUI_oneButton() {
		this.setContentView(R.layout.dialog_comman2);
		mViewGroup_Container = (LinearLayout) findViewById(R.id.contentlayout);
		titleTextView = (TextView) findViewById(R.id.title);
		ok = (TextView) findViewById(R.id.cancle);
	}
	
	void initUI_noButton() {
		this.setContentView(R.layout.dialog_comman3);
		mViewGroup_Container = (LinearLayout) findViewById(R.id.contentlayout);
		titleTextView = (TextView) findViewById(R.id.title);
	}
	
	void initUI_changeableSize_oneButton() {
		this.setContentView(R.layout.dialog_comman4);
		mViewGroup_Container = (LinearLayout) findViewById(R.id.contentlayout);
		titleTextView = (TextView) findViewById(R.id.title);
		ok = (TextView) findViewById(R.id.cancle);
	}
	
	void initUI_changeableSize_noButton() {
		this.setContentView(R.layout.dialog_comman5);
		mViewGroup_Container = (LinearLayout) findViewById(R.id.contentlayout);
		titleTextView = (TextView) findViewById(R.id.title);
	}
	
	void initUI_noTitle_noButton() {
		this.setContentView(R.layout.dialog_comman6);
		mViewGroup_Container = (LinearLayout) findViewById(R.id.contentlayout);
		titleTextView = (TextView) findViewById(R.id.title);
	}
	
	void initUI3_Pop_noButton() {
		this.setContentView(R.layout.dialog_comman7);
		mViewGroup_Container = (LinearLayout) findViewById(R.id.contentlayout);
		titleTextView = (TextView) findViewById(R.id.title);
	}
	
	/**
	 * Uses the same layout and bindings as initUI_noTitle_noButton.
	 */
	void initUI_Pop_NoTitle_NoButton() {
		this.setContentView(R.layout.dialog_comman6);
		mViewGroup_Container = (LinearLayout) findViewById(R.id.contentlayout);
		titleTextView = (TextView) findViewById(R.id.title);
	}
	
	/**
	 * Shares its layout with the two-button style but hides the button container, so ok and cancle
	 * stay null.
	 */
	void initUI_Pop_HasTitle_NoButton() {
		this.setContentView(R.layout.dialog_comman8);
		mViewGroup_Container = (LinearLayout) findViewById(R.id.contentlayout);
		findViewById(R.id.container_btn).setVisibility(View.GONE);
		titleTextView = (TextView) findViewById(R.id.title);
	}
	
	void initUI3_HasTitle_HasTwoButton() {
		this.setContentView(R.layout.dialog_comman8);
		mViewGroup_Container = (LinearLayout) findViewById(R.id.contentlayout);
		titleTextView = (TextView) findViewById(R.id.title);
		ok = (TextView) findViewById(R.id.btn_ensure);
		cancle = (TextView) findViewById(R.id.btn_cancel);
	}
	
	/**
	 * Must run after the two-button setup, because btn_more is looked up in the layout that call
	 * sets.
	 */
	void initUI3_HasTitle_HasThreeButton() {
		initUI3_HasTitle_HasTwoButton();
		more = (TextView) findViewById(R.id.btn_more);
		more.setVisibility(View.VISIBLE);
	}

	/**
	 * The cancel button is hidden, but cancle is still bound, so callers may safely touch it.
	 */
	void initUI3_HasTitle_HasOneButton() {
		this.setContentView(R.layout.dialog_comman8);
		mViewGroup_Container = (LinearLayout) findViewById(R.id.contentlayout);
		titleTextView = (TextView) findViewById(R.id.title);
		ok = (TextView) findViewById(R.id.btn_ensure);
		cancle = (TextView) findViewById(R.id.btn_cancel);
		cancle.setVisibility(View.GONE);
	}
	
	void initUI4_HasTitle_HasOneButton() {
		this.setContentView(R.layout.dialog_comman9);
		mViewGroup_Container = (LinearLayout) findViewById(R.id.contentlayout);
		titleTextView = (TextView) findViewById(R.id.title);
		ok = (TextView) findViewById(R.id.btn_ensure);
	}
	
	public View getContentView(){
		return mView_Content;
	}
	
	public void setOnCancelDialogListener(onCancelDialogListener cancelDialogListener) {
		this.cancelDialogListener = cancelDialogListener;
	}

	public interface onCancelDialogListener {
		void cancelDialog();
	}
	
	private OnDialogShowListener mOnDialogShowListener;

	public void setOnDialogShowListener(OnDialogShowListener paramOnDialogShowListener) {
		this.mOnDialogShowListener = paramOnDialogShowListener;
	}

	public static abstract interface OnDialogShowListener {
		public abstract void onDialogShow();
	}
	public void setOnWindowFocusChangedListener(ViewTreeObserver.OnWindowFocusChangeListener paramOnWindowFocusChangeListener) {
		mOnWindowFocusChangeListener = paramOnWindowFocusChangeListener;
	}
	
	/**
	 * These values are the Style argument of the three-int constructor.
	 */
	public static final int STYLE_3_HASTITLE_HASTWOBUTTON = 96;
	public static final int STYLE_3_HASTITLE_HASTHREEBUTTON = 92;
	public static final int STYLE_3_HASTITLE_NOBUTTON = 95;
	public static final int STYLE_3_HASTITLE_ONEBUTTON = 94;
	public static final int STYLE_4_HASTITLE_ONEBUTTON = 93;
	public static final int STYLE_NOTITLE_NOBUTTON = 99;
	public static final int STYLE_POP_NOBUTTON = 98;
	public static final int STYLE_POP_NOTITLE_NOBUTTON = 97;

}
