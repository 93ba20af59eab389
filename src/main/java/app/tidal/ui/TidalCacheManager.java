/*
 * Keeps an in-memory list of cache items and stores it as one JSON array file in the app cache
 * directory. Items come in through addItem or replaceItems. saveToDisk sorts a copy of them by id,
 * turns each into an object under the four key constants, and passes the text to writeFile.
 * loadFromDisk reads the file back through readFile, rebuilds each item, and returns a new list
 * without changing the in-memory one. The constructor's context is needed by every method that
 * resolves the file path.
 */
package app.tidal.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps a list of request results and saves it as a JSON array in the app cache directory.
 */
public class TidalCacheManager {

    /**
     * These keys are used both when writing and when reading. "name" and "sourceDatas" match
     * CacheItem property names, so fastjson fills them on load. "identifier" and
     * "beanSupportClassName" do not match, so loadFromDisk sets them by hand.
     */
    public static String KEY_IDENTIFIER = "identifier";
    public static String KEY_NAME = "name";
    public static String KEY_BEAN_CLASS_NAME = "beanSupportClassName";
    public static String KEY_SOURCE_DATAS = "sourceDatas";

    public static String CACHE_FILE_NAME = "TidalRequestCache";

    /**
     * The no-argument constructor and the setters are what let fastjson build an instance in
     * loadFromDisk.
     */
    public static class CacheItem{
        public int id;
        public String name;
        public String className;
        public String sourceDatas;
        public CacheItem(){
        }
        public CacheItem( int id, String name, String className, String sourceDatas ){
            this.id = id;
            this.name = name;
            this.className = className;
            this.sourceDatas = sourceDatas;
        }
        public String getClassName() {
            return className;
        }
        public int getId() {
            return id;
        }
        public String getName() {
            return name;
        }

        public String getSourceDatas() {
            return sourceDatas;
        }
        public void setClassName(String className) {
            this.className = className;
        }
        public void setId(int id) {
            this.id = id;
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setSourceDatas(String sourceDatas) {
            this.sourceDatas = sourceDatas;
        }
    }
    /**
     * Only saveToDisk reads this list. loadFromDisk builds and returns a separate list.
     */
    public List<CacheItem>  items = new ArrayList<CacheItem>();
    public Context context;

    public TidalCacheManager( Context context  ){
        this.context = context;
    }

    public void clearItems(){
        items.clear();
    }

    public final String getCacheFilePath(){
        // The File returned by getCacheDir is turned into a string, and the separator and file
        // name are appended to it.
        return context.getCacheDir()+ File.separator+ CACHE_FILE_NAME;
    }

    /**
     * Returns null, never an empty list, when the file is missing, empty or yields no items. If an
     * entry fails to parse, the loop stops and the items read before it are kept.
     */
    public List<CacheItem>  loadFromDisk(){
        File file = new File( getCacheFilePath() );
        if( !file.exists() ){
            return  null;
        }

        // If reading fails, content stays "", so the isEmpty check below returns null instead of
        // parsing.
        String content = "";
        try {
            content = readFile(file);
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        if( TextUtils.isEmpty(content) ){
            return  null;
        }

        List<CacheItem>  cacheItems = new ArrayList<CacheItem>();
        try {
            JSONArray  array = new JSONArray( content );
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                if( jsonObject == null ){
                    continue;
                }
                // fastjson fills the matching fields first. The next two lines then overwrite id
                // and className from the keys whose names differ.
                CacheItem cacheItem = JSON.parseObject( jsonObject.toString(), CacheItem.class );
                cacheItem.setId( jsonObject.optInt( KEY_IDENTIFIER ) );
                // The null fallback means a missing key leaves className null rather than an empty
                // string.
                cacheItem.setClassName( jsonObject.optString( KEY_BEAN_CLASS_NAME, null ) );
                cacheItems.add( cacheItem );
            }
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        if( cacheItems.size() == 0 ){
            return  null;
        }

        return cacheItems;
    }

    public String readFile( File file  ) throws  IOException{
        // The file size is cast to int, and the bytes are decoded as UTF-8.
        int length = (int) file.length();
        byte[] bytes = new byte[length];

        FileInputStream in = new FileInputStream( file);
        in.read(bytes,0,length);
        in.close();
        return new String( bytes, "utf-8");
    }

    /**
     * The item is only appended in memory. The file changes on the next saveToDisk or replaceItems
     * call.
     */
    public void addItem( int id,  String name,  String className,  String sourceDatas ){
        items.add( new CacheItem(id, name, className, sourceDatas ) );
    }

    /**
     * A null list leaves both memory and the file untouched. Otherwise the list is replaced and
     * the file rewritten.
     */
    public void replaceItems(List<CacheItem> datas ){
        if( datas == null ){
            return;
        }

        clearItems();
        items.addAll(datas);
        // The file is rewritten right away, so it matches the new list.
        saveToDisk();
    }

    public void saveToDisk(){
        JSONArray  array  = new JSONArray();
        // items are stored in ascending id order
        List<CacheItem> sorted = new ArrayList<CacheItem>( items );
        Collections.sort( sorted, new Comparator<CacheItem>() {
            @Override
            public int compare( CacheItem a, CacheItem b ) {
                // Each comparison returns -1, 0 or 1 instead of subtracting the ids, so very large
                // or negative ids cannot overflow. For example, ids 3, 1, 2 are written as 1, 2,
                // 3. Collections.sort is stable, so items with equal ids keep their insertion
                // order.
                return a.getId() < b.getId() ? -1 : ( a.getId() == b.getId() ? 0 : 1 );
            }
        });
        // If one item's put fails, it is skipped and the remaining items are still written.
        for( int i = 0; i < sorted.size(); ++i ){
            JSONObject mJson = new JSONObject();
            CacheItem item = sorted.get(i);
            try {
                mJson.put( KEY_IDENTIFIER, item.getId());
                mJson.put( KEY_NAME, item.getName());
                // org.json's put with a null value removes the key, so a null name, class name or
                // data field is left out of the file. On load it comes back as null.
                mJson.put( KEY_BEAN_CLASS_NAME, item.getClassName());
                mJson.put( KEY_SOURCE_DATAS, item.getSourceDatas());
                array.put( mJson );
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        Log.i("TidalCacheManager", array.toString());
        writeFile( array.toString());
    }

    public final void writeFile( String content ){
        try {
            // The whole cache file is overwritten on each save.
            OutputStream out = new FileOutputStream( getCacheFilePath());
            out.write(content.getBytes());
            out.close();
        } catch (FileNotFoundException e) {
            HibyMusicSdk.printStackTrace(e);
        } catch (IOException e) {
            HibyMusicSdk.printStackTrace(e);
        }

    }

}
