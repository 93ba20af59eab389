package model;

import item.ItemViewDelegate;

/**
 * An item that brings its own delegate, registered under its key when first shown.
 */
public interface Routable {
    String getKey();

    ItemViewDelegate getDelegate();
}
