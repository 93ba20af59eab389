/*
 * Reads album fields from a JSON object on demand: each scalar getter looks up one key on every
 * call and falls back to 0, 0.0 or null when the object is null or the key is missing or cannot be
 * converted, passing the exception to HibyMusicSdk.printStackTrace. The disks() and goods() sets
 * are parsed on first use into Disk and Good wrappers and then cached, and each Disk builds its
 * Music wrappers the same way. Nothing is ever written back into the JSON.
 */
package com.zalvira.music.online.df;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a reference to the album JSON, so later changes to that object show up in the scalar
 * getters, while the two collection caches do not follow them once filled.
 */
public class AlbumInfo {
    /**
     * Null until disks() finds a "disks" array; from then on disks() returns this same set.
     */
    private Set<Disk>mDisks;
    /**
     * Same lifecycle as mDisks, driven by goods() and the "goods" array.
     */
    private Set<Good>mGoods;
    /**
     * May be null; the scalar getters check for that, the collection getters do not.
     */
    private JSONObject mData;

    /**
     * No parsing happens here, so a malformed field only surfaces when its getter reads it.
     */
    public AlbumInfo(JSONObject data) {
        mData=data;
    }
    /**
     * For {"aafid": 42} this returns 42; for {} the lookup throws, the exception is logged and 0
     * is returned, so a missing key cannot be told apart from a real zero.
     */
    public long aafid() {
        long value=0;
        if (mData!=null) {
            try {
                value = mData.getLong("aafid");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    /**
     * Null means either no JSON object or no usable "artists" key; every String getter here shares
     * this rule.
     */
    public String artists() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("artists");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    /**
     * Looked up again on each call; scalar fields are never cached.
     */
    public String bigimg() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("bigimg");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public int bitDepth() {
        int value=0;
        if (mData!=null) {
            try {
                value = mData.getInt("bitDepth");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public String cn_name() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("cn_name");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public String companyname() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("companyname");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    /**
     * Builds one Disk per element of the "disks" array on the first successful call and returns
     * the cached set afterwards; on any JSONException it logs and returns null.
     */
    public Set<Disk> disks() {
        try {
            // Once filled, the cache is returned even if the JSON has changed since.
            if (mDisks!=null) return mDisks;
            // mData is dereferenced without a null check, so this needs a non-null object; a
            // missing "disks" key throws before the cache is assigned, so the next call tries
            // again.
            JSONArray data = mData.getJSONArray("disks");
            // Disk keeps Object's equals and hashCode, so every element is kept even when two are
            // identical, but iteration order is not the array order.
            mDisks = new HashSet<>();
            for (int ix=0;ix<data.length();ix++) {
                JSONObject o = data.getJSONObject(ix);
                Disk disk = new Disk(o);
                mDisks.add(disk);
            }
            // The caller gets the cached set itself, so adding or removing entries changes what
            // later calls return.
            return mDisks;
        }catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return null;
    }
    /**
     * Mirrors disks() for the "goods" array, with the same caching, non-null precondition and null
     * result on error.
     */
    public Set<Good> goods() {
        try {
            if (mGoods!=null) return mGoods;
            JSONArray data = mData.getJSONArray("goods");
            mGoods = new HashSet<>();
            for (int ix=0;ix<data.length();ix++) {
                JSONObject o = data.getJSONObject(ix);
                Good good = new Good(o);
                mGoods.add(good);
            }
            return mGoods;
        }catch (JSONException e) {
            HibyMusicSdk.printStackTrace(e);
        }
        return null;
    }
    /**
     * Read as a long, unlike kwid(), which uses getInt.
     */
    public long id() {
        long value=0;
        if (mData!=null) {
            try {
                value = mData.getLong("id");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public String introduction() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("introduction");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    /**
     * A numeric flag, not a boolean; the fallback 0 matches a stored 0.
     */
    public int isfullflac() {
        int value=0;
        if (mData!=null) {
            try {
                value = mData.getInt("isfullflac");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public int kwid() {
        int value=0;
        if (mData!=null) {
            try {
                value = mData.getInt("kwid");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public String language() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("language");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    /**
     * Taken from the "musiccount" field as sent; it is not counted from the Music entries under
     * disks().
     */
    public int musiccount() {
        int value=0;
        if (mData!=null) {
            try {
                value = mData.getInt("musiccount");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public String name() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("name");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public String playtime() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("playtime");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    /**
     * For {"price": 12} this gives 12; a missing key gives 0.
     */
    public int price() {
        int value=0;
        if (mData!=null) {
            try {
                value = mData.getInt("price");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public long productid() {
        long value=0;
        if (mData!=null) {
            try {
                value = mData.getLong("productid");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    /**
     * Returned as the raw string; no date parsing takes place.
     */
    public String publishtime() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("publishtime");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public String quality() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("quality");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public String reference() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("reference");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public int score() {
        int value=0;
        if (mData!=null) {
            try {
                value = mData.getInt("score");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    /**
     * Read with getDouble, so an integer JSON value widens, e.g. {"size": 3} returns 3.0; the
     * fallback is 0.0.
     */
    public double size() {
        double value=0;
        if (mData!=null) {
            try {
                value = mData.getDouble("size");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public String smallimg() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("smallimg");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public int state() {
        int value=0;
        if (mData!=null) {
            try {
                value = mData.getInt("state");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    public String technology() {
        String value=null;
        if (mData!=null) {
            try {
                value = mData.getString("technology");
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }
        return value;
    }
    /**
     * Wraps one element of the album's "disks" array; disks() creates these, keeping a reference
     * to the element.
     */
    public static class Disk {
        /**
         * Cache for musics(); unlike the album caches it is reused only when non-empty.
         */
        private Set<Music>mMusics;
        private JSONObject mData;
        public Disk(JSONObject data) {
            mData=data;
        }

        /**
         * The key is "albumId" with a capital I, while Music reads "albumid"; JSON key lookup is
         * case-sensitive.
         */
        public long albumId() {
            long value=0;
            if (mData!=null) {
                try {
                    value = mData.getLong("albumId");
                }catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return value;
        }
		public long id() {
			long value=0;
			if (mData!=null) {
				try {
					value = mData.getLong("id");
				}catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
			}
			return value;
		}
		/**
		 * Builds one Music per element of "musics", returning the cached set when it already holds
		 * entries; a JSONException is logged and null is returned.
		 */
		public Set<Music> musics() {
			try {
                // An empty cached set fails this test, so a disk whose "musics" array is empty is
                // parsed again on every call and gets a fresh empty set each time.
                if (mMusics!=null && !mMusics.isEmpty()) return mMusics;
                // Needs a non-null mData; unlike the scalar getters there is no guard before this
                // lookup.
                JSONArray data = mData.getJSONArray("musics");
                // Replaces any earlier empty set; Music has no equals override, so each array
                // element becomes its own entry.
                mMusics = new HashSet<>();
                for (int ix=0;ix<data.length();ix++) {
                    JSONObject o = data.getJSONObject(ix);
                    Music music = new Music(o);
                    mMusics.add(music);
                }
                return mMusics;
            }catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            return null;
        }
        public String name() {
            String value=null;
            if (mData!=null) {
                try {
                    value = mData.getString("name");
                }catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return value;
        }

    }
    /**
     * Wraps one element of the "goods" array and exposes only its "goodsId".
     */
    public static class Good {
        private JSONObject mData;
        public Good(JSONObject data) {
            this.mData =data;
        }
        public long goodsId() {
            long value=0;
            if (mData !=null) {
                try {
                    value = mData.getLong("goodsId");
                }catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return value;
        }
    }
    /**
     * Wraps one track object from a disk's "musics" array; its getters follow the same
     * lookup-and-default rule as the album getters.
     */
    public static class Music {
        private JSONObject mData;
        public Music(JSONObject data) {
            mData =data;
        }

        /**
         * Lowercase "albumid" key, distinct from Disk's "albumId".
         */
        public long albumid() {
            long value=0;
            if (mData !=null) {
                try {
                    value = mData.getLong("albumid");
                }catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return value;
        }
		public String albumimg() {
			String value=null;
			if (mData !=null) {
				try {
					value = mData.getString("albumimg");
				}catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
			}
			return value;
		}
		public String albumname() {
			String value=null;
			if (mData !=null) {
				try {
					value = mData.getString("albumname");
				}catch (JSONException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}
			return value;
		}
		public String artist() {
			String value=null;
			if (mData !=null) {
				try {
					value = mData.getString("artist");
				}catch (JSONException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}
			return value;
		}

		public long artistid() {
            long value=0;
            if (mData !=null) {
                try {
                    value = mData.getLong("artistid");
                }catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return value;
        }

        public long id() {
            long value=0;
            if (mData !=null) {
                try {
                    value = mData.getLong("id");
                }catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return value;
        }
        /**
         * Integer flag read with getInt; 0 is also the value for a missing key.
         */
        public int isFlac() {
            int value=0;
            if (mData !=null) {
                try {
                    value = mData.getInt("isFlac");
                }catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return value;
        }
		public int kwid() {
			int value=0;
			if (mData !=null) {
				try {
					value = mData.getInt("kwid");
				}catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
			}
			return value;
		}
		public String name() {
			String value=null;
			if (mData !=null) {
				try {
					value = mData.getString("name");
				}catch (JSONException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}
			return value;
		}
		/**
		 * Returned exactly as stored; the string is not checked or resolved.
		 */
		public String playurl() {
            String value=null;
            if (mData !=null) {
                try {
                    value = mData.getString("playurl");
                }catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return value;
        }
		public int price() {
			int value=0;
			if (mData !=null) {
				try {
					value = mData.getInt("price");
				}catch (JSONException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}
			return value;
		}

		public long productid() {
            long value=0;
            if (mData !=null) {
                try {
                    value = mData.getLong("productid");
                }catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return value;
        }
		public int state() {
			int value=0;
			if (mData !=null) {
				try {
					value = mData.getInt("state");
				}catch (JSONException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}
			return value;
		}
        public long tafid() {
            long value=0;
            if (mData !=null) {
                try {
                    value = mData.getLong("tafid");
                }catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return value;
        }
		public String testurl() {
			String value=null;
			if (mData !=null) {
				try {
					value = mData.getString("testurl");
				}catch (JSONException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}
			return value;
		}
		/**
		 * Kept as the raw string; no conversion to a duration happens here.
		 */
		public String totaltime() {
            String value=null;
            if (mData !=null) {
                try {
                    value = mData.getString("totaltime");
                }catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return value;
        }

		/**
		 * Since musics() returns a HashSet with no fixed order, this field is what a caller can
		 * sort by to get a stable order.
		 */
		public int trackno() {
			int value=0;
			if (mData !=null) {
				try {
					value = mData.getInt("trackno");
				}catch (JSONException e) {
					HibyMusicSdk.printStackTrace(e);
				}
			}
			return value;
		}
    }
}
