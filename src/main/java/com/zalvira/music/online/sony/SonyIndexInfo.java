/*
 * Read-only views over JSON objects from the index endpoints: each class keeps the JSONObject it
 * was built with and reads one named field on every accessor call. Accessors return null, or -1
 * for sequence, when the object is null or the field is missing, and log the JSONException instead
 * of throwing. BannerContents expands a response's "result" array into BannerContent items, which
 * compare by their sequence value. Nothing is cached, so later changes to the wrapped JSONObject
 * show up in the next read.
 */
package com.zalvira.music.online.sony;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SonyIndexInfo {
    private JSONObject mData;

    /**
     * Wraps one banner entry; getString on these fields returns non-string values such as numbers
     * as text.
     */
    public static class BannerContent implements Comparable<BannerContent> {
        private JSONObject mData;

        public BannerContent(JSONObject data) {
            this.mData = data;
        }

        public JSONObject content() {
            return this.mData;
        }

        public String createTime() {
            String result = null;
            if (this.mData != null) {
                try {
                    result = this.mData.getString("createTime");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return result;
        }

        public String iconUrl() {
            String result = null;
            if (this.mData != null) {
                try {
                    result = this.mData.getString("icon");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return result;
        }

        public String linkUrl() {
            String result = null;
            if (this.mData != null) {
                try {
                    result = this.mData.getString("resourceUrl");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return result;
        }

        public String name() {
            String result = null;
            if (this.mData != null) {
                try {
                    result = this.mData.getString("name");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return result;
        }

        public String resourceId() {
            String result = null;
            if (this.mData != null) {
                try {
                    result = this.mData.getString("resourceId");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return result;
        }

        /**
         * Returns -1 when the object is null, the field is missing or empty, or the text is not an
         * integer. Example: "3" gives 3, "" gives -1, "x" gives -1 after logging the
         * NumberFormatException.
         */
        public int sequence() {
            int result = -1;
            try {
                if (this.mData != null) {
                    String str = this.mData.getString("sequence");
                    if (!TextUtils.isEmpty(str)) {
                        result = Integer.parseInt(str);
                    }
                }
            } catch (JSONException | NumberFormatException e) {
                HibyMusicSdk.printStackTrace(e);
            }
            return result;
        }

        public String type() {
            String result = null;
            if (this.mData != null) {
                try {
                    result = this.mData.getString("resourceType");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return result;
        }

        public String updateTime() {
            String result = null;
            if (this.mData != null) {
                try {
                    result = this.mData.getString("updateTime");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return result;
        }

        /**
         * Orders ascending by sequence using subtraction, so banners without a usable sequence
         * (-1) sort before numbered ones. Example: sequence 2 against 5 returns -3, placing the
         * first banner earlier.
         */
        @Override
        public int compareTo(BannerContent bc) {
            return this.sequence() - bc.sequence();
        }
    }

    /**
     * Built once from a whole response object; the list is filled in the constructor and not
     * refreshed afterwards.
     */
    public static class BannerContents {
        private List<SonyIndexInfo.BannerContent> bcs;

        public BannerContents(JSONObject data) {
            this.initBannerContentList(data);
        }

        /**
         * The list is created if absent and cleared, so a second call replaces rather than
         * appends. data itself must not be null, since the null-pointer error from getJSONArray is
         * not caught. A missing or non-array "result" leaves the list empty, and a bad element
         * stops the loop while keeping the items added before it.
         */
        private void initBannerContentList(JSONObject data) {
            if (this.bcs == null) {
                this.bcs = new ArrayList<>();
            }

            this.bcs.clear();

            try {
                JSONArray beContentArray = data.getJSONArray("result");

                for(int i = 0; i < beContentArray.length(); ++i) {
                    JSONObject beContentJson = beContentArray.getJSONObject(i);
                    SonyIndexInfo.BannerContent bc = new SonyIndexInfo.BannerContent(beContentJson);
                    this.bcs.add(bc);
                }
            } catch (JSONException e) {
                HibyMusicSdk.printStackTrace(e);
            }
        }

        /**
         * Returns the internal list itself, in response order; it is not sorted by sequence here.
         */
        public List<SonyIndexInfo.BannerContent> getBannerContentList() {
            return this.bcs;
        }

        /**
         * One entry per banner in list order, with null where a banner has no icon field.
         */
        public List<String> getBannerUriList() {
            List<String> urlList = new ArrayList<>();

            for (SonyIndexInfo.BannerContent bc : this.bcs) {
                urlList.add(bc.iconUrl());
            }
            return urlList;
        }
    }

    /**
     * Wraps one channel entry; every accessor returns the field as text or null.
     */
    public static class ChannelResource {
        private JSONObject mData;

        public ChannelResource(JSONObject data) {
            this.mData = data;
        }

        /**
         * A nested array or object under this key comes back as its JSON text, which callers must
         * parse again.
         */
        public String channelResourceList() {
            String result = null;
            if (this.mData != null) {
                try {
                    result = this.mData.getString("channelResourceList");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return result;
        }

        public String createTime() {
            String result = null;
            if (this.mData != null) {
                try {
                    result = this.mData.getString("createTime");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return result;
        }

        public String description() {
            String result = null;
            if (this.mData != null) {
                try {
                    result = this.mData.getString("description");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return result;
        }

        public String id() {
            String result = null;
            if (this.mData != null) {
                try {
                    result = this.mData.getString("id");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return result;
        }

        public String membershipTypes() {
            String result = null;
            if (this.mData != null) {
                try {
                    result = this.mData.getString("membershipTypes");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return result;
        }

        public String name() {
            String result = null;
            if (this.mData != null) {
                try {
                    result = this.mData.getString("name");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return result;
        }

        public String small() {
            String result = null;
            if (this.mData != null) {
                try {
                    result = this.mData.getString("small");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return result;
        }

        public String update_time() {
            String result = null;
            if (this.mData != null) {
                try {
                    result = this.mData.getString("update_time");
                } catch (JSONException e) {
                    HibyMusicSdk.printStackTrace(e);
                }
            }
            return result;
        }
    }
}
