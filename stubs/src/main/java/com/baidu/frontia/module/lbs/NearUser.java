// Stand-in for the Baidu SDK (no registry serves it): a user near this device, with where the user is.
package com.baidu.frontia.module.lbs;

public class NearUser extends Location {
    protected String id;
    protected double lattitude;
    protected double longitude;

    public String getId() { return id; }
    public double getLattitude() { return lattitude; }
    public double getLongitude() { return longitude; }
}
