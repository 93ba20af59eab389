package com.zalvira.music.sydavik.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShareprefenceTool {
    public static String SETTING = "OPTION";
    public static ShareprefenceTool mst;
    private Map<String, Object> objectMap = new HashMap();

    public static ShareprefenceTool getInstance() {
        if (mst == null) {
            synchronized (ShareprefenceTool.class) {
                if (mst == null) {
                    mst = new ShareprefenceTool();
                    return mst;
                }
            }
        }
        return mst;
    }

    public void delete(String str, Context context) {
        this.objectMap.remove(str);
        context.getSharedPreferences(SETTING, 0).edit().remove(str).commit();
    }

    public void deleteImportData(String str, Context context) {
        this.objectMap.remove(str);
        SharedPreferences.Editor edit = context.getSharedPreferences(SETTING, 0).edit();
        edit.remove(str);
        edit.commit();
    }

    public void deleteMiaoshuData(String str, Context context) {
        this.objectMap.remove(str);
        SharedPreferences.Editor edit = context.getSharedPreferences(SETTING, 0).edit();
        edit.remove(str);
        edit.commit();
    }

    public boolean getBooleanShareprefence(String str, Context context, boolean z) {
        if (context == null) {
            return z;
        }
        return context.getSharedPreferences(SETTING, 0).getBoolean(str, z);
    }

    public int getIntShareprefence(String str, Context context, int i) {
        Object obj = this.objectMap.get(str);
        if (obj != null) {
            return ((Integer) obj).intValue();
        }
        if (context == null) {
            return i;
        }
        // -1000 marks a missing value
        int i2 = context.getSharedPreferences(SETTING, 0).getInt(str, -1000);
        if (i2 == -1000) {
            return i;
        }
        this.objectMap.put(str, Integer.valueOf(i2));
        return i2;
    }

    public List<Integer> getIntegerArray(String str, Context context) {
        ArrayList arrayList = new ArrayList();
        if (context != null) {
            for (String str2 : context.getSharedPreferences(SETTING, 0).getString(str, "").split("#")) {
                if (!str2.equals("")) {
                    arrayList.add(Integer.valueOf(Integer.parseInt(str2)));
                }
            }
        }
        return arrayList;
    }

    public long getLongShareprefence(String str, Context context, long j) {
        Object obj = this.objectMap.get(str);
        if (obj != null) {
            return ((Long) obj).longValue();
        }
        if (context == null) {
            return j;
        }
        long j2 = context.getSharedPreferences(SETTING, 0).getLong(str, -1000L);
        if (j2 == -1000) {
            return j;
        }
        this.objectMap.put(str, Long.valueOf(j2));
        return j2;
    }

    public List<String> getSringArray2(String str, Context context) {
        ArrayList arrayList = new ArrayList();
        for (String str2 : context.getSharedPreferences(SETTING, 0).getString(str, "").split("#")) {
            arrayList.add(str2);
        }
        return arrayList;
    }

    public String[] getSringArraySharedPreference(String str, Context context) {
        return context.getSharedPreferences(SETTING, 0).getString(str, "").split("#");
    }

    public Set<String> getStringSet(String str, Context context) {
        return context.getSharedPreferences(SETTING, 0).getStringSet(str, null);
    }

    public String getStringShareprefence(String str, Context context, String str2) {
        Object obj = this.objectMap.get(str);
        if (obj != null) {
            return (String) obj;
        }
        if (context == null) {
            Log.e("", "getStringShareprefence:Context==null ");
            return str2;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, 0);
        String string;
        try {
            string = sharedPreferences.getString(str, null);
        } catch (Exception e) {
            string = str2;
        }
        if (string == null) {
            return str2;
        }
        this.objectMap.put(str, string);
        return string;
    }

    public float[] getflaotSharedPreference(String str, float[] fArr, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, 0);
        float[] fArr2 = new float[11];
        for (int i = 0; i < 11; i++) {
            if (fArr == null) {
                fArr2[i] = sharedPreferences.getFloat(str + i, 0.0f);
            } else {
                fArr2[i] = sharedPreferences.getFloat(str + i, fArr[i]);
            }
        }
        return fArr2;
    }

    public void setBooleanSharedPreference(String str, boolean z, Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(SETTING, 0).edit();
        edit.putBoolean(str, z);
        edit.commit();
    }

    public void setIntSharedPreference(String str, int i, Context context) {
        this.objectMap.put(str, Integer.valueOf(i));
        SharedPreferences.Editor edit = context.getSharedPreferences(SETTING, 0).edit();
        edit.putInt(str, i);
        edit.commit();
    }

    public void setIntegerArray(String str, List<Integer> list, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, 0);
        String str2 = "";
        if (list != null && list.size() > 0) {
            for (Integer num : list) {
                String str3 = str2 + num;
                str2 = str3 + "#";
            }
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(str, str2);
        edit.commit();
    }

    public void setLongSharedPreference(String str, long j, Context context) {
        this.objectMap.put(str, Long.valueOf(j));
        SharedPreferences.Editor edit = context.getSharedPreferences(SETTING, 0).edit();
        edit.putLong(str, j);
        edit.commit();
    }

    public void setSringArray2(String str, List<String> list, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, 0);
        String str2 = "";
        if (list != null && list.size() > 0) {
            for (String str3 : list) {
                String str4 = str2 + str3;
                str2 = str4 + "#";
            }
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(str, str2);
        edit.commit();
    }

    public void setSringArraySharedPreference(String str, String[] strArr, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SETTING, 0);
        String str2 = "";
        if (strArr != null && strArr.length > 0) {
            for (String str3 : strArr) {
                String str4 = str2 + str3;
                str2 = str4 + "#";
            }
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(str, str2);
        edit.commit();
    }

    public void setStringSet(String str, Set<String> set, Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(SETTING, 0).edit();
        edit.putStringSet(str, set);
        edit.commit();
    }

    public void setStringSharedPreference(String str, String str2, Context context) {
        this.objectMap.put(str, str2);
        SharedPreferences.Editor edit = context.getSharedPreferences(SETTING, 0).edit();
        edit.putString(str, str2);
        edit.commit();
    }

    public void setflaotSharedPreference(String str, float[] fArr, Context context) {
        if (fArr == null) {
            return;
        }
        SharedPreferences.Editor edit = context.getSharedPreferences(SETTING, 0).edit();
        for (int i = 0; i < 11; i++) {
            edit.putFloat(str + i, fArr[i]);
            edit.commit();
        }
    }
}
