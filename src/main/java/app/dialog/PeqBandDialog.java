/*
 * Builds a dialog with two linked seek bars for a parametric EQ band, shows given values on them
 * and hands the chosen pair to a validator on confirm. setupDialog builds the views once, from the
 * constructor. show then loads the values, sets the second bar's range from the first bar's value
 * and installs listeners that keep both labels and that range current. Each bar stores its value
 * minus an offset, and confirm adds the offsets back before validating. The dialog closes only if
 * no validator is set or the validator returns true.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.skinloader.SkinManager;

import listener.SimpleSeekBarListener;

public class PeqBandDialog {
    public Context context;
    public CommonDialog dialog;
    /**
     * Bar progress and value are related by value = progress + offset, because the bars count from
     * 0 while the values shown and validated do not.
     */
    public int primaryOffset = 1;
    public SeekBar primarySeekBar;
    public TextView primaryLabel;
    public int secondaryOffset = 1;
    public SeekBar secondarySeekBar;
    public TextView secondaryLabel;
    /**
     * Field initialisers run in order, so secondaryOffset is already 1 here and this is 199999.
     * Despite the name, it is used as the first bar's maximum, which allows first-bar values up to
     * 200000.
     */
    public int secondaryMax = 200000 - secondaryOffset;
    public ValueValidator validator;
    public String title;
    public View.OnClickListener confirmListener;

    public interface ValueValidator {
        boolean validate(int secondaryValue, int primaryValue);
    }

    public PeqBandDialog(Context context) {
        this.context = context;
        setupDialog();
    }

    public PeqBandDialog(Context context, String title) {
        this.context = context;
        this.title = title;
        setupDialog();
    }

    public CommonDialog getDialog() {
        return dialog;
    }

    /**
     * Picks the thumb drawable from the skin's theme id: purple for 2, yellow for 5, green for any
     * other id.
     */
    public final int getThumbResource() {
        if (SkinManager.getInstance().getThemeId() == 2) {
            return R.drawable.seekbar_thumb_purple;
        }
        return SkinManager.getInstance().getThemeId() == 5 ? R.drawable.seekbar_thumb_yellow : R.drawable.seekbar_thumb_gre;
    }

    public final void setupDialog() {
        // Runs only once per instance. The title must be assigned before this runs, which is why
        // the two-argument constructor sets it first.
        if (dialog == null) {
            dialog = new CommonDialog(context, R.style.common_dialog_style, 96);
            dialog.inflateContent(R.layout.peq_detailed_dialog);
            View customView = dialog.getCustomView();
            if (title != null) {
                dialog.titleView.setText(title);
            }
            dialog.setCanceledOnTouchOutside(true);
            dialog.firstText.setOnClickListener(view -> onConfirmClick());
            dialog.secondText.setOnClickListener(view -> onCancelClick());
            primarySeekBar = customView.findViewById(R.id.peq_seekbar_1);
            secondarySeekBar = customView.findViewById(R.id.peq_seekbar_2);
            primaryLabel = customView.findViewById(R.id.peq_item_text_1);
            secondaryLabel = customView.findViewById(R.id.peq_item_text_2);

            SeekBar[] seekBars = {primarySeekBar, secondarySeekBar};
            for (SeekBar sb : seekBars) {
                sb.setThumb(context.getDrawable(getThumbResource()));
            }

            // With offset 1 the first bar spans progress 9 to 199999, that is values 10 to 200000.
            // The second bar's range is left for show to set.
            primarySeekBar.setMin(10 - primaryOffset);
            primarySeekBar.setMax(secondaryMax);
        }
    }

    public final void onConfirmClick() {
        confirm();
    }

    public final void onCancelClick() {
        dismissDialog();
    }

    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    public final void confirm() {
        if (validator != null) {
            int primaryValue = primarySeekBar.getProgress() + primaryOffset;
            int secondaryValue = secondarySeekBar.getProgress() + secondaryOffset;
            // Arguments are passed in (second, first) order. A false result returns early and
            // leaves the dialog open so the user can adjust the values.
            if (!validator.validate(secondaryValue, primaryValue)) {
                return;
            }
        }
        dismissDialog();
    }

    public void show(int secondaryValue, int primaryValue, int maxSecondary, ValueValidator validator) {
        this.validator = validator;
        if (dialog != null) {
            // Ceiling of maxSecondary / primaryValue. For example, 1000 and 300 give 3, plus 1 for
            // the remainder 100, so 4. The second bar's max then becomes 3, allowing values 1 to
            // 4.
            int calcMax = maxSecondary / primaryValue + (maxSecondary % primaryValue != 0 ? 1 : 0);
            // Detaching first stops the setProgress below from firing a listener left by an
            // earlier show call, which would recompute the range with that call's maxSecondary.
            primarySeekBar.setOnSeekBarChangeListener(null);
            // The max is set before the progress so the new progress is not clamped to the
            // previous range.
            secondarySeekBar.setMax(calcMax - secondaryOffset);
            secondarySeekBar.setProgress(secondaryValue - secondaryOffset);
            primarySeekBar.setProgress(primaryValue - primaryOffset);

            primaryLabel.setText(String.format(context.getString(R.string.peq_dialog_item1), primaryValue));
            secondaryLabel.setText(String.format(context.getString(R.string.peq_dialog_item2), secondaryValue));

            primarySeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    int val = primarySeekBar.getProgress() + primaryOffset;
                    primaryLabel.setText(String.format(context.getString(R.string.peq_dialog_item1), val));
                    // Recomputes the same ceiling whenever the first value moves, so the second
                    // value's upper bound shrinks as the first value grows.
                    if (val > 0) {
                        int max = maxSecondary / val + (maxSecondary % val == 0 ? 0 : 1);
                        secondarySeekBar.setMax(max - secondaryOffset);
                    }
                }
            });

            secondarySeekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    int val = secondarySeekBar.getProgress() + secondaryOffset;
                    secondaryLabel.setText(String.format(context.getString(R.string.peq_dialog_item2), val));
                }
            });

            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }
}
