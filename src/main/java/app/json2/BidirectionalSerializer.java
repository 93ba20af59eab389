/*
 * Pairs writing a T into a given JsonElement with filling an existing T from one.
 */
package app.json2;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public interface BidirectionalSerializer<T> {
    void serialize(T src, JsonElement out, Gson gson);
    void deserialize(JsonElement in, T out, Gson gson);
}
