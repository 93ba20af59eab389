/*
 * A command handler that also reports its own Xid.
 */
package com.zalvira.music.sydavik.xmodule;

public interface IXModule extends IXCommandHandler {
	Xid myId();
}
