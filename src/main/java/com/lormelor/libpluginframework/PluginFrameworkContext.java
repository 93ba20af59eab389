/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.lormelor.libpluginframework;

public class PluginFrameworkContext {
}
