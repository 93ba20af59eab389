// Stand-in for the Baidu SDK (no registry serves it): argument checks.
package com.baidu.frontia.module.authorization.util;

public final class Validator {
    private Validator() {
    }

    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }
}
