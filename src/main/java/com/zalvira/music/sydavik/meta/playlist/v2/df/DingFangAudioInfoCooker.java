/*
 * Turns dfim tracks into playable cooked audio infos and reports results through
 * HibyCookCallback.onResult with a code, the audio and a cooked info or null. The three-argument
 * cookAsyn unwraps a container and sends album, search and custom-list tracks to their own cook
 * method. Each of those checks the network and reuses a cached cooked info while it is unexpired,
 * has a URI and matches the user's VIP tier. Otherwise it resolves the track again. Resolving
 * either queries the dfim provider for track JSON or reuses the cached MusicInfo, then runs
 * getMusicUrl and HiFiMusicManager.getHiFiPlayUrl in sequence. Failures in those two URL steps go
 * through onFailCallback, which turns them into negative codes.
 */
package com.zalvira.music.sydavik.meta.playlist.v2.df;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.zalvira.music.online.OnlineManager;
import com.zalvira.music.online.OnlineProvider;
import com.zalvira.music.online.ResultCallback;
import com.zalvira.music.online.df.AudioList;
import com.zalvira.music.online.df.MusicInfo;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.util.LogWriter;
import com.zalvira.music.sydavik.meta.playlist.Command;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfoContainer;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.HibyCookCallback;
import com.zalvira.music.sydavik.meta.playlist.v2.IAudioCooker;
import com.zalvira.music.sydavik.online.DingFan.HiFiMusicManager;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cooks dfim tracks into playable DingFingCookedAudioInfo through async network lookups only. The
 * synchronous and Handler-based entry points throw.
 */
public class DingFangAudioInfoCooker implements IAudioCooker {
    private static final String COMMAND_RESOLVE_URL = "resolve_url";
    public static final int NO_PAY_SONG = -9;
    private static final String TAG = "cookAlbumAudio1";
    private static final Logger logger = Logger.getLogger(DingFingCookedAudioInfo.class);
    /**
     * Returned unchanged by supportType.
     */
    private static final int[] sSupportType = {100, 101, 111};
    private long mUserId = 0;

    /**
     * Command named "resolve_url" whose run simply forwards to the callback's onExcute.
     */
    public class ResolveUrlCommand extends Command {
        /**
         * run dereferences this with no null test, so a command built with a null callback throws
         * NullPointerException when it runs.
         */
        ResolveUrlCallback callback;

        /**
         * Every instance gets the fixed command name "resolve_url"; only the callback differs
         * between instances.
         */
        public ResolveUrlCommand(ResolveUrlCallback callback) {
            // Same literal as COMMAND_RESOLVE_URL.
            super("resolve_url");
            this.callback = callback;
        }

        @Override
        public void run() {
            // onExcute runs synchronously on whichever thread calls run.
            callback.onExcute();
        }
    }

    /**
     * Hook that ResolveUrlCommand.run invokes; the command keeps no other state besides this
     * reference.
     */
    public interface ResolveUrlCallback {
        void onExcute();
    }

    @Override
    public void cookAsyn(AudioInfo audioInfo, Handler handler) {
        // Only the callback-based overloads are implemented. This one always throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Don't support this op");
    }

    @Override
    public void cookAsyn(AudioInfo audioInfo, HibyCookCallback hibyCookCallback) {
        // Delegates with a null prepare callback, which the three-argument overload does not read
        // anyway.
        cookAsyn(audioInfo, hibyCookCallback, null);
    }

    @Override
    public CookedAudioInfo cook(AudioInfo audioInfo) {
        // Synchronous cooking is not available. Callers must use cookAsyn with a HibyCookCallback.
        throw new UnsupportedOperationException("Don't support this op");
    }

    /**
     * The static array itself is returned, not a copy, so writing into the result changes what
     * every later call sees.
     */
    @Override
    public int[] supportType() {
        return sSupportType;
    }

    @Override
    public int cookMode(int type) {
        // Returns 2 whatever type is passed.
        return 2;
    }

    /**
     * Matches cookMode, which also gives 2 for any type, so callers get the same mode from both
     * methods.
     */
    @Override
    public int supportCookMode() {
        return 2;
    }

    /**
     * Only one level of AudioInfoContainer is unwrapped. If audio() returns another container, no
     * instanceof check matches and the -1 branch runs. For example, a container around a
     * DingFingSearchAudioInfo reaches cookSearchAudio1 with the inner search info, and results are
     * reported against that inner object, not the container.
     */
    @Override
    public void cookAsyn(final AudioInfo audioInfo, final HibyCookCallback hibyCookCallback, final IAudioCooker.PrepareAudioPlayCallback iPrepareAudioPlayCallback) {
        AudioInfo backAudio = audioInfo;
        if (audioInfo instanceof AudioInfoContainer) {
            backAudio = ((AudioInfoContainer) backAudio).audio();
        }
        if (backAudio instanceof DingFingAlbumAudioInfo) {
            cookAlbumAudio1(hibyCookCallback, (DingFingAlbumAudioInfo) backAudio);
        } else if (backAudio instanceof DingFingSearchAudioInfo) {
            cookSearchAudio1(hibyCookCallback, (DingFingSearchAudioInfo) backAudio);
        } else if (backAudio instanceof DingFingCustomAudioInfo) {
            cookCustomAudio(hibyCookCallback, (DingFingCustomAudioInfo) backAudio);
        } else if (hibyCookCallback != null) {
            // An unsupported type is reported with backAudio, the unwrapped object, and no cooked
            // info. With a null callback the call does nothing at all.
            hibyCookCallback.onResult(-1, backAudio, null);
        }
    }

    /**
     * Chooses among three outcomes. With no cooked info, or no MusicInfo in it, the full provider
     * query runs. With a cached MusicInfo that fails any freshness test, only the two URL steps
     * repeat, reusing the stored MusicInfo. Otherwise the cached object is returned. Example: a
     * cached extra of "type=1" while the user is now a HiFi VIP makes carrier "type=2", the equals
     * test fails and the URL is resolved again.
     */
    public void cookAlbumAudio1(final HibyCookCallback hibyCookCallback, final DingFingAlbumAudioInfo dingFingAlbumAudioInfo) {
        // With no network and a callback present, -4 is reported and nothing else runs.
        if (!Util.isNetworkNormal(HibyMusicSdk.context()) && hibyCookCallback != null) {
            // When the callback is null the condition is false, so the network test is bypassed
            // and cooking continues as if online.
            hibyCookCallback.onResult(-4, dingFingAlbumAudioInfo, null);
            return;
        }
        // getCookedAudioInfo must return a DingFingCookedAudioInfo or null here; any other
        // CookedAudioInfo subtype makes this cast throw ClassCastException.
        DingFingCookedAudioInfo localAudio = (DingFingCookedAudioInfo) dingFingAlbumAudioInfo.getCookedAudioInfo();
        HibyUser currentUser = UserManager.getInstance().currentActiveUser();
        // The carrier records the VIP tier the URL was resolved for: "type=2" for a HiFi VIP,
        // "type=1" otherwise. It is stored as the cooked info's extra, so a tier change makes the
        // check below refresh the URL.
        String carrier = currentUser != null && currentUser.isHiFiVip() ? "type=2" : "type=1";
        // In the else-if below, any one of four conditions forces a refresh: expiry, no active
        // user, a tier tag that differs from carrier, or an empty cached uri. The cache is reused
        // only when all four pass.
        if (localAudio == null || localAudio.getMusicInfo() == null) {
            cookAlbumAudio1Impl(hibyCookCallback, dingFingAlbumAudioInfo, carrier);
        } else if (localAudio.isExpired() || currentUser == null || !carrier.equals(localAudio.extra()) || TextUtils.isEmpty(localAudio.uri())) {
            // The stored MusicInfo keeps the price, productid and file list from the earlier
            // query, so a refresh skips the provider round trip. For paid tracks, getMusicUrl
            // still asks for the current purchase status.
            final MusicInfo musicInfo = localAudio.getMusicInfo();
            getMusicUrl(musicInfo, new HiFiMusicManager.RequestUrlListener() {
                public void onFail(Throwable th) {
                    DingFangAudioInfoCooker.this.onFailCallback(th, hibyCookCallback, dingFingAlbumAudioInfo);
                }

                public void onSuccess(String musicUrl, final boolean isHiFi) {
                    // isHiFi from getMusicUrl is forwarded unchanged together with the chosen
                    // source URL.
                    HiFiMusicManager.getInstance().getHiFiPlayUrl(musicUrl, isHiFi, new HiFiMusicManager.RequestStringDataListener() {
                        public void onSuccess(String url) {
                            // Success is reported only with a non-empty URL. An empty URL from
                            // getHiFiPlayUrl produces no callback.
                            if (hibyCookCallback != null && !TextUtils.isEmpty(url)) {
                                hibyCookCallback.onResult(0, dingFingAlbumAudioInfo, new DingFingCookedAudioInfo(musicInfo, url, dingFingAlbumAudioInfo, carrier, DingFangAudioInfoCooker.this));
                            }
                        }

                        public void onFail(Throwable th) {
                            // Both URL steps share onFailCallback, so a failure in either step
                            // gets the same code mapping.
                            DingFangAudioInfoCooker.this.onFailCallback(th, hibyCookCallback, dingFingAlbumAudioInfo);
                        }
                    });
                }
            });
        } else {
            // The cached cooked info is still valid for this user tier, so it is returned as-is
            // with no network call.
            hibyCookCallback.onResult(0, dingFingAlbumAudioInfo, localAudio);
        }
    }

    /**
     * Queries the dfim provider for the track JSON, then resolves it in two async steps:
     * getMusicUrl picks a source URL, and getHiFiPlayUrl turns that into the play URL.
     */
    private void cookAlbumAudio1Impl(final HibyCookCallback hibyCookCallback, final DingFingAlbumAudioInfo dingFingAlbumAudioInfo, final String carrier) {
        OnlineProvider onlineProvider;
        Uri trackUri = Uri.parse("hiby://hibymusic/content/track");
        long id = dingFingAlbumAudioInfo.id;
        onlineProvider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (onlineProvider != null) {
            // Projection and selection are both null, so the provider gets only the track URI and
            // answers through the ResultCallback.
            onlineProvider.query(ContentUris.withAppendedId(trackUri, id), null, (String) null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    // A failed album query reports -100, unlike the custom and search paths, which
                    // report -1.
                    if (code != 0) {
                        if (hibyCookCallback != null) {
                            hibyCookCallback.onResult(-100, dingFingAlbumAudioInfo, (CookedAudioInfo) null);
                        }
                    } else if (!(data instanceof JSONObject)) {
                        // A zero code without a JSONObject payload counts as a malformed reply and
                        // is reported as -1.
                        if (hibyCookCallback != null) {
                            hibyCookCallback.onResult(-1, dingFingAlbumAudioInfo, (CookedAudioInfo) null);
                        }
                    } else {
                        // MusicInfo is built once here and captured by both nested listeners, so
                        // the cooked info pairs this same track metadata with the resolved URL.
                        final MusicInfo musicInfo = new MusicInfo((JSONObject) data);
                        DingFangAudioInfoCooker.this.getMusicUrl(musicInfo, new HiFiMusicManager.RequestUrlListener() {
                            @Override
                            public void onFail(Throwable th) {
                                DingFangAudioInfoCooker.this.onFailCallback(th, hibyCookCallback, dingFingAlbumAudioInfo);
                            }

                            @Override
                            public void onSuccess(String musicUrl, final boolean isHiFi) {
                                HiFiMusicManager.getInstance().getHiFiPlayUrl(musicUrl, isHiFi, new HiFiMusicManager.RequestStringDataListener() {
                                    @Override
                                    public void onFail(Throwable th) {
                                        DingFangAudioInfoCooker.this.onFailCallback(th, hibyCookCallback, dingFingAlbumAudioInfo);
                                    }

                                    @Override
                                    public void onSuccess(String url) {
                                        if (hibyCookCallback != null && !TextUtils.isEmpty(url)) {
                                            // carrier is computed by the caller. It
                                            // becomes the new cooked info's extra so the next cook
                                            // can compare tiers.
                                            hibyCookCallback.onResult(0, dingFingAlbumAudioInfo, new DingFingCookedAudioInfo(musicInfo, url, dingFingAlbumAudioInfo, carrier, DingFangAudioInfoCooker.this));
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Same cache-or-refresh logic as cookAlbumAudio1, for custom-list tracks.
     */
    private void cookCustomAudio(final HibyCookCallback hibyCookCallback, final DingFingCustomAudioInfo dingFingCustomAudioInfo) {
        if (!Util.isNetworkNormal(HibyMusicSdk.context()) && hibyCookCallback != null) {
            hibyCookCallback.onResult(-4, dingFingCustomAudioInfo, null);
            return;
        }
        // The same cast rule as the album path applies: a cooked info of any other subtype throws
        // ClassCastException.
        DingFingCookedAudioInfo localAudio = (DingFingCookedAudioInfo) dingFingCustomAudioInfo.getCookedAudioInfo();
        HibyUser currentUser = UserManager.getInstance().currentActiveUser();
        String carrier = currentUser != null && currentUser.isHiFiVip() ? "type=2" : "type=1";
        if (localAudio == null || localAudio.getMusicInfo() == null) {
            // carrier is computed before the query and passed in, so the recorded tier is the one
            // seen when cooking started, even if the user changes while the request is in flight.
            cookCustomAudio1Impl(hibyCookCallback, dingFingCustomAudioInfo, carrier);
        } else if (localAudio.isExpired() || currentUser == null || !carrier.equals(localAudio.extra()) || TextUtils.isEmpty(localAudio.uri())) {
            final MusicInfo musicInfo = localAudio.getMusicInfo();
            getMusicUrl(musicInfo, new HiFiMusicManager.RequestUrlListener() {
                public void onFail(Throwable th) {
                    DingFangAudioInfoCooker.this.onFailCallback(th, hibyCookCallback, dingFingCustomAudioInfo);
                }

                public void onSuccess(String musicUrl, final boolean isHiFi) {
                    HiFiMusicManager.getInstance().getHiFiPlayUrl(musicUrl, isHiFi, new HiFiMusicManager.RequestStringDataListener() {
                        public void onSuccess(String url) {
                            if (hibyCookCallback != null && !TextUtils.isEmpty(url)) {
                                hibyCookCallback.onResult(0, dingFingCustomAudioInfo, new DingFingCookedAudioInfo(musicInfo, url, dingFingCustomAudioInfo, carrier, DingFangAudioInfoCooker.this));
                            }
                        }

                        public void onFail(Throwable th) {
                            DingFangAudioInfoCooker.this.onFailCallback(th, hibyCookCallback, dingFingCustomAudioInfo);
                        }
                    });
                }
            });
        } else {
            hibyCookCallback.onResult(0, dingFingCustomAudioInfo, localAudio);
        }
    }

    /**
     * Same query-then-resolve flow as cookAlbumAudio1Impl, keyed by trackId. A failed query
     * reports -1.
     */
    public void cookCustomAudio1Impl(final HibyCookCallback hibyCookCallback, final DingFingCustomAudioInfo dingFingCustomAudioInfo, final String carrier) {
        OnlineProvider onlineProvider;
        Uri trackUri = Uri.parse("hiby://hibymusic/content/track");
        // trackId is unboxed, so a null trackId throws NullPointerException before any query.
        long longValue = dingFingCustomAudioInfo.trackId.longValue();
        onlineProvider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (onlineProvider != null) {
            // trackId forms the last segment of the query URI here.
            onlineProvider.query(ContentUris.withAppendedId(trackUri, longValue), null, (String) null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    // Unlike the album path, a non-zero code and a non-JSON payload both report
                    // -1, so callers cannot tell these two cases apart.
                    if (code != 0) {
                        if (hibyCookCallback != null) {
                            hibyCookCallback.onResult(-1, dingFingCustomAudioInfo, (CookedAudioInfo) null);
                        }
                    } else if (!(data instanceof JSONObject)) {
                        if (hibyCookCallback != null) {
                            hibyCookCallback.onResult(-1, dingFingCustomAudioInfo, (CookedAudioInfo) null);
                        }
                    } else {
                        final MusicInfo musicInfo = new MusicInfo((JSONObject) data);
                        DingFangAudioInfoCooker.this.getMusicUrl(musicInfo, new HiFiMusicManager.RequestUrlListener() {
                            @Override
                            public void onFail(Throwable th) {
                                DingFangAudioInfoCooker.this.onFailCallback(th, hibyCookCallback, dingFingCustomAudioInfo);
                            }

                            @Override
                            public void onSuccess(String musicUrl, final boolean isHiFi) {
                                HiFiMusicManager.getInstance().getHiFiPlayUrl(musicUrl, isHiFi, new HiFiMusicManager.RequestStringDataListener() {
                                    @Override
                                    public void onFail(Throwable th) {
                                        DingFangAudioInfoCooker.this.onFailCallback(th, hibyCookCallback, dingFingCustomAudioInfo);
                                    }

                                    @Override
                                    public void onSuccess(String url) {
                                        if (hibyCookCallback != null && !TextUtils.isEmpty(url)) {
                                            hibyCookCallback.onResult(0, dingFingCustomAudioInfo, new DingFingCookedAudioInfo(musicInfo, url, dingFingCustomAudioInfo, carrier, DingFangAudioInfoCooker.this));
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Picks the source URL and whether it counts as HiFi. Free tracks (productid 0 or price <= 0)
     * go to playurl for a HiFi VIP with a non-empty playurl, otherwise to listenurl when mp3Avail
     * is 1, otherwise fail with "not url". Paid tracks depend on the purchase status lookup.
     */
    final void getMusicUrl(final MusicInfo musicInfo, final HiFiMusicManager.RequestUrlListener requestUrlListener) {
        // listenurl is read once up front, so the free branch and the later purchase-status
        // listener fall back to the same value.
        final String listenurl = musicInfo.listenurl();
        // Either test alone makes a track free. Example: productid 7 with price 0.0 takes this
        // branch, and so does productid 0 with price 9.9. Only a non-zero productid with a
        // positive price goes to the purchase-status lookup.
        if (musicInfo.productid() == 0 || musicInfo.price() <= 0.0d) {
            HibyUser currentUser = UserManager.getInstance().currentActiveUser();
            // With no active user, or a user who is not a HiFi VIP, playurl is skipped even when
            // it is set, and the mp3Avail test decides.
            if (currentUser != null && currentUser.isHiFiVip() && !TextUtils.isEmpty(musicInfo.playurl())) {
                requestUrlListener.onSuccess(musicInfo.playurl(), true);
            } else if (musicInfo.mp3Avail() == 1) {
                requestUrlListener.onSuccess(listenurl, false);
            } else {
                // "not url" is not JSON, so onFailCallback maps this failure to -1.
                requestUrlListener.onFail(new Throwable("not url"));
            }
        } else {
            // The lookup is asynchronous. requestUrlListener is called later from this listener,
            // not before getMusicUrl returns.
            HiFiMusicManager.getInstance().buyAlbumMusicStatus(musicInfo.id(), HiFiMusicManager.TRACK_ORDER_TYPE, new HiFiMusicManager.RequestJSONObjectDataListener() {
                public void onSuccess(JSONObject jsonObject) {
                    try {
                        // The key read here is lower-case "resultcode", unlike the "resultCode"
                        // key that onFailCallback reads from failure messages.
                        int i = jsonObject.getInt("resultcode");
                        // Result codes 5 and 30 unlock the first 24-bit entry of audioFileList as
                        // a HiFi URL, falling back to listenurl if none is 24-bit. Every other
                        // code gets listenurl as non-HiFi.
                        if (i == 5 || i == 30) {
                            // The loop reads a copy, so it does not iterate the list held by
                            // musicInfo.
                            List dataList = new ArrayList(musicInfo.audioFileList());
                            int index = 0;
                            // Scans in list order and stops at the first 24-bit entry. Example:
                            // bit depths [16, 24, 24] skip index 0 and return the URL at index 1;
                            // the entry at index 2 is never used.
                            while (index < dataList.size()) {
                                AudioList audioList = (AudioList) dataList.get(index);
                                if (audioList.bitDepth() != 24) {
                                    index++;
                                } else {
                                    requestUrlListener.onSuccess(audioList.musicUrl(), true);
                                    // The return keeps listenurl from also being delivered after a
                                    // 24-bit URL has been reported.
                                    return;
                                }
                            }
                            requestUrlListener.onSuccess(listenurl, false);
                            return;
                        }
                        // Any code other than 5 or 30, such as 0, still succeeds, but with
                        // listenurl and isHiFi false.
                        requestUrlListener.onSuccess(listenurl, false);
                    } catch (JSONException e) {
                        // A missing or non-int "resultcode" only prints the trace, and the
                        // listener gets neither onSuccess nor onFail.
                        HibyMusicSdk.printStackTrace(e);
                    }
                }

                public void onFail(Throwable th) {
                    // The throwable is passed through unchanged so onFailCallback can read a JSON
                    // resultCode from its message.
                    requestUrlListener.onFail(th);
                }
            });
        }
    }

    /**
     * Maps a server failure to a cook result code by parsing the throwable's message as JSON. For
     * example, {"resultCode":208} or {"resultCode":-208} gives -14, {"resultCode":-1} gives -15,
     * any other code gives -1, and a non-JSON message also gives -1.
     */
    final void onFailCallback(Throwable th, HibyCookCallback hibyCookCallback, AudioInfo audioInfo) {
        // A null throwable or null message returns -1 before the error log, so only failures with
        // a message are logged.
        if (th == null || th.getMessage() == null) {
            // hibyCookCallback is used here and below without a null test, so this method expects
            // a non-null callback.
            hibyCookCallback.onResult(-1, audioInfo, (CookedAudioInfo) null);
            return;
        }
        try {
            // JSONException is thrown when the message is not JSON and also when resultCode is
            // missing or not an int. The catch below maps all of these to -1.
            int i = new JSONObject(th.getMessage()).getInt("resultCode");
            if (i == 208) {
                hibyCookCallback.onResult(-14, audioInfo, (CookedAudioInfo) null);
            } else if (i == -208) {
                hibyCookCallback.onResult(-14, audioInfo, (CookedAudioInfo) null);
            } else if (i != -1) {
                hibyCookCallback.onResult(-1, audioInfo, (CookedAudioInfo) null);
            } else {
                hibyCookCallback.onResult(-15, audioInfo, (CookedAudioInfo) null);
            }
        } catch (JSONException e) {
            hibyCookCallback.onResult(-1, audioInfo, (CookedAudioInfo) null);
        }
        // Logged after the callback in every branch that parsed or failed to parse the message, as
        // "<simple class name>-><message>".
        LogWriter.getInstance().recordErrorLog(audioInfo.getClass().getSimpleName() + "->" + th.getMessage());
    }

    /**
     * Returns mUserId, which starts at 0.
     */
    public long getUserId() {
        return this.mUserId;
    }

    /**
     * Same cache-or-refresh logic as cookAlbumAudio1, for search results.
     */
    public void cookSearchAudio1(final HibyCookCallback hibyCookCallback, final DingFingSearchAudioInfo dingFingSearchAudioInfo) {
        // Same network gate as the album path: offline with a non-null callback gives -4 and
        // returns at once.
        if (!Util.isNetworkNormal(HibyMusicSdk.context()) && hibyCookCallback != null) {
            hibyCookCallback.onResult(-4, dingFingSearchAudioInfo, null);
            return;
        }
        DingFingCookedAudioInfo localAudio = (DingFingCookedAudioInfo) dingFingSearchAudioInfo.getCookedAudioInfo();
        HibyUser currentUser = UserManager.getInstance().currentActiveUser();
        // The tier tag is computed exactly as in the album and custom paths, so a cooked info from
        // any path compares the same way on the next cook.
        String carrier = currentUser != null && currentUser.isHiFiVip() ? "type=2" : "type=1";
        if (localAudio == null || localAudio.getMusicInfo() == null) {
            cookSearchAudio1Impl(hibyCookCallback, dingFingSearchAudioInfo, carrier);
        } else if (localAudio.isExpired() || currentUser == null || !carrier.equals(localAudio.extra()) || TextUtils.isEmpty(localAudio.uri())) {
            final MusicInfo musicInfo = localAudio.getMusicInfo();
            getMusicUrl(musicInfo, new HiFiMusicManager.RequestUrlListener() {
                public void onFail(Throwable th) {
                    DingFangAudioInfoCooker.this.onFailCallback(th, hibyCookCallback, dingFingSearchAudioInfo);
                }

                public void onSuccess(String musicUrl, final boolean isHiFi) {
                    HiFiMusicManager.getInstance().getHiFiPlayUrl(musicUrl, isHiFi, new HiFiMusicManager.RequestStringDataListener() {
                        public void onSuccess(String url) {
                            if (hibyCookCallback != null && !TextUtils.isEmpty(url)) {
                                hibyCookCallback.onResult(0, dingFingSearchAudioInfo, new DingFingCookedAudioInfo(musicInfo, url, dingFingSearchAudioInfo, carrier, DingFangAudioInfoCooker.this));
                            }
                        }

                        public void onFail(Throwable th) {
                            DingFangAudioInfoCooker.this.onFailCallback(th, hibyCookCallback, dingFingSearchAudioInfo);
                        }
                    });
                }
            });
        } else {
            hibyCookCallback.onResult(0, dingFingSearchAudioInfo, localAudio);
        }
    }

    /**
     * Same query-then-resolve flow as cookAlbumAudio1Impl, keyed by contentid. Both a failed query
     * and non-JSON data report -1.
     */
    public void cookSearchAudio1Impl(final HibyCookCallback hibyCookCallback, final DingFingSearchAudioInfo dingFingSearchAudioInfo, final String carrier) {
        OnlineProvider onlineProvider;
        Uri trackUri = Uri.parse("hiby://hibymusic/content/track");
        // contentid supplies the URI segment here, where the album path uses id and the custom
        // path uses trackId.
        long j = dingFingSearchAudioInfo.contentid;
        onlineProvider = OnlineManager.getInstance().getProvider("www.dfim.com");
        if (onlineProvider != null) {
            onlineProvider.query(ContentUris.withAppendedId(trackUri, j), null, (String) null, new ResultCallback() {
                @Override
                public void onResult(int code, Object data) {
                    // The early return has the same effect as the else-if chain in the other two
                    // query methods.
                    if (code != 0) {
                        if (hibyCookCallback != null) {
                            hibyCookCallback.onResult(-1, dingFingSearchAudioInfo, (CookedAudioInfo) null);
                        }
                        return;
                    }
                    if (!(data instanceof JSONObject)) {
                        if (hibyCookCallback != null) {
                            hibyCookCallback.onResult(-1, dingFingSearchAudioInfo, (CookedAudioInfo) null);
                        }
                    } else {
                        final MusicInfo musicInfo = new MusicInfo((JSONObject) data);
                        DingFangAudioInfoCooker.this.getMusicUrl(musicInfo, new HiFiMusicManager.RequestUrlListener() {
                            @Override
                            public void onFail(Throwable th) {
                                DingFangAudioInfoCooker.this.onFailCallback(th, hibyCookCallback, dingFingSearchAudioInfo);
                            }

                            @Override
                            public void onSuccess(String musicUrl, final boolean isHiFi) {
                                HiFiMusicManager.getInstance().getHiFiPlayUrl(musicUrl, isHiFi, new HiFiMusicManager.RequestStringDataListener() {
                                    @Override
                                    public void onFail(Throwable th) {
                                        DingFangAudioInfoCooker.this.onFailCallback(th, hibyCookCallback, dingFingSearchAudioInfo);
                                    }

                                    @Override
                                    public void onSuccess(String url) {
                                        if (hibyCookCallback != null && !TextUtils.isEmpty(url)) {
                                            hibyCookCallback.onResult(0, dingFingSearchAudioInfo, new DingFingCookedAudioInfo(musicInfo, url, dingFingSearchAudioInfo, carrier, DingFangAudioInfoCooker.this));
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
    }
}
