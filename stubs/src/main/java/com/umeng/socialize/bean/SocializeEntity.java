// Stand-in for the Umeng share SDK (the registry refuses it): the share entity of a service, named by its descriptor.
package com.umeng.socialize.bean;

public class SocializeEntity {
    public final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
