/*
 * Converts stream track beans into StreamAudioInfo objects and wraps stream queries as MediaList
 * results, through a lazily created singleton. cookAudioInfo parses the bean's bitrate text, such
 * as "44.1kHz/24bit", into a sample rate and a sample size, and scales its size text by 1024 *
 * 1024. The createMediaList overloads look up the StreamMediaProvider on first use, run a query
 * for StreamAudioInfo and wrap the result. isStreamAudio tells stream tracks apart by their uuid
 * prefix.
 */
package com.zalvira.music.sydavik.online.stream;

import android.text.TextUtils;

import com.zalvira.music.sydavik.medialist.MediaList;
import com.zalvira.music.sydavik.mediaprovider.MediaProviderManager;
import com.zalvira.music.sydavik.mediaprovider.stream.StreamMediaProvider;
import com.zalvira.music.sydavik.mediaprovider.stream.StreamQueryResult;
import com.zalvira.music.sydavik.meta.playlist.v2.AudioInfo;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylist;
import com.zalvira.music.sydavik.online.SimpleOnlinePlaylistItem;
import com.zalvira.music.sydavik.online.stream.bean.StreamAudioInfoBean;
import com.zalvira.music.sydavik.utils.LogPlus;

import java.util.ArrayList;
import java.util.List;

public class StreamManager {

  private StreamMediaProvider provider;

  /**
   * The instance is created when getInstance first touches the holder class, and class
   * initialisation makes that happen only once.
   */
  public static class InstanceHolder {
    private static final StreamManager instance = new StreamManager();

    private InstanceHolder() {
    }
  }

  public static StreamManager getInstance() {
    return InstanceHolder.instance;
  }

  public static StreamAudioInfo cookAudioInfo(StreamAudioInfoBean streamAudioInfoBean) {

    // The same bitrate string feeds both parsers: the part before the slash gives the rate and the
    // part after it gives the bit depth. hiresFlag is always false on this path.
    long sampleRate = formatSampleRate(streamAudioInfoBean.getBitrate());
    int sampleSize = formatSampleSize(streamAudioInfoBean.getBitrate());
    long audioSize = formatAudioSize(streamAudioInfoBean.getSize());

    return new StreamAudioInfo(streamAudioInfoBean,sampleRate, sampleSize, audioSize,false, streamAudioInfoBean.getUrl());
  }

  public static long formatAudioSize(String size) {
    if (!TextUtils.isEmpty(size)) {
      // For example, "5.5" gives 5.5 * 1048576 = 5767168. Empty or null text gives 0, and
      // non-numeric text throws NumberFormatException to the caller.
      double value = Double.parseDouble(size);
      return (long) (value * 1024 * 1024);
    }
    return 0;
  }

  public static long formatSampleRate(String bitrate) {
    double value;
    // Text without a slash gives 0. For "44.1kHz/24bit" the code keeps "44.1kHz", parses 44.1 and
    // multiplies by 1000 to get 44100. "2.8MHz/1bit" is multiplied by 1000 twice, giving 2800000.
    // Any other unit is logged and returns 0.
    if (!TextUtils.isEmpty(bitrate) && bitrate.contains("/")) {
      bitrate = bitrate.split("/")[0];

      if (bitrate.contains("kHz")) {
        value = Double.parseDouble(bitrate.replace("kHz", ""));
      } else if (bitrate.contains("MHz")) {
        value = Double.parseDouble(bitrate.replace("MHz", ""));
        value *= 1000;
      } else {
        LogPlus.d("###","format unKnow SampleRate: " + bitrate);
        return 0;
      }
      value *= 1000;
      return (long) value;
    }
    return 0;
  }

  public static int formatSampleSize(String bitSize) {
    if (!TextUtils.isEmpty(bitSize) && bitSize.contains("/")) {
      // Takes the text after the first slash: "44.1kHz/24bit" gives "24bit" and then 24. A part
      // without "bit" is logged and returns 0, and non-numeric digits throw NumberFormatException.
      bitSize = bitSize.split("/")[1];
      if (bitSize.contains("bit")) {
        String value = bitSize.substring(0, bitSize.indexOf("bit"));
        return Integer.parseInt(value);
      } else {
        LogPlus.d("###","format unKnow SampleRate: " + bitSize);
        return 0;
      }
    }
    return 0;
  }

  private StreamManager() {
  }

  public MediaList createMediaList(StreamAudioInfoBean hibyCloudAlbumBean) {
    List<SimpleOnlinePlaylistItem> list = new ArrayList<>();
    // The bean is added to the list directly, which compiles only because StreamAudioInfoBean is a
    // SimpleOnlinePlaylistItem.
    list.add(hibyCloudAlbumBean);
    return createMediaList(list);
  }

  public MediaList<AudioInfo> createMediaList(SimpleOnlinePlaylist audioInfos) {
    // The provider is fetched from MediaProviderManager on first use and kept for later calls.
    if (provider == null) {
      provider = (StreamMediaProvider) MediaProviderManager.getInstance().getProvider(StreamMediaProvider.MY_ID);
    }
    StreamQueryResult streamQueryResult = (StreamQueryResult) provider.query(StreamAudioInfo.class, audioInfos).done();

    return new MediaList<AudioInfo>(streamQueryResult);
  }

  public MediaList createMediaList(List<SimpleOnlinePlaylistItem> queryList) {
    if (provider == null) {
      provider = (StreamMediaProvider) MediaProviderManager.getInstance().getProvider(StreamMediaProvider.MY_ID);
    }
    StreamQueryResult streamQueryResult = (StreamQueryResult) provider.query(StreamAudioInfo.class, queryList).done();
    return new MediaList<AudioInfo>(streamQueryResult);
  }

  public boolean isStreamAudio(AudioInfo audioInfo) {
    // Depends on the "[stream]" prefix built by StreamAudioInfo.uuid; a null audio info returns
    // false.
    if (audioInfo != null && audioInfo.uuid().startsWith("[stream]")) {
      return true;
    }

    return false;
  }
}
