/*
 * Provides a lazily created shared helper that writes text into a new temporary .txt file, asks
 * EncodingDetect for a file's Java encoding name, and reinterprets a string's bytes under a named
 * encoding.
 */
package com.zalvira.music.tools;

import android.text.TextUtils;

import com.zalvira.music.sdk.EncodingDetect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

public class CodingAssistantTools {
    private static CodingAssistantTools mCodingAssistant = null;

    public static CodingAssistantTools getInstance(){
        if(mCodingAssistant == null){
            mCodingAssistant = new CodingAssistantTools();
        }
        return mCodingAssistant;
    }

    /**
     * Returns null if creating or opening the file fails with an IOException.
     */
    public File createTempFile(String content){
        File file = null;
        try {
            file = File.createTempFile("TempFile", ".txt");
            FileOutputStream output = new FileOutputStream(file);
            PrintStream print = new PrintStream(output);
            print.print(content);
            print.close();
        } catch (IOException e) {
            file = null;
        }
        return file;
    }

    public String getEnconding(String lrcPath){
        return EncodingDetect.getJavaEncode(lrcPath);
    }

    /**
     * Encodes the text with the platform default charset and decodes those bytes with lrcEncoding;
     * it returns null for empty input or an unsupported encoding name.
     */
    public String convertionString(String lrcText, String lrcEncoding){
        if(!TextUtils.isEmpty(lrcText)){
            try {
                byte[] result = lrcText.getBytes();
                return new String(result, lrcEncoding);
            } catch (UnsupportedEncodingException e) {
                return null;
            }
        }
        return null;
    }

}
