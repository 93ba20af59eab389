/*
 * Writes "name:info" at verbose level, always under the literal tag "TAG".
 */
package com.zalvira.music.tools;

import com.activeandroid.util.Log;

public class LogTool {

    public static void print(String name,String info){
        Log.v("TAG", name + ":" + info);
    }
}
