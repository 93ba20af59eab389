package com.lormelor.libpluginframework.annotation;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the methods of a class, its superclasses included, that carry an annotation.
 */
public class Reflections {

    public static List<Method> getMethods(Class<?> clz, Class<? extends Annotation> annotation) {
        List<Method> methods = new ArrayList<>();
        for (Class<?> c = clz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.isAnnotationPresent(annotation)) {
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        return methods;
    }
}
