// Stand-in for the Baidu SDK (no registry serves it): the social platforms that the app names.
package com.baidu.frontia.module.authorization.core;

public enum MediaType {
    BAIDU("baidu");

    private final String mName;

    MediaType(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
