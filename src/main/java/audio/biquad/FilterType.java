/*
 * Lists the kinds of biquad filter, each with a fixed integer code read through getValue, plus a
 * helper that returns every kind as an array. toString gives display labels: the shelf and peaking
 * kinds get localized text from the application's string resources, and the other kinds return
 * fixed uppercase text.
 */
package audio.biquad;

import com.zalvira.music.R;

import androidx.annotation.NonNull;

/**
 * Values 0 to 7 match declaration order. UNKNOWN uses 999 and has no registered calculator.
 */
public enum  FilterType {
    LOW_SHELF(0),
    PEAKING(1),
    HIGH_SHELF(2),
    ALL_PASS(3),
    BAND_PASS(4),
    LOW_PASS(5),
    HIGH_PASS(6),
    NOTCH(7),
    UNKNOWN(999),
    ;

    /**
     * Assigned once per constant by the constructor, so LOW_PASS holds 5 and UNKNOWN holds 999.
     */
    public int mValue;

    /**
     * Returns a new array on each call, in declaration order, including UNKNOWN.
     */
    public static FilterType[] allTypes() {
        return new FilterType[]{
                LOW_SHELF,
                PEAKING,
                HIGH_SHELF,
                ALL_PASS,
                BAND_PASS,
                LOW_PASS,
                HIGH_PASS,
                NOTCH,
                UNKNOWN};
    }

    FilterType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }


    @Override
    @NonNull
    public String toString() {
        // The first three cases look up strings through the application singleton, so they need it
        // to exist when called; the remaining cases work without it.
        switch (this) {
            case LOW_SHELF:
                return com.zalvira.music.tools.SydaVikApplication.getInstance().getString(R.string.filter_low_shelf);
            case PEAKING:
                return com.zalvira.music.tools.SydaVikApplication.getInstance().getString(R.string.filter_peaking);
            case HIGH_SHELF:
                return com.zalvira.music.tools.SydaVikApplication.getInstance().getString(R.string.filter_high_shelf);
            case ALL_PASS:
                return "ALL_PASS";
            case BAND_PASS:
                return "BAND_PASS";
            case LOW_PASS:
                return "LOW_PASS";
            case HIGH_PASS:
                return "HIGH_PASS";
            case NOTCH:
                return "NOTCH";
            // Only UNKNOWN reaches here, so it returns its enum name.
            default:
                return super.toString();
        }
    }


}
