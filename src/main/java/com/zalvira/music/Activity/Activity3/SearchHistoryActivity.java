/*
 * Hosts the search-history screen. onCreate builds the views, wires the listeners, fills a
 * ListView through the inner SearchHistoryAdapter, attaches a BottomPlayBar and then creates the
 * presenter. The presenter receives every user action and pushes the history back through
 * setSearchHistory. The text watcher and the editor-action listener reach the field and the
 * presenter through the static getters, so both must be set before any text change or search key
 * arrives. An int extra from the launching Intent decides whether the classify row is shown, and
 * that value is kept in the row's tag for the classify click.
 */
package com.zalvira.music.Activity.Activity3;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.Presenter.SearchHistoryActivityPrensenter;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.tools.ViewHolder;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;
import com.zalvira.music.widget.BottomPlayBar;

import java.util.ArrayList;
import java.util.List;

import app.contract.SearchHistoryContract;

public class SearchHistoryActivity extends BaseActivity implements SearchHistoryContract.SearchHistoryView {
    public EditText searchEditText;
    public ImageButton searchButton;
    public ListView historyListView;
    public Button clearHistoryButton;
    public BottomPlayBar bottomPlayBar;
    /**
     * Starts true, so the first tap on the search field hides the keyboard; the flag records only
     * what toggleInputMethod last did, not whether the keyboard is really on screen.
     */
    public boolean inputMethodShown =true;
    public SearchHistoryAdapter historyAdapter;
    public SearchHistoryContract presenter;
    public ImageButton backButton;
    public ImageButton clearEditTextButton;
    public View classifyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Util.checkIsUserLandScreenSmallLayout(this)){
            setContentView(R.layout.search_history_layout_small_land);
        } else {
            setContentView(R.layout.search_history_layout);
        }

        // Order matters: initListener attaches to views found in initUI, and the presenter is
        // created last, after historyAdapter exists, because setSearchHistory dereferences that
        // adapter as soon as the presenter calls it.
        initUI();
        initListener();
        initHistoryList();
        initBottomPlayBar();
        initPresenter();
        if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()){
            initFoucsMove();
        }

        setStatusBarHeight(findViewById(R.id.statusBarSpace));
    }
    private void initFoucsMove() {
        setFoucsMove(backButton,0);
        setFoucsMove(searchButton,0);
        setFoucsMove(classifyLayout,0);
        setFoucsMove(clearHistoryButton,R.drawable.shape_tab_radius90_selected);
        setFoucsMove(clearEditTextButton,R.drawable.list_more_bfocus);
        setFoucsMove(searchEditText,R.drawable.yes_or_no_cancel);
    }

    @Override
    public void onDestroy() {
        // The presenter is torn down first, then the play bar, and only then the base activity.
        if(presenter!=null) {
            presenter.onDestroy();
        }
        removeBottomPlayBar();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    private void initUI() {
        SlidingFinishFrameForLToRLayout slidingFinishFrameForLToRLayout = (SlidingFinishFrameForLToRLayout) findViewById(R.id.SlidingFrameLayout);
        slidingFinishFrameForLToRLayout.setOnSlidingFinish(finished -> finish());

        backButton = (ImageButton) $(R.id.backButton);
        backButton.setOnClickListener(v -> finish());

        clearEditTextButton = (ImageButton) $(R.id.btn_clear_edittext);
        clearEditTextButton.setOnClickListener(v -> onClearEditTextClick(v));

        historyListView = (ListView) $(R.id.search_history_listview);
        clearHistoryButton = (Button) $(R.id.clearHistoryButton);
        searchEditText = (EditText) $(R.id.search_edittext);
        searchButton = (ImageButton) $(R.id.search_button);

        classifyLayout = $(R.id.singClassify_Layout);
        SkinManager.getInstance().applyCustomColor(clearHistoryButton,true);

        // A missing extra defaults to 1, which falls into the else branch and hides the classify
        // row; the values 6 and 2 are the ones that show it.
        int searchType = getIntent().getIntExtra("extra_search_type", 1);

        if (searchType == 6) {
            classifyLayout.setVisibility(View.VISIBLE);
        } else if (searchType == 2) {
            classifyLayout.setVisibility(View.VISIBLE);
            TextView singerClassClass = (TextView) classifyLayout.findViewById(R.id.classicText);
            singerClassClass.setText("Genres");
            String hint = getString(R.string.search_hint);
            // Every occurrence of the search string inside the default hint is swapped for the
            // genre string, so the hint keeps its wording but names genres.
            hint = hint.replace(getString(R.string.search), getString(R.string.genre));
            searchEditText.setHint(hint);
        } else {
            classifyLayout.setVisibility(View.GONE);
        }
        // The int is autoboxed into the tag; onSingerClassifyClick casts it back to Integer and
        // hands it to the presenter.
        classifyLayout.setTag(searchType);
    }

    private void initListener() {
        searchButton.setOnClickListener(v -> onSearchButtonClick(v));

        searchEditText.setOnClickListener(v -> onSearchEditClick(v));

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text is filtered by the presenter; if filtering changed it, the
                // field is rewritten with the filtered text and the cursor moved to its end. That
                // setText re-enters this callback, and the loop stops once filterString returns
                // its input unchanged. Because the comparison uses trimmed text, a rewrite, when
                // it happens, also drops leading and trailing spaces.
                String inputStr = getSearchEditText(SearchHistoryActivity.this).getText().toString().trim();
                String filterString = getSearchPresenter(SearchHistoryActivity.this).filterString(inputStr);
                if (!inputStr.equals(filterString)) {
                    getSearchEditText(SearchHistoryActivity.this).setText(filterString);
                    getSearchEditText(SearchHistoryActivity.this).setSelection(filterString.length());
                }
                // The field is not truncated; the toast is shown again on every change while the
                // text is 40 characters or longer.
                if (s.length() >= 40) {
                    BaseActivity baseActivity = SearchHistoryActivity.this;
                    ToastTool.showToast(baseActivity, baseActivity.getResources().getString(R.string.please_rename_shorter));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchPresenter(SearchHistoryActivity.this).onClickSearchButton();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search starts.
                return false;
            }
        });

        clearHistoryButton.setOnClickListener(v -> onClearHistoryClick(v));

        classifyLayout.setOnClickListener(v -> onSingerClassifyClick(v));
    }

    private void initBottomPlayBar() {
        bottomPlayBar = new BottomPlayBar(this);
        FrameLayout layout_bottom = (FrameLayout)findViewById(R.id.layout_bottom);
        layout_bottom.addView(bottomPlayBar.getView());
        // In the landscape layout reported by checkIsLanShow, the bar is still created and
        // attached, but its container is hidden.
        boolean showLand = Util.checkIsLanShow(this);
        if (showLand){
            layout_bottom.setVisibility(View.GONE);
        }

        View playBarView = findViewById(R.id.include_play_bar);
        // include_play_bar may be absent from the inflated layout, hence the null check; when it
        // is present, it follows the same landscape rule.
        if (playBarView != null){
            playBarView.setVisibility(!Util.checkIsLanShow(this)?View.VISIBLE:View.GONE);
        }
    }


    private void removeBottomPlayBar() {
        if (bottomPlayBar != null) {
            // Nulling the field makes a second call a no-op.
            bottomPlayBar.onDestroy();
            bottomPlayBar = null;
        }
    }

    public final void initPresenter() {
        presenter = new SearchHistoryActivityPrensenter();
        presenter.setView(this, this);
    }

    private void initHistoryList() {
        historyAdapter = new SearchHistoryAdapter(this);
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener((parent, view, position, id) -> onHistoryItemClick(parent, view, position, id));
    }

    private void onSearchButtonClick(View view) {
        presenter.onClickSearchButton();
    }
    public final void onHistoryItemClick(AdapterView<?> parent, View view, int position, long id) {
        presenter.onItemClick(view, position);
    }

    private void onSearchEditClick(View view){
        toggleInputMethod();
    }

    private void onClearEditTextClick(View view){
        this.searchEditText.setText("");
    }

    public final void onClearHistoryClick(View view) {
        presenter.onClickSearchHistoryCleanButton();
    }

    public final void onSingerClassifyClick(View view) {
        presenter.onClickSingerClassifyButton((Integer) view.getTag());
    }

    @Override
    public void setSearchHistory(List<String> historyList) {
        historyAdapter.setItems(historyList);
    }

    @Override
    public void cleanSearchEditText() {
        searchEditText.setText("");
    }

    @Override
    public String getSearchString() {
        return searchEditText.getText().toString();
    }

    public class SearchHistoryAdapter extends BaseAdapter {

        public List<String> items = new ArrayList<>();

        public Context context;

        public SearchHistoryAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the given entries into the adapter's own list instead of keeping the caller's
         * reference; null just empties it. In both cases the list view is told to redraw.
         */
        public void setItems(List<String> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id names a row slot, not a particular history entry.
            return position;

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated only when no recycled view is offered, so TV focus handling is set
            // once per inflated row and recycled rows keep it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listview_item_history_search, null);
                if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductTV()) {
                    setFoucsMove(convertView,0);
                }
            }
            TextView textView = (TextView) ViewHolder.get(convertView, R.id.history_item_textView);
            textView.setText(items.get(position));
            return convertView;
        }
    }
    public final void toggleInputMethod() {
        // Focus is moved to the field before toggling, so a keyboard that opens types into it.
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if(inputMethodShown){
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
            inputMethodShown = false;
        } else {
            imm.showSoftInput(searchEditText, 0);
            inputMethodShown = true;
        }
    }
    /**
     * Static accessors used by the anonymous listeners above to reach the field and presenter of
     * the given activity.
     */
    public static EditText getSearchEditText(SearchHistoryActivity activity){
        return activity.searchEditText;
    }
    public static SearchHistoryContract getSearchPresenter(SearchHistoryActivity activity){
        return activity.presenter;
    }
}
