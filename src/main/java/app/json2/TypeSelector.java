/*
 * Chooses the concrete subclass of T that a given JSON element should be read as.
 */
package app.json2;

import com.google.gson.JsonElement;

public interface TypeSelector<T> {
    Class<? extends T> selectType(JsonElement element);
}
