// Stand-in for the Baidu SDK (no registry serves it): the base of the Frontia user and role.
package com.baidu.frontia.base.impl;

public abstract class FrontiaAccountImpl extends FrontiaObjectImpl implements IFrontiaAccountImpl, Cloneable {
    public abstract String getName();

    public abstract String getACLName();
}
