package app.reflect;

import java.lang.reflect.Field;

public class ReflectionHelper {

    /** The value of a static field, or null when the class or field cannot be read. */
    public static Object getStaticField(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Throwable e) {
            return null;
        }
    }
}
