/*
 * Adds an observer registry and backing selection to the playlist and file operations; onChange
 * tells each observer registered for a type, and updateProviderRealize picks the implementation.
 */
package com.zalvira.music.sydavik.contentprovider;

public interface IContentProvider extends IContentProviderRealize {

    /**
     * Only observer type defined; ContentProvider's unregister covers just this one.
     */
    int CONTENTPROVIDER_ALLSONGPLAYLIST = 0x01;

    /**
     * 内容改变的监听
     */
    interface ContentObserver {
        void onChange();
    }

    /**
     * 通知该内容提供者，某类型的数据源发生变化
     */
    void onChange(int observerType);

    /**
     * 注册监听 某类型数据源的变化
     */
    void registerContentObserve(int observerType, ContentObserver observer);

    /**
     * 解绑一个 某类型数据源的变化的监听
     */
    void unregisterContentObserve(ContentObserver observer);

    void updateProviderRealize(String type);
}
