package com.zalvira.music.helpers.lastfm;

import com.zalvira.music.helpers.DomElement;

/**
 * ItemFactory allows the construction of items from xml elements.
 * 
 * @param <T> The type of item that will be created by this factory.
 */
interface ItemFactory<T> {
    /**
     * Returns an item created from the given element.
     * 
     * @param itemElement element to convert to an item of type T.
     * @return The created item.
     */
    T createItemFromElement(DomElement itemElement);
}
