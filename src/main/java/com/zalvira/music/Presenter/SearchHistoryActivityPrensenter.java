/*
 * Runs the search-history screen: it lists past queries and starts the matching search activity
 * when a query is entered or picked. setView must be called first, because every other method uses
 * the view and activity it stores. It also reads the search type from the launching intent.
 * onResume loads the saved records into the view. A search posts a sticky event, saves the query,
 * opens a search activity chosen by type and TelroTra state, and then finishes this screen.
 * onDestroy removes that sticky event.
 */
package com.zalvira.music.Presenter;

import app.event.IndexedItem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.zalvira.music.Activity.Activity3.SearchSongActivity;
import com.zalvira.music.dingfang.HiFiSearchActivity;
import com.zalvira.music.dingfang.OnlineSingerClassify;
import com.zalvira.music.helpers.SearchOnlineHelper;
import com.zalvira.music.onlinesource.qobuz.QobuzGenresClassify;
import com.zalvira.music.onlinesource.qobuz.QobuzSearchActivity;
import com.zalvira.music.onlinesource.sonyhires.SonySearchActivity;
import com.zalvira.music.onlinesource.tidal.TidalGenresClassify;
import com.zalvira.music.onlinesource.tidal.TidalSearchActivity;
import com.zalvira.music.smartlink.server.JNIManager;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.StatisticTool;
import com.zalvira.music.tools.ToastTool;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.contract.SearchHistoryContract;
import com.zalvira.music.R;

public class SearchHistoryActivityPrensenter implements SearchHistoryContract {
    Activity mActivity;
    Context mContext;
    /**
     * Null until onResume first runs; onItemClick indexes into whatever list the last onResume
     * loaded.
     */
    List<String> mList_SearchRecord;
    /**
     * The most recent sticky event this presenter posted; kept so onDestroy can remove exactly
     * that event.
     */
    IndexedItem mSearchMessage;
    SearchHistoryContract.SearchHistoryView mView;
    /**
     * Intent extra read in setView to pick mSearchType.
     */
    public static final String EXTRA_SEARCH_TYPE = "extra_search_type";
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_ONLINE_TIDAL = 2;
    public static final int TYPE_ONLINE_QOBUZ = 3;
    //steam
    public static final int TYPE_ONLINE_SONY_STEAM = 4;
    //download
    public static final int TYPE_ONLINE_SONY_DOWN = 5;
    public static final int TYPE_DINGFAN = 6;
    /**
     * Stays TYPE_LOCAL when the launching intent carries no EXTRA_SEARCH_TYPE extra.
     */
    int mSearchType = TYPE_LOCAL;

    /**
     * True when the player reports TelroTra or the saved "TELROTRA_OPEN_STATE" flag is set; an
     * unset flag counts as false.
     */
    private boolean isTelroTra() {
        if(PlayerManager.getInstance().isTelroTra() || ShareprefenceTool.getInstance().getBooleanShareprefence("TELROTRA_OPEN_STATE", mContext, false)) {
            return true;
        }
        else {
            return false;
        }
    }

    @Override
    public String filterString(String _String) {
        // Delegates to the shared static filter so both search presenters clean input the same
        // way.
        return SearchSongActivityPresenter.stringFilter(_String);
    }

    private void search(String input) {
        mSearchMessage = new IndexedItem(13, 13, input);
        if(mSearchType == TYPE_ONLINE_SONY_DOWN) {
            // Only the Sony download type turns the event off before it is posted.
            mSearchMessage.setEnabled(false);
        }
        // Posted as sticky so the activity started below can still receive it after it registers.
        EventBus.getDefault().postSticky(mSearchMessage);
        // The query is saved before navigating, so the next onResume will list it.
        SearchOnlineHelper.getInstance(mActivity).addRecord(input);
        Intent intent = null;
        // While TelroTra is active, every type falls through to the local SearchSongActivity.
        // TYPE_LOCAL and unknown types go there too.
        if(!isTelroTra() && mSearchType == TYPE_ONLINE_TIDAL) {
            intent = new Intent(mActivity, TidalSearchActivity.class);
        }
        else if(!isTelroTra() && mSearchType == TYPE_ONLINE_QOBUZ) {
            intent = new Intent(mActivity, QobuzSearchActivity.class);
        }
        else if(!isTelroTra() && mSearchType == TYPE_ONLINE_SONY_STEAM) {
            intent = new Intent(mActivity, SonySearchActivity.class);
            intent.putExtra("isStream",true);
        }
        else if(!isTelroTra() && mSearchType == TYPE_ONLINE_SONY_DOWN) {
            intent = new Intent(mActivity, SonySearchActivity.class);
            intent.putExtra("isStream",false);
        }
        else if(!isTelroTra() && mSearchType == TYPE_DINGFAN){
            intent = new Intent(mActivity, HiFiSearchActivity.class);
        }
        else {
            intent = new Intent(mActivity, SearchSongActivity.class);
        }
        // Every branch assigns an intent, so startActivity always gets a non-null target.
        mActivity.startActivity(intent);
        // Closes the history screen so going back does not return to it.
        mActivity.finish();
    }

    @Override
    public void onClickSearchButton() {
        String input = mView.getSearchString();
        // A null or empty query returns early, so no event is posted and no record is added.
        if(TextUtils.isEmpty(input)) {
            return;
        }
        search(input);
    }

    @Override
    public void onClickSearchHistoryCleanButton() {
        SearchOnlineHelper.getInstance(mActivity).cleanHistoryRecord();
        // Re-reads the now-empty history so the view shows the cleared list.
        onResume();
    }

    @Override
    public void onClickSingerClassifyButton(int type) {
        // This check does not read the saved TELROTRA_OPEN_STATE flag that isTelroTra() uses. It
        // also blocks when JNIManager reports a connected client.
        if(PlayerManager.getInstance().isTelroTra() || JNIManager.getInstance().haveClien()) {
            ToastTool.showToast(mContext, R.string.telrotra_not_support);
            return;
        }
        // TYPE_LOCAL and the Sony types match no branch and do nothing, even when the check above
        // passes.
        if(type == TYPE_DINGFAN) {
            Intent intent = new Intent(mActivity, OnlineSingerClassify.class);
            mActivity.startActivity(intent);
            // Each branch logs its own category and numeric code after it starts the activity.
            StatisticTool.getInStance().recordOnlineVisitStatistics("artistcategory", 1, 1);
        }
        else if(type == TYPE_ONLINE_TIDAL) {
            Intent intent = new Intent(mActivity, TidalGenresClassify.class);
            mActivity.startActivity(intent);
            StatisticTool.getInStance().recordOnlineVisitStatistics("genres", 3, 1);
        }
        else if(type == TYPE_ONLINE_QOBUZ) {
            Intent intent = new Intent(mActivity, QobuzGenresClassify.class);
            mActivity.startActivity(intent);
            StatisticTool.getInStance().recordOnlineVisitStatistics("genres", 4, 1);
        }

    }

    @Override
    public void onDestroy() {
        // Skips removal when no search ran, so a screen closed without searching is harmless.
        if(mSearchMessage != null) {
            EventBus.getDefault().removeStickyEvent(mSearchMessage);
            mSearchMessage = null;
        }
        SearchOnlineHelper.getInstance(mActivity).onDestory();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Searches the picked record exactly as if it had been typed, including saving it again.
        search(mList_SearchRecord.get(position));
    }

    @Override
    public void onResume() {
        // Replaces the list reference, so position indexes refer to this fresh copy.
        mList_SearchRecord = SearchOnlineHelper.getInstance(mActivity).getSearchHistoryRecord();
        mView.setSearchHistory(mList_SearchRecord);
    }

    @Override
    public void setView(SearchHistoryView mView, Activity mActivity) {
        this.mView = mView;
        this.mActivity = mActivity;
        // The activity serves as both the Context and the Activity.
        this.mContext = mActivity;
        // The current mSearchType is the fallback, so an intent without the extra keeps
        // TYPE_LOCAL, and an extra of 3 selects Qobuz.
        mSearchType = mActivity.getIntent().getIntExtra(EXTRA_SEARCH_TYPE, mSearchType);
    }
}
