/*
 * License record with a validity flag, an email and two expiry dates.
 */
package com.zalvira.subsonicapi.entity;

import java.util.Calendar;

public class License {
    public boolean valid;
    public String email;
    /**
     * Both dates start at the object's creation time, and they keep that value if the JSON omits
     * them.
     */
    public Calendar trialExpires=Calendar.getInstance();
    public Calendar licenseExpires=Calendar.getInstance();

}
