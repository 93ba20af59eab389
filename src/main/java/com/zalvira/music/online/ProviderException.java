/*
 * Checked exception for provider failures, with constructors matching Exception's message and
 * cause forms.
 */
package com.zalvira.music.online;

public class ProviderException extends Exception {
    public ProviderException(String msg, Throwable throwable) {
        super(msg, throwable);
    }

    public ProviderException(String msg) {
        super(msg);
    }

    public ProviderException(Throwable throwable) {
        super(throwable);
    }

    public ProviderException() {
    }
}
