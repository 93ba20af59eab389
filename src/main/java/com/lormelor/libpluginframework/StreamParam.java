/*
 * Declares an abstract class with no members of its own.
 */
package com.lormelor.libpluginframework;

public abstract class StreamParam {
}
