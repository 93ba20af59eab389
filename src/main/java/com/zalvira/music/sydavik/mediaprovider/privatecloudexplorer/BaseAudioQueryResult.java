/*
 * A list view over audio entries held in a MediaFileAudioInfo, indexed by audio position. It also
 * maps file positions to their audio lists and audio positions. size() and get() read
 * mIndex2Audio, while audioListAtPosition and filePositionToAudioPosition read mFile2Audio. While
 * mAudioInfo is null, size is 0 and the lookups return null or -1. add, set and addAll(collection)
 * throw UnsupportedOperationException, while removal, addAll at an index and the other list
 * operations defer to QueryResult.
 */
package com.zalvira.music.sydavik.mediaprovider.privatecloudexplorer;

import android.util.SparseArray;

import com.zalvira.music.sydavik.mediaprovider.MediaFileAudioInfo;
import com.zalvira.music.sydavik.mediaprovider.query.Query;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;
import com.zalvira.music.sydavik.mediaprovider.query.Where;
import com.zalvira.music.sydavik.meta.playlist.v2.PathbaseAudioInfo;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.apache.log4j.Logger;

public class BaseAudioQueryResult extends QueryResult<PathbaseAudioInfo> {
    /**
     * This is the source of both index maps, and every reader checks it and its maps for null
     * before use.
     */
    private MediaFileAudioInfo mAudioInfo;
    private static final Logger logger = Logger.getLogger(BaseAudioQueryResult.class);

    public BaseAudioQueryResult(Query query) {
        super(query);
    }

    private boolean checkIndex(int index) {
        int size = size();

        // For a size of 4, indices 0 to 3 pass; when size() is 0, every index fails.
        return ((size > 0) && (index >= 0) && (index < size)) ? true : false;
    }

    @Override
    public boolean addAll(Collection<? extends PathbaseAudioInfo> collection) {
        throw new UnsupportedOperationException(this.getClass().getName() + " can't be modified");
    }

    /**
     * Returns the audio list recorded for one file position, or null when there is no audio info,
     * no file map, or no entry for that position.
     */
    public List<PathbaseAudioInfo> audioListAtPosition(int filePosition) {
        if ((mAudioInfo != null) && (mAudioInfo.mFile2Audio != null)) {
            // The file map's entry holds both the audio list and the starting audio index for that
            // file.
            MediaFileAudioInfo.FileToAudioListInfo fai = mAudioInfo.mFile2Audio.get(filePosition);
            if (fai == null) {
                return null;
            }

            return fai.mFile2Audio;
        }

        return null;
    }

    public void loadAudioAsync() {


    }

    public boolean checkIfLoaded() {
        return mLoaded;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public boolean contains(Object object) {
        return super.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return super.containsAll(collection);
    }

    @Override
    public boolean equals(Object object) {
        return super.equals(object);
    }

    /**
     * Returns the audio index recorded for the file, or -1. An absent entry returns -1 silently,
     * while a missing map also logs an error.
     */
    public int filePositionToAudioPosition(int filePosition) {
        if ((mAudioInfo != null) && (mAudioInfo.mFile2Audio != null)) {
            MediaFileAudioInfo.FileToAudioListInfo fai = mAudioInfo.mFile2Audio.get(filePosition);
            if (fai == null) {
                return -1;
            }

            return fai.index;
        }

        logger.error("tag-n filePositionToAudioPosition failed.");
        return -1;
    }

    @Override
    public PathbaseAudioInfo get(int index) {
        // This guard makes get() return null with a warning, rather than throw, before loading or
        // for an index outside 0 to size()-1.
        if (!checkIfLoaded() || !checkIndex(index)) {
            logger.warn("not ready or index out of bound.");

            return null;
        }

        PathbaseAudioInfo ai = mAudioInfo.mIndex2Audio.get(index);

        // The entry is attached with its audio index so it records the result and the position it
        // came from.
        ai.attach(this, index);

        return ai;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public int indexOf(Object object) {
        return super.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public Iterator<PathbaseAudioInfo> iterator() {
        return super.iterator();
    }

    @Override
    public int lastIndexOf(Object object) {
        return super.lastIndexOf(object);
    }

    @Override
    public ListIterator<PathbaseAudioInfo> listIterator() {
        return super.listIterator();
    }

    @Override
    public ListIterator<PathbaseAudioInfo> listIterator(int index) {
        return super.listIterator(index);
    }

    @Override
    public boolean remove(Object object) {
        return super.remove(object);
    }

    @Override
    public PathbaseAudioInfo set(int index, PathbaseAudioInfo object) {
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    @Override
    public PathbaseAudioInfo remove(int index) {
        return super.remove(index);
    }

    @Override
    public void add(int index, PathbaseAudioInfo object) {
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    @Override
    public boolean add(PathbaseAudioInfo object) {
        throw new UnsupportedOperationException(getClass().getName() + " can't be modified");
    }

    /**
     * Unlike addAll(collection), inserting at an index is passed to QueryResult instead of being
     * refused.
     */
    @Override
    public boolean addAll(int index, Collection<? extends PathbaseAudioInfo> collection) {
        return super.addAll(index, collection);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return super.removeAll(collection);
    }

    @Override
    public void removeRange(int fromIndex, int toIndex) {
        super.removeRange(fromIndex, toIndex);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return super.retainAll(collection);
    }

    @Override
    public int size() {
        // The count comes from the index-to-audio map, so it is the number of audio entries, not
        // the number of files.
        return ((mAudioInfo != null) && (mAudioInfo.mIndex2Audio != null)) ? mAudioInfo.mIndex2Audio.size() : 0;
    }

    @Override
    public List<PathbaseAudioInfo> subList(int fromIndex, int toIndex) {
        return super.subList(fromIndex, toIndex);
    }

    @Override
    public Object[] toArray() {
        return super.toArray();
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return super.toArray(array);
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public void release() {

    }

    @Override
    public Where where() {
        return super.where();
    }
}
