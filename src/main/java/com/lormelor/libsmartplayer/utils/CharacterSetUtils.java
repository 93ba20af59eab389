/*
 * Declares a public class with no members.
 */
package com.lormelor.libsmartplayer.utils;

public class CharacterSetUtils {

}
