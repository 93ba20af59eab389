/*
 * Wraps a parsed JSON response and exposes its fields through accessors that read from the wrapped
 * object on demand. IndexInfo turns its "menus" array into Menu objects, and each Menu turns its
 * "sliderContent" array into SliderContent objects. Both sets are built on first request and then
 * cached. Every scalar accessor catches JSONException, logs it through
 * HibyMusicSdk.printStackTrace and returns a default: 0, null, or true for hasMore. A missing key
 * therefore reads the same as a real zero or null. Menu is Serializable and writes its JSON as
 * text, because its JSON field is transient.
 */
package com.zalvira.music.online.df;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexInfo {
    private JSONObject mData;
    /**
     * Cache for menus(). It stays null until the array lookup succeeds, so a response without a
     * "menus" array is looked up again on every call.
     */
    private Set<Menu> mMenus;
    public IndexInfo(JSONObject jo){
        mData = jo;
    }
    /**
     * Reads "COUNT" as an int; a missing key, a non-numeric value or null data all give 0.
     */
    public int COUNT(){
        if (mData!=null){
            try {
                return mData.getInt("COUNT");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }

    /**
     * Needs non-null data, since unlike the scalar accessors it has no null check. Once the set is
     * assigned it is returned on every later call. If an element fails to parse part way through,
     * this call returns null, but the elements added so far stay cached and later calls return
     * that partial set.
     */
    public Set<Menu> menus(){
        try {
            if(mMenus!=null){
                return mMenus;
            }
            JSONArray all = mData.getJSONArray("menus");
            // HashSet iteration does not follow the array order, and Menu keeps identity equality,
            // so every array entry becomes its own element even when two entries are equal.
            // displayorder() is the field available for ordering.
            mMenus = new HashSet<>();
            for (int i = 0; i<all.length(); i++){
                JSONObject jo = all.getJSONObject(i);
                Menu element = new Menu(jo);
                mMenus.add(element);
            }
            return mMenus;
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return null;
    }
    public static class Menu implements Serializable {
        /**
         * Transient because writeObject writes the JSON as its text instead of relying on default
         * serialization.
         */
        private transient JSONObject mData;
        public Menu(JSONObject jo){
            mData = jo;
        }
        public int displayorder(){
            if (mData!=null){
                try {
                    // getInt truncates a fractional JSON number, so a stored 2.7 reads as 2.
                    return mData.getInt("displayorder");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }
        /**
         * Unlike the other accessors, a missing or unreadable "hasmore" value defaults to true,
         * and so does null data.
         */
        public boolean hasMore(){
            if (mData!=null){
                try {
                    return mData.getBoolean("hasmore");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return true;
        }
        public int menuid(){
            if (mData!=null){
                try {
                    return mData.getInt("menuid");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }
        public String menuname(){
            if (mData!=null){
                try {
                    return mData.getString("menuname");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }
        public String menutype(){
            if (mData!=null){
                try {
                    return mData.getString("menutype");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }
        public String moretype(){
            if (mData!=null){
                try {
                    return mData.getString("moretype");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }
        /**
         * Transient, so a deserialized Menu starts with no cache and rebuilds it from mData on the
         * first call.
         */
        private transient Set<SliderContent> sc = null;
        /**
         * Parsed and cached like menus(). The first assignment is kept for later calls, a missing
         * array returns null and is looked up again next time, and null data is not checked before
         * the lookup.
         */
        public Set<SliderContent> sliderContent(){
            try {
                if(sc!=null){
                    return sc;
                }
                JSONArray all = mData.getJSONArray("sliderContent");
                sc = new HashSet<>();
                for (int i = 0; i<all.length(); i++){
                    JSONObject jo = all.getJSONObject(i);
                    SliderContent element = new SliderContent(jo);
                    sc.add(element);
                }
                return sc;
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            return null;
        }

        public int sliderid(){
            if (mData!=null){
                try {
                    return mData.getInt("sliderid");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }
        public int tagid(){
            if (mData!=null){
                try {
                    return mData.getInt("tagid");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        @Override
        public String toString() {
            return mData.toString();
        }

        /**
         * defaultWriteObject writes no data here because both fields are transient. The JSON
         * follows as a String, or null when there is no data, and readObject must read it back in
         * this same order.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            out.defaultWriteObject();
            out.writeObject(mData != null ? mData.toString() : null);
        }

        /**
         * A null string leaves mData null, so every accessor then returns its default. Text that
         * does not parse as JSON makes deserialization fail with an InvalidObjectException
         * carrying the parser's message.
         */
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            String s = (String) in.readObject();
            if (s != null) {
                try {
                    mData = new JSONObject(s);
                } catch (JSONException e) {
                    throw new InvalidObjectException(e.getMessage());
                }
            }
        }
    }

    /**
     * Not Serializable and caches nothing, so each accessor reads the wrapped object again.
     */
    public static class SliderContent{
        private JSONObject mData;
        public SliderContent(JSONObject jo){
            mData = jo;
        }
        public String albumName(){
            if (mData!=null){
                try {
                    return mData.getString("albumName");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }
        public String artistName(){
            if (mData!=null){
                try {
                    return mData.getString("artistName");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }
        public long contentId(){
            if (mData!=null){
                try {
                    return mData.getLong("contentId");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }
        public String contentTitle(){
            if (mData!=null){
                try {
                    return mData.getString("contentTitle");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }
        public int displayOrder(){
            if (mData!=null){
                try {
                    return mData.getInt("displayOrder");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }
        public String imgUrl(){
            if (mData!=null){
                try {
                    return mData.getString("imgUrl");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }
        public String linkUrl(){
            if (mData!=null){
                try {
                    return mData.getString("linkUrl");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }
        public int price(){
            if (mData!=null){
                try {
                    return mData.getInt("price");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }
        /**
         * Chooses the title by type. For {"type":"album","albumName":"A","contentTitle":"C"} it
         * gives "A". Any other type, including a missing one that reads as null, gives
         * contentTitle, which is "C" here.
         */
        public String titleName(){
            if("album".equals(type())){
                return albumName();
            }else{
                return contentTitle();
            }
        }
        public String type(){
            if (mData!=null){
                try {
                    return mData.getString("type");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }

    }
}
