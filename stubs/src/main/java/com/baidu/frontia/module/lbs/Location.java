// Stand-in for the Baidu SDK (no registry serves it): an address that the Baidu location service answers with.
package com.baidu.frontia.module.lbs;

public class Location {
    protected String country;
    protected String province;
    protected String city;
    protected String cityCode;
    protected String district;
    protected String street;
    protected String streetNumber;

    public String getCountry() { return country; }
    public String getProvince() { return province; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getDistrict() { return district; }
    public String getStreet() { return street; }
    public String getStreetNumber() { return streetNumber; }
}
