/*
 * Declares an empty final class with no declared members.
 */
package com.zalvira.music.ui.fragment;

public final class PlaceholderHolder
{
}
