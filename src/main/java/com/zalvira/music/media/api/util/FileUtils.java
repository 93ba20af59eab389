/*
 * Small file helpers: a writability check, creation of a path's missing parent folders, and
 * reading a whole file or stream into a byte array.
 */
package com.zalvira.music.media.api.util;

import com.zalvira.music.sdk.util.LogPlus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    public static boolean canWrite(String dstPath){
        File file = new File(dstPath);
        return file.canWrite();
    }

    /**
     * Creates the parent folders of dstPath, not dstPath itself; a bare name such as "a.mp3" has
     * no parent, so the method returns at once.
     */
    public static void createDirs(String dstPath){
        File file = new File(dstPath);
        File pFile = file.getParentFile();
        if(pFile == null) return ;
        if(!pFile.exists()){
            LogPlus.d("###父目录不存在 " + pFile.getAbsolutePath() + ", 创建");
        }
        pFile.mkdirs();
    }

    /**
     * Returns null for a missing file; otherwise reads the whole file and closes the stream.
     */
    public static byte[] readFileContent(String filePath) throws IOException {
        File file = new File(filePath);

        if (!file.exists()) {
            return null;
        }
        return readFileContent(new FileInputStream(file));
    }

    /**
     * Reads to the end of the stream in 1024-byte chunks and closes the given stream, so callers
     * must not use it afterwards.
     */
    public static byte[] readFileContent(InputStream fileInputStream) throws IOException{

        //new一个字节数组输出流, 或以将数据写入字节数组。缓冲区会随着数据的不断写入而自动增长
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;

        //read读取此输入流的数据到缓冲区,返回读入的字节数，如果已到达流的末尾，则返回 -1
        while((len = fileInputStream.read(buffer,0,buffer.length)) != -1){

            //将buffer字节数组中的len字节,从位置0开始写入此字节输出流。(写入字节数组输出流中)
            arrayOutputStream.write(buffer, 0,len);
        }

        fileInputStream.close();
        arrayOutputStream.close();
        return arrayOutputStream.toByteArray();//以字节数组的形式返回此输出流的当前内容
    }


}
