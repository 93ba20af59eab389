/*
 * Persists a list of cached source entries as a JSON array in a file under the app's cache
 * directory, named by the constructor argument. Callers collect entries in memory with
 * saveDatasToCache or cleanCache, and writeInFile then overwrites the file with them.
 * getDatasInCache reads that file back and parses each array element into a SimpleModel with
 * fastjson. Nothing loads the file into the in-memory list, so what gets written is only what was
 * added since construction or the last cleanCache.
 */
package com.zalvira.music.onlinesource;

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

public class OnlineSourceCacheManager {
  /**
   * These JSON keys are written by writeInFile, but reading relies on fastjson matching
   * SimpleModel property names. They must stay equal to those names or read-back fields come out
   * empty.
   */
  static String KEY_BEAN_SUPPORT_CLASS_NAME = "beanSupportClassName";
  static String KEY_IDENTIFIER = "identifier";
  static String KEY_NAME = "name";
  static String KEY_SOURCEDATAS = "sourceDatas";

  private Context mContext;
  /**
   * Working set that writeInFile serializes. It is independent of what getDatasInCache returns.
   */
  private List<SimpleModel> mSimpleModeList = new ArrayList<>();
  private String FILENAME = "OnlineSrouceRequestCache";

  public OnlineSourceCacheManager(Context context, String cacheFileName) {
    this.mContext = context;
    this.FILENAME = cacheFileName;
  }

  /**
   * Returns null when the file is missing, empty, unreadable or holds no elements; otherwise it
   * returns a new list in file order.
   */
  public List<SimpleModel> getDatasInCache() {
    File file = new File(getCacheFilePath());
    if (!file.exists()) return null;

    String string = "";
    try {
      string = readFile(file);
    } catch (IOException e) {
      e.printStackTrace();
    }

    if (TextUtils.isEmpty(string)) return null;

    List<SimpleModel> simpleModelList = new ArrayList<>();
    try {
      // A malformed element throws out of the loop, but the entries parsed before it are still
      // returned.
      JSONArray jsonArray = new JSONArray(string);
      for (int i = 0; i < jsonArray.length(); i++) {
        SimpleModel simpleModel = JSON.parseObject(jsonArray.getJSONObject(i).toString(), SimpleModel.class);
        simpleModelList.add(simpleModel);
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return simpleModelList.size()==0 ? null:simpleModelList;
  }

  public void cleanCache(){
    mSimpleModeList.clear();
  }

  /**
   * Only appends in memory; nothing reaches disk until writeInFile is called.
   */
  public void saveDatasToCache(int identifier, String name, String beanSupportClassName, String sourceDatas) {
    SimpleModel simpleModel = new SimpleModel(identifier, name, beanSupportClassName, sourceDatas);
    mSimpleModeList.add(simpleModel);
  }

  /**
   * Replaces the working set and writes it at once; a null argument changes neither memory nor
   * file.
   */
  public void saveDatasToCache(List<SimpleModel> simpleModelList) {
    if (simpleModelList!=null) {
      cleanCache();
      mSimpleModeList.addAll(simpleModelList);
      writeInFile();
    }
  }

  public void writeInFile() {
    JSONArray jsonArray = new JSONArray();

    // Each output slot index is filled by the first model whose identifier equals index. For
    // example, identifiers 1 and 0 are written as [id0, id1], but identifiers 5 and 6 in a
    // two-item list are not written at all.
    for (int index=0; index<mSimpleModeList.size(); index++){

      int pos = -1;

      for (int i=0; i<mSimpleModeList.size(); i++) {
        int identifier = mSimpleModeList.get(i).getIdentifier();
        if (index == identifier){
          pos = i;
          break;
        }
      }

      if (pos != -1){
        JSONObject jsonObject = new JSONObject();
        SimpleModel simpleModel = mSimpleModeList.get(pos);
        try {
          jsonObject.put(KEY_IDENTIFIER, simpleModel.getIdentifier());
          jsonObject.put(KEY_NAME, simpleModel.getName());
          jsonObject.put(KEY_BEAN_SUPPORT_CLASS_NAME, simpleModel.getBeanSupportClassName());
          jsonObject.put(KEY_SOURCEDATAS, simpleModel.getSourceDatas());
          jsonArray.put(index, jsonObject);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }

    Log.i("TidalCacheManager", jsonArray.toString());
    writeInFile(jsonArray.toString());
  }

  private void writeInFile(String string) {
    try {
      // Overwrites the whole file each time; write failures are only printed, leaving the old or a
      // partial file.
      OutputStream outputStream = new FileOutputStream(getCacheFilePath());
      outputStream.write(string.getBytes());
      outputStream.close();
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private String getCacheFilePath() {
    File cacheDir = mContext.getCacheDir();
    return cacheDir + File.separator + FILENAME;
  }

  public String readFile(File file) throws IOException {
    // The buffer is sized from the file length and filled by one read, then decoded as UTF-8.
    byte[] input = new byte[(int) file.length()];
    FileInputStream inputStream = null;
    inputStream = new FileInputStream(file);
    inputStream.read(input, 0, input.length);
    inputStream.close();
    String result = null;
    result = new String(input, "utf-8");
    return result;
  }

  /**
   * The no-arg constructor and setters let fastjson build instances in getDatasInCache.
   */
  public static class SimpleModel {
    private int identifier;
    private String name;
    private String beanSupportClassName;
    private String sourceDatas;

    public SimpleModel() {

    }

    public SimpleModel(int identifier, String name, String beanSupportClassName, String sourceDatas) {
      this.identifier = identifier;
      this.name = name;
      this.beanSupportClassName = beanSupportClassName;
      this.sourceDatas = sourceDatas;
    }

    public int

    getIdentifier() {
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
