/*
 * Formats a second count as minutes and seconds, leaving out zero parts: 125 gives 2m5s, 3700
 * gives 61m40s, 60 gives 1m and 0 gives an empty string.
 */
package com.zalvira.music.tools;

public class TimeUtil {

    public static String convertSecondsToString(int totaltime){
        int length=2;
        String unit[] = {"m","s"};
        int frequency[] = {60,1};

        StringBuilder sb = new StringBuilder();
        int i;
        for(i = 0; i < length; i++)
        {
            int temp = totaltime/frequency[i];
            if(temp > 0)
            {
                sb.append(temp).append(unit[i]);
                totaltime %= frequency[i];
            }
        }
        return sb.toString();
    }

}
