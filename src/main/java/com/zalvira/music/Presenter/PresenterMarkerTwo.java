/*
 * Declares an empty final class with no fields or methods.
 */
package com.zalvira.music.Presenter;

public final class PresenterMarkerTwo {
}
