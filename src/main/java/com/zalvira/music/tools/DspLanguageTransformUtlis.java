/*
 * Translates display strings that contain a "<key>" placeholder, using a key-to-text map passed in
 * through setmLaguageStringMap. Until a map is set, both methods return their input unchanged.
 * transformString replaces only the first placeholder and treats "<<" as a literal "<".
 * transformStringList translates each list entry as a whole.
 */
package com.zalvira.music.tools;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DspLanguageTransformUtlis {
    private static DspLanguageTransformUtlis languageTransformUtlis;
    private String TAG = "DspLanguageTransformUtlis";

    private HashMap<String,String> mLaguageStringMap;

    private DspLanguageTransformUtlis(){

    }

    public static DspLanguageTransformUtlis getInstance(){
        if (languageTransformUtlis == null){
            languageTransformUtlis = new DspLanguageTransformUtlis();
        }
        return languageTransformUtlis;
    }

    public void setmLaguageStringMap(HashMap<String, String> laguageStringMap) {
        this.mLaguageStringMap = laguageStringMap;
    }

    /**
     * Example with map x→"Y": "a<x>b" gives "aYb"; if x is missing or empty the bare key is kept,
     * giving "axb"; empty or null input is returned as is.
     */
    public String transformString(String before) {
        String s = before;
        if(TextUtils.isEmpty(s)){
            return s;
        }
        if(mLaguageStringMap == null){
            return s;
        }
        if(s.contains("<<")){
            // Every "<<" is hidden behind a marker so indexOf skips it; "<<a <k>" finds "<k>", and
            // the text before it becomes "<a ".
            s = s.replace("<<","#*#");
        }
        String keyString = "";
        String beforeKeyString = "";
        String behandKetString = "";
        int startindexOf = s.indexOf("<");
        // The closing ">" is searched only from the opening "<" onward, so a ">" earlier in the
        // text is ignored.
        int endindexOf = s.indexOf(">", startindexOf);
        if (startindexOf!=-1 &&endindexOf != -1){
            keyString = s.substring(startindexOf +1, endindexOf);
            beforeKeyString = s.substring(0, startindexOf);
            behandKetString = s.substring(endindexOf +1);
            if(behandKetString.contains("#*#")){
                behandKetString = behandKetString.replace("#*#","<");
            }
            if(beforeKeyString.contains("#*#")){
                beforeKeyString = beforeKeyString.replace("#*#","<");
            }
            String values = mLaguageStringMap.get(keyString);
            Log.d(TAG, "onItemClick transformString: keyendindexof: "+endindexOf + "，startindexOf： "+ startindexOf + ",keyString: "+keyString + ",beforeKeyString: " +
                    beforeKeyString + ",behandKetString: " +behandKetString);
            Log.d(TAG, "onItemClick transformString: key: " +keyString +"，values： "+values);
            s = beforeKeyString +(!TextUtils.isEmpty(values) ? values:keyString)+behandKetString;
        }
        return s;

    }

    /**
     * The key is the text before the first ">" with every "<" removed, so "<on>" looks up "on";
     * entries without a non-empty translation are kept whole; a null map returns the same list
     * object, otherwise a new list.
     */
    public List<String> transformStringList(List<String> list) {
        if (mLaguageStringMap == null) return list;
        List<String> beanset = new ArrayList<>();
        for (String s : list) {
            String[] split = s.split(">");
            String key = split[0].replace("<", "");
            String value = mLaguageStringMap.get(key);
            if (!TextUtils.isEmpty(value)) {
                beanset.add(value);
            }else {
                beanset.add(s);
            }
        }
        return beanset;
    }
}
