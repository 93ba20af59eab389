/*
 * A final class whose only constructor is private, so it can be neither instantiated nor extended.
 */
package com.zalvira.cloudpan189;

public final class ResourceIds {

    private ResourceIds() {
    }
}
