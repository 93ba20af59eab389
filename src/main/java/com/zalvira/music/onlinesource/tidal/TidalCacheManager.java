/*
 * Keeps a list of SimpleModel records in memory and persists it as a JSON array in a file under
 * the app's cache directory, reading it back with fastjson. saveDatasToCache with single fields
 * only appends to memory, and nothing reaches disk until writeInFile runs. saveDatasToCache with a
 * list replaces the memory list and writes it at once. getDatasInCache reads the file afresh and
 * does not touch the memory list.
 */
package com.zalvira.music.onlinesource.tidal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TidalCacheManager {

    /**
     * File name inside Context.getCacheDir(). The JSON keys below match SimpleModel's property
     * names, so fastjson maps them back through its setters.
     */
    private static String FILENAME = "TidalRequestCache";
    static String KEY_IDENTIFIER = "identifier";
    static String KEY_NAME = "name";
    static String KEY_BEAN_SUPPORT_CLASS_NAME = "beanSupportClassName";
    static String KEY_SOURCEDATAS = "sourceDatas";
    private Context mContext;
    /**
     * Pending records: writeInFile serializes them and cleanCache empties them.
     */
    private List<SimpleModel> mSimpleModeList = new ArrayList<>();

    public TidalCacheManager(Context context) {
        mContext=context;
    }

    /**
     * Returns null when the file is missing, unreadable or empty, or when it yields no records, as
     * with "[]". A JSONException midway stops parsing but keeps the records read so far.
     */
    public List<SimpleModel> getDatasInCache() {
        List<SimpleModel> mList = null;

        File file = new File(getCacheFilePath());
        if (!file.exists()){
            return null;
        }

        String content = "";
        try {
            content = readFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(content)){
            return null;
        }

        mList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(content);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SimpleModel model = JSON.parseObject(jsonObject.toString(), SimpleModel.class);
                mList.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(mList.size() == 0){
            mList = null;
        }
        return mList;
    }

    /**
     * Clears only the in-memory list; the file on disk is left as it was.
     */
    public void cleanCache() {
        mSimpleModeList.clear();
    }


    /**
     * Appends without writing, so writeInFile must be called to persist. Duplicate identifiers are
     * accepted here.
     */
    public void saveDatasToCache(int identifier,String name,String beanSupportClassName,String sourceDatas) {

        mSimpleModeList.add(new SimpleModel(identifier, name, beanSupportClassName, sourceDatas));
    }

    public void saveDatasToCache(List<SimpleModel> list) {

        if(list != null){
            cleanCache();
            mSimpleModeList.addAll(list);
            writeInFile();
        }

    }

    /**
     * Writes records by identifier, not by list order: for each i from 0 to size-1 it takes the
     * first record whose identifier equals i and puts it at array index i. So identifiers 2, 0, 1
     * are written in the order 0, 1, 2. With identifiers 5 and 0, only record 0 is written, and of
     * two records with the same identifier only the first is kept.
     */
    public void writeInFile(){
        JSONArray jsonArray = new JSONArray();
        for(int i=0; i<mSimpleModeList.size(); i++){
            int index = -1;

            for(int a=0; a<mSimpleModeList.size(); a++){

                if(i==mSimpleModeList.get(a).getIdentifier()){
                    index = a;
                    break;
                }

            }

            if(index==-1 ){
                continue;
            }

            JSONObject obj = new JSONObject();
            SimpleModel model = mSimpleModeList.get(index);
            try {
                obj.put(KEY_IDENTIFIER,model.getIdentifier());
                obj.put(KEY_NAME,model.getName());
                obj.put(KEY_BEAN_SUPPORT_CLASS_NAME,model.getBeanSupportClassName());
                obj.put(KEY_SOURCEDATAS,model.getSourceDatas());
                jsonArray.put(i,obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.i("TidalCacheManager", jsonArray.toString());
        writeInFile(jsonArray.toString());

    }

    private void writeInFile(String content){
        try {
            OutputStream os_DownloadItemList;
            // FileOutputStream truncates the existing file, so each write replaces the whole
            // cache.
            os_DownloadItemList = new FileOutputStream( getCacheFilePath());
            os_DownloadItemList.write(content.getBytes());
            os_DownloadItemList.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String getCacheFilePath(){
        return mContext.getCacheDir() + File.separator + FILENAME;
    }

    /**
     * Reads the whole file into a buffer sized from its length and decodes it as UTF-8.
     */
    public String readFile(File file) throws IOException {
        String content = null;

        int size = (int)file.length();	//得到文件大小，目的是建立缓存内存
        byte[] buf = new byte[size];	//声明同样大小的缓存
        FileInputStream fileInput = new FileInputStream(file);
        fileInput.read(buf, 0, buf.length);	//读取，写入buf
        fileInput.close();
        content = new String(buf, "utf-8");
        return content;
    }

    /**
     * Needs the public no-arg constructor and setters so fastjson can build instances from the
     * cached JSON.
     */
    public static class SimpleModel{//缓存的实体

        private int identifier;
        private String name;
        private String beanSupportClassName;
        private String sourceDatas;

        public SimpleModel() {
            super();
        }

        public SimpleModel(int identifier, String name, String beanSupportClassName, String sourceDatas) {
            super();
            this.identifier = identifier;
            this.name = name;
            this.beanSupportClassName = beanSupportClassName;
            this.sourceDatas = sourceDatas;
        }

        public int getIdentifier() {
            return identifier;
        }

        public void setIdentifier(int identifier) {
            this.identifier = identifier;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBeanSupportClassName() {
            return beanSupportClassName;
        }

        public void setBeanSupportClassName(String beanSupportClassName) {
            this.beanSupportClassName = beanSupportClassName;
        }

        public String getSourceDatas() {
            return sourceDatas;
        }

        public void setSourceDatas(String sourceDatas) {
            this.sourceDatas = sourceDatas;
        }
    }
}
