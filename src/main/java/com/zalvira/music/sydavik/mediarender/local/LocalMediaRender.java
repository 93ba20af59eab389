/*
 * Plays a prepared audio item on the device's own player by turning its entry and origin into the
 * arguments of SydaVik.play(). The entry type decides the final URI string and any keys merged
 * into the JSON held in extraInfo; the origin type then decides start time, end time and start
 * track for whole files, CUE slices and ISO tracks. Output format, bits and sample rate are read
 * back from the MediaPlayer singleton, and the background and foreground hooks do nothing.
 */
package com.zalvira.music.sydavik.mediarender.local;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sdk.MediaPlayer;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.mediarender.IMediaRender;
import com.zalvira.music.sydavik.meta.playlist.IPlaylist;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioEntry;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.CookedAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;
import com.zalvira.music.sydavik.meta.playlist.v2.df.DingFanAudioEntry;
import com.zalvira.music.sydavik.meta.playlist.v2.sony.SonyAudioEntry;
import com.zalvira.music.sydavik.meta.playlist.v2.sony.SonyLocalAudioEntry;
import com.zalvira.music.sydavik.online.onlinesource.OnlineSourceAudioInfo;
import com.zalvira.music.sydavik.online.sony.SonyDownManager;
import com.zalvira.music.sydavik.online.sony.SonyLocalAudioInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalMediaRender implements IMediaRender {

    private static final String TAG = "LocalMediaRender";

    @Override
    public void render(CookedAudioInfo cooked) {
        // Plays from time 0 with no extra info.
        render(cooked, 0, null);
    }

    @Override
    public void render(CookedAudioInfo cooked, int fromTime, String extraInfo) {
        SydaVik sydaVik = SydaVik.getInstance();

        AudioEntry entry = cooked.audioEntry();
        // A missing entry or URI ends the call quietly, before the current playing info is
        // touched.
        if (entry == null) {
            return;
        }
        String uri = entry.getUri();
        if (uri == null) {
            return;
        }

        // URIs starting with smb or http get the "[common]" prefix; later branches may replace uri
        // entirely, so this is only the default.
        if (uri.startsWith("smb") || uri.startsWith("http")) {
            uri = "[common]" + uri;
        }

        if (entry instanceof DingFanAudioEntry) {
            // When a token is needed the cooked item's own URI replaces the entry's, again with
            // the prefix.
            if (((DingFanAudioEntry) entry).needRequestToken()) {
                uri = "[common]" + cooked.uri();
            }
        } else if (entry instanceof SonyAudioEntry) {
            try {
                SonyAudioEntry tEntry = (SonyAudioEntry) entry;
                // With a non-empty extra, the caller's extraInfo is parsed (or a new object
                // started), three keys are added and the entry's URL is used; otherwise an http
                // URI gets the prefix and any other URI is used as is.
                if (!TextUtils.isEmpty(tEntry.getExtra())) {
                    JSONObject jsonObject;
                    if (TextUtils.isEmpty(extraInfo)) {
                        jsonObject = new JSONObject();
                    } else {
                        jsonObject = new JSONObject(extraInfo);
                    }
                    jsonObject.put("sony_select", "sony_select");
                    jsonObject.put("securityKey", tEntry.getSecurityKey());
                    jsonObject.put("initVector", tEntry.getInitVector());
                    extraInfo = jsonObject.toString();

                    uri = "[common]" + tEntry.getUrl();
                } else if (tEntry.getUri().startsWith("http")) {
                    uri = "[common]" + tEntry.getUri();
                } else {
                    uri = tEntry.getUri();
                }
            } catch (JSONException e) {
                // A parse error or a null field leaves uri and extraInfo at whatever they had
                // reached, and playback still goes ahead.
                HibyMusicSdk.printStackTrace(e);
            } catch (NullPointerException e1) {
                HibyMusicSdk.printStackTrace(e1);
            }
        } else if (entry instanceof SonyLocalAudioEntry) {
            SonyLocalAudioEntry tEntry = (SonyLocalAudioEntry) entry;
            String tmpExtra = tEntry.getExtra();
            // This branch starts from the entry's own extra string rather than the caller's
            // extraInfo and replaces the caller's value when parsing succeeds; an empty extra or a
            // parse error changes nothing.
            if (!TextUtils.isEmpty(tmpExtra)) {
                try {
                    JSONObject jsonObject = new JSONObject(tmpExtra);
                    jsonObject.put("sony_select", "sony_select");
                    jsonObject.put("securityKey", tEntry.getSecurityKey());
                    jsonObject.put("initVector", tEntry.getInitVector());
                    extraInfo = jsonObject.toString();
                    uri = tEntry.getUrl();
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }

        AudioInfo origin = cooked.origin();
        // Recorded before play() is called, so the current playing info is set even if playback
        // then fails.
        sydaVik.setCurrentPlayingAudioInfo(origin);
        // Defaults mean track 0, no end time (-1) and no start offset.
        int fromTrack = 0;
        int endTime = -1;
        int fromStartLocation = -1;
        if (origin instanceof PathbaseAudioInfo) {
            PathbaseAudioInfo pathbaseAudioInfo = (PathbaseAudioInfo) (origin);
            IPlaylist.PlaylistItemInfo.FromWhere fromWhere = pathbaseAudioInfo.fromWhere();

            if (fromWhere == IPlaylist.PlaylistItemInfo.FromWhere.ISO) {
                // ISO items play by track index and keep fromTime as given.
                fromTrack = pathbaseAudioInfo.index();
            } else if (fromWhere == IPlaylist.PlaylistItemInfo.FromWhere.CUE) {
                fromStartLocation = pathbaseAudioInfo.startLocation();

                // A CUE slice never starts before its own start; example: start 60000, length
                // 180000 and fromTime 0 give fromTime 60000 and endTime 240000.
                if (fromTime < fromStartLocation) {
                    fromTime = fromStartLocation;
                }

                int duration = pathbaseAudioInfo.length();

                // A length of 0 or less leaves endTime at -1, so playback runs to the end of the
                // file.
                if (duration > 0) {
                    endTime = duration + fromStartLocation;
                }
            } else {
                fromStartLocation = pathbaseAudioInfo.startLocation();
                // Other path items with a non-zero start offset are treated as slices that always
                // restart at that offset, dropping the requested fromTime; an offset of 0 keeps
                // fromTime as given.
                if (fromStartLocation != 0) {
                    int duration = pathbaseAudioInfo.length();
                    if (duration > 0) {
                        endTime = duration + fromStartLocation;
                    }
                    fromTime = fromStartLocation;
                }

                String tmpPath = pathbaseAudioInfo.uri();
                // Files ending in .hsc, in any letter case, get an initVector from the download
                // manager's getIvValue() merged into extraInfo.
                if (tmpPath.toLowerCase().endsWith(".hsc")) {
                    try {
                        JSONObject jsonObject;
                        if (TextUtils.isEmpty(extraInfo)) {
                            jsonObject = new JSONObject();
                        } else {
                            jsonObject = new JSONObject(extraInfo);
                        }
                        jsonObject.put("initVector", SonyDownManager.getInstance().getIvValue());
                        extraInfo = jsonObject.toString();
                    } catch (JSONException e) {
                        HibyMusicSdk.printStackTrace(e);
                    }
                }
            }

        } else if (origin instanceof SonyLocalAudioInfo) {
            SonyLocalAudioInfo tFile = (SonyLocalAudioInfo) origin;
            // Uses the public duration field rather than a length() call; only a non-zero offset
            // moves fromTime.
            fromStartLocation = tFile.startLocation();

            if (fromStartLocation != 0) {
                fromTime = fromStartLocation;
                if (tFile.duration > 0) {
                    endTime = tFile.duration + fromStartLocation;
                }
            }

        } else if (origin instanceof OnlineSourceAudioInfo) {
            // Online items follow the path-based rules: ISO by track, CUE clamped to its start,
            // other non-zero offsets forced to the start, without the .hsc step.
            IPlaylist.PlaylistItemInfo.FromWhere fromWhere = origin.fromWhere();

            if (fromWhere == IPlaylist.PlaylistItemInfo.FromWhere.ISO) {
                fromTrack = ((OnlineSourceAudioInfo) origin).index();
            } else if (fromWhere == IPlaylist.PlaylistItemInfo.FromWhere.CUE) {
                OnlineSourceAudioInfo tInfo = (OnlineSourceAudioInfo) origin;
                fromStartLocation = tInfo.getStartLocation();
                if (fromTime < fromStartLocation) {
                    fromTime = fromStartLocation;
                }
                int duration = tInfo.length();
                if (duration > 0) {
                    endTime = duration + fromStartLocation;
                }
            } else {
                OnlineSourceAudioInfo tInfo = (OnlineSourceAudioInfo) origin;
                fromStartLocation = tInfo.getStartLocation();
                if (fromStartLocation != 0) {
                    fromTime = fromStartLocation;
                    int duration = tInfo.length();
                    if (duration > 0) {
                        endTime = duration + fromStartLocation;
                    }
                }
            }
        }

        // The entry's own extra is passed alongside the possibly rewritten extraInfo.
        sydaVik.play(uri, fromTime, endTime, fromTrack, entry.getExtra(), extraInfo);

        // Metadata is published only after play() has been issued.
        sydaVik.notifyMeta(cooked.toAudioItem());
    }

    @Override
    public int currentOutputFormat() {
        return MediaPlayer.getInstance().getOutputFormat();
    }

    @Override
    public int currentOutputBits() {
        return MediaPlayer.getInstance().getOutputBits();
    }

    @Override
    public float currentOutputSampleRate() {
        return MediaPlayer.getInstance().getOutputSampleRate();
    }

    /**
     * The local player has nothing to stop or resume when another render takes over or gives back
     * control.
     */
    @Override
    public void onMoveToBackground() {

    }

    @Override
    public void onMoveToForeground() {

    }
}
