package app.media;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JsonUtils2 {

    /**
     * The lower-cased string under key of each object in array; a null array gives an empty list.
     */
    public static List<String> extractLowerStrings(JSONArray array, String key) {
        List<String> result = new ArrayList<>();
        if (array == null) {
            return result;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            if (object != null && object.has(key)) {
                result.add(object.optString(key).toLowerCase(Locale.ROOT));
            }
        }
        return result;
    }
}
