// Stand-in for Cling 1 (org.teleal, the registry refuses it): a service type of the UPnP forum (schemas-upnp-org).
package org.teleal.cling.model.types;

public class UDAServiceType extends ServiceType {
    public UDAServiceType(String type) {
        this(type, 1);
    }

    public UDAServiceType(String type, int version) {
        super("schemas-upnp-org", type, version);
    }
}
