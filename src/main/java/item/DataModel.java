package item;

import java.util.Map;

/**
 * A row that holds form data.
 */
public interface DataModel {
    Map<String, Object> getData();

    boolean isChecked();

    boolean isValid();
}
