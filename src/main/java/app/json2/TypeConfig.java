/*
 * Holds the settings GsonConfig keeps per class: an optional type selector, serializer and
 * post-deserializer lists built on first access, and an enabled flag that starts false.
 */
package app.json2;

import java.util.ArrayList;
import java.util.Collection;

public final class TypeConfig<T> {

    public Class<T> type;
    /**
     * Null means no selector factory is registered for this type.
     */
    public TypeSelector<? super T> selector;
    public Collection<BidirectionalSerializer<T>> serializers;
    public Collection<ClassAwareHook<T>> postDeserializers;
    public boolean enabled;

    public TypeConfig(Class<T> type) {
        this.type = type;
    }

    public Class<T> getType() {
        return type;
    }

    public Collection<BidirectionalSerializer<T>> getSerializers() {
        // Null until first asked for; callers going through this getter always get a list they can
        // add to.
        if (serializers == null) {
            serializers = new ArrayList<>();
        }

        return serializers;
    }

    public Collection<ClassAwareHook<T>> getPostDeserializers() {
        // Same lazy creation as the serializer list.
        if (postDeserializers == null) {
            postDeserializers = new ArrayList<>();
        }
        return postDeserializers;
    }

    public TypeSelector<? super T> getSelector() {
        return selector;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setSelector(TypeSelector<? super T> selector) {
        this.selector = selector;
    }
}
