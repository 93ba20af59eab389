/*
 * Empty type passed as the cost argument of a permission request.
 */
package com.zalvira.music.online;

public class Cost {

}
