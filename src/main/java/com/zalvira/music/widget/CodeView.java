/*
 * Shows a fixed row of code cells, each a TextView, with a transparent CodeEditText stretched over
 * them to take keyboard input. Each single character typed into the edit text is moved into the
 * cell at currentIndex, and the edit text is then emptied. A soft-keyboard DEL clears the cell
 * before that index. setText, removeLastDigit and clear move currentIndex, and refreshState then
 * highlights that cell and pads the edit text so its cursor sits over it. Cell spacing is computed
 * from the measured width during layout.
 */
package com.zalvira.music.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;

import java.lang.reflect.Field;

public class CodeView extends RelativeLayout {
    public int pageCount;
    /**
     * Index of the next cell to fill, from 0 to pageCount. It equals pageCount when every cell
     * holds a character.
     */
    public int currentIndex;
    public int textColor;
    public int textSize;
    public float itemSize;
    /**
     * Gap between cells in pixels. It stays 0 until updateSpacing runs during layout, and
     * refreshState uses it to place the cursor.
     */
    public float spacing;
    public boolean masked;

    public Drawable normalBackground;
    public Drawable activeBackground;
    public CodeEditText editText;
    public TextView[] textViews;
    /**
     * Reused by getContent on every call instead of allocating a new builder.
     */
    public final StringBuilder contentBuilder = new StringBuilder();

    public interface OnTextChangedListener {
        void onChanged(String code);
    }

    public OnTextChangedListener textChangedListener;

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        masked = false;
        spacing = 0;
        currentIndex = 0;

        initAttributes(context, attrs, defStyleAttr);
    }

    private void setText(String text) {
        // Input is dropped once all cells are filled.
        if (currentIndex >= pageCount) {
            return;
        }

        TextView textView = textViews[currentIndex];
        textView.setText(text);

        currentIndex++;
        refreshState();
        // The listener fires only when a character is added; clear and removeLastDigit do not
        // notify it.
        if (textChangedListener != null) {
            textChangedListener.onChanged(getContent());
        }
    }

    public void clear() {
        for (TextView textView : textViews) {
            textView.setText("");
        }

        currentIndex = 0;
        refreshState();
    }

    public final void removeLastDigit() {
        // Nothing to remove when no cell is filled.
        if (currentIndex == 0) {
            return;
        }

        currentIndex--;
        TextView textView = textViews[currentIndex];
        textView.setText("");

        refreshState();
    }

    public final float dpToPx(float dp, Context context) {
        Resources resources = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // When the XML omits an attribute, the defaults are 4 cells, 50dp cells, and the colour
        // and dimension resources named here for the text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CodeView, defStyleAttr, 0);
        pageCount = typedArray.getInteger(4, 4);
        itemSize = typedArray.getDimensionPixelSize(6, (int) dpToPx(50, context));
        textColor = typedArray.getColor(2, this.getResources().getColor(R.color.v3_widget_text_color));
        textSize = typedArray.getDimensionPixelSize(5, this.getResources().getDimensionPixelOffset(R.dimen.k_19));
        normalBackground = typedArray.getDrawable(1);
        activeBackground = typedArray.getDrawable(0);
        masked = typedArray.getBoolean(3, false);

        typedArray.recycle();

        // A missing background drawable falls back to the built-in cell shapes.
        if (null == normalBackground) {
            normalBackground = this.getResources().getDrawable(R.drawable.v3_shape_code_view_item_bg);
        }

        if (null == activeBackground) {
            activeBackground = this.getResources().getDrawable(R.drawable.v3_shape_code_view_item_cur_bg);
        }

        // The order matters. createPages needs the count, sizes and colours read above,
        // setupListeners needs the editText that createPages builds, and refreshState needs the
        // cells.
        createPages(context);

        setupListeners();

        refreshState();
    }

    public String getContent(){
        try {
            contentBuilder.delete(0,contentBuilder.length());
        } catch (Throwable e){
            HibyMusicSdk.printStackTrace(e);
        }

        // Empty cells append nothing, so with three of four cells filled the result is a
        // three-character string.
        for (TextView textView : textViews) {
            contentBuilder.append(textView.getText());
        }

        return contentBuilder.toString();
    }

    public void setOnTextChangedListener(OnTextChangedListener listener){
        textChangedListener = listener;
    }

    public final void setupListeners() {

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();

                // The edit text is only a staging buffer. A single character goes to the next
                // cell, and longer text, such as a paste, is discarded. Clearing it fires
                // afterTextChanged again with empty text, and the isEmpty check stops that second
                // call.
                if (!TextUtils.isEmpty(text)) {
                    if (text.length() == 1) {
                        inputText(CodeView.this, text);
                    }
                    getEditText(CodeView.this).setText("");
                }
            }
        });

        // Routes key events from the wrapped input connection to handleKeyEvent.
        editText.setSoftKeyListener((View v, int keyCode, KeyEvent event) -> handleKeyEvent(v,keyCode,event));
    }

    public final void createPages(Context context) {

        textViews = new TextView[pageCount];

        for (int index = 0; index < pageCount; index++) {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(textColor);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setIncludeFontPadding(false);

            // Masked cells get a numeric password input type.
            if (masked) {
                textView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            }

            textViews[index] = textView;
            addView(textView);
            // Every cell starts at the left edge with no margin; updateSpacing later sets the
            // margins that spread the cells out.
            LayoutParams params = (LayoutParams) textView.getLayoutParams();
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.width = (int) itemSize;
            params.height = (int) itemSize;
        }

        // The edit text is added after the cells, so it lies on top of them and fills the view,
        // and its transparent background lets the cells show through.
        editText = new CodeEditText(context);
        editText.setBackgroundColor(0);
        editText.requestFocus();
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        setCursorRes(R.drawable.v3_shape_code_view_item_cursor);
        addView(editText, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public static void inputText(CodeView codeView, String text) {
        codeView.setText(text);
    }

    public static CodeEditText getEditText(CodeView codeView) {
        return codeView.editText;
    }

    public final boolean handleKeyEvent(View v, int keyCode, KeyEvent event) {
        // Only the DEL press is handled, so one press and release removes one digit. The caller
        // ignores the true result and forwards the event anyway.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            removeLastDigit();
            return true;
        }
        return false;
    }

    public final void updateSpacing() {
        float width = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
        // This is the space left after all cells, shared equally by the pageCount - 1 gaps. For
        // example, a 400px width with four 50px cells leaves 200px, so spacing is about 66.7.
        // Cells 1 to 3 then get left margins of 116, 233 and 350, which puts the last cell's right
        // edge at 400.
        float maxValue = width - itemSize * pageCount;

        // With one cell there are no gaps and spacing stays 0.
        if (pageCount > 1) {
            spacing = maxValue / (pageCount - 1);

            for (int i = 1; i < pageCount; ++i) {
                float leftMargin = itemSize * i + spacing * i;
                LayoutParams params = (LayoutParams) textViews[i].getLayoutParams();
                params.leftMargin = (int) leftMargin;
            }
        }

        // The edit text spans the content width at cell height, so a tap anywhere on the row
        // reaches it.
        editText.setWidth((int) width);
        editText.setHeight((int) itemSize);
        LayoutParams params = (LayoutParams) editText.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_VERTICAL);
    }

    public final void refreshState() {
        for (int index = 0; index < pageCount; ++index) {
            TextView textView = textViews[index];
            // When currentIndex equals pageCount no cell matches, so every cell shows the normal
            // background.
            if (index == currentIndex) {
                textView.setBackgroundDrawable(activeBackground);
            } else {
                textView.setBackgroundDrawable(normalBackground);
            }
        }

        if (pageCount > 1) {
            if (currentIndex < pageCount) {
                editText.setCursorVisible(true);
                // Move the cursor to the middle of the current cell
                float rawLeft = itemSize / 2.0f + itemSize * currentIndex + spacing * currentIndex;
                // With 50px cells and a spacing of 66.7, index 2 gives 25 + 100 + 133.3, which is
                // a left padding of 258px.
                editText.setPadding((int) rawLeft, 0, 0, 0);
            } else {
                // All cells are filled, so there is no cell for the cursor to point at.
                editText.setCursorVisible(false);
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Spacing is normally computed once. If it works out to exactly 0, as with one cell or
        // cells that fill the width, it is recomputed on every layout.
        if (spacing == 0.0f) {
            updateSpacing();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // A wrap_content height is turned into exactly 80dp; other modes pass through unchanged.
        if (mode == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) dpToPx(80, getContext()), MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // Sets the cursor drawable through reflection on TextView's private field
    public void setCursorRes(@DrawableRes int resId) {
        try {
            // If the field is missing or cannot be set, the exception is swallowed and the edit
            // text keeps its default cursor.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText, resId);

        } catch (Exception ignore) {
        }
    }
}
