/*
 * Wraps one playlist JSON object and exposes its fields through typed getters that read the
 * wrapped object on each call instead of copying values out. When the wrapped object is null or a
 * key is missing or has the wrong type, each scalar getter returns null for text or 0 for numbers,
 * and logs the exception through HibyMusicSdk.printStackTrace instead of throwing. The two nested
 * wrapper types follow the same pattern for the elements of the "musicListItems" and "musics"
 * arrays. Those arrays become wrapper sets on first request and are kept in fields, so repeat
 * calls can return the same set instance.
 */
package com.zalvira.music.online.df;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistInfo {
    /**
     * Only the constructor assigns this reference, so the getters see any later changes made to
     * the same JSONObject by other holders.
     */
    private JSONObject mData;
    /**
     * Null until musics() first runs, and refilled whenever it is found empty.
     */
    private Set<Music> mMusics;
    /**
     * Null until musicListItems() first runs; once assigned, even to an empty set, it is returned
     * without reading the JSON again.
     */
    private Set<MusicListItem> mMusicListItems;

    public PlaylistInfo(JSONObject data) {
        mData = data;
    }

    public String bigimg() {
        if (mData != null) {
            try {
                return mData.getString("bigimg");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }

    public long id() {
        if (mData != null) {
            try {
                // getLong accepts the full long range, unlike mafid() and productid(), which read
                // through getInt.
                return mData.getLong("id");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }

    public String introduction() {
        if (mData != null) {
            try {
                return mData.getString("introduction");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }

    /**
     * Kept as the raw integer, not a boolean, so the caller decides which values mean true; an
     * absent key gives 0.
     */
    public int isFlac() {
        if (mData != null) {
            try {
                return mData.getInt("isFlac");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }

    public int kwid() {
        if (mData != null) {
            try {
                return mData.getInt("kwid");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }

    public long mafid() {
        if (mData != null) {
            try {
                // Read with getInt and then widened to long, so the result is limited to the int
                // range even though the return type is long.
                return mData.getInt("mafid");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }

    /**
     * Builds the item wrappers lazily from the "musicListItems" array and returns the cached set
     * on later calls, including an empty one.
     */
    public Set<MusicListItem> musicListItems() {
        try {
            if (mMusicListItems != null) {
                return mMusicListItems;
            }

            // Unlike the scalar getters there is no null check on mData here, so the instance must
            // have been built with a non-null object before this is called.
            JSONArray jsonArray = mData.getJSONArray("musicListItems");
            JSONObject jsonObject = null;
            // The set is assigned before the loop, so if an element fails partway through, the
            // items added so far stay cached and the next call returns them. LinkedHashSet keeps
            // array order, so iteration matches element 0, 1, 2 in the JSON.
            mMusicListItems = new LinkedHashSet<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                // MusicListItem does not override equals or hashCode, so each wrapper is a
                // distinct member and the set holds exactly jsonArray.length() entries, even when
                // two JSON objects are identical.
                MusicListItem musicListItem = new MusicListItem(jsonObject);
                mMusicListItems.add(musicListItem);
            }
            return mMusicListItems;
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        // Reached when the key is missing, its value is not an array, or an element is not an
        // object.
        return null;
    }

    public Set<Music> musics() {
        try {
            // The cache is reused only when non-empty, so a playlist whose "musics" array is empty
            // is parsed again on every call, while a partly filled set left by an earlier failure
            // is returned as is.
            if (mMusics != null && !mMusics.isEmpty()) {
                return mMusics;
            }

            JSONArray jsonArray = mData.getJSONArray("musics");
            JSONObject jsonObject = null;
            // HashSet keeps no array order: iteration may give the third element before the first,
            // so the per-element trackno() is the field to order by.
            mMusics = new HashSet<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                // Music has no equals or hashCode override, so duplicates in the JSON still
                // produce separate entries.
                Music music = new Music(jsonObject);
                mMusics.add(music);
            }
            return mMusics;
        } catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }

        return null;
    }

    public String name() {
        if (mData != null) {
            try {
                return mData.getString("name");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }

    public int price() {
        if (mData != null) {
            try {
                return mData.getInt("price");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }

    public long productid() {
        if (mData != null) {
            try {
                // Read with getInt and widened, so values beyond the int range are not represented
                // here.
                return mData.getInt("productid");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }

    public String reference() {
        if (mData != null) {
            try {
                return mData.getString("reference");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }

    public int score() {
        if (mData != null) {
            try {
                return mData.getInt("score");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }

    public String smallimg() {
        if (mData != null) {
            try {
                return mData.getString("smallimg");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return null;
    }

    public int state() {
        if (mData != null) {
            try {
                return mData.getInt("state");
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return 0;
    }

    /**
     * Wraps one element of "musicListItems". Several numeric fields are fetched as text and then
     * parsed, so a field may arrive either as a JSON number or as a numeric string.
     */
    public static class MusicListItem {
        private JSONObject mData;

        public MusicListItem(JSONObject data) {
            mData = data;
        }

        public long albumid() {
            if (mData != null) {
                try {
                    // getString renders a number as text, so both 42 and "42" parse to 42; text
                    // such as "abc" raises NumberFormatException, which is caught and gives 0.
                    return Long.parseLong(mData.getString("albumid"));
                } catch (JSONException | NumberFormatException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public String albumimg() {
            if (mData != null) {
                try {
                    return mData.getString("albumimg");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }

        public String albumname() {
            if (mData != null) {
                try {
                    return mData.getString("albumname");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }

        public String artist() {
            if (mData != null) {
                try {
                    return mData.getString("artist");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }

        public long artistid() {
            if (mData != null) {
                try {
                    // Same text-then-parse route as albumid(), so a numeric string and a plain
                    // number both work.
                    return Long.parseLong(mData.getString("artistid"));
                } catch (JSONException | NumberFormatException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        /**
         * Fetching as text and reparsing accepts both a real JSON array and an array serialized
         * inside a string, since getString returns the JSON text of an array value.
         */
        public JSONArray audioFileList() {
            if (mData != null) {
                try {
                    return new JSONArray(mData.getString("audioFileList"));
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            // Any failure yields a new empty array rather than null, so callers can call length()
            // on the result directly.
            return new JSONArray();
        }

        public long id() {
            if (mData != null) {
                try {
                    return mData.getLong("id");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public boolean isCollect() {
            if (mData != null) {
                try {
                    // Only the integer 1 counts as collected; 0, 2 or any other value gives false,
                    // as does a missing key through the fallback below.
                    return mData.getInt("isCollect") == 1;
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return false;
        }

        public int isDownload() {
            if (mData != null) {
                try {
                    return mData.getInt("isDownload");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public int isFlac() {
            if (mData != null) {
                try {
                    return mData.getInt("isFlac");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public int kwid() {
            if (mData != null) {
                try {
                    // Parsed with Integer.parseInt, so text beyond 2147483647 overflows into
                    // NumberFormatException and the method returns 0.
                    return Integer.parseInt(mData.getString("kwid"));
                } catch (JSONException | NumberFormatException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public String name() {
            if (mData != null) {
                try {
                    return mData.getString("name");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }

        public String playurl() {
            if (mData != null) {
                try {
                    return mData.getString("playurl");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }

        public int price() {
            if (mData != null) {
                try {
                    return mData.getInt("price");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public long productid() {
            if (mData != null) {
                try {
                    // A JSON null comes back from getString as the text "null".
                    String productString = mData.getString("productid");

                    // Long.parseLong would reject "null" or an empty string; this check maps both
                    // to 0 without logging an exception.
                    if (TextUtils.isEmpty(productString) || productString.equals("null")) {
                        return 0;
                    }
                    return Long.parseLong(productString);
                } catch (JSONException | NumberFormatException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public int state() {
            if (mData != null) {
                try {
                    return mData.getInt("state");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public int tafid() {
            if (mData != null) {
                try {
                    // Same text-then-parse route and int limits as kwid().
                    return Integer.parseInt(mData.getString("tafid"));
                } catch (JSONException | NumberFormatException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public String testurl() {
            if (mData != null) {
                try {
                    return mData.getString("testurl");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }

        public String totaltime() {
            if (mData != null) {
                try {
                    // Returned as the raw text; no conversion to a number of seconds happens here.
                    return mData.getString("totaltime");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }

        public int trackno() {
            if (mData != null) {
                try {
                    // 0 when the key is absent, so 0 can't be told apart from a missing track
                    // number.
                    return mData.getInt("trackno");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }
    }

    /**
     * Wraps one element of "musics". Unlike MusicListItem, numeric fields go straight through
     * getInt or getLong, and id() returns int where MusicListItem.id() returns long.
     */
    public static class Music {
        private JSONObject mData;

        public Music(JSONObject data) {
            mData = data;
        }

        public long albumid() {
            if (mData != null) {
                try {
                    // getInt widened to long, so the int range limits the value despite the long
                    // return type.
                    return mData.getInt("albumid");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public String albumimg() {
            if (mData != null) {
                try {
                    return mData.getString("albumimg");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }

        public String albumname() {
            if (mData != null) {
                try {
                    return mData.getString("albumname");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }

        public String artist() {
            if (mData != null) {
                try {
                    return mData.getString("artist");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }

        public long artistid() {
            if (mData != null) {
                try {
                    // Same getInt widening as albumid().
                    return mData.getInt("artistid");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public int id() {
            if (mData != null) {
                try {
                    return mData.getInt("id");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public int isFlac() {
            if (mData != null) {
                try {
                    return mData.getInt("isFlac");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public int kwid() {
            if (mData != null) {
                try {
                    return mData.getInt("kwid");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public String name() {
            if (mData != null) {
                try {
                    return mData.getString("name");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }

        public String playurl() {
            if (mData != null) {
                try {
                    return mData.getString("playurl");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }

        public int price() {
            if (mData != null) {
                try {
                    return mData.getInt("price");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public long productid() {
            if (mData != null) {
                try {
                    // A JSON null here fails inside getLong with a logged JSONException and gives
                    // 0, whereas MusicListItem.productid() returns 0 for it without logging.
                    return mData.getLong("productid");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public int state() {
            if (mData != null) {
                try {
                    return mData.getInt("state");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public int tafid() {
            if (mData != null) {
                try {
                    // Read directly as an int, while MusicListItem.tafid() parses text; both end
                    // in 0 on failure.
                    return mData.getInt("tafid");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }

        public String testurl() {
            if (mData != null) {
                try {
                    return mData.getString("testurl");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }

        public String totaltime() {
            if (mData != null) {
                try {
                    return mData.getString("totaltime");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return null;
        }

        public int trackno() {
            if (mData != null) {
                try {
                    // 0 when the key is absent, so callers ordering tracks by this value will see
                    // entries without a track number as 0.
                    return mData.getInt("trackno");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return 0;
        }
    }
}
