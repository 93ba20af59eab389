package model;

import item.ItemViewDelegate;

/**
 * A row that is shown by its own delegate, such as a header, a footer or a nested list.
 */
public class HeaderFooterModel implements Routable {
    public final ItemViewDelegate delegate;

    public HeaderFooterModel(ItemViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public String getKey() {
        return delegate.getClass().getName() + "@" + System.identityHashCode(delegate);
    }

    @Override
    public ItemViewDelegate getDelegate() {
        return delegate;
    }
}
