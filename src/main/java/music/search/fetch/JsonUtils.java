package music.search.fetch;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a value out of JSON by a dotted path such as "data.list[0].name".
 */
public class JsonUtils {

    /** The value at the path, or null when any step of it is missing. */
    public static Object getByPath(JSONObject obj, String path) {
        if (obj == null || path == null || path.isEmpty()) {
            return obj;
        }
        Object current = obj;
        for (String part : path.split("\\.")) {
            String key = part;
            int index = -1;
            int bracket = part.indexOf('[');
            if (bracket >= 0 && part.endsWith("]")) {
                key = part.substring(0, bracket);
                try {
                    index = Integer.parseInt(part.substring(bracket + 1, part.length() - 1));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if (!key.isEmpty()) {
                if (!(current instanceof JSONObject)) {
                    return null;
                }
                current = ((JSONObject) current).opt(key);
            }
            if (index >= 0) {
                if (!(current instanceof JSONArray)) {
                    return null;
                }
                current = ((JSONArray) current).opt(index);
            }
            if (current == null || current == JSONObject.NULL) {
                return null;
            }
        }
        return current;
    }
}
