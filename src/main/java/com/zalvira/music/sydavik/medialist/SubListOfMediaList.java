/*
 * Presents a window of a parent MediaList: position i maps to parent position offset+i, bounds are
 * checked against the window's own size, and all other operations delegate to the parent. The
 * parent's sync is started once, in the constructor.
 */
package com.zalvira.music.sydavik.medialist;

import com.zalvira.music.sydavik.mediaprovider.IMediaInfo;
import com.zalvira.music.sydavik.mediaprovider.query.QueryResult;

import java.util.List;

import org.apache.log4j.Logger;

public class SubListOfMediaList<E extends IMediaInfo> extends MediaList<E>{
    private static final Logger logger = Logger.getLogger(SubListOfMediaList.class);

    private int offset = 0;
    private int size = 0;
    private MediaList<E> parent = null;

    /**
     * endIndex is stored directly as the window size, not as an end position. So offset 10 with
     * endIndex 5 covers parent positions 10 to 14. The super call reuses the parent's query
     * result, and the parent's sync starts here.
     */
    public SubListOfMediaList(MediaList<E> list, int offset, int endIndex) {
        super(list.myResult());
        parent = list;
        this.offset = offset;
        this.size = endIndex;
        startSubSync();
    }

    private String outOfBoundsMsg(int index) {
        return "Index: "+index+", Size: "+size;
    }

    /**
     * Checks only against the window size; whether offset+index is valid is left to the parent.
     */
    private void rangeCheck(int index) {
        if(index < 0 || index >= size)
            throw new IndexOutOfBoundsException(outOfBoundsMsg(index));
    }

    private void startSubSync() {
        parent.startSync();
    }

    @Override
    public boolean contains(E mediaInfo) {
        // Element-based calls such as contains, delete and deleteAll act on the whole parent, not
        // just the window.
        return parent.contains(mediaInfo);
    }

    @Override
    public boolean delete(E e) {
        return parent.delete(e);
    }

    @Override
    public int deleteAll(List<E> elements) {
        return parent.deleteAll(elements);
    }

    @Override
    public E get(int index) {
        // Example: with offset 10 and size 5, get(2) returns parent.get(12), and get(5) throws
        // IndexOutOfBoundsException.
        rangeCheck(index);
        return parent.get(offset+index);
    }

    @Override
    public boolean getIsActive() {
        return parent.getIsActive();
    }

    @Override
    public QueryResult<E> myResult() {
        return parent.myResult();
    }

    public int offset() {
        return offset;
    }

    @Override
    public boolean ready() {
        return parent.ready();
    }

    @Override
    public void release() {
        parent.release();
    }

    @Override
    public boolean remove(E e) {
        return parent.remove(e);
    }

    @Override
    public int removeAll(List<E> elements) {
        return parent.removeAll(elements);
    }

    /**
     * Moves the window without restarting sync; the second argument is again taken as the size.
     */
    public void setData(int offset, int endIndex) {
        this.offset = offset;
        this.size = endIndex;
    }

    @Override
    public void setIsActive(boolean active) {
        parent.setIsActive(active);
    }

    @Override
    public int size() {
        return this.size;
    }

    @Override
    public void startSync() {
        // 父列表的同步已在构造时启动
    }

    @Override
    public void stopSync() {
        parent.stopSync();
    }

    @Override
    public E delete(int position) {
        rangeCheck(position);
        // Translates the window position to the parent position, as in get.
        return parent.delete(offset+position);
    }

    @Override
    public E remove(int position) {
        rangeCheck(position);
        return parent.remove(offset+position);
    }
}
