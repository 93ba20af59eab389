/*
 * Per-type hook given the concrete class, the source JSON and the Gson instance.
 */
package app.json2;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public interface ClassAwareHook<T> {

    void postDeserialize(Class<? extends T> clazz, JsonElement in, Gson gson);
}
