package com.zalvira.music.sdk;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Finds the charset of a text file, such as a lyric, from its bytes. */
public class EncodingDetect {
    /** Lyrics without a recognisable charset mostly come from GBK systems. */
    private static final String DEFAULT_ENCODE = "GBK";

    /** The Java name of the charset of the file at path; GBK when undecided or unreadable. */
    public static String getJavaEncode(String path) {
        UniversalDetector detector = new UniversalDetector(null);
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0 && !detector.isDone()) {
                detector.handleData(buffer, 0, read);
            }
            detector.dataEnd();
            String encoding = detector.getDetectedCharset();
            return encoding != null ? encoding : DEFAULT_ENCODE;
        } catch (IOException e) {
            return DEFAULT_ENCODE;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
