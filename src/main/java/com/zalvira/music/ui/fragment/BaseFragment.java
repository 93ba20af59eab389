/*
 * Shared base for the library fragments. It keeps the host activity, a lazily built table of the
 * letters A to Z plus '#', and a reusable loading dialog. It also reports page start and end to
 * the analytics agent on resume and pause. Its static getPositionForSection overloads turn a
 * side-bar letter into the index of the first matching row in a media list, a cursor or a list of
 * strings, and return -1 when nothing matches or the lookup throws.
 */
package com.zalvira.music.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.ProgressBar;

import com.zalvira.music.sdk.util.PinyinUtil;
import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.meta.AudioItem;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.sort.SortPolicyManager;
import com.umeng.analytics.MobclickAgent;

import app.dialog.TipDialog;

import java.util.List;

public class BaseFragment extends com.zalvira.music.ui.fragment3.BaseFragment {

	public static String mSections = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
	public static Object[] sections = null;
	/**
	 * Built on the first call from mSections, one single-character string per character (27 in
	 * all), and cached; later changes to mSections are not picked up once it is built.
	 */
	public static Object[] getSections() {
		if (sections == null) {
			sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++) {
				sections[i] = String.valueOf(mSections.charAt(i));
			}
		}
		return sections;
	}

	/**
	 * Index of the library page now shown; the song list's delete dialog reads it.
	 */
	public static int currentPage;

	public static ProgressBar mBar;

	public Activity mActivity;
	public Fragment mLastFragment;

	/**
	 * Unchecked cast to whatever type the caller assigns the result to; a wrong view type fails
	 * with ClassCastException at that assignment.
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V $(View contextView, int id) {
		return (V) contextView.findViewById(id);
	}

	
	/**
	 * 得到点击的字母在列表中的位置
	 */
	public static int getPositionForSection(int category, MediaList mediaList) {

		return SortPolicyManager.getInstance().getSortPolicyUtil().getPositionForSectionInNormal(category, mediaList);
	}
	
	/**
	 * The letter is first turned into a key: '#' becomes 50, and a letter of either case becomes
	 * 10 to 35. For example, 'C' is 67, plus 32 gives 99, and minus 97 plus 10 gives 12. Any other
	 * character is compared unchanged. In pinyin mode, each row's asciiname is compared by its
	 * last two decimal digits; otherwise it is compared after being divided by 10^14.
	 */
	public static int getPositionForSection(int category, MediaList mediaList, boolean isPinyin) {
		if (category == '#') {
			category = 50;
		} else {
			if (category >= 'A' && category <= 'Z') {
				category += 32;
			}
			if (category >= 'a' && category <= 'z') {
				category -= 97;
				category += 10;
			}

		}
		try {
			int itemSize = mediaList.size();

			if (isPinyin) {
				if (category == 50) {
					// For '#', rows are scanned from the end, and the result is the first index of
					// the trailing run of keys equal to 50: keys 12, 15, 50, 50 give 2. If the
					// last row is not 50, the last index is returned. If every row is 50, or the
					// list is empty, the loop finishes and -1 is returned.
					int position = itemSize - 1;
					long name2;
					for (int i = position; i >= 0; i--) {
						name2 = (((AudioInfo) mediaList.get(i)).getCookedAudioInfo().toAudioItem().asciiname % 100);
						if ((int)name2 != category) {
							return ((i + 1) >= itemSize) ? position : i + 1;
						}
					}
				} else {
					long name2 = 0;
					for (int i = 0; i < itemSize; i++) {
						name2 = (((AudioInfo) mediaList.get(i)).getCookedAudioInfo().toAudioItem().asciiname % 100);
						if ((int)name2 == category) {
							return i;
						}
					}

				}

			} else {
				for (int i = 0; i < itemSize; i++) {
					long name = (((AudioInfo) mediaList.get(i)).getCookedAudioInfo().toAudioItem().asciiname / 10000000 / 10000000);

					if ((int)name == category) {
						return i;
					}

				}
			}
		} catch (Exception ex) {

		}
		// Any exception during the scan, such as a row that is not an AudioInfo or a null list,
		// also ends with -1.
		return -1;
	}
	
	/**
	 * Same lookup as above, over the rows of a cursor of the audio table, with each key read from its
	 * ascii-name column; -1 when the cursor has no such column.
	 */
	public static int getPositionForSection(int category, Cursor cursor, boolean isPinyin) {
		if (category == '#') {
			category = 50;
		} else {
			if (category >= 'A' && category <= 'Z') {
				category += 32;
			}
			if (category >= 'a' && category <= 'z') {
				category -= 97;
				category += 10;
			}
		}
		try {
			int column = cursor.getColumnIndex(AudioItem.COL_ASCII_NAME);
			int itemSize = cursor.getCount();
			if (column < 0) {
				return -1;
			}
			// Uses the same '#' rule as the media-list overload; each step moves the cursor, so
			// the caller's cursor is left on the last row visited.
			if (isPinyin && category == 50) {
				int position = itemSize - 1;
				for (int i = position; i >= 0; i--) {
					cursor.moveToPosition(i);
					if ((int) (cursor.getLong(column) % 100) != category) {
						return ((i + 1) >= itemSize) ? position : i + 1;
					}
				}
			} else {
				for (int i = 0; i < itemSize; i++) {
					cursor.moveToPosition(i);
					long name = isPinyin ? cursor.getLong(column) % 100 : cursor.getLong(column) / 10000000 / 10000000;
					if ((int) name == category) {
						return i;
					}
				}
			}
		} catch (Exception ex) {

		}
		return -1;
	}

	/**
	 * Uses the same mapping and scan as the media-list overload, except that each row's key is
	 * computed from its string by PinyinUtil.StringToAscII3 every time the scan reaches it.
	 */
	public static int getPositionForSection(int category, List<String> allPic, boolean isPinyin) {

		if (category == '#') {
			category = 50;
		} else {
			if (category >= 'A' && category <= 'Z') {
				category += 32;
			}
			if (category >= 'a' && category <= 'z') {
				category -= 97;
				category += 10;
			}

		}

		try {
			int itemSize = allPic.size();

			if (isPinyin) {
				if (category == 50) {
					int position = itemSize - 1;
					long name2;
					for (int i = position; i >= 0; i--) {
						name2 = (PinyinUtil.getInstance().StringToAscII3(allPic.get(i)) % 100);
						if ((int)name2 != category) {
							return ((i + 1) >= itemSize) ? position : i + 1;
						}
					}
				} else {
					long name2 = 0;
					for (int i = 0; i < itemSize; i++) {
						name2 = (PinyinUtil.getInstance().StringToAscII3(allPic.get(i)) % 100);
						if ((int)name2 == category) {
							return i;
						}
					}

				}

			} else {
				for (int i = 0; i < itemSize; i++) {
					long name = (PinyinUtil.getInstance().StringToAscII3(allPic.get(i)) / 10000000 / 10000000);

					if ((int)name == category) {
						return i;
					}

				}
			}
		} catch (Exception ex) {

		}
		return -1;
	}

	/**
	 * Commits even when there is no last fragment; commitAllowingStateLoss lets the commit run
	 * after the activity has saved its state without throwing.
	 */
	public void hiddenLastFragment() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (mLastFragment != null) {
			ft.hide(mLastFragment);
		}
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mActivity = activity;
	}

	@Override
	public void onResume() {
		super.onResume();
		// This page start and the page end in onPause form a pair under the same page name for
		// every subclass.
		MobclickAgent.onPageStart("MainScreen");
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}



	public Dialog mLoaddingDialog;

	/**
	 * The dialog is created once, with the first text passed, and reused afterwards, so a later
	 * text is ignored; cancelable is set again each time a hidden dialog is shown.
	 */
	public void showLoaddingDialog(String text, boolean cancel) {

		if (mLoaddingDialog == null) {
			mLoaddingDialog = TipDialog.createLoadingDialog(getActivity(), text);
		}
		if (!mLoaddingDialog.isShowing()) {
			mLoaddingDialog.setCancelable(cancel);
			mLoaddingDialog.show();
		}

	}

	public void showLoaddingDialog() {
		showLoaddingDialog(null, false);
	}

	public void dismissLoaddingDialog() {

		if (mLoaddingDialog != null && mLoaddingDialog.isShowing()) {
			mLoaddingDialog.dismiss();
		}

	}
}
