/*
 * Module lookup: lists every module, or returns one by its Xid.
 */
package com.zalvira.music.sydavik.xmodule;

import java.util.List;

public abstract class ModuleRepository {
	public abstract List<IXModule> moduleList();
	public abstract IXModule getModule(Xid module);
}
