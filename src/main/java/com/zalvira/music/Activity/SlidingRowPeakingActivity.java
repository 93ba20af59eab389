/*
 * Runs a ten-slider equalizer screen that keeps thirteen bands and pushes each band's parameters
 * to the native SmartAv "peq_param" attribute. Slider 0 moves bands 0 to 3 together, and sliders 1
 * to 9 move bands 4 to 12. Each slider change is packed into a SeekbarHolder and run in submission
 * order on a single-thread executor. That task writes the band gain and, once slider 9 has
 * reported a change, recomputes the preamp from the engine's "peq_response". State lives in the
 * SharedPreferences keys mixer_model, sliding_eq and mixer_preamp and in the band list stored
 * under "getMixer", while a main-thread Handler runs model switches, reloads and resets.
 */
package com.zalvira.music.Activity;

import app.event.SeekbarHolder;
import app.event.ViewMetrics;

import app.dialog.CommonDialog;
import app.dialog.SettingsManager;
import app.dialog.EqImportDialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sydavik.utils.ShareprefenceTool;
import com.zalvira.music.tools.MmqStateTools;
import com.zalvira.music.tools.PeakingMixerTools;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.view.SeekBarGroup;
import com.zalvira.music.ui.view.SeekbarView;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import androidx.annotation.IdRes;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SlidingRowPeakingActivity extends BaseActivity implements SettingsManager.SettingsCallback {

	/**
	 * Millisecond delays posted on delayHandler: 250 ms ends the step-limited touch window, 500 ms
	 * ends the reset window opened by onLongPressStart.
	 */
	public static final int LONG_PRESS_TIMEOUT = 250;
	public static final int STEP_DELAY = 100;
	public static final int RESET_DELAY = 500;

	/**
	 * Text of the gain at each slider position, rebuilt by setPresetModel; entry k belongs to
	 * progress k, so model 1 holds "-20" at index 0 up to "19" at index 39.
	 */
	public List<String> presetValues = new ArrayList<>();
	/**
	 * Index in this list is the slider number used by applyModelToBands, loadMixerData and
	 * resetBand, so refreshSeekbars must add the groups in order.
	 */
	public List<SeekBarGroup> seekBarGroups = new ArrayList<>();
	/**
	 * Thirteen entries from buildDefaultBands or storage: band j (j >= 4) follows slider j-3,
	 * bands 0 to 3 all follow slider 0, and each band's flags field holds its slider progress.
	 */
	public List<ViewMetrics> bands = new ArrayList<>();
	/**
	 * Default Q per band as picked in buildDefaultBands; several bands reuse entries 0, 1, 4 and
	 * 6.
	 */
	public final float[] defaultQualities = { 0.4425f, 0.7289f, 0.8571f, 0.6667f, 0.4041f, 1.414f, 0.9911f };

	/**
	 * Filter type codes passed as the first ViewMetrics argument; lowFilterType and highFilterType
	 * share the value 0.
	 */
	public final int shelfFilterType = 2;
	public final int peakFilterType = 1;
	public final int lowFilterType = 0;
	public final int highFilterType = 0;

	public SeekBarGroup seekBarBand0;
	public SeekBarGroup seekBarBand1;
	public SeekBarGroup seekBarBand2;
	public SeekBarGroup seekBarBand3;
	public SeekBarGroup seekBarBand4;
	public SeekBarGroup seekBarBand5;
	public SeekBarGroup seekBarBand6;
	public SeekBarGroup seekBarBand7;
	public SeekBarGroup seekBarBand8;
	public SeekBarGroup seekBarBand9;
	public ScrollView scrollView;
	public CheckBox eqCheckBox;
	/**
	 * Default frequency of band i for i from 0 to 12, read by buildDefaultBands in the same order
	 * as the bands list.
	 */
	public final int[] bandFrequencies = { 33, 231, 1617, 11319, 70, 100, 200, 650, 3000, 5800, 9200, 7500, 10000 };
	/**
	 * Gain multipliers picked by a listener's offsetValue; for example slider 3 uses index 3, so
	 * preset value 10 gives a gain of 1.2.
	 */
	public final float[] preampFactors = { -0.06f, 0.25f, 0.2f, 0.12f, 0.1f };
	public TextView bandLabel0;
	public TextView bandLabel1;
	public TextView bandLabel2;
	public TextView bandLabel3;
	public TextView bandLabel4;
	public TextView bandLabel5;
	public TextView bandLabel6;
	public TextView bandLabel7;
	public TextView bandLabel8;
	public TextView bandLabel9;
	public TextView presetText;
	public TextView savePresetText;
	public boolean isMmqMusic;
	public int selectedBand;
	public ExecutorService executor;
	public ImageButton closeButton;
	public ImageButton helpButton;
	public final int bandIndex0 = 0;
	public final int bandIndex1 = 1;
	public final int bandIndex2 = 2;
	public final int bandIndex3 = 3;
	public final int bandIndex4 = 4;
	public final int bandIndex5 = 5;
	public final int bandIndex6 = 6;
	public final int bandIndex7 = 7;
	public final int bandIndex8 = 8;
	public final int bandIndex9 = 9;
	public final int modelMaxLow = 100;
	public final int modelMaxMid = 40;
	public final int modelStepLow = 20;
	public final int modelMaxHigh = 200;
	public final int modelMaxAlt = 80;
	public final int modelMaxAlt2 = 40;
	/**
	 * Slider range for the current model: 40/20 for model 1, 80/40 for model 2, 200/100 for model
	 * 3, so the default is always the centre of the range.
	 */
	public int seekbarMax = 40;
	public int seekbarDefault = 20;
	public final int modelOne = 1;
	public final int modelTwo = 2;
	public final int modelThree = 3;
	public final int modelDelay = 300;
	public final int modeFour = 4;
	public final int modeFive = 5;
	public final int modeSix = 6;
	public final int modeSeven = 7;
	public float preampValue = 0.0f;
	public int pendingBand = -1;
	/**
	 * Range the stored progress values were last centred on; applyModelToBands uses it to shift
	 * them into a new range.
	 */
	public int lastMaxProgress = 0;
	/**
	 * Cleared on touch down and set again by a rightward move of more than 10 px; while false,
	 * clampProgress may limit the step size.
	 */
	public boolean userDragged = true;
	/**
	 * Number of entries setPresetModel put in presetValues; runBandTask clamps progress to it.
	 */
	public int presetRange = 0;
	/**
	 * While true, applyPeqCommand skips the preamp recalculation; onProgressChanged clears it only
	 * for slider 9.
	 */
	public boolean linkedMode = true;
	public long lastTouchTime = 0;
	public int touchStartX = 0;
	public int touchStartY = 0;
	public int touchOffset = 0;
	public int touchCount = 0;
	/**
	 * True from touch down until longPressRunnable runs 250 ms later; clampProgress only limits
	 * steps inside that window.
	 */
	public boolean longPressActive = false;
	public boolean resetPending = false;
	public boolean longPressDone = false;
	public final int stateZero = 0;
	public final int stateOne = 1;
	public final int stateTwo = 2;
	public final int stateThree = 3;
	public int lastBand = -1;
	public final int stepOne = 1;
	public final int stepTwo = 2;

	public class BandSeekbarListener implements SeekbarView.SeekbarListener {

		/**
		 * Last progress forwarded to the executor; it starts at 20, so a first report of 20 is not
		 * sent.
		 */
		public int lastValue = 20; // Seekbar default value
		public int bandIndex;
		public int bandId;
		public TextView valueLabel;
		public int offsetValue;
		public int stepValue;
		public String labelPrefix;
		public int maxValue;

		/**
		 * bandIndex selects the slider to reset, bandId the slider index handed to
		 * applyBandSetting, maxValue the bands-list index, offsetValue the preampFactors index,
		 * and stepValue is 0 only for the slider that drives bands 0 to 3.
		 */
		public BandSeekbarListener(int bandIndex, int bandId, TextView valueLabel, String labelPrefix, int maxValue,
				int offsetValue, int stepValue) {
			this.bandIndex = bandIndex;
			this.bandId = bandId;
			this.valueLabel = valueLabel;
			this.labelPrefix = labelPrefix;
			this.maxValue = maxValue;
			this.offsetValue = offsetValue;
			this.stepValue = stepValue;
		}

		/**
		 * Clamps progress to seekbarMax and shows it relative to the centre, so model 1 at
		 * progress 25 reads "prefix:5". Only a changed value is queued, which keeps repeated
		 * reports of the same position off the executor.
		 */
		@Override
		public void onProgressChanged(SeekbarView seekbarView, int progress) {
			int maxProgress = getSeekbarMax(SlidingRowPeakingActivity.this);
			if (progress > maxProgress)
				progress = maxProgress;
			String displayText = labelPrefix + ":" + (progress - getSeekbarDefault(SlidingRowPeakingActivity.this));
			valueLabel.setText(displayText);
			if (progress != lastValue) {
				lastValue = progress;
				startBandTask(SlidingRowPeakingActivity.this, bandId, valueLabel, displayText, seekbarView,
						progress, maxValue, offsetValue, stepValue);
			}
			// Any report from slider 9 turns on preamp recalculation for all later band tasks.
			if (bandId == 9) {
				setLinkedMode(SlidingRowPeakingActivity.this, false);
			}
		}

		@Override
		public void onTouchDown(boolean isDown) {
		}

		@Override
		public void onClick2(SeekbarView seekbarView) {
		}

		@Override
		public void onLeftEdgeReached(SeekbarView seekbarView) {
		}

		@Override
		public void onRightEdgeReached(SeekbarView seekbarView) {
		}

		@Override
		public void onScrollLockChanged(boolean locked) {
			// Locking the scroll snaps this slider back to seekbarDefault through resetBand.
			if (locked) {
				resetBandStatic(SlidingRowPeakingActivity.this, bandIndex);
			}
		}

		/**
		 * Persists the bands, but only when sliding_eq is on, since saveMixer checks that flag.
		 */
		@Override
		public void onGroupChanged(SeekBarGroup seekBarGroup) {
			saveMixer();
		}
	}

	/**
	 * Static bridge so the inner listener can queue work; the arguments keep their order in
	 * runBandTask, where they land in differently named holder fields.
	 */
	public static void startBandTask(SlidingRowPeakingActivity activity, int bandId,
			TextView valueLabel, String labelText, SeekbarView seekbarView,
			int progress, int maxValue, int offsetValue, int stepValue) {
		activity.runBandTask(bandId, valueLabel, labelText, seekbarView, progress, maxValue, offsetValue, stepValue);
	}

	public static boolean setLinkedMode(SlidingRowPeakingActivity activity, boolean value) {
		activity.linkedMode = value;
		return value;
	}

	public static void resetBandStatic(SlidingRowPeakingActivity activity, int bandIndex) {
		activity.resetBand(bandIndex);
	}

	public static int setPendingBand(SlidingRowPeakingActivity activity, int value) {
		activity.pendingBand = value;
		return value;
	}

	public static boolean setUserDragged(SlidingRowPeakingActivity activity, boolean value) {
		activity.userDragged = value;
		return value;
	}

	public class BandTouchListener implements View.OnTouchListener {
		public int touchIndex;

		public BandTouchListener(int touchIndex) {
			this.touchIndex = touchIndex;
		}

		/**
		 * Touch down opens a 250 ms window in which clampProgress limits each change to one model
		 * step, unless the finger then moves right by more than 10 px. Returning false lets the
		 * slider still handle the event.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				touchStartX = (int) event.getX();
				touchStartY = (int) event.getY();
				longPressActive = true;
				delayHandler.postDelayed(longPressRunnable, LONG_PRESS_TIMEOUT);
				// pendingBand is set to 9 whatever touchIndex this listener holds.
				setPendingBand(SlidingRowPeakingActivity.this, bandIndex9);
				setUserDragged(SlidingRowPeakingActivity.this, false);
			} else if (action == MotionEvent.ACTION_MOVE) {
				float currentX = event.getX();
				if (currentX - touchStartX > 10) {
					userDragged = true;
				}
			}
			return false;
		}
	}

	/**
	 * Both branches set longPressDone; the active branch also clears longPressActive, which ends
	 * the step-limited window.
	 */
	public Runnable longPressRunnable = new Runnable() {
		@Override
		public void run() {
			if (longPressActive) {
				longPressActive = false;
				longPressDone = true;
			} else {
				longPressDone = true;
			}
		}
	};

	/**
	 * Closes the window opened by onLongPressStart, so a later call starts a new window.
	 */
	public Runnable resetRunnable = new Runnable() {
		@Override
		public void run() {
			if (resetPending) {
				resetPending = false;
			}
		}
	};

	/**
	 * Created without a Looper argument, so it posts to the thread that builds the activity.
	 */
	public Handler delayHandler = new Handler();

	/**
	 * Every message is routed to handleMessage2; this handler gets model switches, reloads and
	 * resets from both listeners and timers.
	 */
	public Handler messageHandler = new Handler(msg -> handleMessage2(msg));

	/**
	 * applyModelRange uses this to leave slider positions alone when stored band data exists.
	 */
	private boolean hasMixerData() {
		return Util.getMixerData("getMixer", this) != null;
	}

	/**
	 * Used only as a Runnable on the single-thread executor, so queued band updates run one at a
	 * time in order. The weak reference lets a finished activity be collected, and the task then
	 * does nothing.
	 */
	public static class SettingsThread extends Thread {

		public WeakReference<SlidingRowPeakingActivity> activityRef;
		public SeekbarHolder params;

		public SettingsThread(SlidingRowPeakingActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		public static void applyParams(SettingsThread thread, SeekbarHolder holder) {
			thread.setParams(holder);
		}

		public final void setParams(SeekbarHolder holder) {
			this.params = holder;
		}

		@Override
		public void run() {
			super.run();
			if (activityRef == null)
				return;
			if (activityRef.get() != null) {
				applySettingsStatic(activityRef.get(), params);
			}
		}
	}

	/**
	 * Returns the input unchanged unless the product check passes, and in that case returns a copy
	 * whose entry 4 (the gain slot in the peq_param arrays) is scaled by 2/5, for example 5.0 to
	 * 2.0.
	 */
	public static float[] applyProductScaling(float[] data) {
		if (com.zalvira.music.sydavik.utils.Util.checkAppIsProductAP200()) {
			float[] scaled = new float[data.length];
			for (int i = 0; i < data.length; i++) {
				if (i == 4) {
					scaled[i] = (data[i] * 2.0f) / 5.0f;
				} else {
					scaled[i] = data[i];
				}
			}
			return scaled;
		}
		return data;
	}

	/**
	 * Static accessors and setters below give the inner classes and listeners access to the
	 * activity's fields.
	 */
	public static TextView setPresetText(SlidingRowPeakingActivity activity, TextView view) {
		activity.presetText = view;
		return view;
	}

	public static CheckBox getEqCheckBox(SlidingRowPeakingActivity activity) {
		return activity.eqCheckBox;
	}

	public static TextView setSavePresetText(SlidingRowPeakingActivity activity, TextView view) {
		activity.savePresetText = view;
		return view;
	}

	public static void applySettingsStatic(SlidingRowPeakingActivity activity, SeekbarHolder holder) {
		activity.applyPeqCommand(holder);
	}

	public static Handler getMessageHandler(SlidingRowPeakingActivity activity) {
		return activity.messageHandler;
	}

	public static int getSeekbarMax(SlidingRowPeakingActivity activity) {
		return activity.seekbarMax;
	}

	public static int getSeekbarDefault(SlidingRowPeakingActivity activity) {
		return activity.seekbarDefault;
	}

	/**
	 * Rebuilds the slider list in fixed order, then applies the stored model's range to all ten
	 * sliders.
	 */
	public void refreshSeekbars() {
		seekBarGroups.clear();
		seekBarGroups.add(seekBarBand0);
		seekBarGroups.add(seekBarBand1);
		seekBarGroups.add(seekBarBand2);
		seekBarGroups.add(seekBarBand3);
		seekBarGroups.add(seekBarBand4);
		seekBarGroups.add(seekBarBand5);
		seekBarGroups.add(seekBarBand6);
		seekBarGroups.add(seekBarBand7);
		seekBarGroups.add(seekBarBand8);
		seekBarGroups.add(seekBarBand9);
		if (seekBarGroups.size() == 10) {
			applyModelRange();
		}
	}

	// Raises the threshold in 0.5 steps until at least 80% of the weighted deviation lies below it;
	// the negated threshold becomes the preamp.
	public void updatePreamp(float[] response) {
		// Example with a second half of {-2, 1} and weights 2.05 and 1.75: the threshold starts at
		// -2 and climbs to 0.5, where the negative sum 5.125 first reaches 80% of the total 6.0,
		// so the preamp becomes -0.5.
		if (response != null) {
			int halfLength = response.length / 2;
			int totalLength = response.length;
			float[] weights = new float[halfLength];
			for (int i = 0; i < halfLength; i++) {
				double weight = (halfLength * 0.85 - Math.abs(i - halfLength * 0.15)) / halfLength * 1.5 + 1.0;
				weights[i] = (float) weight;
			}
			// The threshold starts at the lowest value in the second half, or at 0 if every value
			// is above 0, so the first pass puts no weighted deviation below it.
			float threshold = 0.0f;
			for (int i = halfLength; i < totalLength; i++) {
				if (threshold > response[i]) {
					threshold = response[i];
				}
			}
			float negativeSum = 0.0f;
			float positiveSum = 0.0f;
			for (int i = halfLength; i < totalLength; i++) {
				if (response[i] > threshold) {
					positiveSum += (response[i] - threshold) * weights[i - halfLength];
				} else {
					negativeSum += (threshold - response[i]) * weights[i - halfLength];
				}
			}
			// The weights are all above zero, so raising the threshold moves deviation from
			// positiveSum to negativeSum and the loop ends once every value lies below the
			// threshold.
			while (negativeSum < (negativeSum + positiveSum) * 0.8) {
				threshold = (float) (threshold + 0.5);
				negativeSum = 0.0f;
				positiveSum = 0.0f;
				for (int i = halfLength; i < totalLength; i++) {
					if (response[i] > threshold) {
						positiveSum += (response[i] - threshold) * weights[i - halfLength];
					} else {
						negativeSum += (threshold - response[i]) * weights[i - halfLength];
					}
				}
			}
			// The preamp is saved to preferences, the mixer tool, preampValue and band 0's endY;
			// importCallback later reads it back from band 0.
			float preamp = -threshold;
			ShareprefenceTool.getInstance().setStringSharedPreference("mixer_preamp", preamp + "", this);
			PeakingMixerTools.getInstance().setApplicationSeetingPreamp(preamp);
			preampValue = preamp;
			bands.get(0).setEndY(preamp);
		}
	}

	/**
	 * Calls disable on every slider view in seekBarGroups.
	 */
	public void unlockSeekbars() {
		for (SeekBarGroup group : seekBarGroups) {
			group.getSeekbarView().disable();
		}
	}

	/**
	 * Calls enable on every slider view; initEqSwitch and EqSwitchListener call this when the
	 * equalizer is switched on.
	 */
	public void lockSeekbars() {
		for (SeekBarGroup group : seekBarGroups) {
			group.getSeekbarView().enable();
		}
	}

	public int getMixerModel() {
		return ShareprefenceTool.getInstance().getIntShareprefence("mixer_model", this, 0);
	}

	/**
	 * Closing saves the bands before finishing; help opens the reset dialog, which can lead back
	 * to resetMixerSettings.
	 */
	public void bindButtons() {
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveMixer();
				finish();
			}
		});
		helpButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				EqImportDialog importDialog = new EqImportDialog(SlidingRowPeakingActivity.this);
				importDialog.showResetMixerDialog(SlidingRowPeakingActivity.this);
			}
		});
	}

	/**
	 * Fills presetValues with one string per slider position centred on zero for the stored model.
	 * Mode 1 only rebuilds the list, as onCreate needs before the sliders exist, while any other
	 * mode also rescales the sliders and bands.
	 */
	public void setPresetModel(final int mode) {
		int presetIndex = 0;
		ShareprefenceTool sharedPref = ShareprefenceTool.getInstance();
		int model = sharedPref.getIntShareprefence("mixer_model", this, 0);
		if (model == 1) {
			presetRange = 40;
			presetIndex = -20;
		} else if (model == 2) {
			presetRange = 80;
			presetIndex = -40;
		} else if (model == 3) {
			presetRange = 200;
			presetIndex = -100;
		}
		presetValues.clear();
		// Model 2 runs presetIndex from -40 to 39, giving 80 entries; with model 0 on a fresh
		// activity presetRange stays 0 and the list ends up empty.
		while (presetIndex < presetRange) {
			presetValues.add("" + presetIndex);
			presetIndex++;
		}
		if (mode != 1) {
			applyModelToBands();
		}
	}

	/**
	 * Sets seekbarMax and seekbarDefault from the stored model and applies them to every slider.
	 */
	public void applyModelRange() {
		ShareprefenceTool sharedPref = ShareprefenceTool.getInstance();
		int model = sharedPref.getIntShareprefence("mixer_model", this, 0);
		// Model 0 stores model 3 but leaves the current range in place until the next call.
		if (model == 0) {
			ShareprefenceTool.getInstance().setIntSharedPreference("mixer_model", 3, this);
		} else if (model == 1) {
			seekbarDefault = modelStepLow;
			seekbarMax = modelMaxMid;
		} else if (model == 2) {
			seekbarMax = modelMaxAlt;
			seekbarDefault = modelMaxMid;
		} else if (model == 3) {
			seekbarDefault = modelMaxLow;
			seekbarMax = modelMaxHigh;
		}
		// Only the first call records the range; later changes go through applyModelToBands, which
		// updates it after rescaling.
		if (lastMaxProgress == 0) {
			lastMaxProgress = seekbarMax;
		}
		boolean hasData = hasMixerData();
		for (int i = 0; i < seekBarGroups.size(); i++) {
			seekBarGroups.get(i).getSeekbarView().setSeekbarMax(seekbarMax);
			// With stored data present, loadMixerData sets the positions instead, so they are not
			// overwritten with the default here.
			if (!hasData) {
				seekBarGroups.get(i).getSeekbarView().setProgress(seekbarDefault);
			}
			seekBarGroups.get(i).getSeekbarView().setScrollView(scrollView);
		}
	}

	/**
	 * Applies the stored sliding_eq state. When it is on and the track is not MMq, the sliders are
	 * enabled and the stored model is replayed as message 5, 6 or 7 to rebuild presetValues and
	 * rescale. Otherwise every slider is reset and default bands are stored after 10 ms.
	 */
	public void initEqSwitch() {
		boolean eqEnabled = ShareprefenceTool.getInstance().getBooleanShareprefence("sliding_eq", this, false);
		isMmqMusic = MmqStateTools.getInstance().currentMusicIsMMq();
		// For MMq tracks the checkbox keeps its current state regardless of the saved flag.
		if (!isMmqMusic) {
			eqCheckBox.setChecked(eqEnabled);
		}
		if (eqEnabled && !isMmqMusic) {
			lockSeekbars();
			PeakingMixerTools.getInstance().setApplicationSetting(1);
			Message msg = new Message();
			int mode = getMixerModel();
			if (mode == 1) {
				msg.what = modeFive;
			} else if (mode == 2) {
				msg.what = modeSix;
			} else {
				msg.what = modeSeven;
			}
			messageHandler.sendMessage(msg);
		} else {
			sendDelayedReset();
			unlockSeekbars();
		}
		// On the first call no listener is attached yet, so the setChecked above does not trigger
		// EqSwitchListener.
		eqCheckBox.setOnCheckedChangeListener(new EqSwitchListener());
	}

	/**
	 * what 1 saves, 2 rebuilds slider ranges, 3 reloads stored bands, 5/6/7 store model 1/2/3 and
	 * rescale, and 300 resets all bands.
	 */
	public final boolean handleMessage2(Message msg) {
		switch (msg.what) {
			case 1:
				saveMixer();
				break;
			case 2:
				refreshSeekbars();
				break;
			case 3:
				reloadFromPrefs();
				break;
			case 5:
				ShareprefenceTool.getInstance().setIntSharedPreference("mixer_model", 1, SlidingRowPeakingActivity.this);
				setPresetModel(0);
				break;
			case 6:
				ShareprefenceTool.getInstance().setIntSharedPreference("mixer_model", 2, SlidingRowPeakingActivity.this);
				setPresetModel(0);
				break;
			case 7:
				ShareprefenceTool.getInstance().setIntSharedPreference("mixer_model", 3, SlidingRowPeakingActivity.this);
				setPresetModel(0);
				break;
			case modelDelay:
				resetAllBands();
				break;
		}
		// Always returns false, so the Handler's own handleMessage is still called for each
		// message.
		return false;
	}

	public void onLongPressEnd() {
	}

	/**
	 * A second call within 500 ms runs onLongPressEnd and closes the window; otherwise the window
	 * opens and resetRunnable closes it later.
	 */
	public void onLongPressStart() {
		if (resetPending) {
			onLongPressEnd();
			resetPending = false;
		} else {
			resetPending = true;
			delayHandler.postDelayed(resetRunnable, RESET_DELAY);
		}
	}

	/**
	 * Replaces bands with the stored "getMixer" list when one exists and pushes each band to the
	 * native engine. The sliders then take the stored positions and the preamp is restored from
	 * preferences. initEqSwitch runs in both cases, so the switch state is applied even with no
	 * stored data.
	 */
	public void loadMixerData() {
		List<ViewMetrics> list = Util.getMixerData("getMixer", this);
		if (list != null && list.size() > 0) {
			bands.clear();
			bands = list;
			for (int i = 0; i < bands.size(); i++) {
				// Parameter layout sent for band i: band index, 1, startX, startY, endX and the
				// band's index field.
				float[] params = {
						i, 1, bands.get(i).getStartX(), bands.get(i).getStartY(),
						bands.get(i).getEndX(), bands.get(i).getIndex()
				};
				SmartAv.getInstance().native_setObjectAttr("peq_param", applyProductScaling(params));
				// Bands 0 to 3 all set slider 0, always from band 0's flags.
				if (i < 4) {
					seekBarGroups.get(0).getSeekbarView().setProgress(bands.get(0).getFlags());
				}
				if (i >= 4) {
					seekBarGroups.get(i - 3).getSeekbarView().setProgress(bands.get(i).getFlags());
				}
			}
			String preampStr = ShareprefenceTool.getInstance().getStringShareprefence("mixer_preamp", this, "");
			// An empty string means no preamp was ever saved, so the mixer tool keeps its value.
			if (preampStr != "") {
				PeakingMixerTools.getInstance().setApplicationSeetingPreamp(Float.parseFloat(preampStr));
			}
		}
		initEqSwitch();
	}

	public void initData() {
		bands = buildDefaultBands(bands);
	}

	/**
	 * Posts message 300 after 10 ms, which handleMessage2 turns into resetAllBands.
	 */
	public void sendDelayedReset() {
		Message msg = new Message();
		msg.what = modelDelay;
		messageHandler.sendMessageDelayed(msg, 10);
	}

	/**
	 * Moves every slider to seekbarDefault and stores a fresh default list under "getMixer"; the
	 * bands field itself is left unchanged.
	 */
	public void resetAllBands() {
		for (int i = 0; i < seekBarGroups.size(); i++) {
			seekBarGroups.get(i).getSeekbarView().setResetProgress(seekbarDefault);
		}
		Util.setMixerData(buildDefaultBands(new ArrayList<>()), "getMixer", this);
	}

	/**
	 * Moves every slider to 0 through setResetProgress; neither bands nor stored data change.
	 */
	public void clearAllBands(int band) {
		for (int i = 0; i < seekBarGroups.size(); i++) {
			seekBarGroups.get(i).getSeekbarView().setResetProgress(0);
		}
	}

	/**
	 * setProgressAndNotify is called with true, unlike the plain setProgress calls elsewhere in
	 * this class.
	 */
	public final void resetBand(int bandIndex) {
		seekBarGroups.get(bandIndex).getSeekbarView().setProgressAndNotify(seekbarDefault, true);
	}

	/**
	 * Clears the given list and fills it with thirteen defaults in the bands-list order, each
	 * starting at the current seekbarDefault as its slider position.
	 */
	public List<ViewMetrics> buildDefaultBands(List<ViewMetrics> list) {
		list.clear();
		list.add(new ViewMetrics(shelfFilterType, bandFrequencies[bandIndex0], defaultQualities[bandIndex0], 0.0f, 0.0f, seekbarDefault));
		list.add(new ViewMetrics(shelfFilterType, bandFrequencies[bandIndex1], defaultQualities[bandIndex0], 0.0f, 0.0f, seekbarDefault));
		list.add(new ViewMetrics(shelfFilterType, bandFrequencies[bandIndex2], defaultQualities[bandIndex0], 0.0f, 0.0f, seekbarDefault));
		list.add(new ViewMetrics(shelfFilterType, bandFrequencies[bandIndex3], defaultQualities[bandIndex0], 0.0f, 0.0f, seekbarDefault));
		list.add(new ViewMetrics(lowFilterType, bandFrequencies[bandIndex4], defaultQualities[bandIndex1], 0.0f, 0.0f, seekbarDefault));
		list.add(new ViewMetrics(peakFilterType, bandFrequencies[bandIndex5], defaultQualities[bandIndex2], 0.0f, 0.0f, seekbarDefault));
		list.add(new ViewMetrics(peakFilterType, bandFrequencies[bandIndex6], defaultQualities[bandIndex3], 0.0f, 0.0f, seekbarDefault));
		list.add(new ViewMetrics(peakFilterType, bandFrequencies[bandIndex7], defaultQualities[bandIndex4], 0.0f, 0.0f, seekbarDefault));
		list.add(new ViewMetrics(peakFilterType, bandFrequencies[bandIndex8], defaultQualities[bandIndex5], 0.0f, 0.0f, seekbarDefault));
		list.add(new ViewMetrics(peakFilterType, bandFrequencies[bandIndex9], defaultQualities[6], 0.0f, 0.0f, seekbarDefault));
		list.add(new ViewMetrics(peakFilterType, bandFrequencies[10], defaultQualities[6], 0.0f, 0.0f, seekbarDefault));
		list.add(new ViewMetrics(peakFilterType, bandFrequencies[11], defaultQualities[4], 0.0f, 0.0f, seekbarDefault));
		list.add(new ViewMetrics(shelfFilterType, bandFrequencies[12], defaultQualities[1], 0.0f, 0.0f, seekbarDefault));
		return list;
	}

	/**
	 * MMq tracks refuse the switch and uncheck the box; the resulting second callback finds the
	 * same state and only shows the toast again.
	 */
	public class EqSwitchListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (MmqStateTools.getInstance().currentMusicIsMMq()) {
				ToastTool.showToast(HibyMusicSdk.context(), getResources().getString(R.string.can_not_open_eq));
				getEqCheckBox(SlidingRowPeakingActivity.this).setChecked(false);
			} else {
				if (isChecked) {
					lockSeekbars();
				} else {
					unlockSeekbars();
				}
				ShareprefenceTool.getInstance().setBooleanSharedPreference("sliding_eq", isChecked, SlidingRowPeakingActivity.this);
				ShareprefenceTool.getInstance().getBooleanShareprefence("sliding_eq", SlidingRowPeakingActivity.this, false);
				// Turning on reloads the stored bands after 50 ms; turning off switches peaking
				// off in the mixer tool.
				if (isChecked) {
					scheduleCheck();
				} else {
					PeakingMixerTools.getInstance().setPeakingSwitch(0);
				}
				// Runs after the preference write, so saving happens only when the switch was
				// turned on.
				saveMixer();
			}
		}
	}

	/**
	 * Maps a slider index to its bands: 0 recomputes the preamp once for each of bands 0 to 3, and
	 * k from 1 to 9 uses band k+3. Other values do nothing.
	 */
	public void applyBandSetting(int index) {
		switch (index) {
			case 0:
				for (int i = 0; i < 4; i++) {
					updatePreamp(getBandResponse(i));
				}
				break;
			case 1:
				updatePreamp(getBandResponse(4));
				break;
			case 2:
				updatePreamp(getBandResponse(5));
				break;
			case 3:
				updatePreamp(getBandResponse(6));
				break;
			case 4:
				updatePreamp(getBandResponse(7));
				break;
			case 5:
				updatePreamp(getBandResponse(8));
				break;
			case 6:
				updatePreamp(getBandResponse(9));
				break;
			case 7:
				updatePreamp(getBandResponse(10));
				break;
			case 8:
				updatePreamp(getBandResponse(11));
				break;
			case 9:
				updatePreamp(getBandResponse(12));
				break;
			default:
				return;
		}
	}

	/**
	 * Runs on the executor thread. Holder index 0 (slider 0) writes the same progress into bands 0
	 * to 3. Any other slider uses left padding as the band index and right padding as the
	 * preampFactors index.
	 */
	public final void applyPeqCommand(SeekbarHolder holder) {
		if (holder != null) {
			int progress = holder.getPosition();
			if (holder.getIndex() == 0) {
				for (int i = 0; i < 4; i++) {
					// A progress above seekbarMax leaves bands 0 to 3 unchanged.
					if (progress <= seekbarMax) {
						progress = clampProgress(i, progress, holder.getSeekbar(), 0);
						updateBandValue(i, progress, 0);
					}
				}
				// holder.getMax() carries the slider's bandId from runBandTask, so
				// applyBandSetting sees the slider index.
				if (!linkedMode) {
					applyBandSetting(holder.getMax());
				}
			} else {
				// For slider 5, bindSeekbarListeners gives left padding 8 and right padding 4, so
				// band 8's gain becomes presetValues[progress] times 0.1.
				progress = clampProgress(holder.getLeftPadding(), progress, holder.getSeekbar(), holder.getRightPadding());
				updateBandValue(holder.getLeftPadding(), progress, holder.getRightPadding());
				if (!linkedMode) {
					applyBandSetting(holder.getMax());
				}
			}
			// Clears the slider's far-left flag after each applied change.
			if (holder.getSeekbar().getFarLeft()) {
				holder.getSeekbar().setFarLeft(false);
			}
		}
	}

	/**
	 * With model 0 or any other value no radio button is checked.
	 */
	public void checkModeRadio(RadioButton radioOne, RadioButton radioTwo, RadioButton radioThree) {
		int mode = getMixerModel();
		if (mode == 1) {
			radioOne.setChecked(true);
		} else if (mode == 2) {
			radioTwo.setChecked(true);
		} else if (mode == 3) {
			radioThree.setChecked(true);
		}
	}

	public void disablePeaking() {
		PeakingMixerTools.getInstance().setApplicationSetting(0);
	}

	/**
	 * presetText and savePresetText must already point at views in the open sheet; both open their
	 * dialogs only while sliding_eq is on.
	 */
	public void bindPresetButtons() {
		presetText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean isEnabled = ShareprefenceTool.getInstance().getBooleanShareprefence("sliding_eq", SlidingRowPeakingActivity.this, false);
				if (isEnabled) {
					EqImportDialog importDialog = new EqImportDialog(SlidingRowPeakingActivity.this);
					importDialog.showSavedSetsDialog(0);
					importDialog.showDialog();
				} else {
					ToastTool.showToast(SlidingRowPeakingActivity.this, getResources().getString(R.string.open_sliding_eq));
				}
			}
		});
		savePresetText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean isEnabled = ShareprefenceTool.getInstance().getBooleanShareprefence("sliding_eq", SlidingRowPeakingActivity.this, false);
				if (isEnabled) {
					EqImportDialog importDialog = new EqImportDialog(SlidingRowPeakingActivity.this);
					importDialog.showImportListDialog(SlidingRowPeakingActivity.this, 0);
					importDialog.showDialog();
				} else {
					ToastTool.showToast(SlidingRowPeakingActivity.this, getResources().getString(R.string.open_sliding_eq));
				}
			}
		});
	}

	/**
	 * Turns the mixer on and pushes every band to the engine, recomputing the preamp from the
	 * response after each band, so the last band's response sets the final preamp. Sliders are
	 * moved from each band's flags.
	 */
	public void refreshBandsFromMixer() {
		PeakingMixerTools.getInstance().setApplicationSetting(1);
		for (int i = 0; i < bands.size(); i++) {
			float[] params = {
					i, 1, bands.get(i).getStartX(), bands.get(i).getStartY(),
					bands.get(i).getEndX(), bands.get(i).getIndex()
			};
			SmartAv.getInstance().native_setObjectAttr("peq_param", applyProductScaling(params));
			float[] response = (float[]) SmartAv.getInstance().getObjectAttr("peq_response");
			updatePreamp(response);
			if (i == 0) {
				seekBarGroups.get(0).getSeekbarView().setProgress(bands.get(i).getFlags());
			}
			if (i >= 4) {
				seekBarGroups.get(i - 3).getSeekbarView().setProgress(bands.get(i).getFlags());
			}
		}
	}

	/**
	 * Argument pattern, taking slider 3 as the example: bandId 3, bands index 6, preampFactors
	 * index 3, and step 1 so it is not treated as slider 0. Slider 0 alone passes step 0 and so
	 * drives bands 0 to 3.
	 */
	public void bindSeekbarListeners() {
		seekBarBand0.getSeekbarView().setOnChangetListener(new BandSeekbarListener(bandIndex0, bandIndex0, bandLabel0, getResources().getString(R.string.full_band), 4, bandIndex0, bandIndex0));
		seekBarBand1.getSeekbarView().setOnChangetListener(new BandSeekbarListener(bandIndex1, bandIndex1, bandLabel1, getResources().getString(R.string.preamp), 4, 1, 1));
		seekBarBand2.getSeekbarView().setOnChangetListener(new BandSeekbarListener(bandIndex2, bandIndex2, bandLabel2, getResources().getString(R.string.preamp_2), 5, bandIndex2, 1));
		seekBarBand3.getSeekbarView().setOnChangetListener(new BandSeekbarListener(bandIndex3, bandIndex3, bandLabel3, getResources().getString(R.string.band_5), 6, bandIndex3, 1));
		seekBarBand4.getSeekbarView().setOnChangetListener(new BandSeekbarListener(bandIndex4, bandIndex4, bandLabel4, getResources().getString(R.string.band_6), 7, bandIndex3, 1));
		seekBarBand5.getSeekbarView().setOnChangetListener(new BandSeekbarListener(bandIndex5, bandIndex5, bandLabel5, getResources().getString(R.string.band_7), 8, 4, 1));
		seekBarBand6.getSeekbarView().setOnChangetListener(new BandSeekbarListener(bandIndex6, bandIndex6, bandLabel6, getResources().getString(R.string.band_8), 9, 4, 1));
		seekBarBand7.getSeekbarView().setOnChangetListener(new BandSeekbarListener(bandIndex7, bandIndex7, bandLabel7, getResources().getString(R.string.band_9), 10, 4, 1));
		seekBarBand8.getSeekbarView().setOnChangetListener(new BandSeekbarListener(bandIndex8, bandIndex8, bandLabel8, getResources().getString(R.string.band_10), 11, 4, 1));
		seekBarBand9.getSeekbarView().setOnChangetListener(new BandSeekbarListener(bandIndex9, bandIndex9, bandLabel9, getResources().getString(R.string.band_4), 12, 1, 1));
	}

	/**
	 * Gives sliders 1 to 9 a BandTouchListener; slider 0 gets none.
	 */
	public void bindTouchListeners() {
		seekBarBand1.setOnTouchListener(new BandTouchListener(stateOne));
		seekBarBand2.setOnTouchListener(new BandTouchListener(stateTwo));
		seekBarBand3.setOnTouchListener(new BandTouchListener(stateThree));
		seekBarBand4.setOnTouchListener(new BandTouchListener(modeFour));
		seekBarBand5.setOnTouchListener(new BandTouchListener(modeFive));
		seekBarBand6.setOnTouchListener(new BandTouchListener(modeSix));
		seekBarBand7.setOnTouchListener(new BandTouchListener(modeSeven));
		seekBarBand8.setOnTouchListener(new BandTouchListener(stateZero + 8));
		seekBarBand9.setOnTouchListener(new BandTouchListener(9));
	}

	/**
	 * Needs progress to be a valid index into presetValues. For example model 1 at progress 30
	 * reads "10", and with factor index 3 the band's endX becomes 1.2 and its flags 30.
	 */
	public void updateBandValue(int bandIndex, int progress, int factorIndex) {
		if (presetValues.size() != 0 || presetValues.size() == presetRange && presetRange != 0) {
			float value = Float.parseFloat(presetValues.get(progress)) * preampFactors[factorIndex];
			bands.get(bandIndex).setEndX(value);
			bands.get(bandIndex).setFlags(progress);
		}
	}

	/**
	 * Writes one band's parameters to the engine, then reads back the whole "peq_response" array,
	 * which updatePreamp expects.
	 */
	public float[] getBandResponse(int bandIndex) {
		float[] params = {
				bandIndex, 1, bands.get(bandIndex).getStartX(), bands.get(bandIndex).getStartY(),
				bands.get(bandIndex).getEndX(), bands.get(bandIndex).getIndex()
		};
		SmartAv.getInstance().native_setObjectAttr("peq_param", applyProductScaling(params));
		return (float[]) SmartAv.getInstance().getObjectAttr("peq_response");
	}

	// During a long press without dragging, the band only moves by one model step per change.
	public int clampProgress(int bandIndex, int progress, SeekbarView seekbarView, int pad) {
		int step = getModelStep();
		// Outside the 250 ms window after a touch down, or once the finger has moved right, the
		// raw progress is used.
		if (userDragged || !longPressActive) {
			return progress;
		}
		// Example in model 3 (step 5): a band at flags 100 touched to progress 140 moves only to
		// 105, which is written back to the slider. Equal values return progress unchanged, and
		// model 0 gives step 0, so the band holds its position.
		if (Integer.parseInt(presetValues.get(progress)) > Integer.parseInt(presetValues.get(bands.get(bandIndex).getFlags()))) {
			int newValue = bands.get(bandIndex).getFlags() + step;
			if (newValue > 0) {
				progress = newValue < seekbarMax ? newValue : seekbarMax;
			} else {
				progress = 0;
			}
			seekbarView.setProgress(progress);
			return progress;
		} else if (Integer.parseInt(presetValues.get(progress)) < Integer.parseInt(presetValues.get(bands.get(bandIndex).getFlags()))) {
			int newValue = bands.get(bandIndex).getFlags() - step;
			if (newValue > 0) {
				progress = newValue < seekbarMax ? newValue : seekbarMax;
			} else {
				progress = 0;
			}
			seekbarView.setProgress(progress);
			return progress;
		}
		return progress;
	}

	public void reloadFromPrefs() {
		loadMixerData();
	}

	/**
	 * Caps progress at presetRange, packs the arguments into a SeekbarHolder and queues it on the
	 * single-thread executor, so band updates run in the order sliders reported them.
	 */
	public final void runBandTask(int max, TextView timeView, String timeText, SeekbarView seekbarView,
			int progress, int left, int right, int index) {
		if (progress > presetRange) {
			progress = presetRange;
		}
		SeekbarHolder holder = new SeekbarHolder();
		holder.setMax(max);
		holder.setTimeView(timeView);
		holder.setTimeText(timeText);
		holder.setSeekbar(seekbarView);
		holder.setPosition(progress);
		holder.setLeftPadding(left);
		holder.setRightPadding(right);
		holder.setIndex(index);
		// executor is created in initView, so no slider change can be queued before that.
		SettingsThread thread = new SettingsThread(SlidingRowPeakingActivity.this);
		SettingsThread.applyParams(thread, holder);
		executor.execute(thread);
	}

	/**
	 * Reloads stored bands 50 ms later on the handler thread.
	 */
	public void scheduleCheck() {
		Message msg = new Message();
		msg.what = 3;
		messageHandler.sendMessageDelayed(msg, 50);
	}

	/**
	 * Saves only while sliding_eq is on and bands is not empty, so switching off or having no
	 * bands leaves storage untouched.
	 */
	public void saveMixer() {
		boolean eqEnabled = ShareprefenceTool.getInstance().getBooleanShareprefence("sliding_eq", this, false);
		if (!eqEnabled || bands.size() <= 0) {
			return;
		}
		Util.setMixerData(bands, "getMixer", this);
	}

	/**
	 * Saves the bands under the new name if nothing is stored there yet; an existing name opens
	 * the confirm dialog with the current bands instead of overwriting. Both save results and an
	 * empty band list each show a toast.
	 */
	@Override
	public boolean newSettings(boolean success, String name) {
		if (success && name != null && name != "") {
			if (bands.size() > 0) {
				List<ViewMetrics> existing = Util.getMixerData(name, this);
				if (existing == null || existing.size() <= 0) {
					boolean saved = Util.setMixerData(bands, name, this);
					if (!saved) {
						ToastTool.showToast(this, getResources().getString(R.string.save_mixer_empty));
					} else {
						ToastTool.showToast(this, getResources().getString(R.string.won_seccessfully));
					}
				} else {
					EqImportDialog importDialog = new EqImportDialog(this);
					importDialog.setMixerData(bands, name);
					importDialog.showConfirmDeleteDialog(0, getResources().getString(R.string.delete_confirm), 0, 0, null, null);
					importDialog.showDialog();
				}
			} else {
				ToastTool.showToast(this, getResources().getString(R.string.save_mixer_fault));
			}
		}
		return false;
	}

	public void sendRefreshMessage() {
		Message msg = new Message();
		msg.what = 2;
		messageHandler.sendMessage(msg);
	}

	/**
	 * Order matters: the preset list is built before the sliders exist, the views and executor
	 * before the default bands, and slider ranges before the delayed reload that applies stored
	 * data and the switch state.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_peaking_sliding);
		PeakingMixerTools.getInstance().setContext(SlidingRowPeakingActivity.this);
		PeakingMixerTools.getInstance().initPeq();
		// Mode 1 only fills presetValues, because applyModelToBands would touch sliders and bands
		// that are not set up yet.
		setPresetModel(1);
		initView();
		initData();
		refreshSeekbars();
		SettingsManager.getInstance().setCallback(this);
		scheduleCheck();
		setStatusBarHeight(findViewById(R.id.title_bar));
	}

	/**
	 * Drops pending messages such as delayed reloads and resets so they do not run after the
	 * activity is gone.
	 */
	@Override
	public void onDestroy() {
		messageHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public boolean newMixerLocalSetting(String mixerName, String displayName) {
		return false;
	}

	@Override
	public void importDataToLocal(String mixerName, File file) {
	}

	/**
	 * The reset entry opens the reset dialog; any other name replaces bands with that stored set
	 * and reapplies it. A name with no stored data returns early, and every path returns null.
	 */
	@Override
	public String importCallback(String mixerName) {
		if (mixerName != null && mixerName != "") {
			if (mixerName.equals(getResources().getString(R.string.reset_settings))) {
				EqImportDialog importDialog = new EqImportDialog(this);
				importDialog.showResetMixerDialog(this);
			} else {
				List<ViewMetrics> list = Util.getMixerData(mixerName, this);
				if (list == null || list.size() <= 0)
					return null;
				bands.clear();
				bands = list;
				// Band 0's endY is where updatePreamp stored the preamp when that set was built.
				PeakingMixerTools.getInstance().setApplicationSeetingPreamp(bands.get(0).getEndY());
				refreshBandsFromMixer();
			}
		}
		return null;
	}

	/**
	 * Same save-or-confirm flow as newSettings, keyed by mixerName, always returning null.
	 */
	@Override
	public String storageCallback(String mixerName) {
		if (mixerName != null && mixerName != "") {
			if (bands.size() > 0) {
				List<ViewMetrics> existing = Util.getMixerData(mixerName, this);
				if (existing == null || existing.size() <= 0) {
					boolean saved = Util.setMixerData(bands, mixerName, this);
					if (!saved) {
						ToastTool.showToast(this, getResources().getString(R.string.save_mixer_empty));
					} else {
						ToastTool.showToast(this, getResources().getString(R.string.won_seccessfully));
					}
				} else {
					EqImportDialog importDialog = new EqImportDialog(this);
					importDialog.setMixerData(bands, mixerName);
					importDialog.showConfirmDeleteDialog(0, getResources().getString(R.string.delete_confirm), 0, 0, null, null);
					importDialog.showDialog();
				}
			} else {
				ToastTool.showToast(this, getResources().getString(R.string.save_mixer_fault));
			}
		}
		return null;
	}

	/**
	 * Restores default bands, pushes them to the engine, moves the sliders to default and writes
	 * the defaults to "getMixer", once inside resetAllBands and once here.
	 */
	@Override
	public void resetMixerSettings() {
		initData();
		refreshBandsFromMixer();
		resetAllBands();
		Util.setMixerData(bands, "getMixer", this);
	}

	/**
	 * Keeps a position's distance from the centre across ranges: 25 with old half 20 and new half
	 * 100 becomes 105.
	 */
	public int computeProgress(int progress, int oldHalf, int newHalf) {
		return progress - oldHalf + newHalf;
	}

	/**
	 * Step used by clampProgress: 1, 2 or 5 for models 1, 2 and 3, and 0 otherwise.
	 */
	public int getModelStep() {
		ShareprefenceTool sharedPref = ShareprefenceTool.getInstance();
		int step = 0;
		int model = sharedPref.getIntShareprefence("mixer_model", this, 0);
		if (model == 1) {
			step = 1;
		} else if (model == 2) {
			step = 2;
		} else if (model == 3) {
			step = 5;
		}
		return step;
	}

	/**
	 * Switches the slider range to the stored model and moves each band's position so its offset
	 * from the centre is kept, clamped to 0..seekbarMax. Slider 0's new position is copied to
	 * bands 0 to 3. Needs at least four bands.
	 */
	public void applyModelToBands() {
		int model = ShareprefenceTool.getInstance().getIntShareprefence("mixer_model", this, 0);
		// Model 0 stores model 1 here, unlike applyModelRange which stores model 3, and the range
		// stays as it was for this call.
		if (model == 0) {
			ShareprefenceTool.getInstance().setIntSharedPreference("mixer_model", 1, this);
		} else if (model == 1) {
			seekbarDefault = modelStepLow;
			seekbarMax = modelMaxMid;
		} else if (model == 2) {
			seekbarMax = modelMaxAlt;
			seekbarDefault = modelMaxMid;
		} else if (model == 3) {
			seekbarDefault = modelMaxLow;
			seekbarMax = modelMaxHigh;
		}
		for (int j = 0; j < bands.size(); j++) {
			if (j == 0) {
				int progress = computeProgress(bands.get(0).getFlags(), lastMaxProgress / 2, seekbarMax / 2);
				if (progress < 0) {
					progress = 0;
				}
				if (progress > seekbarMax) {
					progress = seekbarMax;
				}
				seekBarGroups.get(0).getSeekbarView().setSeekbarMax(seekbarMax);
				seekBarGroups.get(0).getSeekbarView().setProgress(progress);
				bands.get(0).setFlags(progress);
				bands.get(1).setFlags(progress);
				bands.get(2).setFlags(progress);
				bands.get(3).setFlags(progress);
			}
			if (j >= 4) {
				int progress = computeProgress(bands.get(j).getFlags(), lastMaxProgress / 2, seekbarMax / 2);
				if (progress < 0) {
					progress = 0;
				}
				if (progress > seekbarMax) {
					progress = seekbarMax;
				}
				seekBarGroups.get(j - 3).getSeekbarView().setSeekbarMax(seekbarMax);
				seekBarGroups.get(j - 3).getSeekbarView().setProgress(progress);
				bands.get(j).setFlags(progress);
			}
		}
		// Recording the new range is what lets the next switch shift positions from the right
		// centre.
		lastMaxProgress = seekbarMax;
	}

	/**
	 * Checks the radio button for the stored model, then turns each change into message 5, 6 or 7,
	 * which stores the model and rescales the sliders on the handler thread.
	 */
	public void initRadioView(View view) {
		RadioButton radioOne = view.findViewById(R.id.radio_mode_first);
		RadioButton radioTwo = view.findViewById(R.id.radio_mode_second);
		RadioButton radioThree = view.findViewById(R.id.radio_mode_third);
		checkModeRadio(radioOne, radioTwo, radioThree);
		RadioGroup radioGroup = view.findViewById(R.id.radio_group);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
				int selectedId = group.getCheckedRadioButtonId();
				Message msg = new Message();
				switch (selectedId) {
					case R.id.radio_mode_first:
						msg.what = modeFive;
						getMessageHandler(SlidingRowPeakingActivity.this).sendMessage(msg);
						break;
					case R.id.radio_mode_second:
						msg.what = modeSix;
						getMessageHandler(SlidingRowPeakingActivity.this).sendMessage(msg);
						break;
					case R.id.radio_mode_third:
						msg.what = modeSeven;
						getMessageHandler(SlidingRowPeakingActivity.this).sendMessage(msg);
						break;
				}
			}
		});
	}

	/**
	 * Binds every view, creates the single-thread executor before the slider listeners that use
	 * it, and wires the close, help, preset and slide-to-finish actions.
	 */
	public void initView() {
		seekBarBand0 = findViewById(R.id.seekbar_band_0);
		seekBarBand1 = findViewById(R.id.seekbar_band_1);
		seekBarBand2 = findViewById(R.id.seekbar_band_2);
		seekBarBand3 = findViewById(R.id.seekbar_band_3);
		seekBarBand4 = findViewById(R.id.seekbar_band_4);
		seekBarBand5 = findViewById(R.id.seekbar_band_5);
		seekBarBand6 = findViewById(R.id.seekbar_band_6);
		seekBarBand7 = findViewById(R.id.seekbar_band_7);
		seekBarBand8 = findViewById(R.id.seekbar_band_8);
		seekBarBand9 = findViewById(R.id.seekbar_band_9);
		eqCheckBox = findViewById(R.id.eq_checkbox);
		bandLabel0 = findViewById(R.id.band_0);
		bandLabel1 = findViewById(R.id.band_1);
		bandLabel2 = findViewById(R.id.band_2);
		bandLabel3 = findViewById(R.id.band_3);
		bandLabel4 = findViewById(R.id.band_4);
		bandLabel5 = findViewById(R.id.band_5);
		bandLabel6 = findViewById(R.id.band_6);
		bandLabel7 = findViewById(R.id.band_7);
		bandLabel8 = findViewById(R.id.band_8);
		bandLabel9 = findViewById(R.id.band_9);
		closeButton = findViewById(R.id.btn_close);
		closeButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
		closeButton.setContentDescription(getString(R.string.btn_close));
		helpButton = findViewById(R.id.btn_help);
		executor = Executors.newSingleThreadExecutor();
		bindSeekbarListeners();
		bindButtons();
		scrollView = findViewById(R.id.scroll_content);
		scrollView.smoothScrollTo(0, 0);
		FloatingActionButton fab = findViewById(R.id.fab_preset);
		fab.setImageResource(R.drawable.icon_sliding_eq_preset_flag_offic);
		// Opens the preset sheet only while sliding_eq is on; the text views must be set from the
		// sheet before bindPresetButtons runs.
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				boolean isEnabled = ShareprefenceTool.getInstance().getBooleanShareprefence("sliding_eq", SlidingRowPeakingActivity.this, false);
				if (isEnabled) {
					CommonDialog dialog = new CommonDialog(SlidingRowPeakingActivity.this, R.style.Theme_NoActionBar, 99);
					dialog.setContentLayout(R.layout.bottom_sheet_eq_presets);
					dialog.setCanceledOnTouchOutside(true);
					View sheetView = dialog.getCustomView();
					dialog.show();
					Window window = dialog.getWindow();
					Display display = getWindowManager().getDefaultDisplay();
					WindowManager.LayoutParams params = window.getAttributes();
					// The sheet is sized to 40% of the display height and 80% of its width.
					params.height = (int) (display.getHeight() * 0.4);
					params.width = (int) (display.getWidth() * 0.8);
					window.setAttributes(params);
					setPresetText(SlidingRowPeakingActivity.this, sheetView.findViewById(R.id.text_preset));
					setSavePresetText(SlidingRowPeakingActivity.this, sheetView.findViewById(R.id.text_save_preset));
					initRadioView(sheetView);
					bindPresetButtons();
				} else {
					ToastTool.showToast(SlidingRowPeakingActivity.this, getResources().getString(R.string.open_sliding_eq));
				}
			}
		});
		SlidingFinishFrameForLToRLayout slidingFrame = findViewById(R.id.sliding_frame);
		// Sliding the frame finishes the activity without calling saveMixer, unlike the close
		// button.
		slidingFrame.setOnSlidingFinish(finished -> finish());
		slidingFrame.setPassView(scrollView);
	}
}
