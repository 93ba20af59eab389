/*
 * Provides an onEvent hook whose body does nothing.
 */
package com.zalvira.music.online;

public class Notifier {
    public void onEvent() {}
}
