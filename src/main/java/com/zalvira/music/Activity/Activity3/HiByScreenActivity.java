/*
 * Shows a playback control screen that can appear over the lock screen, with a clock, track title
 * and artist, a cover with a blurred copy behind it, and previous, play/pause and next buttons.
 * Local playback changes reach it through PlayerStateListener, whose callbacks post a
 * PlaybackUpdateEvent on EventBus; onEvent then refreshes the cover, text, clock and button on the
 * main thread, but only between onStart and onStop, when the activity is registered. When
 * RoonServer is registered, RoonPlaybackCallback pushes title, artist, cover bytes and play state
 * straight to the views after hopping to the main thread, and the local refresh methods return
 * early while isRoonFocusAudio is true. onCreate registers the listener, callback and clock timer,
 * and onDestroy removes them again.
 */
package com.zalvira.music.Activity.Activity3;

import app.seltabex.SeltaBexWindow;

import app.media.MusicUtils2;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import io.reactivex.Observable;

import io.reactivex.Observer;

import com.zalvira.music.musicinfofetchermaster.glide.ArtworkFetcher;

import com.zalvira.music.skinloader.SkinManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.musicinfofetchermaster.model.MusicInfo;
import com.zalvira.music.roon.RoonServer;
import com.zalvira.music.roon.util.RoonOutPutCallBack;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.model.ItemModel;
import com.zalvira.music.sydavik.player.PlayerManager;
import com.zalvira.music.tools.BitmapTool;
import com.zalvira.music.tools.SydaVikApplication;
import com.zalvira.music.tools.SystemScreenTool;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.tools.Util;
import com.zalvira.music.ui.adapters.CoverListAdapter;
import com.zalvira.music.ui.widgets.SwipeRightFrameLayout;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.zalvira.music.R;

public class HiByScreenActivity extends BaseActivity implements View.OnClickListener {
	    public static final String LOG_TAG = "HiByScreenActivity";
	    /**
	     * These tag values are matched as string literals in onClick, so changing one means
	     * changing the matching case there too.
	     */
	    public final String TAG_PREVIOUS = "PLAY_PREVIOUS";
	    public final String TAG_PLAY_PAUSE = "PLAY_OR_PAUSE";
	    public final String TAG_NEXT = "PLAY_NEXT";
	    /**
	     * Non-null exactly while this listener is registered with SydaVik; registerListener and
	     * unregisterPlayerListener keep the two in step.
	     */
	    public PlayerStateListener playerListener;
	    /**
	     * Non-null once the clock interval is running, which stops startTimer from starting a
	     * second interval.
	     */
	    public io.reactivex.disposables.Disposable timerSubscription;
	    /**
	     * Holds only the most recent main-thread hop made by RoonPlaybackCallback;
	     * finishRoonSubscription compares against it by identity.
	     */
	    public io.reactivex.disposables.Disposable roonSubscription;
	    /**
	     * Set only by the local-file branches of refreshCover; the online-image branch does not
	     * assign it, so only local loads are cancelled before a new one starts.
	     */
	    public Target<Bitmap> coverRequest;
	    public Context context;
	    public TextView timeView;
	    public TextView titleView;
	    public TextView artistView;
	    public ImageView coverView;
	    public ImageView blurredCoverView;
	    public ImageButton previousButton;
	    public ImageButton playPauseButton;
	    public ImageButton nextButton;
	    /**
	     * Created once by getCoverTarget and reused, so every Glide cover load delivers into this
	     * same target.
	     */
	    public SimpleTarget<Bitmap> coverTarget;
	    public RoonPlaybackCallback roonCallback;
	    /**
	     * A value of 0 means not yet measured; getCoverWidth and getCoverHeight fill these lazily
	     * and cache them.
	     */
	    public int screenWidth = 0;
	    public int screenHeight = 0;

	    // Immersive full screen: hides the status and navigation bars.
	    public static void hideSystemUi(Context context) {
			((Activity) context).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	     }

	    /**
	     * Static, so it holds no hidden reference to the activity and reaches it only through
	     * activityRef, which lets the activity be collected while the server still holds this
	     * callback.
	     */
	    public static class RoonPlaybackCallback implements RoonOutPutCallBack {
	        public WeakReference<HiByScreenActivity> activityRef;
	        public int progress = 0;

	        public RoonPlaybackCallback(WeakReference<HiByScreenActivity> weakReference) {
	            this.activityRef = weakReference;
	        }

	        @Override
			public void outputStart() {
				Observable.just(Integer.valueOf(0)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
					@Override
					public void onNext(Integer value) {
						// Runs on the main thread; when isTelroTra reports true, the server is
						// paused and a toast is shown.
						if (PlayerManager.getInstance().isTelroTra()) {
							RoonServer.getInstance().pause();
							ToastTool.showToast(HiByScreenActivity.getActivityContext(activityRef.get()), R.string.roon_can_not_work);
						}
					}

					@Override
					public void onComplete() {
						HiByScreenActivity.finishRoonSubscription(activityRef.get(), subscription);
					}

					@Override
					public void onError(Throwable throwable) {
						HiByScreenActivity.finishRoonSubscription(activityRef.get(), subscription);
					}

					io.reactivex.disposables.Disposable subscription;

					@Override
					public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
						// Each new subscription overwrites roonSubscription, so onComplete and
						// onError dispose it only while it still holds this subscription.
						subscription = disposable;
						HiByScreenActivity.setRoonSubscription(activityRef.get(), disposable);
					}
				});
			}

	        @Override
			public void outputStop() {
			}

	        @Override
			public void notifyPosiiotn(int position) {
			}

	        @Override
			public void updataCurrentPlayingMusicIcon(final byte[] imageBytes, final int length, String imageKey) {
				// Once the activity has been collected, cover updates are dropped.
				if (activityRef != null && activityRef.get() != null) {
					// If either the key or the bytes are missing, the default small skin drawable
					// is shown without decoding anything.
					if (imageKey == null || imageBytes == null) {
						HiByScreenActivity.setCoverBitmap(activityRef.get(),
								BitmapFactory.decodeResource(HiByScreenActivity.getActivityContext(activityRef.get()).getResources(), R.drawable.skin_default_music_small));
					} else {
						// Decoding runs on an io thread and the result is delivered on the main
						// thread; if decodeByteArray returns null for unreadable data, RxJava 2
						// turns the null map result into an error, so onError runs and the cover
						// stays as it was.
						Observable.just(imageBytes).subscribeOn(io.reactivex.schedulers.Schedulers.io()).map(bytes -> decodeCoverBytes(imageBytes, length, bytes)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
							@Override
							public void onNext(Bitmap bitmap) {
								HiByScreenActivity.setCoverBitmap(activityRef.get(), bitmap);
							}

							@Override
							public void onComplete() {
								HiByScreenActivity.finishRoonSubscription(activityRef.get(), subscription);
							}

							@Override
							public void onError(Throwable throwable) {
								HiByScreenActivity.finishRoonSubscription(activityRef.get(), subscription);
							}

							io.reactivex.disposables.Disposable subscription;

							@Override
							public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
								subscription = disposable;
								HiByScreenActivity.setRoonSubscription(activityRef.get(), disposable);
							}
						});
					}
				}
			}

	        /**
	         * Decodes the first length bytes from offset 0; a length larger than the array makes
	         * decodeByteArray throw, and that error goes to the observer's onError.
	         */
	        public static Bitmap decodeCoverBytes(byte[] imageBytes, int length, byte[] bytes) throws Exception {
	            return BitmapFactory.decodeByteArray(imageBytes, 0, length);
	        }

	        @Override
			public void updataCurrentPlayingMusicMessage(final String title, final String artist, String extra, int progress) {
				WeakReference<HiByScreenActivity> weakReference = this.activityRef;
				if (weakReference != null && weakReference.get() != null) {
					// Only the latest progress value is kept.
					this.progress = progress;
					// Text views may be changed only on the main thread, so the strings are
					// applied after a hop through a one-item Observable.
					Observable.just(Integer.valueOf(0)).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
						@Override
						public void onNext(Integer value) {
							HiByScreenActivity.getTitleView(activityRef.get()).setText(title);
							HiByScreenActivity.getArtistView(activityRef.get()).setText(artist);
						}

						@Override
						public void onComplete() {
							HiByScreenActivity.finishRoonSubscription(activityRef.get(), subscription);
						}

						@Override
						public void onError(Throwable throwable) {
							HiByScreenActivity.finishRoonSubscription(activityRef.get(), subscription);
						}

						io.reactivex.disposables.Disposable subscription;

						@Override
						public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
							subscription = disposable;
							HiByScreenActivity.setRoonSubscription(activityRef.get(), disposable);
						}
					});
				}
			}

	        @Override
			public void updataPlaySeiingsInfomation(String settings, String state, boolean flag) {
				WeakReference<HiByScreenActivity> weakReference = this.activityRef;
				if (weakReference != null && weakReference.get() != null) {
					// Only the exact string "playing" shows the pause icon; any other state, null
					// included, shows the play icon.
					HiByScreenActivity.setPlayingState(activityRef.get(), "playing".equals(state));
				}
			}

	        @Override
			public void updataStreamFomatInfomation(String format, int sampleRate, int bitDepth, int channels) {
			}
	    }

	    /**
	     * Inner class, so each callback refreshes the enclosing activity; all four playback events
	     * end in the same EventBus post through refreshUi.
	     */
	    public class PlayerStateListener extends SydaVik.SimplePlayerStateListener {
	        @Override
			public void onAudioStarted(String uri) {
				super.onAudioStarted(uri);
				HiByScreenActivity.refreshUi(HiByScreenActivity.this);
			}

	        @Override
			public void onResume() {
				super.onResume();
				HiByScreenActivity.refreshUi(HiByScreenActivity.this);
			}

	        @Override
			public void onPause() {
				super.onPause();
				HiByScreenActivity.refreshUi(HiByScreenActivity.this);
			}

	        @Override
			public void onStop() {
				super.onStop();
				HiByScreenActivity.refreshUi(HiByScreenActivity.this);
			}
	    }

	    /**
	     * Empty marker event; EventBus delivers it to onEvent by its class alone.
	     */
	    public class PlaybackUpdateEvent {
	        public PlaybackUpdateEvent() {
	        }
	    }

	    public final SimpleTarget<Bitmap> getCoverTarget() {
			// Created on first use and cached, so every cover request shares one target.
			if (this.coverTarget == null) {
				this.coverTarget = new SimpleTarget<Bitmap>() {
					@Override
					public void onLoadStarted(Drawable drawable) {
					}

					@Override
					public void onLoadFailed(Exception exception, Drawable drawable) {
						// A failed load falls back to the theme's default cover through the null
						// path of applyCover.
						HiByScreenActivity.setCoverBitmap(HiByScreenActivity.this, null);
						super.onLoadFailed(exception, drawable);
					}

					@Override
					public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
						// A recycled bitmap is treated like a missing one, and a bitmap whose
						// getConfig is null is passed on as the createBitmap result over its full
						// bounds.
						if (bitmap.isRecycled()) {
							HiByScreenActivity.setCoverBitmap(HiByScreenActivity.this, null);
						} else if (bitmap.getConfig() == null) {
							HiByScreenActivity.setCoverBitmap(HiByScreenActivity.this, Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), null, true));
						} else {
							HiByScreenActivity.setCoverBitmap(HiByScreenActivity.this, bitmap);
						}
					}
				};
			}
			return this.coverTarget;
		}

	    @Override
		public void onBackPressed() {
			super.onBackPressed();
			overridePendingTransition(0, 2130771990);
		}

	    // Clears the activity's fixed screen orientation through reflection.
	    public final boolean resetScreenOrientation() {
	        try {
	            Field declaredField = Activity.class.getDeclaredField("mActivityInfo");
	            declaredField.setAccessible(true);
	            ((ActivityInfo) declaredField.get(this)).screenOrientation = -1;
	            declaredField.setAccessible(false);
	            return true;
	        } catch (Exception e) {
	            HibyMusicSdk.printStackTrace(e);
	            return false;
	        }
	    }

	    @Override
	    public void onCreate(Bundle bundle) {
	        // Only on API 26, and before super.onCreate runs.
	        if (Build.VERSION.SDK_INT == 26) {
	            Log.d(LOG_TAG, "onCreate fixOrientation when Oreo, result = " + resetScreenOrientation());
	        }
	        // Set before super.onCreate so getActivityContext already returns it for
	        // RoonPlaybackCallback.
	        this.context = this;
	        super.onCreate(bundle);
	        // Any Throwable from setAppScreenShowStyle is caught, so window setup below still
	        // runs.
	        try {
	            setAppScreenShowStyle();
	        } catch (Throwable throwable) {
				HibyMusicSdk.printStackTrace(throwable);
	        }
	        initWindow();
	        registerRoonCallback5();
	    }

	    /**
	     * A non-positive cached height triggers a device query; if that also gives 0 or less, 1000
	     * is cached, so later calls return 1000 without asking again.
	     */
	    public final int getCoverHeight() {
			if (this.screenHeight <= 0) {
				this.screenHeight = Util.getDeviceHeight(this);
				if (this.screenHeight <= 0) {
					this.screenHeight = 1000;
				}
			}
			return this.screenHeight;
		}

	    /**
	     * Same caching and 1000 fallback as getCoverHeight, applied to the width.
	     */
	    public final int getCoverWidth() {
			if (this.screenWidth <= 0) {
				this.screenWidth = Util.getDeviceWidth(this);
				if (this.screenWidth <= 0) {
					this.screenWidth = 1000;
				}
			}
			return this.screenWidth;
		}

	    public final void initWindow() {
	        // The order matters: setContentView must come before initUI, which looks up the views,
	        // and initUI before startTimer, whose interval fires at once and writes to timeView.
	        registerListener();
	        // FLAG_SHOW_WHEN_LOCKED lets this screen appear over the lock screen.
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	        // FLAG_DISMISS_KEYGUARD dismisses a non-secure keyguard when this window is
	        // shown.
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
	        if (Util.checkIsUserLandScreenSmallLayout(this)) {
	            setContentView(R.layout.activity_lock_screen_small_layout);
	        } else {
	            setContentView(R.layout.activity_lock_screen_layout);
	        }
	        initUI();
	        startTimer();
	        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
	            @Override
				public void onSystemUiVisibilityChange(int visibility) {
					// Bit 4 is SYSTEM_UI_FLAG_FULLSCREEN; whenever the reported visibility has it
					// clear, immersive mode is applied again.
					if ((visibility & 4) == 0) {
						hideSystemUi(HiByScreenActivity.this);
					}
				}
	        });
	    }

	    /**
	     * Returns the context field assigned in onCreate; RoonPlaybackCallback uses it for toasts
	     * and resources.
	     */
	    public static Context getActivityContext(HiByScreenActivity hiByScreenActivity) {
	        return hiByScreenActivity.context;
	    }

	    @Override
	    public void onDestroy() {
	        // Listener, timer and server callback are released before super.onDestroy; afterwards,
	        // if the application reports no activities left, SeltaBexWindow is asked to refresh
	        // later.
	        unregisterPlayerListener();
	        disposeTimer();
	        if (com.zalvira.music.sydavik.utils.Util.checkIsSupportRoonDevice() && this.roonCallback != null) {
	            RoonServer.getInstance().unregisterRoonCallback(this.roonCallback);
	            this.roonCallback = null;
	        }
	        super.onDestroy();
	        if (SydaVikApplication.getInstance().isEmptyActivities()) {
				SeltaBexWindow.getInstance().refreshLater();
			}
	    }

	    @Subscribe(threadMode = ThreadMode.MAIN)
	    public void onEvent(PlaybackUpdateEvent playbackUpdateEvent) {
	        refreshCover();
	        refreshTrackInfo();
	        updateTime();
	        refreshPlayPauseButton();
	    }

	    // The back key is consumed and does nothing here.
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				return true;
			}
			return super.onKeyDown(keyCode, keyEvent);
		}

	    @Override
	    public void onResume() {
	        super.onResume();
	        // EventBus is registered in onStart, which comes before onResume, so this post reaches
	        // onEvent and brings the screen up to date after a stop.
	        updateUI();
	        dismissKeyguard();
	        hideSystemUi(this);
	    }

	    @Override
	    public void onStart() {
	        super.onStart();
	        // Registration lasts only from onStart to onStop; events posted while stopped have no
	        // subscriber and are dropped, which the post in onResume makes up for.
	        registerEventBus();
	    }

	    @Override
	    public void onStop() {
	        super.onStop();
	        unregisterEventBus();
	    }

	    public final void registerListener() {
			// The null check keeps the listener from being added twice.
			if (playerListener == null) {
				playerListener = new PlayerStateListener();
				SydaVik.getInstance().addOnPlayerStateListener(playerListener);
			}
		}

	    public final void registerRoonCallback5() {
			// Only on devices that pass the support check; the callback object is created once and
			// reused.
			if (com.zalvira.music.sydavik.utils.Util.checkIsSupportRoonDevice()) {
				if (roonCallback == null) {
					roonCallback = new RoonPlaybackCallback(new WeakReference<>(this));
				}
				RoonServer.getInstance().registerRoonCallback(roonCallback);
			}
		}

	    /**
	     * Goes through updateCover, which posts to the UI thread, so callers on any thread may use
	     * it.
	     */
	    public static void setCoverBitmap(HiByScreenActivity hiByScreenActivity, Bitmap bitmap) {
	        hiByScreenActivity.updateCover(bitmap);
	    }

	    public final void dismissKeyguard() {
	        // requestDismissKeyguard exists from API 26, so older versions skip it; it also
	        // returns early while the screen is not interactive, and on success SystemScreenTool
	        // disables the keyguard.
	        if (Build.VERSION.SDK_INT >= 26) {
	            KeyguardManager keyguardManager = (KeyguardManager) getApplicationContext().getSystemService("keyguard");
	            if (keyguardManager != null) {
	                if (!((PowerManager) getSystemService("power")).isInteractive()) {
	                    return;
	                }
	                keyguardManager.requestDismissKeyguard(this, new KeyguardManager.KeyguardDismissCallback() {
	                    @Override
						public void onDismissSucceeded() {
							super.onDismissSucceeded();
							SystemScreenTool.getInstance().disableKeyGuard();
						}
	                });
	            }
	        }
	    }

	    /**
	     * Uses a 24-hour clock (fields 11 and 12 are HOUR_OF_DAY and MINUTE), pads only the
	     * minutes: 9:05 gives "9:05" and 14:30 gives "14:30".
	     */
	    public final String formatTime() {
	        Calendar instance = Calendar.getInstance();
	        int hour = instance.get(11);
	        int minute = instance.get(12);
	        String minuteText = minute < 10 ? "0" + minute : minute + "";
	        return hour + ":" + minuteText;
	    }

	    private void initUI() {
	        ((SwipeRightFrameLayout) getLayoutInflater().inflate(R.layout.widget_swipe_right_framelayout, null)).attachToActivity(this);
	        this.timeView = (TextView) $(R.id.tv_time);
	        this.titleView = (TextView) $(R.id.tv_song);
	        this.artistView = (TextView) $(R.id.tv_artist);
	        this.coverView = (ImageView) $(R.id.cover);
	        this.blurredCoverView = (ImageView) $(R.id.cover_background);
	        this.previousButton = (ImageButton) $(R.id.imgb_play_previous);
	        this.playPauseButton = (ImageButton) $(R.id.imgb_play_or_pause);
	        this.nextButton = (ImageButton) $(R.id.imgb_play_next);
	        // Each button gets this activity as listener plus a tag that onClick switches on.
	        this.previousButton.setOnClickListener(this);
	        this.previousButton.setTag(TAG_PREVIOUS);
	        this.playPauseButton.setOnClickListener(this);
	        this.playPauseButton.setTag(TAG_PLAY_PAUSE);
	        this.nextButton.setOnClickListener(this);
	        this.nextButton.setTag(TAG_NEXT);
	    }

	    private void updateCover(final Bitmap bitmap) {
	        runOnUiThread(new Runnable() {
	            @Override
				public void run() {
					applyCover(bitmap);
				}
	        });
	    }

	    public final void applyCover(Bitmap bitmap) {
			// A null or recycled bitmap is replaced by the theme's default cover in both the sharp
			// view and the blurred background.
			if (bitmap == null || bitmap.isRecycled()) {
				if (SkinManager.getInstance().isMikuTheme()) {
					coverView.setImageDrawable(getResources().getDrawable(R.drawable.miku_default_cover));
					applyBlurredCover(BitmapFactory.decodeResource(getResources(), R.drawable.miku_default_cover));
				} else {
					coverView.setImageDrawable(getResources().getDrawable(R.drawable.skin_center_cover));
					applyBlurredCover(BitmapFactory.decodeResource(getResources(), R.drawable.skin_center_cover));
				}
			} else {
				coverView.setImageBitmap(bitmap);
				applyBlurredCover(bitmap);
			}
		}

	    public final void applyBlurredCover(Bitmap bitmap) {
			// Blurs through BitmapTool and shows the result as the background.
			Bitmap doBlurForRenderScript = BitmapTool.doBlurForRenderScript(this, bitmap);
			blurredCoverView.setImageDrawable(new BitmapDrawable(doBlurForRenderScript));
		}

	    // Refreshes the clock every 10 seconds on the main thread.
	    public final void startTimer() {
			// The initial delay is 0, so the clock is set at once and then every 10 seconds; the
			// null check prevents a second interval.
			if (timerSubscription == null) {
				timerSubscription = Observable.interval(0L, 10L, TimeUnit.SECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Long>() {
					@Override
					public void accept(@io.reactivex.annotations.NonNull Long l) throws Exception {
						HiByScreenActivity.tickTime(HiByScreenActivity.this);
					}
				});
			}
		}

	    public final void disposeTimer() {
	        // Disposes the interval and clears the field only while it is still live.
	        if (this.timerSubscription != null && !this.timerSubscription.isDisposed()) {
	            this.timerSubscription.dispose();
	            this.timerSubscription = null;
	        }
	    }

	    @SuppressLint("CheckResult")
	    private void updateUI() {
	        // Posts instead of refreshing directly, so the refresh always runs on the main thread
	        // through onEvent and only while the activity is registered.
	        EventBus.getDefault().post(new PlaybackUpdateEvent());
	    }

	    public static void handleRoonFinished(HiByScreenActivity hiByScreenActivity) {
	        // Disposes whatever subscription is current, without the identity check that
	        // finishRoonSubscription does.
	        hiByScreenActivity.disposeRoonSubscription();
	    }

	    private static void finishRoonSubscription(HiByScreenActivity hiByScreenActivity, io.reactivex.disposables.Disposable disposable) {
	        // Disposes only if this observer's subscription is still the current one; when a newer
	        // hop has replaced it, the newer one keeps running.
	        if (hiByScreenActivity.roonSubscription == disposable) {
	            hiByScreenActivity.disposeRoonSubscription();
	        }
	    }

	    private void disposeRoonSubscription() {
	        if (this.roonSubscription != null && !this.roonSubscription.isDisposed()) {
	            this.roonSubscription.dispose();
	        }
	    }

	    public static io.reactivex.disposables.Disposable setRoonSubscription(HiByScreenActivity hiByScreenActivity, io.reactivex.disposables.Disposable disposable) {
	        // Each new hop replaces the previous subscription in this field.
	        hiByScreenActivity.roonSubscription = disposable;
	        return disposable;
	    }

	    public static TextView getTitleView(HiByScreenActivity hiByScreenActivity) {
	        return hiByScreenActivity.titleView;
	    }

	    public static TextView getArtistView(HiByScreenActivity hiByScreenActivity) {
	        return hiByScreenActivity.artistView;
	    }

	    public static void setPlayingState(HiByScreenActivity hiByScreenActivity, boolean playing) {
	        // Called from RoonPlaybackCallback with the state parsed from the server.
	        hiByScreenActivity.setPlayPauseIcon(playing);
	    }

	    public static void refreshUi(HiByScreenActivity hiByScreenActivity) {
	        hiByScreenActivity.updateUI();
	    }

	    public final void unregisterPlayerListener() {
			if (playerListener != null) {
				SydaVik.getInstance().removeOnPlayerStateListener(playerListener);
				playerListener = null;
			}
		}

	    private void registerEventBus() {
	        if (!EventBus.getDefault().isRegistered(this)) {
	            EventBus.getDefault().register(this);
	        }
	    }

	    private void unregisterEventBus() {
	        if (EventBus.getDefault().isRegistered(this)) {
	            EventBus.getDefault().unregister(this);
	        }
	    }

	    public static void tickTime(HiByScreenActivity hiByScreenActivity) {
	        hiByScreenActivity.updateTime();
	    }

	    public final void refreshTrackInfo() {
	        // While the server has audio focus, RoonPlaybackCallback supplies the text, so local
	        // data is not shown.
	        if (SydaVik.getInstance().isRoonFocusAudio()) {
	            return;
	        }
	        AudioInfo currentPlayingAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
	        // Title and artist come from an ItemModel built over the current audio.
	        ItemModel itemModel = new ItemModel(currentPlayingAudio, true);
	        String name = itemModel.mName;
	        String artist = itemModel.mArtist;
	        this.titleView.setText(name);
	        this.artistView.setText(artist);
	    }

	    public final void refreshCover() {
	        if (SydaVik.getInstance().isRoonFocusAudio()) {
	            return;
	        }
	        AudioInfo currentPlayingAudio = PlayerManager.getInstance().currentPlayer().currentPlayingAudio();
	        // With no current audio only the sharp cover gets the theme default; the blurred
	        // background is left as it was.
	        if (currentPlayingAudio == null) {
	            if (SkinManager.getInstance().isMikuTheme()) {
	                this.coverView.setImageResource(R.drawable.miku_default_cover);
	                return;
	            } else {
	                this.coverView.setImageResource(R.drawable.skin_center_cover);
	                return;
	            }
	        }
	        ItemModel itemModel = new ItemModel(currentPlayingAudio, true);
	        // Online images are loaded by URL at screen size into the shared target, without
	        // setting coverRequest.
	        if (com.zalvira.music.sydavik.utils.Util.isLoadOnlineImage(itemModel)) {
	            Glide.with(this).load(itemModel.mImageUrl).asBitmap().override(getCoverWidth(), getCoverHeight()).into(getCoverTarget());
	            return;
	        }
	        MusicInfo resolveMusicInfoIndexed = MusicUtils2.resolveMusicInfoIndexed(itemModel);
	        Target<Bitmap> imageTarget = this.coverRequest;
	        // A previous local cover load still running is cleared before a new one starts.
	        if (imageTarget != null && imageTarget.getRequest().isRunning()) {
	            this.coverRequest.getRequest().clear();
	        }
	        try {
	            // On this layout the branches match the ones below, except the non-embedded load,
	            // which ends up at 200 by 200 because the later override replaces the screen size.
	            if (Util.checkIsLanShow(this)) {
	                if (ArtworkFetcher.embeddedKey(resolveMusicInfoIndexed).equals(resolveMusicInfoIndexed.getImgUrl())) {
	                    this.coverRequest = Glide.with(this).from(InputStream.class).asBitmap().override(getCoverWidth(), getCoverHeight()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).load(CoverListAdapter.fetchFromEmbedded(resolveMusicInfoIndexed.getLocalPath())).into(getCoverTarget());
	                    return;
	                } else {
	                    this.coverRequest = Glide.with(this).from(MusicInfo.class).asBitmap().override(getCoverWidth(), getCoverHeight()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).load(resolveMusicInfoIndexed).override(200, 200).into(getCoverTarget());
	                    return;
	                }
	            }
	            // When the embedded key equals the image URL, the picture is read as a stream from
	            // the file at its local path with no disk cache; otherwise the MusicInfo model is
	            // loaded with its source data cached.
	            if (ArtworkFetcher.embeddedKey(resolveMusicInfoIndexed).equals(resolveMusicInfoIndexed.getImgUrl())) {
	                this.coverRequest = Glide.with(this).from(InputStream.class).asBitmap().override(getCoverWidth(), getCoverHeight()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE).load(CoverListAdapter.fetchFromEmbedded(resolveMusicInfoIndexed.getLocalPath())).into(getCoverTarget());
	            } else {
	                this.coverRequest = Glide.with(this).from(MusicInfo.class).asBitmap().override(getCoverWidth(), getCoverHeight()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).load(resolveMusicInfoIndexed).into(getCoverTarget());
	            }
	        } catch (Exception e) {
	            // On an exception the stack trace is printed and the cover stays unchanged.
	            HibyMusicSdk.printStackTrace(e);
	        }
	    }

	    public final void refreshPlayPauseButton() {
	        if (SydaVik.getInstance().isRoonFocusAudio()) {
	            return;
	        }
	        // Reads the local player state; the product check in the sydavik Util picks which pair
	        // of icons is used.
	        if (PlayerManager.getInstance().isPlaying()) {
	            this.playPauseButton.setImageResource(com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN() ? R.drawable.btn_pause_sel3 : R.drawable.btn_pause_nor);
	        } else {
	            this.playPauseButton.setImageResource(com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN() ? R.drawable.btn_play_sel3 : R.drawable.btn_play_nor);
	        }
	    }

	    public final void setPlayPauseIcon(boolean playing) {
	        // Same icon choice as refreshPlayPauseButton, but driven by the flag passed in.
	        if (playing) {
	            this.playPauseButton.setImageResource(com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN() ? R.drawable.btn_pause_sel3 : R.drawable.btn_pause_nor);
	        } else {
	            this.playPauseButton.setImageResource(com.zalvira.music.sydavik.utils.Util.checkAppIsProductCAYIN() ? R.drawable.btn_play_sel3 : R.drawable.btn_play_nor);
	        }
	    }

	    public final void updateTime() {
	        this.timeView.setText(formatTime());
	    }

	    @Override
		public void onClick(View view) {
			// Dispatch depends only on the tag set in initUI; unknown tags fall to default and do
			// nothing.
			String tag = (String) view.getTag();
			switch (tag) {
				case "PLAY_NEXT":
					// Each button sends its command to RoonServer while it has audio focus, and to
					// the local PlayerManager otherwise.
					if (SydaVik.getInstance().isRoonFocusAudio()) {
						RoonServer.getInstance().playnext();
					} else {
						PlayerManager.getInstance().playNext();
					}
					break;
				case "PLAY_OR_PAUSE":
					if (SydaVik.getInstance().isRoonFocusAudio()) {
						RoonServer.getInstance().playpause();
					} else {
						PlayerManager.getInstance().currentPlayer().play();
					}
					break;
				case "PLAY_PREVIOUS":
					if (SydaVik.getInstance().isRoonFocusAudio()) {
						RoonServer.getInstance().playprevious();
					} else {
						PlayerManager.getInstance().playPrevious();
					}
					break;
				default:
					break;
			}
		}

	    @Override
		public void startActivity(Intent intent) {
			super.startActivity(intent);
			// Every activity started from here gets the same pair of enter and exit transitions.
			overridePendingTransition(2130771989, 2130771988);
		}
	}
