/*
 * Lets the user choose a skin from fixed choices (default, green, black, plus miku when night mode
 * is on) or from a horizontal list of custom entries, preview it, and apply it through
 * SkinManager. The chosen skin is held only in the string currentSkin. Clicks on the theme views
 * and on the list items change that string, then updateThemeSelection redraws every selection
 * flag, the preview image, the list visibility and the apply button from it. Custom entries are
 * keyed as "custom" plus the item index, a format that the adapter writes and updateThemeSelection
 * parses back.
 */
package com.zalvira.music.Activity.Activity3;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;
import com.zalvira.music.tools.StatusBarUtil;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.BaseRecyclerAdapter;
import com.zalvira.music.ui.view.ThemeSelectView;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

public class SkinManagerActivity extends BaseActivity implements View.OnClickListener  {
    public static final Logger logger = Logger.getLogger(SkinManagerActivity.class);

    public RecyclerView themeRecyclerView;
    public ThemeAdapter themeAdapter;
    public List<File> customThemeFiles;

    public ThemeSelectView defaultTheme;
    public ThemeSelectView greenTheme;
    public ThemeSelectView blackTheme;
    public ThemeSelectView customTheme;
    public ThemeSelectView mikuTheme;

    public ImageView previewImage;
    public Button applyButton;

    /**
     * Skin key for the current choice: empty means the default theme, otherwise a name such as
     * "green" or "customN". Nothing is stored until the apply button is pressed.
     */
    public String currentSkin = "";
    
    // 主题图标数组
    public int[] themeIcons = {
        R.drawable.skin1, R.drawable.skin2, R.drawable.skin3,
        R.drawable.skin4, R.drawable.skin5, R.drawable.skin6,
        R.drawable.skin7, R.drawable.skin8, R.drawable.skin9,
        R.drawable.skin10, R.drawable.skin11, R.drawable.skin12
    };
    
    // 自定义主题预览图数组
    public int[] customThemeIcons = {
        R.drawable.custom_theme1, R.drawable.custom_theme2, R.drawable.custom_theme3,
        R.drawable.custom_theme4, R.drawable.custom_theme5, R.drawable.custom_theme6,
        R.drawable.custom_theme7, R.drawable.custom_theme8, R.drawable.custom_theme9,
        R.drawable.custom_theme10, R.drawable.custom_theme11, R.drawable.custom_theme12
    };

    /**
     * Index of the highlighted custom list item. -1 matches no adapter position, so no item is
     * highlighted until a custom key is parsed or clicked.
     */
    public int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already set while the base class's
        // onCreate runs.
        navbarColor = getColorMethods(R.color.navigatebar_bg);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.skin_manager_activity);
        // Must follow setContentView, since every findViewById in initUI needs the inflated
        // layout.
        initUI();
        setStatusBarHeight(findViewById(R.id.musicViewRoot));
    }

    private void initUI() {
        TextView title = findViewById(R.id.title);
        title.setText(getString(R.string.skin));

        ImageButton backButton = findViewById(R.id.back);
        backButton.setImportantForAccessibility(ImageButton.IMPORTANT_FOR_ACCESSIBILITY_YES);
        backButton.setContentDescription(getString(R.string.back));
        backButton.setOnClickListener(view -> finish());
        
        previewImage = findViewById(R.id.preview_image);
        
        defaultTheme = findViewById(R.id.default_theme);
        defaultTheme.setOnClickListener(this);
        
        greenTheme = findViewById(R.id.green_theme);
        greenTheme.setOnClickListener(this);
        
        blackTheme = findViewById(R.id.black_theme);
        blackTheme.setOnClickListener(this);
        
        customTheme = findViewById(R.id.custom_theme);
        customTheme.setOnClickListener(this);
        
        applyButton = findViewById(R.id.apply_btn);
        applyButton.setOnClickListener(this);
        
        themeRecyclerView = findViewById(R.id.rv_custom_themes);
        mikuTheme = findViewById(R.id.miku_theme);
        // The miku entry is shown and made clickable only in night mode. updateThemeSelection
        // still calls setSelect on it in every case, so the view must exist in the layout either
        // way.
        if (SkinManager.isNightMode()) {
            mikuTheme.setVisibility(View.VISIBLE);
            mikuTheme.setOnClickListener(this);
        }
        // 初始化自定义主题列表
        setupRecyclerView();
        
        // 获取当前主题
        String saveTheme = SkinManager.getSavedTheme(this);
        // Starting from the saved key makes the screen open on the active skin, with the apply
        // button disabled.
        currentSkin = saveTheme;
        // 初始化选中状态
        updateThemeSelection();
        
    }

    /**
     * Must run before updateThemeSelection, whose custom branch calls
     * themeAdapter.notifyDataSetChanged and would fail on a null adapter.
     */
    private void setupRecyclerView() {
        themeRecyclerView.setHasFixedSize(true);
        themeAdapter = new ThemeAdapter(this);
        themeRecyclerView.setAdapter(themeAdapter);
        
        LinearLayoutManager layoutManager = new LinearLayoutManager(SkinManagerActivity.this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        themeRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        // Each theme case only changes the pending key. The visibility set in each case is then
        // overridden by updateThemeSelection at the end, which shows the list only for "custom"
        // keys.
        switch (v.getId()) {
            case R.id.default_theme:
                currentSkin = "";
                themeRecyclerView.setVisibility(View.INVISIBLE);
                break;
                
            case R.id.green_theme:
                currentSkin = "green";
                themeRecyclerView.setVisibility(View.INVISIBLE);
                break;
                
            case R.id.black_theme:
                currentSkin = "black";
                themeRecyclerView.setVisibility(View.INVISIBLE);
                break;
                
            case R.id.custom_theme:
                // If SkinManager reports a custom theme and the pending key is not custom, the
                // pending key falls back to the saved theme. If no custom theme is active,
                // selection starts at entry 0 ("custom0").
                if(SkinManager.getInstance().isCustomTheme()){
                    if (!currentSkin.startsWith("custom")) {
                        // 如果当前不是自定义主题，恢复为已保存的主题
                        currentSkin = SkinManager.getSavedTheme(this);
                    }
                }else{
                    // 自定义主题从第一个开始
                    currentSkin = "custom0";
                }
                themeRecyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.miku_theme:
                currentSkin = "miku";
                themeRecyclerView.setVisibility(View.INVISIBLE);
                break;
            case R.id.apply_btn:
                // 应用主题
                SkinManager.changeTheme(SkinManagerActivity.this, currentSkin);
                StatusBarUtil.setStatusTextColor(Util.isDarkStatusText(this),this);
                Util.translucentStatusbar(SkinManagerActivity.this,Util.isDarkStatusText(this),false,false);
                ToastTool.showToast(SkinManagerActivity.this, getString(R.string.theme_applied));
                break;
        }
        
        updateThemeSelection();
    }

    /**
     * Rebuilds the screen from currentSkin. The checks run in order: empty means default, then the
     * exact names, then the "custom" prefix. A key matching none of them leaves flags and preview
     * untouched.
     */
    public final void updateThemeSelection() {
        // 默认隐藏自定义主题列表
        themeRecyclerView.setVisibility(View.INVISIBLE);

        if (TextUtils.isEmpty(currentSkin)) {
            defaultTheme.setSelect(true);
            greenTheme.setSelect(false);
            blackTheme.setSelect(false);
            customTheme.setSelect(false);
            mikuTheme.setSelect(false);
            previewImage.setImageResource(R.drawable.default_skin_preview);
            
        } else if (currentSkin.equals("green")) {
            defaultTheme.setSelect(false);
            greenTheme.setSelect(true);
            blackTheme.setSelect(false);
            customTheme.setSelect(false);
            mikuTheme.setSelect(false);

            previewImage.setImageResource(R.drawable.green_skin_preview);
            
        } else if (currentSkin.equals("black")) {
            defaultTheme.setSelect(false);
            greenTheme.setSelect(false);
            blackTheme.setSelect(true);
            customTheme.setSelect(false);
            mikuTheme.setSelect(false);

            previewImage.setImageResource(R.drawable.black_skin_preview);
            
        } else if (currentSkin.equals("miku")) {
            defaultTheme.setSelect(false);
            greenTheme.setSelect(false);
            blackTheme.setSelect(false);
            customTheme.setSelect(false);
            mikuTheme.setSelect(true);

            previewImage.setImageResource(R.drawable.miku_skin_preview);
            
        } else if (currentSkin.startsWith("custom")) {
            defaultTheme.setSelect(false);
            greenTheme.setSelect(false);
            blackTheme.setSelect(false);
            customTheme.setSelect(true);
            mikuTheme.setSelect(false);
            
            themeRecyclerView.setVisibility(View.VISIBLE);
            // 解析索引
            if (currentSkin.startsWith("custom") && currentSkin.length() > 6) {
                int index = Integer.parseInt(currentSkin.substring(6));
                if (index < customThemeIcons.length && index >= 0) {
                    previewImage.setImageResource(customThemeIcons[index]);
                }
                selectedPosition = index;
                themeRecyclerView.smoothScrollToPosition(index);
            }
            // Rebinds every item so the highlight moves to the new selectedPosition.
            themeAdapter.notifyDataSetChanged();
        }
        
        String old = SkinManager.getSavedTheme(this);
        // The apply button's background is re-skinned on every refresh.
        SkinManager.getInstance().applyBackgroundColor(applyButton,R.drawable.button_bg);

        // The pending key is compared with the saved one, and empty or null on both sides counts
        // as the same default. Example: saved "green" with pending "green" shows "applied" and
        // disables the button; picking black re-enables it.
        if((TextUtils.isEmpty(currentSkin) && TextUtils.isEmpty(old)) || currentSkin.equals(old)){
            applyButton.setText(R.string.applied);
            applyButton.setEnabled(false);
        }else{
            applyButton.setText(R.string.apply);
            applyButton.setEnabled(true);
        }
    }

    /**
     * 自定义主题列表适配器
     */
    public class ThemeAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        
        public ThemeAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the layout_ attributes on the item's root are not applied.
            View view = LayoutInflater.from(SkinManagerActivity.this)
                    .inflate(R.layout.item_custom_theme, null);
            return new ThemeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever returns ThemeViewHolder.
            ThemeViewHolder themeHolder = (ThemeViewHolder) holder;
            
            // 设置主题图标
            themeHolder.themeView.setThemeIcon(themeIcons[position]);
            
            // 设置点击事件
            themeHolder.themeView.setOnClickListener(this);
            // The tag carries the bound position to onClick, since the adapter shares one listener
            // across all items.
            themeHolder.themeView.setTag(position);
            
            // 更新选中状态
            themeHolder.themeView.setSelect(selectedPosition == position);
        }

        @Override
        public int getItemCount() {
            // The item count comes from themeIcons, while previews come from customThemeIcons.
            // Both arrays hold 12 entries, so every list position also indexes a preview.
            return themeIcons.length;
        }

        @Override
        public void onClick(View view) {
            // Turns the tag back into a key. Example: position 4 becomes "custom4", which
            // updateThemeSelection parses back to 4.
            int position = (int) view.getTag();
            selectedPosition = position;
            currentSkin = "custom" + position;
            updateThemeSelection();
        }

        public class ThemeViewHolder extends RecyclerView.ViewHolder {
            public ThemeSelectView themeView;
            
            public ThemeViewHolder(View itemView) {
                super(itemView);
                // The inner theme view is looked up once per holder and reused on every bind.
                themeView = itemView.findViewById(R.id.theme_view);
            }
        }
    }
}
