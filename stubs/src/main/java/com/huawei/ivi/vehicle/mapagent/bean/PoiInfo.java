// Stand-in for the Huawei in-vehicle map agent SDK's point-of-interest type (not on a registry):
// the type only; the app's own converters to and from it hold no conversion.
package com.huawei.ivi.vehicle.mapagent.bean;

public class PoiInfo {
}
