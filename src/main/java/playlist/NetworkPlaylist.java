/*
 * Keeps an in-memory list of audio items with a current play position and a looping flag, and
 * implements the list operations of PlaylistApi on top of BasePlaylist2. A list handed to the
 * six-argument constructor is shared by reference until the first copying mutator, when
 * ensureListCopied swaps in a private ArrayList copy. addItem, add, removeItem and the list and
 * index removals reject a destroyed playlist, copy if needed and change the list. They then call
 * saveAsync when saving is enabled and sortIfAutoEnabled when something changed. Removals shift
 * the position and can stop playback through SydaVik when the current item goes away.
 */
package playlist;

import app.audio.model.AudioItem2;
import com.zalvira.music.sydavik.SydaVik;
import com.zalvira.music.sydavik.meta.IPlayMode;
import com.zalvira.music.sydavik.meta.PlayMode;
import com.zalvira.music.sydavik.meta.playlist.ISorter;
import com.zalvira.music.sydavik.meta.playlist.Playlist;
import com.zalvira.music.sydavik.meta.playlist.Playlist.PlaylistState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class NetworkPlaylist extends BasePlaylist2 {
    private static final long serialVersionUID = 1L;
    public String playlistName;
    public List<AudioItem2> items;
    /**
     * Transient, so this is null after deserialization until initIfNeeded recreates it;
     * isAllAudioBeenPlayed compares its size with the list size.
     */
    public transient HashMap<AudioItem2, Boolean> playedItems = new HashMap<AudioItem2, Boolean>();
    /**
     * Index of the current item; it is transient and reset to 0 by initIfNeeded.
     */
    public transient int position = 0;
    public transient boolean saveEnabled = false;
    public boolean looping = false;

    /**
     * False while items is still the caller's list; clear and destroy only empty the list when
     * this is true, so a shared list is never cleared from here.
     */
    public boolean listCopied;

    /**
     * Owns a fresh list from the start and runs the base no-argument constructor, leaving sorter
     * null and threaded false.
     */
    public NetworkPlaylist(String playlistName) {
        this.playlistName = playlistName;
        this.items = new ArrayList<AudioItem2>();
        listCopied = true;
    }

    public NetworkPlaylist(String playlistName, List<AudioItem2> items, ISorter sorter, boolean sortInBackground, boolean threaded, boolean saveEnable) {
        // The base is always created unthreaded, with no worker thread, so threaded here only
        // chooses between sortAsync on the shared executor and an immediate forceSort, and either
        // happens only when sortInBackground is set.
        super(sorter, false);
        this.playlistName = playlistName;
        this.items = items;
        listCopied = false;
        this.setSaveEnabled(saveEnable);

        if (sortInBackground)
            if (threaded)
                sortAsync(null);
            else
                forceSort();
    }

    @Override
    public boolean addItem(AudioItem2 audio) {
        if (state == PlaylistState.STATE_DESTROYED)
            throw new IllegalStateException("Playlist already destroyed.");

        ensureListCopied();

        boolean changed = this.items.add(audio);

        // Saving is requested even when add reports no change, while sorting is requested only
        // when it does.
        if (this.isSaveEnabled())
            this.saveAsync(null);

        if (changed)
            sortIfAutoEnabled();
        return changed;
    }

    @Override
    public boolean add(List<AudioItem2> audios) {
        if (state == PlaylistState.STATE_DESTROYED)
            throw new IllegalStateException("Playlist already destroyed.");

        ensureListCopied();

        boolean changed = items.addAll(audios);
        if (isSaveEnabled())
            saveAsync(null);

        if (changed)
            sortIfAutoEnabled();
        return changed;
    }

    @Override
    public int indexOf(AudioItem2 audio) {
        if (state == PlaylistState.STATE_DESTROYED)
            throw new IllegalStateException("Playlist already destroyed.");
        return items.indexOf(audio);
    }

    @Override
    public boolean isAllAudioBeenPlayed() {
        PlayMode playMode = SydaVik.getInstance().getCurrentPlayingMode();
        int size = items.size();
        // Order mode counts as finished at the last index. Otherwise, in any mode, the list is
        // finished once playedItems holds as many entries as items. Example: with five items in
        // order mode, position 4 gives true.
        if (playMode == PlayMode.ORDER && this.position == size - 1)//顺序播放
            return true;
        else {
            int audioSize = playedItems.size();
            if (audioSize == size)
                return true;
        }
        return false;
    }

    @Override
    public void setLooping(boolean loop) {
        looping = loop;
    }

    @Override
    public void clearPlayedState() {
        playedItems.clear();
    }

    @Override
    public boolean isLooping() {
        return looping;
    }

    @Override
    public void clear() {
        if (state == PlaylistState.STATE_DESTROYED)
            throw new IllegalStateException("Playlist already destroyed.");

        // A list still shared with the caller is left untouched, but an auto-sort is still
        // requested.
        if (listCopied) {
            items.clear();
            if (isSaveEnabled())
                saveAsync(null);
        }

        sortIfAutoEnabled();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (listCopied)
            items.clear();
    }

    @Override
    public AudioItem2 get(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position < 0 || position >= items.size())
            return null;
        return items.get(position);
    }

    @Override
    public List<AudioItem2> items() {
        // Returns the live list, which may still be the caller's list before the first copy.
        return items;
    }

    public boolean isSaveEnabled() {
        return saveEnabled;
    }

    @Override
    public boolean playIndex(int index) {
        return false;
    }

    @Override
    public boolean playIndex(int index, int mask) {
        return false;
    }

    @Override
    public boolean playNext(IPlayMode mode, boolean playFinish) {
        return false;
    }

    @Override
    public boolean playPrevious(IPlayMode mode, boolean playFinish) {
        return false;
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public Iterator<AudioItem2> iterator() {
        return items.iterator();
    }

    @Override
    public boolean playRealIndex(int position) {
        return playIndex(position);
    }

    @Override
    public boolean playRealIndex(int position, int mask) {
        return playIndex(position, mask);
    }

    @Override
    public AudioItem2 remove(int index) {
        if (state == PlaylistState.STATE_DESTROYED)
            throw new IllegalStateException("Playlist already destroyed.");

        ensureListCopied();

        // After ensureListCopied the list is an ArrayList, so a bad index throws
        // IndexOutOfBoundsException before position is touched.
        AudioItem2 remove = this.items.remove(index);
        int position2 = getPosition();
        // Removing at or before the current index moves position down one. Example: at position 3,
        // removing index 1 gives 2; removing index 3 also gives 2 and stops playback if this is
        // the playing list. Removing index 0 at position 0 gives -1, which is clamped to 0.
        if (index <= position2) {
            setPosition(position2 - 1);
        }

        if (getPosition() < 0) {
            setPosition(0);
        }
        // Compares with the position held before the shift and stops only when the playing list
        // has this playlist's name.
        if (index == position2) {
            Playlist playlist = SydaVik.getInstance().getCurrentPlayingList();
            if (playlist != null && this.name().equals(playlist.name())) {
                SydaVik.getInstance().stop();
            }

        }

        if (isSaveEnabled())
            saveAsync(null);

        if (remove != null)
            sortIfAutoEnabled();
        return remove;
    }

    @Override
    public int[] remove(int[] indices) {
        throw new UnsupportedOperationException("NetworkPlaylist cannot be modified.");
    }

    public boolean rename(String name) {
        return false;
    }

    public String name() {
        return playlistName;
    }

    @Override
    public void setName(String name) {
        this.playlistName = name;
    }

    @Override
    public boolean removeItem(AudioItem2 audio) {
        if (state == PlaylistState.STATE_DESTROYED)
            throw new IllegalStateException("Playlist already destroyed.");

        ensureListCopied();

        // The index is read before removal, so it is the removed item's old slot. Unlike
        // remove(int), position only moves when this playlist, matched by name, is the one
        // playing.
        int index = this.indexOf(audio);
        boolean changed = this.items.remove(audio);

        Playlist playlist = SydaVik.getInstance().getCurrentPlayingList();

        if (playlist != null && playlist.name().equals(this.name())) {
            int oldPosition = this.position;
            if (index <= oldPosition) {
                position = oldPosition - 1;
            }
            if (position < 0) {
                position = 0;
            }
            if (index == oldPosition) {
                SydaVik.getInstance().stop();
            }
        }

        if (isSaveEnabled())
            saveAsync(null);

        if (changed)
            sortIfAutoEnabled();
        return changed;
    }

    @Override
    public boolean remove(List<AudioItem2> audios) {
        if (state == PlaylistState.STATE_DESTROYED)
            throw new IllegalStateException("Playlist already destroyed.");

        ensureListCopied();

        boolean changed = items.removeAll(audios);
        if (isSaveEnabled())
            saveAsync(null);

        if (changed)
            sortIfAutoEnabled();
        return changed;
    }

    public void setSaveEnabled(boolean be) {
        this.saveEnabled = be;
    }

    /**
     * No separate original order is kept, so indices map to themselves; anything outside 0..size-1
     * gives -1, for example 7 on a five-item list.
     */
    public int originalIndex2RealIndex(int originalIndex) {
        if (originalIndex < 0 || originalIndex >= items.size())
            return -1;
        return originalIndex;
    }

    public int getPositionOrigIndex(int index) {
        if (index < 0 || index >= items.size())
            return -1;
        return index;
    }

    @Override
    public void setPosition(int pos) {
        this.position = pos;
    }

    @Override
    public void initIfNeeded() {
        // Turns saving on, rewinds to the first item and recreates the transient played map before
        // the base restores the ready state.
        this.saveEnabled = true;
        this.position = 0;
        if (this.playedItems == null) {
            this.playedItems = new HashMap<AudioItem2, Boolean>();
        }
        super.initIfNeeded();
    }

    public List<AudioItem2> getAudioListByOriginalIndex(int index) {
        List<AudioItem2> items = new ArrayList<AudioItem2>();
        // An out-of-range index puts a single null into the returned list, because get returns
        // null there.
        items.add(get(index));
        return items;
    }

    public int getCurrentPositionOrigIndex() {
        return position;
    }

    @Override
    public int getPosition() {
        return position;
    }

    /**
     * Synchronized, so two mutators cannot both make the copy. The copy keeps the same elements in
     * the same order, and later changes no longer reach the caller's list.
     */
    public final synchronized void ensureListCopied() {
        if (!listCopied) {
            List<AudioItem2> items = new ArrayList<AudioItem2>();
            items.addAll(this.items);
            this.items = items;
            listCopied = true;
        }
    }

    @Override
    public ItemInfo getItemInfo(int index) {
        return null;
    }
}
