/*
 * Exposes a single string resource identifier as a constant inside a nested holder class.
 */
package com.zalvira.libroon;

public final class AppResources {

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131886218;
    }
}
