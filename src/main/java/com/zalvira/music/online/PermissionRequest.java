/*
 * Empty type passed to the Handler-based requestPermission overload.
 */
package com.zalvira.music.online;

public class PermissionRequest {
}
