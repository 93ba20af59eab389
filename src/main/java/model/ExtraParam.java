package model;

import java.util.HashMap;
import java.util.Map;

/**
 * A named value sent along with the form data.
 */
public class ExtraParam {
    public final String name;
    public final Object value;

    public ExtraParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public Map<String, Object> getParams() {
        Map<String, Object> params = new HashMap<>();
        params.put(name, value);
        return params;
    }
}
