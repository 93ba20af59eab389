package playlist;

import app.audio.model.AudioItem2;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.IPlayMode;
import com.zalvira.music.sydavik.meta.playlist.ISorter;
import com.zalvira.music.sydavik.meta.playlist.IStorePolicy;

import java.util.Iterator;
import java.util.List;

/**
 * 播放列表接口
 */
public interface PlaylistApi {
	// //////////////////////////////////////////////////////
	// static values
	// //////////////////////////////////////////////////////
	/** 所有级别的掩码 */
	public static final int MASK_ALL      = 0x1111;
	
	/** 第一级 */
	public static final int FLAG_FIRST    = 1;
	
	/** 第二级 */
	public static final int FLAG_SECOND   = FLAG_FIRST << 4;
	
	/** 第三级 */
	public static final int FLAG_THIRD     = FLAG_SECOND << 4;

	/**
	 * 获得列表中指定位置的元素
	 * @param position 位置
	 * @return 指定位置的元素
	 */
	public AudioItem2 get(int position) throws IllegalStateException;

	/** 清空列表 */
	public void clear() throws IllegalStateException;

	/** 列表元素个数 */
	public int size() throws IllegalStateException;

	/**
	 * 向列表中添加新元素
	 * @param audio 添加的元素
	 * @return true-添加成功
	 */
	public boolean addItem(AudioItem2 audio) throws UnsupportedOperationException, IllegalStateException;
	/**
	 * 向列表中添加一群新元素
	 * @param audios
	 * @return true-添加成功
	 */
	public boolean add(List<AudioItem2> audios) throws UnsupportedOperationException, IllegalStateException;

	/**
	 * 移除列表中第一个匹配的元素
	 * @param audio 移除的元素
	 * @return true-删除成功
	 */
	public boolean removeItem(AudioItem2 audio) throws UnsupportedOperationException, IllegalStateException;

	/**
	 * 移除列表中一群元素
	 * @param audios
	 * @return true-删除成功
	 */
	public boolean remove(List<AudioItem2> audios) throws UnsupportedOperationException, IllegalStateException;

	/**
	 * 移除所有的指定位置的元素
	 * @param indices 指定的位置
	 * @return 所有被移出的位置
	 */
	public int[] remove(int[] indices);
	/**
	 * 移出指定位置元素
	 * @param position 指定的位置
	 * @return 被移出的元素
	 */
	public AudioItem2 remove(int position);
	/**
	 * 定位audio在列表中的位置
	 * @param audio
	 * @return audio在数组中对应的位置
	 */
	public int indexOf(AudioItem2 audio) throws IllegalStateException;
	
	/** 播放指定位置的音频 */
	public boolean playIndex(int position);
	
	/** 播放指定位置的音频 */
	public boolean playIndex(int position, int mask);

	/** 播放指定真实位置的音频 */
	public boolean playRealIndex(int position);

	/** 播放指定真实位置的音频 */
	public boolean playRealIndex(int position, int mask);
	
	/** 播放下一首音频 */
	public boolean playNext(IPlayMode mode, boolean playFinish) throws IllegalStateException;
	
	/** 播放上一首音频 */
	public boolean playPrevious(IPlayMode mode, boolean playFinish) throws IllegalStateException;

	/** 该播放列表中音频是否已经全部在当前跟随模式中播放过一次 */
	public boolean isAllAudioBeenPlayed();
	
	/** 清除播放过（listen）状态 */
	public void clearPlayedState();

	/** 设置播放列表是否循环下一首 */
	public void setLooping(boolean looping);

	/** 当前播放列表是否为循环列表 */
	public boolean isLooping();
	
	/** 列表名称 */
	public String name();
	
	/** 列表更名 */
	public boolean rename(String name);

	/** 列表更名 */
    public void setName(String name);
	
	/** 列表排序 */
	public void forceSort() throws UnsupportedOperationException, IllegalStateException;
	
	/** 自动排序 */
	public void autoSort(boolean sorted) throws UnsupportedOperationException, IllegalStateException;
	
	/** 设定排序器 */
	public void setSorter(ISorter sorter);
	
	/** 设定持久化处理器 */
	public void setStorePolicy(IStorePolicy policy);
	
	/**
	 * 获得当前播放位置对应的索引
	 * @return 当前播放位置在播放列表中的索引
	 */
	public int getPosition();

	/**
	 * Setting current position, do nothing but record state
	 * @param position
	 */
	public void setPosition(int position);
	
	/**  
	 * 初始化第一次使用时调用（空播放列表第一次使用）
	 */
	public void initIfNeeded();
	
	/** 销毁播放列表 */
	public void destroy() throws IllegalStateException;
	
	/** 删除播放列表 */
	public void delete();
	
	/** 保存 */
	public boolean save() throws UnsupportedOperationException, IllegalStateException;
	
	/** 异步保存 */
	public void saveAsync(SaveCallback callback) throws UnsupportedOperationException, IllegalStateException;
	
	/** 返回列表 */
	public List<AudioItem2> items() throws UnsupportedOperationException;
	
	/**
	 * Iterates the same elements that items() returns. Implementations that do not expose their
	 * elements may throw UnsupportedOperationException.
	 */
	public Iterator<AudioItem2> iterator() throws UnsupportedOperationException;

	/** 真实位置和原始位置的计算 */
	public int originalIndex2RealIndex(int originalIndex) throws UnsupportedOperationException;
	
	/**
	 * Maps a position back to its original index, the opposite direction of
	 * originalIndex2RealIndex.
	 */
	public int getPositionOrigIndex(int position) throws UnsupportedOperationException;

	/** 通过原始位置获取音频列表 */
	public List<AudioItem2> getAudioListByOriginalIndex(int index) throws UnsupportedOperationException;

	/**
	 * Original index of the current position, in the same index space as getPositionOrigIndex.
	 */
	public int getCurrentPositionOrigIndex() throws UnsupportedOperationException;

    /** 异步列表排序 */
    public void sortAsync(SortCallback2 callback) throws UnsupportedOperationException, IllegalStateException;

	/** 通过位置找到对应的信息 */
	public ItemInfo getItemInfo(int index);

	/**
	 * Receives the playlist once an asynchronous save finishes. It extends Callback2 so it can be
	 * carried in a task's generic callback field.
	 */
	public interface SaveCallback extends Callback2 {
		public void onResult(PlaylistApi playlistApi);
	}

    /**
     * Receives the playlist once an asynchronous sort finishes. Like SaveCallback, it travels as a
     * Callback2.
     */
    public interface SortCallback2 extends Callback2 {
        public void onResult(PlaylistApi playlistApi);
    }

	/**
	 * Marker type with no methods, so one field can hold either callback kind. Whoever holds a
	 * Callback2 must check its concrete type before calling onResult.
	 */
	public static interface Callback2 {}
	
	/**
	 * Calls from a playlist into the player: checks whether an item can play, then starts or stops
	 * it.
	 */
	public interface PlayerControl {
		
		public boolean canPlayAt(AudioItem2 audio, int hint);
	
		public boolean canPlay(AudioItem2 audio);
	
		/**
		 * Starts playback of the given uri. The result reports whether the request was accepted.
		 */
		public boolean play(String uri, int position, int action, int flag, SydaVik.GetMetaCallback callback);
	
		public void stop();
	
	}
	
	/**
	 * Describes where one entry comes from. getItemInfo may return null, so callers must check.
	 */
	public static interface ItemInfo {
	
	    /**
	     * Keys accepted by getString and getValue.
	     */
	    public enum InfoKey {
	        /** cue path */
	        CUE_PATH,
	        /** iso path */
	        ISO_PATH,
	        /** audio path */
	        AUDIO_PATH,
	        /** start location */
	        START_LOCATION,
	        /** duration */
	        DURATION,
	        /** audio name */
			AUDIO_NAME,
			/** m3u path */
			M3U_PATH,
	    }
	
	    /**
	     * Source kind reported by fromWhere.
	     */
	    public enum SourceType {
	        ISO,
	        CUE,
			AUDIO_FILE,
			M3U
	    }
	
	    public SourceType fromWhere();
	
	    /**
	     * Value for a key in string form.
	     */
	    public String getString(InfoKey key);
	
	    /**
	     * Value for a key as a raw object, without conversion.
	     */
	    public Object getValue(InfoKey key);
	
	    /**
	     * Metadata looked up by a free-form string key rather than by InfoKey.
	     */
	    public Object getMeta(String key);
	
	}
}
