/*
 * Empty marker interface; IXModule extends it to become a command handler.
 */
package com.zalvira.music.sydavik.xmodule;

public interface IXCommandHandler {

}
