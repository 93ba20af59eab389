/*
 * Turns a text description of the playback pipeline into an ordered list of display cards for an
 * audio-path screen. parseAudioPath splits the message into AudioPathItem records. process looks
 * up each record's source name in itemParserMap, builds a card for each recognised stage, inserts
 * an engine card at index 1, and appends an optional forced-rate card plus a signal-output card
 * filled from getOutputInfo. process then starts loadCurrentPlayingAudioDetail, which refines the
 * cards asynchronously and pushes the shared audioUnitItems list to onDataChangedListener.
 * stringImpl must be set before process runs, because process and every parser read it;
 * itemClickFuncImpl is read only when a card is clicked.
 */
package com.zalvira.music.Presenter;

import androidx.core.content.ContextCompat;

import app.harmony.DspEnableBinder;

import com.sydavik.tools.DensityUtils;

import app.draroren.ReportCallback;
import app.draroren.DraroRenHelper;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sdk.SmartAv;
import com.zalvira.music.sdk.util.DspUtil;
import com.zalvira.music.sdk.util.LogPlus;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.mediarender.IMediaRender;
import com.zalvira.music.sydavik.mediarender.local.RenderManager;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoCooker;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;
import com.zalvira.music.sydavik.utils.Util;
import com.zalvira.music.soundeffect.SoundEffectConfig;
import com.zalvira.music.soundeffect.SoundEffectManager;
import com.zalvira.music.tools.MmqStateTools;
import com.zalvira.music.tools.SydaVikApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioUnitProcessor {
	/**
	 * Position of the engine card. process inserts it right after the first parsed card, and the
	 * async detail loader updates the card at this same index, so both rely on this value.
	 */
	private static final int INDEX_HIBY_CORE = 1;
	/**
	 * Each pattern lazily captures the text after its key up to the first comma that follows. A
	 * field with no trailing comma in its segment is not matched and keeps its default value.
	 */
	private static final Pattern fromPattern = Pattern.compile("from->(.*?),");
	private static final Pattern toPattern = Pattern.compile("to->(.*?),");
	private static final Pattern infoPattern = Pattern.compile("info->(.*?),");
	private static final Pattern latencyPattern = Pattern.compile("latency->(.*?),");
	private static final Pattern enablePattern = Pattern.compile("enable->(.*?),");
	private ICurrentPlayingAudioServiceName currentPlayingAudioServiceNameImpl;
	private IString stringImpl;
	private ItemClickFunc itemClickFuncImpl;
	private OnDataChangedListener onDataChangedListener;
	/**
	 * Source path from the most recent successful cook of local audio. The file parser reads it on
	 * the next process call and shows "waiting..." until the first path arrives.
	 */
	private String lastAudioSourcePath;
	
	/**
	 * Keys are the exact "from" strings found in the path message. A stage missing from the map,
	 * or whose parser returns null, adds no card. Each parser is one shared instance whose
	 * audioPathItem process overwrites just before calling toAudioUnitItem, so a parser only sees
	 * the record currently being converted.
	 */
	private final Map<String, ItemParser> itemParserMap = new HashMap<String, ItemParser>() {
		{
			put("[ file ] : 0", new ItemParser() {
				@Override
				public AudioUnitItem toAudioUnitItem() {
					AudioUnitItem audioUnitItem =
							new AudioUnitItem(stringImpl.audioSource())
							.setIconRes(R.mipmap.ic_audio_in2)
							.putDetailItem(stringImpl.path(),
									TextUtils.isEmpty(lastAudioSourcePath) ? "waiting..." : lastAudioSourcePath);

					TextUtils.isEmpty(audioPathItem.latency);
					return audioUnitItem;
				}
			});
			put("[ http ] : 0", new ItemParser() {
				@Override
				public AudioUnitItem toAudioUnitItem() {
					// The network source card shows the name from the registered service-name
					// provider, or "online" when none is registered.
					AudioUnitItem audioUnitItem =
							new AudioUnitItem(stringImpl.audioSource())
									.setIconRes(R.mipmap.ic_audio_in2)
									.putDetailItem(stringImpl.pathNet(),
											getCurrentPlayingAudioServiceName())
							;

					TextUtils.isEmpty(audioPathItem.latency);
					return audioUnitItem;
				}
			});
			put("[ Format Adapter ] : 1", new ItemParser() {
				@Override
				public AudioUnitItem toAudioUnitItem() {
					return null;
				}
			});
			put("[ DSD Converter ] : 1", new ItemParser() {
				@Override
				public AudioUnitItem toAudioUnitItem() {
					AudioUnitItem audioUnitItem =
					new AudioUnitItem(stringImpl.dsdConverter())
							.setIconRes(R.mipmap.ic_audio_dsd);


					// The latency row is added only when the record carries a non-empty latency
					// string.
					boolean bl = TextUtils.isEmpty(audioPathItem.latency);
					if (! bl) {
						audioUnitItem
								.putDetailItem(stringImpl.latency(), audioPathItem.latency);
					}
					return audioUnitItem;
				}
			});
			put("[ AAC Parser ] : 1", new ItemParser() {
				@Override
				public AudioUnitItem toAudioUnitItem() {
					return null;
				}
			});
			put("[ graphic_equalizer ] : 1", new ItemParser() {
				@Override
				public AudioUnitItem toAudioUnitItem() {
					// The enabled state comes from the record's enable flag. It chooses the status
					// row text and decides whether the selected preset name is added as a config
					// row.
					AudioUnitItem audioUnitItem =
							new AudioUnitItem(stringImpl.eq())
							.setFeatureEnabled(audioPathItem.enable)
					;
					audioUnitItem
							.putDetailItem(stringImpl
											.status(),
									audioUnitItem
											.featureEnabled ? stringImpl
											.enabled() : stringImpl
											.disabled());
					if (audioUnitItem.featureEnabled) {
						audioUnitItem
								.putDetailItem(stringImpl.config(), getCurrentEqName());
					}
					// This card's icon is applied by the icon processor from the application
					// context instead of through iconRes, which stays 0.
					audioUnitItem
							.setIconProcessor((unitItem, imageView) -> imageView.setImageDrawable(ContextCompat.getDrawable(SydaVikApplication.getInstance(), R.mipmap.ic_eq)))
							.setOnClickListener(() -> itemClickFuncImpl.startEQ());

					TextUtils.isEmpty(audioPathItem.latency);
					return audioUnitItem;
				}
			});
			put("[ PEQ Combined ] : 1", new ItemParser() {
				@Override
				public AudioUnitItem toAudioUnitItem() {
					// Follows the same status and config rules as the EQ card, but its icon comes
					// from iconRes and its icon processor does nothing. A click opens PEQ with
					// compare set to false.
					AudioUnitItem audioUnitItem =
							new AudioUnitItem(stringImpl.peq())
									.setIconRes(R.mipmap.ic_peq)
									.setFeatureEnabled(audioPathItem.enable);
					audioUnitItem
							.putDetailItem(stringImpl
											.status(),
									audioUnitItem
											.featureEnabled ? stringImpl
											.enabled() : stringImpl
											.disabled());
					if (audioUnitItem.featureEnabled) {
						audioUnitItem
								.putDetailItem(stringImpl.config(), getCurrentPeqName());
					}
					audioUnitItem
							.setIconProcessor((unitItem, imageView) -> {
							})
							.setOnClickListener(() -> itemClickFuncImpl.startPEQ(false));

					TextUtils.isEmpty(audioPathItem.latency);
					return audioUnitItem;
				}
			});
			put("[ MSEB ] : 1", new ItemParser() {
				@Override
				public AudioUnitItem toAudioUnitItem() {
					AudioUnitItem audioUnitItem =
							new AudioUnitItem(stringImpl.mseb())
									.setIconRes(R.mipmap.ic_mseb)
									.setFeatureEnabled(audioPathItem.enable)
					;
					audioUnitItem.putDetailItem(stringImpl
											.status(),
							audioUnitItem
									.featureEnabled ? stringImpl
									.enabled() : stringImpl
									.disabled());
					if (audioUnitItem.featureEnabled) {
						audioUnitItem.putDetailItem(stringImpl
								.config(), getCurrentMsebName());
					}
					audioUnitItem.setIconProcessor((unitItem, imageView) -> {
						int padding = DensityUtils.dpToPx(SydaVikApplication.getInstance(), 0);
						imageView.setPadding(padding, padding, padding, padding);
					}).setOnClickListener(() -> itemClickFuncImpl.startMSEB());

					TextUtils.isEmpty(audioPathItem.latency);
					return audioUnitItem;
				}
			});
			put("[ dsp_chain ] : 1", new ItemParser() {
				@Override
				public AudioUnitItem toAudioUnitItem() {
					// Enabled here means at least one plugin is activated, not the record's enable
					// flag.
					AudioUnitItem audioUnitItem =
							new AudioUnitItem(stringImpl.dspplugin())
									.setIconRes(R.mipmap.ic_dsp_plugin)
									.setFeatureEnabled(getDspPluginEnable())
					;
					audioUnitItem.setIconProcessor((unitItem, imageView) -> {
						int padding = DensityUtils.dpToPx(SydaVikApplication.getInstance(), 0);
						imageView.setPadding(padding, padding, padding, padding);
					})
							.setOnClickListener(() -> itemClickFuncImpl.startDspPlugin());
					audioUnitItem.putDetailItem(stringImpl
													.status(),
							audioUnitItem
									.featureEnabled ? stringImpl
									.enabled() : stringImpl
									.disabled());
					// Each enabled plugin becomes a numbered row with a hidden label because
					// nameVisible is false. For example, two enabled plugins give rows named "1"
					// and "2" carrying their names.
					int index = 0;
					List<String> currentEnabledDspPlugins = getCurrentEnabledDspPlugins();
					for (String n : currentEnabledDspPlugins) {
						audioUnitItem.putDetailItem(String.valueOf(++index), n, false);
					}

					TextUtils.isEmpty(audioPathItem.latency);
					return audioUnitItem;
				}
			});
			put("[ Flac Demux ] : 1", new ItemParser() {
				@Override
				public AudioUnitItem toAudioUnitItem() {
					return null;
				}
			});
			put("[ Flac Decoder ] : 1", new ItemParser() {
				@Override
				public AudioUnitItem toAudioUnitItem() {
					return null;
				}
			});
			put("[ DTS Parser ] : 1", new ItemParser() {
				@Override
				public AudioUnitItem toAudioUnitItem() {
					return null;
				}
			});
		}
	};
	private final List<AudioUnitItem> audioUnitItems = new ArrayList<>();

	/**
	 * Initialization-on-demand holder: the JVM creates the single instance when getInstance first
	 * touches this class, and class initialisation runs only once.
	 */
	public static final class InstanceHolder {
		private static final AudioUnitProcessor instance = new AudioUnitProcessor();

		private InstanceHolder() {
		}
	}

	/**
	 * One pipeline stage as parsed from the message. A field stays null, or false for enable, when
	 * its key is missing from the segment.
	 */
	public static class AudioPathItem {
		public String from;
		public String to;
		public String info;
		public String latency;
		public boolean enable;
	}

	/**
	 * Non-static so that implementations can read the processor's stringImpl, lastAudioSourcePath
	 * and name getters. The private constructor limits subclasses to the anonymous ones in this
	 * class.
	 */
	public abstract class ItemParser {
		public AudioPathItem audioPathItem;

		private ItemParser() {
		}

		public void setAudioPathItem(AudioPathItem audioPathItem) {
			this.audioPathItem = audioPathItem;
		}

		public abstract AudioUnitItem toAudioUnitItem();
	}

	/**
	 * Equality uses the title alone. This lets putMQAUnitItem skip inserting a second card with
	 * the same title by checking contains.
	 */
	public static final class AudioUnitItem {
		public String title;
		public int iconRes;
		public IconProcessor iconProcessor;
		public List<AudioUnitDetailItem> detail = new ArrayList<>();
		private OnClickListener onClickListener;
		/**
		 * Starts as true, so a card that never calls setFeatureEnabled counts as enabled.
		 */
		public boolean featureEnabled = true;

		public AudioUnitItem(String title) {
			this.title = title;
		}

		public AudioUnitItem setIconRes(int iconRes) {
			this.iconRes = iconRes;
			return this;
		}

		public AudioUnitItem setIconProcessor(IconProcessor iconProcessor) {
			this.iconProcessor = iconProcessor;
			return this;
		}

		public AudioUnitItem putDetailItem(String n, Object v) {
			return putDetailItem(n, v, true);
		}

		/**
		 * Rows are keyed by name only. If a row with this name already exists, its value is
		 * replaced in place, keeping its position and its original nameVisible flag. For example,
		 * "Status"/"On" followed by "Status"/"Off" leaves one row holding "Off". This is why the
		 * async loader can re-put version and channel rows without duplicating them.
		 */
		public AudioUnitItem putDetailItem(String n, Object v, boolean nVisible) {
			AudioUnitDetailItem detailItem = new AudioUnitDetailItem(n, v, nVisible);
			if (! detail.contains(detailItem)) {
				detail.add(detailItem);
			} else {
				AudioUnitDetailItem detailItem1 = detail.get(detail.indexOf(detailItem));
				detailItem1.name = n;
				detailItem1.value = v;
			}
			return this;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof AudioUnitItem)) {
				return false;
			}
			AudioUnitItem that = (AudioUnitItem) o;
			return Objects.equals(title, that.title);
		}

		@Override
		public int hashCode() {
			return Objects.hash(title);
		}

		public AudioUnitItem setOnClickListener(OnClickListener onClickListener) {
			this.onClickListener = onClickListener;
			return this;
		}

		/**
		 * Does nothing when no listener was set.
		 */
		public void onClick() {
			if (onClickListener != null) {
				onClickListener.onClick();
			}
		}

		public AudioUnitItem setFeatureEnabled(boolean featureEnabled) {
			this.featureEnabled = featureEnabled;
			return this;
		}

		public interface OnClickListener {
			void onClick();
		}

		public interface IconProcessor {
			void process(AudioUnitItem item, ImageView iconView);
		}

		/**
		 * The value may be a plain object or a CustomValue that builds its own View.
		 */
		public static final class AudioUnitDetailItem {
			public String name;
			public Object value;
			public boolean nameVisible;

			public AudioUnitDetailItem(String name, Object value, boolean nameVisible) {
				this.name = name;
				this.value = value;
				this.nameVisible = nameVisible;
			}

			@Override
			public boolean equals(Object o) {
				if (this == o) {
					return true;
				}
				if (o == null || getClass() != o.getClass()) {
					return false;
				}
				AudioUnitDetailItem that = (AudioUnitDetailItem) o;
				return Objects.equals(name, that.name);
			}

			@Override
			public int hashCode() {
				return Objects.hash(name);
			}
		}
	}

	public interface OnDataChangedListener {
		void onUpdated(List<AudioUnitItem> audioUnitItems);
	}

	private String getCurrentPlayingAudioServiceName() {
		if (currentPlayingAudioServiceNameImpl != null) {
			return currentPlayingAudioServiceNameImpl.getCurrentPlayingAudioServiceName();
		}
		return "online";
	}

	public static AudioUnitProcessor getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Builds four display strings keyed "output", "mSampleRate", "mBit_tv" and "mForma_tv". Some
	 * of these carry a leading ":", which process strips from bit depth and format.
	 */
	private Map<String, String> getOutputInfo(AudioInfo cookedInfo) {
		Map<String, String> output = new HashMap();
		// currentRender is only dereferenced when the argument is non-null. A null argument
		// therefore yields placeholder values without querying the render.
		IMediaRender currentRender = RenderManager.getInstance().currentRender();
		String outputDevice = "";

		MediaPlayer.MediaRender currentRenderInfo = SydaVik.getInstance().getCurrentRender();

		if (currentRenderInfo != null) {
			// Codes without a case leave outputDevice as the empty string. Several cases prefer
			// the render's displayName and fall back to a fixed label when it is null or empty.
			switch (currentRenderInfo.devices()) {
				case 223 : {
					outputDevice = currentRenderInfo.displayName();
					break;
				}
				case 225:
					outputDevice = ": Acme Magic Device";
					break;
				case 227 : {
					outputDevice = currentRenderInfo.displayName();
					if (outputDevice == null || outputDevice.isEmpty()) {
						outputDevice = ": USB DAC";
					}
					break;
				}
				case 228:
					if (Util.checkAppIsProductCAYIN()) {
						outputDevice = Build.BRAND+" "+Build.MODEL;
					} else {
						outputDevice = Build.BRAND+" "+Build.MODEL+" HiFi";
					}
					break;
				case 230:
					outputDevice = currentRenderInfo.displayName();
					if (outputDevice == null || outputDevice.isEmpty()) {
						outputDevice = "Smart Render";
					}
					break;
				case 231:
					outputDevice = SydaVikApplication.getInstance().getString(R.string.lhdc_setting);
					break;
				case 232:
					outputDevice = SydaVikApplication.getInstance().getString(R.string.hiby_uat_title);
					break;
			}
		}

		// The output rate is in Hz and is divided by 1000f, so 44100 becomes "44.1 kHz".
		String mSampleRate = cookedInfo == null ? ": 0 kHz" : currentRender.currentOutputSampleRate() / 1000f + " kHz";
		String mBitDepth;
		if (cookedInfo == null) {
			mBitDepth = ": 0 bits";
		} else {
			int outputBits = currentRender.currentOutputBits();
			// The singular unit is used only for exactly 1 bit; for example, 24 gives ": 24 bits".
			mBitDepth = ": " + outputBits + (outputBits == 1 ? " bit" : " bits");
		}
		String mFormat = null;
		// With a null argument, the sample rate is reset to ": 0" and the format stays null.
		// Format codes outside 0 to 4 also leave it null, which process tolerates.
		if (cookedInfo == null) {
			mSampleRate = ": 0";
		} else {
			switch (currentRender.currentOutputFormat()) {
				case 0:
					mFormat = SydaVikApplication.getInstance().getString(R.string.unknow);
					break;
				case 1:
					mFormat = ": PCM";
					break;
				case 2:
					mFormat = ": DSD(DoP)";
					break;
				case 3:
					mFormat = ": DSD(RAW)";
					break;
				case 4:
					mFormat = ": DSD(NATIVE)";
					break;
			}
		}
		// When isRoonFocusAudio is true, all three values are replaced by the native readings,
		// without a leading ":". The integer division truncates, so 44100 gives "44 kHz". Rates
		// below 2822400 are labelled PCM and any other rate DSD(NATIVE).
		if (SydaVik.getInstance().isRoonFocusAudio())
		{

			int bitDepth = SmartAv.getInstance().native_getRoonSampleBit();
			int sampleRate = SmartAv.getInstance().native_getRoonSampleRate();
			mSampleRate = sampleRate/1000 + " kHz";
			mBitDepth = bitDepth + (bitDepth == 1 ? " bit" : " bits");
			mFormat = sampleRate < 2822400 ? ": PCM" : ": DSD(NATIVE)";
		}


		output.put("output", outputDevice);
		output.put("mSampleRate",mSampleRate);
		output.put("mBit_tv", mBitDepth);
		output.put("mForma_tv", mFormat);
		return output;
	}

	/**
	 * Cooks the info asynchronously and then patches cards that process already built. The work is
	 * split into three independent try blocks so that a failure in one does not skip the others.
	 * It relies on process's card order: source card at 0, engine card at INDEX_HIBY_CORE and
	 * signal-out card last. A null argument does nothing.
	 */
	private void loadCurrentPlayingAudioDetail(AudioInfo audioInfo) {
		if (audioInfo == null) {
			return;
		}

		// The Handler is constructed when the cook callback fires, so the work is posted to the
		// Looper of the thread that delivers the callback. On a thread without a Looper, the
		// constructor throws.
		AudioInfoCooker.cook(audioInfo, (errCode, origin, cookedAudioInfo) -> new android.os.Handler()
				.post(() -> {
					// A negative error code aborts every update below.
					if (errCode < 0) {
						System.out.println("Get AudioDetail failed , code < 0");
						return;
					}
					// The cooked input rate replaces the value process derived from the raw info.
					// Each successful block notifies the listener, so one cook can trigger several
					// notifications.
					if (audioUnitItems != null && ! audioUnitItems.isEmpty()) {
						try {
							audioUnitItems.get(INDEX_HIBY_CORE)
									.putDetailItem(stringImpl.sampleRateIn(),
											cookedAudioInfo.detail().sampleRate / 1000f + " kHz");

							audioUnitItems.get(audioUnitItems.size() - 1)
									.putDetailItem(stringImpl.channels(),
											String.valueOf(cookedAudioInfo.detail().channel));
							if (onDataChangedListener != null) {
								onDataChangedListener.onUpdated(audioUnitItems);
							}
						} catch (Throwable e) {
							HibyMusicSdk.printStackTrace(e);
						}
					}

					// Online sources leave the source card untouched. Only local audio records its
					// path into lastAudioSourcePath, so the next process call shows it
					// immediately.
					try {
						if (origin instanceof SonyAudioInfo
								|| com.zalvira.music.tools.Util.checkIsCloudPlay(audioInfo)
								|| origin instanceof SonyLocalAudioInfo) {
							new Exception("not local audio: " + origin).printStackTrace();
						} else if (audioUnitItems != null && ! audioUnitItems.isEmpty()) {
							AudioUnitItem audioUnitItem = audioUnitItems.get(0);
							lastAudioSourcePath = cookedAudioInfo.detail().path;
							audioUnitItem.putDetailItem(stringImpl.path(),
									lastAudioSourcePath
							);
							if (onDataChangedListener != null) {
								onDataChangedListener.onUpdated(audioUnitItems);
							}
						}
					} catch (Throwable e) {
						HibyMusicSdk.printStackTrace(e);
					}

					try {
						if (audioUnitItems != null && ! audioUnitItems.isEmpty()) {
							AudioUnitItem outputPortUnitItem = audioUnitItems.get(audioUnitItems.size() - 1);
							outputPortUnitItem
									.putDetailItem(stringImpl.channels(),
											String.valueOf(cookedAudioInfo.detail().channel));

							// Version and settings rows are shown at once if a version string is
							// already cached. readVersionDefault then queries again and on success
							// re-puts the same rows, which putDetailItem overwrites by name.
							// onFailed leaves the rows as they are.
							if (MediaPlayer.getInstance().isUsbDac())
							{
								if (!TextUtils.isEmpty(DraroRenHelper.getInstance().getVersionString()))
									outputPortUnitItem.putDetailItem(String.format(stringImpl.draroRenVersion(), DraroRenHelper.getInstance().getProductName()), DraroRenHelper.getInstance().getVersionString());

								if (!TextUtils.isEmpty(DraroRenHelper.getInstance().getVersionString())) {
									// The row value is a CustomValue that inflates a small layout
									// whose settings icon opens the device settings through
									// itemClickFuncImpl.
									outputPortUnitItem.putDetailItem(String.format(stringImpl.draroRenSettings(), DraroRenHelper.getInstance().getProductName()), (CustomValue) () -> {
										View view = LayoutInflater.from(SydaVikApplication.getInstance()).inflate(R.layout.layout_draroren_peq, null);
										((TextView)view.findViewById(R.id.tv_title)).setText(String.format(stringImpl.draroRenSettings(), DraroRenHelper.getInstance().getProductName()));
										view.findViewById(R.id.iv_settings).setOnClickListener(v-> {
											itemClickFuncImpl.startDRARORENSettings();
										});
										return view;
									});
								}

								if (!TextUtils.isEmpty(DraroRenHelper.getInstance().getVersionString()))
								{
									if (onDataChangedListener != null) {
										onDataChangedListener.onUpdated(audioUnitItems);
									}
								}

								DraroRenHelper.getInstance().readVersionDefault(new ReportCallback() {
									@Override
									public void onSuccess(byte[] data) {
										if (!TextUtils.isEmpty(DraroRenHelper.getInstance().getVersionString()))
											outputPortUnitItem.putDetailItem(String.format(stringImpl.draroRenVersion(), DraroRenHelper.getInstance().getProductName()), DraroRenHelper.getInstance().getVersionString());

										if (!TextUtils.isEmpty(DraroRenHelper.getInstance().getVersionString())) {
											outputPortUnitItem.putDetailItem(String.format(stringImpl.draroRenSettings(), DraroRenHelper.getInstance().getProductName()), (CustomValue) () -> {
												View view = LayoutInflater.from(SydaVikApplication.getInstance()).inflate(R.layout.layout_draroren_peq, null);
												((TextView)view.findViewById(R.id.tv_title)).setText(String.format(stringImpl.draroRenSettings(), DraroRenHelper.getInstance().getProductName()));
												view.findViewById(R.id.iv_settings).setOnClickListener(v-> {
													itemClickFuncImpl.startDRARORENSettings();
												});
												return view;
											});
										}

										if (onDataChangedListener != null) {
											onDataChangedListener.onUpdated(audioUnitItems);
										}
									}

									@Override
									public void onFailed(String message) {

									}
								});
							}

						}
					} catch (Throwable e) {
						HibyMusicSdk.printStackTrace(e);
					}
				}));
	}

	/**
	 * Walks activatedDsp by position and uses the same index to query each plugin's enable value.
	 * A value of 1 or more counts as enabled, and the result keeps activatedDsp order.
	 */
	private List<String> getCurrentEnabledDspPlugins() {
		List<String> list = new ArrayList<>();
		int count = DspUtil.getInstance().activatedDsp.size();
		for (int i = 0; i < count; i++) {
			String n = DspUtil.getInstance().activatedDsp.get(i);
			boolean enabled =
					DspUtil.getInstance().GetDspInfoInt(i, DspEnableBinder.enableKey) >= 1;
			if (! enabled) {
				continue;
			}
			list.add(n);
		}
		return list;
	}

	/**
	 * Returns true whenever any plugin is activated, even if none has its enable value set.
	 */
	private boolean getDspPluginEnable() {
		return ! DspUtil.getInstance().activatedDsp.isEmpty();
	}

	/**
	 * Shows the selected EQ preset's name. It falls back to the mseb_none string when no config is
	 * selected, when its id is null, or when the id is "_none_". The PEQ and MSEB getters below
	 * apply the same rules to their own selections.
	 */
	private String getCurrentEqName() {
		String content = SydaVikApplication.getInstance().getString(R.string.mseb_none);
		SoundEffectConfig effectConfig =
				SoundEffectManager.getInstance().getSelectedEQSoundEffectConfig();
		if (effectConfig != null && effectConfig.getId() != null) {
			content = effectConfig.getName();
			if ("_none_".equals(effectConfig.getId())) {
				content = SydaVikApplication.getInstance().getString(R.string.mseb_none);
			}
		}
		return content;
	}

	private String getCurrentPeqName() {
		String content = SydaVikApplication.getInstance().getString(R.string.mseb_none);
		SoundEffectConfig effectConfig =
				SoundEffectManager.getInstance().getSelectedPEQSoundEffectConfig();
		if (effectConfig != null && effectConfig.getId() != null) {
			content = effectConfig.getName();
			boolean bl = "_none_".equals(effectConfig.getId());
			if (bl) {
				content = SydaVikApplication.getInstance().getString(R.string.mseb_none);
			}
		}
		return content;
	}

	private String getCurrentMsebName() {
		String content = SydaVikApplication.getInstance().getString(R.string.mseb_none);
		SoundEffectConfig effectConfig =
				SoundEffectManager.getInstance().getSelectedMSEBSoundEffectConfig();
		if (effectConfig != null && effectConfig.getId() != null) {
			content = effectConfig.getName();
			boolean bl = "_none_".equals(effectConfig.getId());
			if (bl) {
				content = SydaVikApplication.getInstance().getString(R.string.mseb_none);
			}
		}
		return content;
	}

	/**
	 * Returns null, not an empty list, when the message has no "from->", and a null message
	 * throws. Example: "x from->A, to->B, enable->1, from->C, to->D," is cut to start at the first
	 * marker and split into "", "A, to->B, enable->1, " and "C, to->D,". The empty piece is
	 * skipped, giving A→B enabled and C→D with enable false. The marker is prepended again so that
	 * fromPattern can match.
	 */
	public static List<AudioPathItem> parseAudioPath(String outputMessage) {
		List<AudioPathItem> result = null;
		if (outputMessage.contains("from->")) {
			if (! outputMessage.startsWith("from->")) {
				int index = outputMessage.indexOf("from->");
				outputMessage = outputMessage.substring(index);
			}
			// Every audio path segment starts with "from->"
			String[] audioPaths = outputMessage.split("from->");
			result = new ArrayList<>(audioPaths.length);
			for (String audioProcess : audioPaths) {
				if (audioProcess.isEmpty()) {
					continue;
				}
				String fromStr = "from->" + audioProcess;
				LogPlus.d("###fromStr:" + fromStr);
				Matcher matcher = fromPattern.matcher(fromStr);
				// A segment whose from value has no trailing comma produces no item at all.
				if (matcher.find()) {
					AudioPathItem item = new AudioPathItem();
					result.add(item);
					String group = matcher.group(1);
					item.from = group;
					matcher = toPattern.matcher(fromStr);
					if (matcher.find()) {
						item.to = matcher.group(1);
					}
					matcher = infoPattern.matcher(fromStr);
					if (matcher.find()) {
						item.info = matcher.group(1);
					}
					matcher = latencyPattern.matcher(fromStr);
					if (matcher.find()) {
						item.latency = matcher.group(1);
					}
					matcher = enablePattern.matcher(fromStr);
					if (matcher.find()) {
						String enableStr = matcher.group(1);
						// Only the exact string "1" enables the stage; "true" or " 1" leaves it
						// false.
						item.enable = "1".equals(enableStr);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Rebuilds audioUnitItems on every call while keeping the same list object, so callers holding
	 * getAudioUnitItems see the new contents. It returns true on every completed call, and a null
	 * audioPaths throws.
	 */
	public boolean process(AudioInfo audioInfo, List<AudioPathItem> audioPaths) {
		audioUnitItems.clear();
		AudioUnitItem dsdConverterUnitItem = null;
		for (AudioPathItem audioProcess : audioPaths) {
			ItemParser parser = itemParserMap.get(audioProcess.from);
			if (parser == null) {
				continue;
			}
			parser.setAudioPathItem(audioProcess);
			AudioUnitItem unitItem = parser.toAudioUnitItem();
			if (unitItem != null) {
				audioUnitItems.add(unitItem);
				// The DSD converter card is recognised by its localized title, so its input rate
				// can be added after the loop.
				if (stringImpl.dsdConverter().equals(unitItem.title)) {
					dsdConverterUnitItem = unitItem;
				}
			}
		}
		AudioUnitItem hiBycore = new AudioUnitItem("Acme Engine")
				.setIconRes(R.mipmap.ic_audio_core2)
				.putDetailItem(stringImpl.appVersion(), "4.3.10")
				.putDetailItem(stringImpl.sampleRateIn(), audioInfo.sampleRate() / 1000f + " kHz")
				.putDetailItem(stringImpl.sampleRateOut(), "");

		// Inserting at index 1 needs at least one card from the loop; with none, add throws
		// IndexOutOfBoundsException. The sampleRateOut row starts empty and is filled below once
		// getOutputInfo has run.
		audioUnitItems.add(INDEX_HIBY_CORE, hiBycore);
		if (dsdConverterUnitItem != null) {
			dsdConverterUnitItem.putDetailItem(stringImpl.sampleRateIn(),
					audioInfo.sampleRate() / 1000f + " kHz");
		}
		final MediaPlayer.MediaRender rendor = MediaPlayer.getInstance().getCurrentRender();
		int forceRate = 0;
		boolean forceEnable = false;
		if (rendor != null) {
			forceEnable = rendor.isForceRateEnable();
			forceRate = rendor.getForceRate();
		}
		boolean currentMusicIsMMq = MmqStateTools.getInstance().currentMusicIsMMq();
		// The forced-rate card is added only when forcing is on, the track is not MMq per
		// MmqStateTools, and the rate is non-zero. It is appended before the signal-out card so
		// that card stays last.
		if(forceEnable && ! currentMusicIsMMq && forceRate != 0) {
			AudioUnitItem forceSampleRateItem =
					new AudioUnitItem(stringImpl.forceSampleRate())
							.setIconRes(R.mipmap.ic_audio_proc2)
							.putDetailItem(stringImpl.sampleRateOut(),
									String.valueOf(forceRate)
							)
							.setOnClickListener(() -> itemClickFuncImpl.startSampleRateSettings());
			audioUnitItems.add(forceSampleRateItem);
		}

		Map<String, String> information = getOutputInfo(audioInfo);
		String outputDevice = information.get("output");
		String sampleRate = information.get("mSampleRate");

		hiBycore.putDetailItem(stringImpl.sampleRateOut(),
				sampleRate
		);

		String bitDepth = information.get("mBit_tv");
		// Strips the leading ":" from bit depth and format. The sample-rate string is used exactly
		// as returned.
		if (bitDepth !=null && bitDepth.startsWith(":")) {
			bitDepth = bitDepth.substring(1);
		}
		String format = information.get("mForma_tv");
		if (format != null && format.startsWith(":")) {
			format = format.substring(1);
		}

		AudioUnitItem audioOutputPortUnitItem =
				new AudioUnitItem(stringImpl.signalOut())
						.setIconRes(R.mipmap.ic_audio_out2)
						.putDetailItem(stringImpl.audioOutputPort(), outputDevice)
						.putDetailItem(stringImpl.sampleRate(), sampleRate)
						.putDetailItem(stringImpl.bitdepth(), bitDepth)
						.putDetailItem(stringImpl.channels(), "")
						.putDetailItem(stringImpl.format(), format)
				;

		if (MediaPlayer.getInstance().isUsbDac()) {
			if (!TextUtils.isEmpty(DraroRenHelper.getInstance().getVersionString()))
				audioOutputPortUnitItem.putDetailItem(String.format(stringImpl.draroRenVersion(), DraroRenHelper.getInstance().getProductName()), DraroRenHelper.getInstance().getVersionString());

			if (!TextUtils.isEmpty(DraroRenHelper.getInstance().getVersionString())) {
				audioOutputPortUnitItem.putDetailItem(String.format(stringImpl.draroRenSettings(), DraroRenHelper.getInstance().getProductName()), (CustomValue) () -> {
					View view = LayoutInflater.from(SydaVikApplication.getInstance()).inflate(R.layout.layout_draroren_peq, null);
					((TextView)view.findViewById(R.id.tv_title)).setText(String.format(stringImpl.draroRenSettings(), DraroRenHelper.getInstance().getProductName()));
					view.findViewById(R.id.iv_settings).setOnClickListener(v-> {
						itemClickFuncImpl.startDRARORENSettings();
					});
					return view;
				});
			}
		}

		// isUsbDac is checked at click time, so the card does nothing when the output is not a USB
		// DAC.
		audioOutputPortUnitItem
				.setOnClickListener(() -> {
					if (MediaPlayer.getInstance().isUsbDac()) {
						itemClickFuncImpl.startDRARORENSettings();
					}
				});
		audioUnitItems.add(audioOutputPortUnitItem);

		// Async refinement starts only after the list is complete, because the loader indexes into
		// it.
		loadCurrentPlayingAudioDetail(audioInfo);
		return true;
	}

	/**
	 * Inserts a card titled "MQA" at index 2 unless a card with that title already exists. After a
	 * completed process call the list holds at least three cards, so index 2 is valid. The value
	 * row hides its name and supplies its own view showing source. The listener is not notified
	 * here.
	 */
	public void putMQAUnitItem(String source) {
		AudioUnitItem mqaUnitItem = new  AudioUnitItem("MQA")
				.setIconRes(R.mipmap.ic_audio_path2)
				.putDetailItem("MQA", (CustomValue) () -> {
					View valueView = LayoutInflater.from(SydaVikApplication.getInstance()).inflate(R.layout.item_custom_audiounit, null);
					ImageView imageView = valueView.findViewById(R.id.iv);
					imageView.setImageDrawable(ContextCompat.getDrawable(SydaVikApplication.getInstance(), R.drawable.mmq_show_white));
					TextView textView = valueView.findViewById(R.id.tv_source);
					textView.setText(source);
					return valueView;
				}, false);
		if (! audioUnitItems.contains(mqaUnitItem)) {
			audioUnitItems.add(2, mqaUnitItem);
		}
	}

	public interface ICurrentPlayingAudioServiceName {
		String getCurrentPlayingAudioServiceName();
	}

	public interface ItemClickFunc {
		void startSampleRateSettings();
		void startEQ();
		void startPEQ(boolean compare);
		void startMSEB();
		void startDspPlugin();
		void startDRARORENSettings();
	}

	public interface IString {
		String audioSource();
		String dsdConverter();

		String path();
		String pathNet();
		String sampleRate();
		String sampleRateOut();
		String sampleRateIn();
		String bitdepth();
		String channels();
		String appVersion();
		String status();
		String enabled();
		String disabled();
		String eq();
		String peq();
		String mseb();
		String dspplugin();
		String signalOut();
		String audioOutputPort();
		String format();
		String resample();
		String forceSampleRate();

		String latency();

		String config();

		String draroRenVersion();

		String draroRenSettings();
	}

	public void setItemClickImpl(ItemClickFunc itemClickFuncImpl) {
		this.itemClickFuncImpl = itemClickFuncImpl;
	}

	/**
	 * Returns the live internal list rather than a copy; later process calls change it in place.
	 */
	public List<AudioUnitItem> getAudioUnitItems() {
		return audioUnitItems;
	}

	public void setStringImpl(IString stringImpl) {
		this.stringImpl = stringImpl;
	}

	public void setCurrentPlayingAudioServiceNameImpl(ICurrentPlayingAudioServiceName currentPlayingAudioServiceNameImpl) {
		this.currentPlayingAudioServiceNameImpl = currentPlayingAudioServiceNameImpl;
	}

	public OnDataChangedListener getOnDataChangedListener() {
		return onDataChangedListener;
	}

	public void setOnDataChangedListener(OnDataChangedListener onDataChangedListener) {
		this.onDataChangedListener = onDataChangedListener;
	}

	public interface CustomValue {
		View valueView();
	}
}
