/*
 * Static helpers for plain text files: line and substring search, whole-file and line-list reads,
 * ranged byte reads, counting and picking lines, creating files, writing text or JSON, and delayed
 * recursive deletion. Most readers validate the file, read it line by line with a BufferedReader
 * and close it in finally, so line terminators are either replaced by "\r\n" or dropped. Readers
 * that throw wrap every failure, including their own validation errors, in a RuntimeException
 * whose message puts a prefix before the cause. getFileCount, getFileLine and the ranged readFile
 * instead log the failure and return a fallback. Writers open through getFile in write mode, so
 * missing parent directories and the file itself are created first.
 */
package com.zalvira.music.tools;

import com.alibaba.fastjson.JSONObject;
import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

public class FileUtil {

    /**
     * Shared by every deleteFileOnTime call, so all scheduled deletions run one after another on
     * this Timer's single background thread.
     */
    private static Timer timer=new Timer();

    /**
     * Compares whole lines exactly, after readLine has removed the terminator, so a line with
     * trailing spaces does not match; returns false once the file ends without a match.
     */
    public static boolean containLine(File file,String line)
    {
        BufferedReader bufferedReader=null;
        try {
            // Thrown inside the try, so the caller sees this message wrapped with the read-failure
            // prefix by the catch below.
            if (StringUtils.isEmpty(line))throw new RuntimeException("line不能为空");
            if (file==null)throw new RuntimeException("file不能为空");
            if (!file.exists()||!file.isFile())throw new RuntimeException("file不存在");
            bufferedReader=new BufferedReader(new FileReader(file));
            String tmpline;
            while ((tmpline=bufferedReader.readLine())!=null)
            {
                if (line.equals(tmpline))return true;
            }
        }catch (Exception e)
        {
            throw new RuntimeException("读取文件失败，原因"+e.getMessage());
        }finally {
            if (bufferedReader!=null)
            {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        return false;
    }

    /**
     * Searches for text anywhere in the file, including across line breaks because lines are
     * rejoined with "\r\n", while holding only about 100 lines in memory at a time.
     */
    public static boolean containText(File file,String text)
    {
        StringBuilder stringBuilder=new StringBuilder();
        BufferedReader bufferedReader=null;
        try {
            if (file==null)throw new RuntimeException("file不能为空");
            if (!file.exists()||!file.isFile())throw new RuntimeException("file不存在");
            bufferedReader=new BufferedReader(new FileReader(file));
            String tmpline;
            int count=0;
            // 每100行检查一次，然后只保留缓冲末尾不足一个text长度的部分
            while ((tmpline=bufferedReader.readLine())!=null)
            {
                if (100==count)
                {
                    if (stringBuilder.toString().contains(text))return true;
                    // Keeps the last text.length()-1 characters, so a match split across the
                    // 100-line boundary is still found at the next check; e.g. a 5-character text
                    // and a 1000-character buffer delete 996 characters and keep 4, while a
                    // shorter buffer is left whole by the Math.max floor.
                    stringBuilder.delete(0,Math.max(0,stringBuilder.length()-text.length()+1));
                    count=0;
                }
                stringBuilder.append(tmpline).append("\r\n");
                count++;
            }
            // Checks whatever remains after the last full block, which also covers files with
            // fewer than 100 lines.
            return stringBuilder.toString().contains(text);
        }catch (Exception e)
        {
            throw new RuntimeException("读取文件失败，原因"+e.getMessage());
        }finally {
            if (bufferedReader!=null)
            {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
    }

    /**
     * The path must have a parent directory component; with deleteFile true an existing file is
     * replaced by a new empty one, otherwise an existing file is returned with its contents
     * intact.
     */
    public static File createFile(String path,boolean deleteFile)
    {
        try {
            File file=new File(path);
            if (!file.getParentFile().exists())
            {
                file.getParentFile().mkdirs();
            }
            if (deleteFile&&file.exists())file.delete();
            if (!file.exists())file.createNewFile();
            return file;
        }catch (IOException e)
        {
            throw new RuntimeException("创建文件失败，原因"+e.getMessage());
        }
    }

    /**
     * Existence is checked only now, when scheduling; if the path is gone when the task fires,
     * isFile is false and listFiles returns null, so nothing happens.
     */
    public static void deleteFileOnTime(String path,long millis)
    {
        final File file=new File(path);
        if (!file.exists())return;
        timer.schedule(new TimerTask() {
            // Deletes files directly and directories depth first, since a directory can be removed
            // only once its children are gone.
            private void delteFile(File file)
            {
                if (file.isFile())
                {
                    file.delete();
                }else {
                    File[] childFiles=file.listFiles();
                    if (childFiles==null)return;
                    for (File childFile:childFiles)
                    {
                        if (childFile.isDirectory())
                        {
                            delteFile(childFile);
                        }else {
                            childFile.delete();
                        }
                    }
                    file.delete();
                }
            }
            @Override
            public void run() {
                delteFile(file);
            }
        },new Date(System.currentTimeMillis()+millis));
    }

    /**
     * In write mode, missing parents and the file are created and an existing file is left as it
     * is; in read mode, a missing parent or file throws instead of creating anything.
     */
    public static File getFile(String path,boolean write)
    {
        File file=new File(path);
        if (write)
        {
            if (!file.getParentFile().exists())file.getParentFile().mkdirs();
            if (!file.exists())
            {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                    throw new RuntimeException("创建文件失败，原因"+e.getMessage());
                }
            }
        }else {
            if (!file.getParentFile().exists())throw new RuntimeException("父目录不存在");
            if (!file.exists())throw new RuntimeException("文件不存在");
        }
        return file;
    }

    /**
     * Counts lines from the top until the first empty line or the end of the file, so a file whose
     * first line is blank yields 0; any failure, including a missing file, is logged and the count
     * reached so far is returned.
     */
    public static long getFileCount(String path)
    {
        BufferedReader bufferedReader=null;
        long count=0;
        try {
            bufferedReader=new BufferedReader(new FileReader(getFile(path,false)));
            // 遇到空行即停止计数
            while (!StringUtils.isEmpty(bufferedReader.readLine()))
            {
                count++;
            }
        }catch (Exception e)
        {
            HibyMusicSdk.printStackTrace(e);
        }finally {
            if (bufferedReader!=null)
            {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        return count;
    }

    /**
     * Serializes the object to a single JSON string and writes it plus "\r\n", replacing the file
     * when cover is true and appending otherwise.
     */
    public static void jsonWriteFile(String path, JSONObject jsonObject,boolean cover)
    {
        textWriteFile(getFile(path,true),jsonObject.toJSONString(),cover);
    }

    /**
     * Every line, the last one included, ends with "\r\n" in the result, whatever terminator the
     * file used.
     */
    public static String readFile(File file)
    {
        StringBuilder result=new StringBuilder();
        BufferedReader bufferedReader=null;
        try {
            if (file==null)throw new RuntimeException("file不能为空");
            if (!file.exists()||!file.isFile())throw new RuntimeException("file不存在");
            bufferedReader=new BufferedReader(new FileReader(file));
            String tmpline;
            while ((tmpline=bufferedReader.readLine())!=null)
            {
                result.append(tmpline).append("\r\n");
            }
        }catch (Exception e)
        {
            throw new RuntimeException("读取文件失败，原因"+e.getMessage());
        }finally {
            if (bufferedReader!=null)
            {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        return result.toString();
    }

    /**
     * 读取文本到列表
     */
    public static List<String> readFileToList(File file)
    {
        // Each line is trimmed, and blank lines are kept as empty strings, so list indexes follow
        // line positions.
        List<String> lines=new ArrayList<>();
        BufferedReader bufferedReader=null;
        try {
            if (file==null)throw new RuntimeException("file不能为空");
            if (!file.exists()||!file.isFile())throw new RuntimeException("file不存在");
            bufferedReader=new BufferedReader(new FileReader(file));
            String tmpline;
            while ((tmpline=bufferedReader.readLine())!=null)
            {
                lines.add(tmpline.trim());
            }
        }catch (Exception e)
        {
            throw new RuntimeException("读取文件失败，原因"+e.getMessage());
        }finally {
            if (bufferedReader!=null)
            {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        return lines;
    }

    public static void textWriteFile(String filePath,String fileDetail,boolean cover)
    {
        textWriteFile(getFile(filePath,true),fileDetail,cover);
    }

    public String getFileLine(String path,long line)
    {
        String result="";
        BufferedReader bufferedReader=null;
        try {
            bufferedReader=new BufferedReader(new FileReader(getFile(path,false)));
            long index=0;
            // 行号超出文件范围时返回null
            while ((result=bufferedReader.readLine())!=null)
            {
                if (line==index)
                {
                    break;
                }
                index++;
            }
        }catch (Exception e)
        {
            HibyMusicSdk.printStackTrace(e);
        }finally {
            if (bufferedReader!=null)
            {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        return result;
    }

    public static void textWriteFile(File file,String fileDetail,boolean cover)
    {
        OutputStreamWriter writer=null;
        try {
            // The second FileOutputStream argument is the append flag, so cover true truncates the
            // file first and cover false appends.
            writer= new OutputStreamWriter(new FileOutputStream(file,!cover), "UTF-8");
            // Always adds "\r\n" after the text, so repeated appends put each call's text on its
            // own line.
            writer.write(fileDetail+"\r\n");
            writer.flush();
        }catch (IOException e)
        {
            throw new RuntimeException("写入文件失败，原因"+e.getMessage());
        }finally {
            if (writer!=null)
            {
                try {
                    writer.close();
                } catch (IOException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Rejects a null or empty path before delegating to readFile(File).
     */
    public static String readFile(String filePath)
    {
        if (StringUtils.isEmpty(filePath))throw new RuntimeException("filePath不能为空");
        File file=new File(filePath);
        return  readFile(file);
    }

    /**
     * Reads from start in 4 KB chunks until at least size bytes are collected or the file ends;
     * whole chunks are kept, so the result can exceed size, e.g. a size of 100 near the start of a
     * large file returns 4096 bytes.
     */
    public static byte[] readFile(File file,long start,long size)
    {
        RandomAccessFile randomAccessFile=null;
        ByteArrayOutputStream outputStream=null;
        try {
            randomAccessFile = new RandomAccessFile(file.getAbsolutePath(), "r");
            randomAccessFile.seek(start);
            byte[] temp = new byte[1024*4];
            int len = 0;
            long readLength=0;
            outputStream = new ByteArrayOutputStream();
            // A start at or past the end of the file makes the first read return -1, which gives
            // an empty array.
            while ((len = randomAccessFile.read(temp)) != -1) {
                outputStream.write(temp, 0, len);
                readLength+=len;
                if (readLength>=size)break;
            }
            return  outputStream.toByteArray();
        } catch (Exception e) {
            HibyMusicSdk.printStackTrace(e);
        }finally {
            if (outputStream!=null)
            {
                try {
                    outputStream.close();
                }catch (Exception e)
                {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            if (randomAccessFile!=null)
            {
                try {
                    randomAccessFile.close();
                }catch (Exception e)
                {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
        }
        // Reached only when the read fails; the caller then gets a one-element array holding 0.
        return new byte[]{0};
    }

}
