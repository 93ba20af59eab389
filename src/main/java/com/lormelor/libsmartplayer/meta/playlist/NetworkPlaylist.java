/*
 * Builds a read-only playlist over a list of network uris, where one uri can stand for several
 * playable entries, such as the tracks of a cue sheet or an iso image. Two index spaces are kept:
 * the original index into mUriList, and the real index used as the key of mIndex2FileAudio. The
 * two are linked through mFile2Item, which maps a file path to its entries. Nothing in this class
 * assigns size or adds map entries, so every lookup reads what is there after preProcessFiles,
 * which the constructor calls before any sort. Playing goes through playRealIndexInternal, which
 * plays a complete AudioItem directly, or plays by uri with a MetaCallback that writes the fetched
 * details back into the entries.
 */
package com.lormelor.libsmartplayer.meta.playlist;

import android.util.Log;
import android.widget.Toast;

import com.zalvira.music.R;
import com.lormelor.libsmartplayer.SydaVik;
import com.lormelor.libsmartplayer.SydaVikConfiguration;
import com.lormelor.libsmartplayer.meta.AudioItem;
import com.lormelor.libsmartplayer.meta.IPlayMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses supply preProcessFiles, and every add, remove and clear method here refuses changes.
 */
public abstract class NetworkPlaylist extends BasePlaylist
{

    private static final long serialVersionUID = 1L;
    public static final String TAG = "NetworkPlaylist";
    protected String mName;
    /**
     * The uris in their given order; an original index is a position in this list, and its strings
     * are the keys looked up in mFile2Item.
     */
    protected List<String> mUriList;
    /**
     * Maps a real index to its entry; the play and lookup methods treat keys 0 to size - 1 as the
     * playable range.
     */
    protected HashMap<Integer, NetFileAudio> mIndex2FileAudio;
    /**
     * Maps a file path to its entries; the play and lookup methods use the first element's index
     * as the file's starting real index, and MetaCallback also looks up cue paths here to reach
     * every track of one cue sheet.
     */
    protected HashMap<String, List<NetFileAudio>> mFile2Item;
    /**
     * Real index of the current entry, set when playRealIndexInternal or the async play callback
     * starts playback, and also by setPosition.
     */
    protected int mPosition = 0;
    /**
     * Number of real entries; the bounds checks in the play and lookup methods compare against it,
     * apart from getPositionOrigIndex, and this class never assigns it.
     */
    protected int size = 0;
    public static final String LC_ISO_SUFFIX = ".iso";
    public static final String UC_ISO_SUFFIX = ".ISO";
    public static final String LC_CUE_SUFFIX = ".cue";
    public static final String UC_CUE_SUFFIX = ".CUE";
    /**
     * Filled in the constructor before preProcessFiles runs, so it is ready during pre-processing.
     */
    protected HashMap<String, String> cueFileTypeToExtension = new HashMap<String, String>();
    public static final int NPL_COMMAND_BASE = 4;
    public static final int NPL_COMMAND_ASYNC_PLAY = 5;

    public static final int NO_ERROR = 0, CUE_PRASE_ERROR = 1;

    /**
     * One playable entry: a uri with its real index, the original index of the uri it came from,
     * and an AudioItem that may start null and is filled in later by setAudio.
     */
    class NetFileAudio implements IPlaylist.PlaylistItemInfo
    {
        private String uri;
        private AudioItem audio;
        private int index;
        private int origIndex;
        /**
         * Set through setCueInfo; when true, setAudio derives this track's length from the length
         * of the whole file.
         */
        private boolean cueInfo_LastAudio = false;
        // Bit 0x1: item comes from a cue sheet, bit 0x10: item comes from an iso image.
        private int flags;
        /**
         * Path of the cue sheet for cue entries; getMeta returns it only when bit 0x1 is set.
         */
        private String cuePath;

        public NetFileAudio(String string, int i, int origIndex, int flags, String cuePath)
        {
            uri = string;
            index = i;
            this.origIndex = origIndex;
            this.flags = flags;
            this.cuePath = cuePath;
        }

        public NetFileAudio(String string, AudioItem item, int i, int origIndex, int flags, String cuePath)
        {
            uri = string;
            audio = item;
            index = i;
            this.origIndex = origIndex;
            this.flags = flags;
            this.cuePath = cuePath;
        }

        /**
         * Cue takes precedence, so an entry with both bits set reports CUE.
         */
        @Override
        public FromWhere fromWhere()
        {
            if ((flags & 1) != 0)
            {
                return FromWhere.CUE;
            }
            else if ((flags & 0x10) != 0)
            {
                return FromWhere.ISO;
            }
            else
                return FromWhere.AUDIO_FILE;
        }

        /**
         * Gives the string name for each key; getMeta(String) compares against these names, so
         * renaming one changes which string lookups match.
         */
        @Override
        public String getKeyString(MetaKey key)
        {
            String ret = null;
            switch (key)
            {
                case CUE_PATH:
                    ret = "cue_path";
                    break;

                case ISO_PATH:
                    ret = "iso_path";
                    break;

                case AUDIO_PATH:
                    ret = "audio_path";
                    break;

                case START_LOCATION:
                    ret = "startLocation";
                    break;

                case DURATION:
                    ret = "duration";
                    break;
            }
            return ret;
        }

        /**
         * Path keys answer only for the matching origin, so ISO_PATH on a cue or plain-file entry
         * is null, while AUDIO_PATH always returns the uri; START_LOCATION and DURATION give 0
         * until an AudioItem is set.
         */
        @Override
        public Object getMeta(MetaKey key)
        {
            Object ret = null;
            switch (key)
            {
                case CUE_PATH:
                    if ((flags & 1) != 0)
                        ret = cuePath;
                    break;

                case ISO_PATH:
                    if ((flags & 0x10) != 0)
                        ret = uri;
                    break;

                case AUDIO_PATH:
                    ret = uri;
                    break;

                case START_LOCATION:
                    if (audio != null)
                        ret = audio.startLocation;
                    else
                        ret = 0;
                    break;

                case DURATION:
                    if (audio != null)
                        ret = audio.length;
                    else
                        ret = 0;
                    break;
            }

            return ret;
        }

        /**
         * Gives the same answers as getMeta(MetaKey), chosen by comparing keyString with the
         * getKeyString names; a null or unknown string gives null.
         */
        @Override
        public Object getMeta(String keyString)
        {
            Object ret = null;
            if (keyString == null)
                return null;

            if (getKeyString(MetaKey.CUE_PATH).equals(keyString))
            {
                if ((flags & 1) != 0)
                    ret = cuePath;
            }
            else
                if (getKeyString(MetaKey.ISO_PATH).equals(keyString))
                {
                    if ((flags & 0x10) != 0)
                        ret = uri;
                }
                else
                    if (getKeyString(MetaKey.AUDIO_PATH).equals(keyString))
                    {
                        ret = uri;
                    }
                    else
                        if (getKeyString(MetaKey.START_LOCATION).equals(keyString))
                        {
                            if (audio != null)
                                ret = audio.startLocation;
                            else
                                ret = 0;
                        }
                        else
                            if (getKeyString(MetaKey.DURATION).equals(keyString))
                            {
                                if (audio != null)
                                    ret = audio.length;
                                else
                                    ret = 0;
                            }
            return ret;
        }

        public String getCuePath()
        {
            return cuePath;
        }

        public void setCuePath(String cuePath)
        {
            this.cuePath = cuePath;
        }

        public void setCueInfo(boolean last)
        {
            cueInfo_LastAudio = last;
        }

        public String getOriginalFile()
        {
            return uri;
        }

        public int index()
        {
            return index;
        }

        public int origIndex()
        {
            return origIndex;
        }

        public AudioItem getAudioDirect()
        {
            return audio;
        }

        /**
         * The first call just stores the item. Later calls change it only for cue entries whose
         * stream details are still incomplete, meaning any of bitRate, sampleRate, sampleSize or
         * channel is 0. Those entries copy the stream fields from the fetched item and keep their
         * own startLocation.
         */
        public void setAudio(AudioItem item)
        {
            if (audio == null)
            {
                audio = item;
            }
            else
            {
                if ((flags & 1) != 0)
                {
                    if (audio.bitRate == 0 || audio.sampleRate == 0 || audio.sampleSize == 0 || audio.channel == 0)
                    {
                        if (item != null)
                        {
                            audio.bitRate = item.bitRate;
                            audio.sampleRate = item.sampleRate;
                            audio.sampleSize = item.sampleSize;
                            audio.channel = item.channel;
                            audio.quality = item.quality;
                            audio.style = item.style;
                            audio.year = item.year;
                        }
                        // For the last track, the length runs to the end of the fetched item: an
                        // item length of 3600000 with startLocation 3000000 gives 600000.
                        if (item != null && cueInfo_LastAudio && audio != null)
                        {
                            audio.length = item.length - audio.startLocation;
                        }
                    }
                }
            }
            // Runs on every call; a path that already carries the prefix no longer starts with
            // http or smb, so it is not prefixed twice. index(AudioItem) accepts both forms.
            if (audio != null && audio.path != null
                && (audio.path.startsWith("http") || audio.path.startsWith("smb")))
            {
                audio.path = "[common]" + audio.path;
            }
        }

        public AudioItem getAudio()
        {
            return audio;
        }

        /**
         * Written to the debug log by get().
         */
        @Override
        public String toString()
        {
            String s = "NetFileAudio : " + "\n" + "    uri = " + uri + "\n" + "    index = " + index + "\n" + "    origIndex = "
                + origIndex + "\n" + "    length = " + (audio == null ? "null" : audio.length) + "\n" + "    size = "
                + (audio == null ? "null" : audio.size) + "\n" + "    bitrate = " + (audio == null ? "null" : audio.bitRate) + "\n";
            return s;
        }
    }

    /** 实现播放列表的名称、要排序的列表、排序器和播放顺序等的设定 */
    public NetworkPlaylist(String name, List<String> items, ISorter sorter, boolean needSort, boolean inAsync)
        throws IllegalArgumentException
    {
        // The maps are created before the argument check and before preProcessFiles, so
        // pre-processing can fill them.
        super(sorter, false);
        mFile2Item = new HashMap<String, List<NetFileAudio>>();
        mIndex2FileAudio = new HashMap<Integer, NetFileAudio>();
        // An empty items list is rejected before the cue type table is filled and before
        // preProcessFiles runs.
        if (name == null || items.size() == 0)
            throw new IllegalArgumentException("Playlist name is null or items is null or items has no elements.");

        mName = name;
        mUriList = items;
        cueFileTypeToExtension.put("WAVE", "wav");
        cueFileTypeToExtension.put("MP3", "mp3");
        cueFileTypeToExtension.put("BINARY", "bin");
        cueFileTypeToExtension.put("FLAC", "flac");

        // Runs after both maps and the cue type table exist, and before any sort is started.
        preProcessFiles();

        if (needSort)
        {
            if (inAsync)
                sortAsync(null);
            else
                forceSort();
        }
    }

    /**
     * Uses no sorter and does no sorting.
     */
    public NetworkPlaylist(String name, List<String> items)
    {
        this(name, items, null, false, false);
    }

    @Override
    public String name()
    {
        return mName;
    }

    /**
     * Returns the entry at a real index; outside 0 to size - 1 it throws in strict mode and
     * returns null otherwise.
     */
    @Override
    public IPlaylist.PlaylistItemInfo getItemInfo(int position)
    {
        NetFileAudio netFile = null;
        if (position <= size - 1 && position >= 0)
        {
            netFile = mIndex2FileAudio.get(position);
        }
        else
        {
            if (SydaVikConfiguration.sStrictMode)
                throw new IndexOutOfBoundsException("size is " + size + " but index is " + position + ".");
            netFile = null;
        }
        return netFile;
    }

    @Override
    public int getCurrentPositionOrigIndex()
    {
        return getPositionOrigIndex(mPosition);
    }

    /**
     * Maps a real index to the original index of the uri it came from, bounded by the map's size
     * rather than by size. An out-of-range index gives -1; a missing entry throws in strict mode
     * and gives -1 otherwise.
     */
    @Override
    public int getPositionOrigIndex(int position)
    {
        int ret = -1;
        if (position >= 0 && position < mIndex2FileAudio.size())
        {
            NetFileAudio netFile = mIndex2FileAudio.get(position);
            if (netFile == null)
            {
                if (SydaVikConfiguration.sStrictMode)
                    throw new IllegalStateException("!!! Impossible case. !!! index=" + position + ", size=" + size);
                ret = -1;
            }
            else
            {
                ret = netFile.origIndex();
            }
        }
        return ret;
    }

    /**
     * Looks up the uri at the original index, then takes the real index of the first entry in its
     * mFile2Item list. For example, a uri whose list holds entries 4, 5 and 6 maps to 4. An
     * original index outside mUriList returns -1 without throwing.
     */
    @Override
    public int originalIndex2RealIndex(int originIndex)
        throws UnsupportedOperationException
    {
        int ret = -1;
        String oldFile = null;
        try
        {
            oldFile = mUriList.get(originIndex);
        }
        catch (IndexOutOfBoundsException e)
        {
            return ret;
        }
        List<NetFileAudio> mediaList = mFile2Item.get(oldFile);
        if (mediaList != null && !mediaList.isEmpty())
        {
            ret = mediaList.get(0).index();
        }
        else
        {
            if (SydaVikConfiguration.sStrictMode)
                throw new IllegalStateException("Can't get Media Info List.");
            ret = -1;
        }
        return ret;
    }

    /**
     * Returns the AudioItems of all entries of the uri at an original index, in the order of its
     * mFile2Item list, with null for entries not yet filled; an index outside mUriList gives null.
     */
    @Override
    public List<AudioItem> getAudioListByOriginalIndex(int originIndex)
        throws UnsupportedOperationException
    {
        List<AudioItem> audios = null;
        String oldFile = null;
        try
        {
            oldFile = mUriList.get(originIndex);
        }
        catch (IndexOutOfBoundsException e)
        {
            return audios;
        }
        List<NetFileAudio> mediaList = mFile2Item.get(oldFile);
        audios = new ArrayList<AudioItem>();

        for (NetFileAudio media : mediaList)
        {
            audios.add(media.getAudio());
        }

        return audios;
    }

    /**
     * Plays a uri by original index, starting from its first entry. An index outside mUriList
     * returns false; a uri with no entries throws in strict mode and returns false otherwise.
     */
    @Override
    public boolean playIndex(int index)
    {
        boolean ret = false;

        String oldFile = null;
        try
        {
            oldFile = mUriList.get(index);
        }
        catch (IndexOutOfBoundsException e)
        {
            return ret;
        }
        System.out.println("play uri:" + oldFile);
        List<NetFileAudio> mediaList = mFile2Item.get(oldFile);
        if (mediaList != null && !mediaList.isEmpty())
        {
            ret = playRealIndexInternal(mediaList.get(0).index());
        }
        else
        {
            if (SydaVikConfiguration.sStrictMode)
                throw new IllegalStateException("Can't get iso Media Info List.");
            ret = false;
        }

        return ret;
    }

    /**
     * Same as playIndex(int), with the offset handed to playRealIndexInternal(int, int).
     */
    @Override
    public boolean playIndex(int index, int offset)
    {
        boolean ret = false;

        String oldFile = null;
        try
        {
            oldFile = mUriList.get(index);
        }
        catch (IndexOutOfBoundsException e)
        {
            return ret;
        }
        List<NetFileAudio> mediaList = mFile2Item.get(oldFile);
        if (mediaList != null && !mediaList.isEmpty())
        {
            ret = playRealIndexInternal(mediaList.get(0).index(), offset);
        }
        else
        {
            if (SydaVikConfiguration.sStrictMode)
                throw new IllegalStateException("Can't get iso Media Info List.");
            ret = false;
        }

        return ret;
    }

    /**
     * The real-index variants check 0 to size - 1 here before calling the internal methods.
     */
    @Override
    public boolean playRealIndex(int index)
    {
        boolean ret = false;
        if (index >= 0 && index < size)
            return playRealIndexInternal(index);
        return ret;
    }

    @Override
    public boolean playRealIndex(int index, int offset)
    {
        boolean ret = false;
        if (index >= 0 && index < size)
            return playRealIndexInternal(index, offset);

        return ret;
    }

    /**
     * mPosition is updated before playback starts, even if play returns false. Metadata counts as
     * incomplete when the item is null or any of bitRate, sampleRate, sampleSize or channel is 0.
     * In that case the uri is played with a start, an end and the entry's index, and MetaCallback
     * fills in the entry.
     */
    private boolean playRealIndexInternal(int position)
    {
        boolean ret = false;
        NetFileAudio netFile = mIndex2FileAudio.get(position);
        AudioItem item = netFile.getAudio();
        mPosition = position;

        boolean getMeta = false;

        int startLocation = 0;
        int length = -1;
        int index = 0;
        if (item != null)
        {
            startLocation = item.startLocation;
            // The length handed to the player is an end position: startLocation 1000 with length
            // 5000 gives 6000, and a length of 0 or 1 leaves -1.
            if (item.length > 1)
                length = item.startLocation + item.length;
            index = item.index;
            if (item.bitRate == 0 || item.sampleRate == 0 || item.sampleSize == 0 || item.channel == 0)
                getMeta = true;
        }
        else
        {
            getMeta = true;
        }
        if (getMeta)
        {
            MetaCallback callback = new MetaCallback(netFile);
            ret = Playlist.getDefaultPlayer().play(netFile.getOriginalFile(), startLocation, length, index, callback);
        }
        else
        {
            // 用播放器执行播放操作。
            ret = Playlist.getDefaultPlayer().play(item);
        }
        return ret;
    }

    /**
     * Works like playRealIndexInternal(int), but playback starts at offset instead of
     * startLocation, while the end is still startLocation plus length.
     */
    private boolean playRealIndexInternal(int position, int offset)
    {
        boolean ret = false;
        NetFileAudio netFile = mIndex2FileAudio.get(position);
        AudioItem item = netFile.getAudio();
        mPosition = position;

        boolean getMeta = false;

        int length = -1;
        int index = 0;
        if (item != null)
        {
            if (item.length > 1)
                length = item.startLocation + item.length;
            index = item.index;
            if (item.bitRate == 0 || item.sampleRate == 0 || item.sampleSize == 0 || item.channel == 0)
                getMeta = true;
        }
        else
        {
            getMeta = true;
        }
        if (getMeta)
        {
            MetaCallback callback = new MetaCallback(netFile);
            ret = Playlist.getDefaultPlayer().play(netFile.getOriginalFile(), offset, length, index, callback);
        }
        else
        {
            // 用播放器执行播放操作。
            ret = Playlist.getDefaultPlayer().play(item, offset);
        }
        return ret;
    }

    /**
     * Receives the details the player fetched while playing by uri, and stores them in the
     * entries.
     */
    class MetaCallback implements SydaVik.GetMetaCallback
    {
        NetFileAudio netFile;

        public MetaCallback(NetFileAudio fileAudio)
        {
            netFile = fileAudio;
        }

        /**
         * For a cue entry, the fetched item goes to every entry stored under its cue path in
         * mFile2Item, so all tracks of that sheet are filled from one fetch; if no list is stored
         * under that path, nothing changes. Other entries update only themselves.
         */
        @Override
        public void onComplete(AudioItem item)
        {
            if ((netFile.flags & 1) != 0)
            {
                List<NetFileAudio> netFiles = mFile2Item.get(netFile.cuePath);
                if (netFiles != null)
                {
                    for (NetFileAudio tmp : netFiles)
                    {
                        tmp.setAudio(item);
                    }
                }
            }
            else
            {
                netFile.setAudio(item);
            }
        }

        /**
         * Errors and cancels leave the entry unchanged, so the next play of it goes through the
         * metadata path again.
         */
        @Override
        public void onError()
        {
        }

        @Override
        public void onCancel()
        {

        }
    }

    /**
     * Entries are reached by index through get or getItemInfo instead; no list is built.
     */
    @Override
    public List<AudioItem> items()
        throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException("NetworkPlaylist don't support items().");
    }

    /**
     * Only the upper bound is checked first; any position without a map entry reaches the null
     * branch, which throws in strict mode.
     */
    @Override
    public AudioItem get(int position)
        throws IllegalStateException
    {
        AudioItem item = null;
        if (position > size - 1)
        {
            if (SydaVikConfiguration.sStrictMode)
                throw new IndexOutOfBoundsException("size is " + size + " but index is " + position + ".");
            item = null;
        }
        else
        {
            NetFileAudio netFile = mIndex2FileAudio.get(position);
            if (netFile == null)
            {
                if (SydaVikConfiguration.sStrictMode)
                    throw new IllegalStateException("!!! Impossible case. !!! index=" + position + ", size=" + size);
                item = null;
            }
            else
            {
                Log.d(TAG, netFile.toString());
                item = netFile.getAudio();
            }
        }
        return item;
    }

    /**
     * No iterator is provided; callers get null.
     */
    @Override
    public Iterator<AudioItem> iterator()
        throws UnsupportedOperationException
    {
        return null;
    }

    @Override
    public int size()
        throws IllegalStateException
    {
        return size;
    }

    @Override
    public boolean isAllAudioBeenPlayed()
    {
        return false;
    }

    /**
     * The play mode picks a real index. A destroyed playlist throws, and a null mode or an index
     * outside 0 to size - 1 returns false without playing.
     */
    @Override
    public boolean playNext(IPlayMode mode)
        throws IllegalStateException
    {
        boolean ret = false;
        if (mState == Playlist.PlaylistState.STATE_DESTROYED)
            throw new IllegalStateException("Playlist already destroyed.");

        if (mode != null)
        {
            int index = mode.next(this);
            if (index >= 0 && index < size)
            {
                ret = playRealIndexInternal(index);
            }
        }
        return ret;
    }

    /**
     * Same checks as playNext, with mode.previous choosing the index.
     */
    @Override
    public boolean playPrevious(IPlayMode mode)
        throws IllegalStateException
    {
        boolean ret = false;
        if (mState == Playlist.PlaylistState.STATE_DESTROYED)
            throw new IllegalStateException("Playlist already destroyed.");
        // If no play mode is set, do nothing.
        if (mode != null)
        {

            int index = mode.previous(this);

            if (index >= 0 && index < size)
            {
                ret = playRealIndexInternal(index);
            }
        }
        return ret;
    }

    /**
     * Stores the position unchecked; getCurrentPositionOrigIndex maps an out-of-range value to -1.
     */
    @Override
    public void setPosition(int position)
    {
        mPosition = position;
    }

    @Override
    public int getPosition()
    {
        return mPosition;
    }

    /**
     * Does a linear scan, matching item.path against each entry's uri, plain or with the [common]
     * prefix that setAudio adds. HashMap value order is not specified, so when several entries
     * share a uri, as cue tracks do, which one's index comes back is not fixed. A null path gives
     * -1.
     */
    @Override
    public int index(AudioItem item)
        throws IllegalStateException
    {
        int id = -1;
        Collection<NetFileAudio> set = mIndex2FileAudio.values();
        Iterator<NetFileAudio> iter = set.iterator();

        while (iter.hasNext())
        {
            NetFileAudio netFile = iter.next();
            if (item.path != null && netFile.getOriginalFile() != null
                && (netFile.getOriginalFile().equals(item.path)
                    || ("[common]" + netFile.getOriginalFile()).equals(item.path)))
            {
                id = netFile.index();
                break;
            }
        }
        return id;
    }

    /**
     * Each add, remove and clear method throws UnsupportedOperationException.
     */
    @Override
    public boolean add(AudioItem item)
        throws UnsupportedOperationException, IllegalStateException
    {
        throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
    }

    @Override
    public boolean add(List<AudioItem> items)
        throws UnsupportedOperationException, IllegalStateException
    {
        throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
    }

    @Override
    public AudioItem remove(int index)
    {
        throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
    }

    @Override
    public boolean remove(AudioItem item)
        throws UnsupportedOperationException, IllegalStateException
    {
        throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
    }

    @Override
    public boolean remove(List<AudioItem> list)
        throws UnsupportedOperationException, IllegalStateException
    {
        throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
    }

    @Override
    public int[] remove(int[] ids)
    {
        throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
    }

    @Override
    public void clear()
        throws IllegalStateException
    {
        throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
    }

    /**
     * Callback type for NPL_COMMAND_ASYNC_PLAY; onCommand casts the listener it receives to this
     * type.
     */
    private interface IAsyncPlayEvent extends IPlaylist.IPlaylistAbstractListener {
        void onGetAudioItemComplete(AudioItem item);
    }

    @Override
    protected void onCommand(int what, IPlaylist.IPlaylistAbstractListener callback, Object... args) {
        switch (what) {
            case NPL_COMMAND_ASYNC_PLAY: {
                AudioItem item = null;
                // args[0] is the real index boxed by sendPlayCommand; the looked-up item, which
                // may be null, is passed to the callback.
                int index = (Integer)args[0];
                item = get(index);
                ((IAsyncPlayEvent) callback).onGetAudioItemComplete(item);
                break;
            }

            // Other command codes are handled by the superclass.
            default:
                super.onCommand(what, callback, args);
                break;
        }
    }

    /**
     * Cancels any queued PlayAudio command, then queues one that fetches the item at a real index
     * through get and plays it directly, with no metadata callback.
     */
    @Deprecated
    protected void sendPlayCommand(final int index) {
        if (this.hasCommand("PlayAudio")) {
            this.cancelAll("PlayAudio");
        }
        BaseCommand cmd = new BaseCommand(this, NPL_COMMAND_ASYNC_PLAY,
                new IAsyncPlayEvent() {
                    @Override
                    public void onGetAudioItemComplete(AudioItem item) {
                        // The result is acted on only when hasCommand reports no PlayAudio command
                        // at completion. Then a found item is played and its index becomes
                        // mPosition, and a null one shows the get_meta_failed toast.
                        if (!hasCommand("PlayAudio")) {
                            if (item != null) {
                                mPosition = index;
                                Playlist.getDefaultPlayer().play(item);
                            } else {
                                Toast.makeText(
                                        SydaVik.getInstance()
                                                .getCtxContext(),
                                        SydaVik
                                                .getInstance()
                                                .getCtxContext()
                                                .getResources()
                                                .getString(
                                                        R.string.get_meta_failed),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, "PlayAudio", index);
        // Sent with STATE_BUSY; playback happens in the completion callback, not here.
        this.sendCommand(Playlist.PlaylistState.STATE_BUSY, cmd);
    }

    /**
     * Called from the superclass constructor, so it runs before the subclass constructor body, and
     * fields assigned there are not yet set when it runs.
     */
    protected abstract void preProcessFiles();

    @Override
    public void setName(String name) {
        mName = name;
    }

    /**
     * Event broadcasting is not supported: enabling does nothing and isEventBrocastEnable always
     * reports false.
     */
    @Override
    public void enableEventBrocast(boolean enable) {

    }

    @Override
    public boolean isEventBrocastEnable() {
        return false;
    }

    /**
     * No played state is tracked, and isAllAudioBeenPlayed always returns false.
     */
    @Override
    public void clearPlayedState() {
    }
}
