/*
 * Holds a file name and its buffered output stream; reset clears both references.
 */
package com.zalvira.music.media.api.util;

import java.io.BufferedOutputStream;

public class FileUploadHolder {
    public String fileName;
    public BufferedOutputStream fileOutPutStream;

    public void reset(){
        fileName = null;
        fileOutPutStream = null;
    }
}
