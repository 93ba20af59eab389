/*
 * Shows the first-run introduction as a swipeable pager with one indicator dot per page, built
 * from an eight-entry icon table and two title arrays. Device and feature checks decide which
 * pages are kept, and tapping a page moves to the next one. Leaving the last page by tap, leftward
 * drag or its button runs openMain, which records that the guide was shown and opens
 * Main3Activity. Indicator colours follow the pager through onPageSelected, and every tint goes
 * through SkinManager.
 */
package com.zalvira.music.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.tools.HiByFunctionTool;
import com.zalvira.music.ui.adapters.GudidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{
	//初始页面图标
	public int[] pageIconIds;
	public ViewPager viewPager;
	public RelativeLayout rootLayout;
	public LinearLayout indicatorLayout;
	//页面
	public List<View> pages;
	public ImageView[] indicators;
	public GudidePagerAdapter pagerAdapter;
	public int currentIndex = 0;
	/**
	 * X of the latest ACTION_DOWN; dispatchTouchEvent measures taps and drags from it.
	 */
	public float touchStartX;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		navbarColor = getColorMethods(R.color.hiby_10_bg_dark);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports every key press as unhandled and never calls the superclass handler.
		return false;
	}

	private void initData() {
		String[] mainTitles = getResources().getStringArray(R.array.intro_mainTitle);
		String[] subTitles = getResources().getStringArray(R.array.intro_subTitle);

		pageIconIds = new int[]{
                R.drawable.introduction_hiby_desktop ,
				R.drawable.introduction_artists,
				R.drawable.introduction_hifi ,
                R.drawable.introduction_night,
				R.drawable.introduction_audio_effects ,
                R.drawable.introduction_sleep_timer,
                R.drawable.introduction_player,
                R.drawable.introduction_start,
		};

		rootLayout = (RelativeLayout) findViewById(R.id.root);

		indicatorLayout = (LinearLayout) findViewById(R.id.indicator);

		// 初始化页面

		pages = new ArrayList<>();
		// index treated as the selected one when the indicators are first styled
		int firstPage = 0;
		int i=0;
		// i stays the position in pageIconIds, mainTitles and subTitles even after pages are
		// skipped, so both string arrays need at least eight entries in the same order.
		for (i = 0; i < pageIconIds.length; i++) {
			// Index 2 is kept if either isHasHiFiMusic or isHasSonyHires is true; index 3 needs
			// isHasTidalMusic.
			if (i == 2 && !HiByFunctionTool.isHasHiFiMusic() && !HiByFunctionTool.isHasSonyHires()) {///两者都没有，跳过
				continue;
			}
			if (i == 3 && !HiByFunctionTool.isHasTidalMusic() ) {
				continue;
			}
			if(i == 0) {
				// Unless one of the two car checks passes, page 0 is dropped and firstPage becomes
				// 1. That index gets the selected colour when the dots are first styled.
				if(!Util.checkIsHarmonyCar() && !Util.checkIsXiaopengCar()) {
					firstPage = 1;
					continue;
				}
			}
			View view = LayoutInflater.from(this).inflate(R.layout.view_introduce_page, null);
			ImageView pageIconImageView = (ImageView) view.findViewById(R.id.image_info);
			TextView mainTitle = (TextView) view.findViewById(R.id.text_mainTitle);
			TextView subTitle = (TextView) view.findViewById(R.id.text_subTitle);
			pageIconImageView.setImageResource(pageIconIds[i]);

			// The last page's icon keeps its own colours; the others get blue_01 on theme 4, or
			// skin_primary_text unless skinning is disabled.
			if(i != pageIconIds.length - 1) {
				if (SkinManager.getInstance().getThemeId() == 4) {
					SkinManager.getInstance().setImageColor(pageIconImageView, R.color.blue_01);
				} else if (!HiByFunctionTool.isDisableSkin()) {
					SkinManager.getInstance().setImageColor(pageIconImageView, R.color.skin_primary_text);
				}
			}
			String mainTitleString = mainTitles[i];
			if(i == pageIconIds.length-1){
				// Appends the part of the version string before its first space to the last page's
				// title, separated by a space.
				String[] appVersionNameSplitArr = "4.3.10".split(" ");
				mainTitleString = mainTitleString + " " + appVersionNameSplitArr[0];
			}
			mainTitle.setText(mainTitleString);
			String subTitleString = subTitles[i];

			// On the second-to-last page (index 6), DSD512 in the subtitle is replaced by the
			// device's supported DSD text, unless the subtitle already equals that text.
			if (i == pageIconIds.length - 2 && !subTitleString.equals(Util.getDeviceIsSupportDSD()))
				subTitleString = subTitleString.replace("DSD512",Util.getDeviceIsSupportDSD());

			subTitle.setText(subTitleString);
			if (i == pageIconIds.length - 1) {
				Button rightNow = (Button) view.findViewById(R.id.btn_right_now);
				rightNow.setVisibility(View.VISIBLE);
				rightNow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openMain();
					}
				});
			}

			pages.add(view);
			// Tapping anywhere on a page moves forward one page, or opens the main screen from the
			// last page.
			view.setOnClickListener((v) -> onNextClicked(v));

			ImageView iv = new ImageView(this);
			iv.setPaddingRelative( 20, 0, 20, 0);
			iv.setImageResource(R.drawable.guideview_point_normal);
			// Passes the array index i, not the dot's position in indicatorLayout.
			// refreshIndicators later compares child positions instead.
			styleIndicator(iv,i,firstPage);
			indicatorLayout.addView(iv);
		}
		viewPager = (ViewPager) findViewById(R.id.view_pager);

		pagerAdapter = new GudidePagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		// The tapped view's tag must hold an Integer page index; a missing tag fails on unboxing.
		int id = (Integer) v.getTag();
		goToPage(id);
		updateIndicator(id);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {
		refreshIndicators(pos);

	}
	public final void openMain() {
		// show_music_change is set only for the product app when it is not the international
		// version.
		if (Util.checkAppIsProductApp() && !Util.isInternationalAPPVersion()) {
			ShareprefenceTool.getInstance().setBooleanSharedPreference(
					"show_music_change", true, GuideActivity.this);
		}
		// Stores false under StartSecondActivity.showGuideViewKey before starting Main3Activity.
		// finish() then removes the guide from the back stack.
		overridePendingTransition(R.anim.activity_push_left_in,
				R.anim.activity_push_out_toleft);
		// 设置引导页标识符
		ShareprefenceTool.getInstance().setBooleanSharedPreference(StartSecondActivity.showGuideViewKey,
				false, GuideActivity.this);

		startActivity(new Intent(GuideActivity.this, Main3Activity.class));
		finish();
	}
	public final void onNextClicked(View v) {
		try{
			// Falls back to item 0 and to the page list size when the pager or adapter is null;
			// any Throwable is caught and logged, not rethrown.
			int currentItem = (viewPager!=null) ? viewPager.getCurrentItem() : 0;
			int count = pagerAdapter!=null? pagerAdapter.getCount():pages.size();
			// Example: with 6 pages, items 0 to 4 advance with animation and item 5 opens the main
			// screen.
			if (currentItem<count-1) {
				viewPager.setCurrentItem(currentItem+1,true);
			} else {
				openMain();
			}

		}catch (Throwable e){
			HibyMusicSdk.printStackTrace(e);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int currentItem = viewPager.getCurrentItem();
		float bias = 0;
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				touchStartX= ev.getX();
				break;
			case MotionEvent.ACTION_UP:
				bias = ev.getX() - touchStartX;
				// A release within 10 px of the press counts as a tap. It opens the main screen
				// only when the pager position is pageIconIds.length - 1, which is 7, and not 0.
				if (currentItem !=0 && (pageIconIds.length-1)>0 && currentItem == pageIconIds.length-1 && Math.abs(bias) < 10) {
					openMain();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				bias = ev.getX() - touchStartX;
				// While moving, a leftward drag of more than 50 px at that same position also
				// opens the main screen; every event still goes on to super.
				if (currentItem !=0 && (pageIconIds.length-1)>0 && currentItem == pageIconIds.length-1 && bias < -50) {
					openMain();
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public final void updateIndicator(int id) {
		// Ignores ids outside 0..pageIconIds.length-1 and ids equal to currentIndex; otherwise it
		// disables the new dot and re-enables the previous one.
		if (id < 0 || id > pageIconIds.length-1 || currentIndex == id) {
			return;
		}
		indicators[id].setEnabled(false);
		indicators[currentIndex].setEnabled(true);

		currentIndex = id;
	}

	public final void goToPage(int id) {
		if (id < 0 || id >= pageIconIds.length) {
			return;
		}
		viewPager.setCurrentItem(id);
	}

	public final void refreshIndicators(int currentItem){
		for (int i=0;i<indicatorLayout.getChildCount();i++)
		{
			ImageView view = (ImageView) indicatorLayout.getChildAt(i);
			styleIndicator(view,i,currentItem);
		}
	}

	public final void styleIndicator(ImageView view, int position, int currentItem ){
		// Unselected dots get skin_primary_text; the selected one gets red_01 on theme 4,
		// otherwise skin_icon_select.
		if (position != currentItem) {
			SkinManager.getInstance().setImageColor(view, R.color.skin_primary_text);
		} else {
			if (SkinManager.getInstance().getThemeId() == 4) {
				SkinManager.getInstance().setImageColor(view, R.color.red_01);
			} else {
				SkinManager.getInstance().setImageColor(view, R.color.skin_icon_select);
			}
		}
	}

}
