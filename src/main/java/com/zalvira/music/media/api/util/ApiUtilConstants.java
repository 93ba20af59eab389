/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.zalvira.music.media.api.util;

public final class ApiUtilConstants {
}
