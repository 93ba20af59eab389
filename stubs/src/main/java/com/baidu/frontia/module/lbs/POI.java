// Stand-in for the Baidu SDK (no registry serves it): a place near this device.
package com.baidu.frontia.module.lbs;

public class POI {
    protected String name;
    protected String type;
    protected String address;
    protected String cp;
    protected String telephone;
    protected String zipCode;
    protected double distance;
    protected double lattitude;
    protected double longitude;

    public String getName() { return name; }
    public String getType() { return type; }
    public String getAddress() { return address; }
    public String getCP() { return cp; }
    public String getTelephone() { return telephone; }
    public String getZipCode() { return zipCode; }
    public double getDistance() { return distance; }
    public double getLattitude() { return lattitude; }
    public double getLongitude() { return longitude; }
}
