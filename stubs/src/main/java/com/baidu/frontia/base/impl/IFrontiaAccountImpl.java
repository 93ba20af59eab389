// Stand-in for the Baidu SDK (no registry serves it): an account (user or role) of the Frontia service.
package com.baidu.frontia.base.impl;

public interface IFrontiaAccountImpl {
    Type getType();

    String getId();

    String getRequester();

    boolean isValid();

    enum Type {
        USER, ROLE
    }
}
