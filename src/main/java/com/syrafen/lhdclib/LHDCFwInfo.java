/*
 * Plain holder for three firmware-related strings, build version, model name and manufacturer, set
 * by the constructor.
 */
package com.syrafen.lhdclib;

public final class LHDCFwInfo {
    public String build_vers;
    public String model_name;
    public String manufacture;

    public LHDCFwInfo(String p_build_vers, String p_model_name, String p_manufacture) {
        build_vers = p_build_vers;
        model_name = p_model_name;
        manufacture = p_manufacture;
    }
}
