/*
 * Keeps one process-wide EqSet callback in a static field: setEqSetLinstener stores it and
 * getEqSet hands it back. getInstance lazily creates a shared EqSetUtil, but the callback is
 * static, so it is shared whether or not that instance exists.
 */
package com.zalvira.music.ui.widgets;

public class EqSetUtil  {
    /**
     * Static and shared by all callers. It stays null until setEqSetLinstener runs, and each later
     * call replaces the previous callback.
     */
    private static EqSet eqSet;
    public static EqSetUtil eqSetUtil;

    public static EqSetUtil getInstance(){
        if (eqSetUtil==null){
            eqSetUtil =new com.zalvira.music.ui.widgets.EqSetUtil();
        }
        return eqSetUtil;
    }
    public static EqSet getEqSet() {
        return eqSet;
    }

    public static void setEqSetLinstener(EqSet eqSet) {
        com.zalvira.music.ui.widgets.EqSetUtil.eqSet = eqSet;
    }

    /**
     * Contract that the registered callback must implement. Its methods carry string and
     * float-array equalizer values between the caller and whoever registered.
     */
    public interface EqSet {
        String getHZDBValue(String title, String leftDb, String rightDb);
        float[] setQ(float qValue[]);
        String getImportName(String name);
        String setPeqType(int changTypes);
        float[] setPreampData(float preamp[]);
        String setPeqDbValue(String headrooms);
        float[] setAdutomaticData(float adutomaticData[]);
        String getEqName(String name);
    }


}
