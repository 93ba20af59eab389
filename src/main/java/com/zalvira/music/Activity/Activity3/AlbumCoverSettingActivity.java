/*
 * Lists three album-cover styles, marks the one stored in the integer preference
 * "ALBUM_COVER_SET", and saves a new choice when a row is tapped. onCreate reads the stored index
 * into selectedIndex before it attaches the adapter, so the first draw already marks the right
 * row. A tap updates selectedIndex, writes the preference and makes the adapter redraw, and
 * bindView reads the same field to place the mark. Each row's question icon opens a dialog whose
 * title and text both come from position-indexed lists, so those lists must keep the same length
 * and order.
 */
package com.zalvira.music.Activity.Activity3;

import app.dialog.CommonDialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.sydavik.utils.NameString;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import java.util.ArrayList;
import java.util.List;

public class AlbumCoverSettingActivity extends BaseActivity {

    public ListView listView;
    public CoverOptionAdapter adapter;
    /**
     * Position of the chosen cover, shared by the click listener and bindView. It starts at 0 and
     * is replaced by the stored value in onCreate.
     */
    public int selectedIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3_f2_activity_hlssetting_for_01);
        SlidingFinishFrameForLToRLayout slidingLayout = findViewById(R.id.slyout);
        // A left-to-right slide closes the screen whatever flag the layout passes.
        slidingLayout.setOnSlidingFinish((isSet) -> finish());

        TextView textView = findViewById(R.id.topBar_context);
        textView.setText(getResources().getString(R.string.select_songCover));
        ImageButton backButton = findViewById(R.id.topBar_back);

        backButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.back_music_imandroid4_content_description));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Read before the adapter exists, so the first getView already compares against the stored
        // choice. A stored value outside 0..2 leaves every row unmarked.
        selectedIndex = loadCoverSetting();

        listView = findViewById(R.id.a3_f2_list);
        listView.setDivider(null);
        adapter = new CoverOptionAdapter(this);
        adapter.setNames(getCoverNames());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CoverItemClickListener());

        // On TV builds the title cannot take focus, and setFoucsMove is applied starting from the
        // back button.
        if (Util.checkAppIsProductTV()) {
            textView.setFocusable(false);
            setFoucsMove(backButton,0);
        }
        setStatusBarHeight(findViewById(R.id.likeblanklayoutid));
    }

    public class CoverItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the row that is already chosen does nothing: no preference write and no
            // redraw.
            if (position == selectedIndex) {
                return;
            }

            // Must be set before saveCoverSetting, whose notifyDataSetChanged rebinds the rows
            // against this field; in the other order the mark would stay on the old row.
            selectedIndex = position;
            saveCoverSetting(position);
        }
    }

    public final void saveCoverSetting(int index) {
        ShareprefenceTool.getInstance().setIntSharedPreference("ALBUM_COVER_SET", index, this);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns 0, the first (square) entry, when nothing has been stored yet.
     */
    public final int loadCoverSetting() {
        return ShareprefenceTool.getInstance().getIntShareprefence("ALBUM_COVER_SET", this, 0);
    }

    /**
     * Dialog body texts, indexed by list position. The three entries must line up with the three
     * labels from getCoverNames.
     */
    public final int[] getCoverNameResIds() {
        return new int[]{
                R.string.cover_heading_square,
                R.string.cover_heading_spinning_cd,
                R.string.cover_heading_rectangular
        };
    }

    /**
     * Builds the row labels anew on each call; showCoverDialog calls it again to get the dialog
     * title for a position.
     */
    public final List<String> getCoverNames() {
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.cover_heading_square));
        names.add(getString(R.string.cover_heading_spinning_cd2));
        names.add(getString(R.string.cover_heading_rectangular2));
        return names;
    }

    public class CoverOptionAdapter extends BaseAdapter {

        public List<String> names = new ArrayList<>();
        public Context context;

        public CoverOptionAdapter(Context context) {
            this.context = context;
        }

        public void setNames(List<String> names) {
            // Swaps the list reference without notifying; onCreate calls it before the adapter is
            // attached, so no redraw is needed there.
            this.names = names;
        }

        public int getCount() {
            return names.size();
        }

        public Object getItem(int position) {
            return names.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public final void bindView(TextView nameView, ImageView selectView, ImageView dialogView, final int position) {
            nameView.setText(names.get(position));

            // Only the row equal to selectedIndex shows the mark. INVISIBLE keeps the icon's
            // space, so every row keeps the same layout.
            if (position == selectedIndex) {
                selectView.setVisibility(View.VISIBLE);
            } else {
                selectView.setVisibility(View.INVISIBLE);
            }

            dialogView.setImageResource(R.drawable.have_questions_style);
            // Set again on every bind, so a recycled row opens the dialog for the position it now
            // shows rather than for the one it was inflated for.
            dialogView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCoverDialog(AlbumCoverSettingActivity.this, position);
                }
            });
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered. Otherwise it inflates a new row with no
            // parent.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.a3_f2_item_songkeyway, null);
            }

            TextView nameView = (TextView) convertView.findViewById(R.id.song_keyway_name);
            ImageView selectView = (ImageView) convertView.findViewById(R.id.usestate);
            ImageView dialogView = (ImageView) convertView.findViewById(R.id.question);
            bindView(nameView, selectView, dialogView, position);
            return convertView;
        }
    }


    public final void showCoverDialog(final Context context, int position) {
        final CommonDialog dialog = new CommonDialog(context, R.style.arc_progress_dialog, 93);
        dialog.setCanceledOnTouchOutside(true);
        // Position must be 0..2, the same index used for both lists.
        dialog.titleView.setText(getCoverNames().get(position));

        dialog.setContentLayout(R.layout.album_cover_prompt_dialog);
        TextView contentView = dialog.getCustomView().findViewById(R.id.prompt_content);
        contentView.setText(NameString.getResoucesString(context, getCoverNameResIds()[position]));

        // The first button only closes the dialog. A touch outside also closes it because of
        // setCanceledOnTouchOutside.
        dialog.firstText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(dialog, v);
            }
        });

        dialog.show();
    }

    public static void dismissDialog(CommonDialog dialog, View v) {
        dialog.dismiss();
    }
}
