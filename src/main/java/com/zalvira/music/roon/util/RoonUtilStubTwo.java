/*
 * Declares an empty final class with no fields or methods.
 */
package com.zalvira.music.roon.util;

public final class RoonUtilStubTwo {
}
