/*
 * Holds the current user's account data as a plain mutable object. It has one private field and
 * one getter/setter pair per value, and no logic of its own. QobuzUserCache.createUserFromCache
 * fills it by passing the cached user JSON text to fastjson's JSON.parseObject. That call builds
 * this object and its nested CredentialBean, ParametersBean, ColorSchemeBean, StoreFeaturesBean
 * and LastUpdateBean objects. The field names copy the snake_case keys of the account JSON, so
 * renaming a field or its accessors can stop that key from being filled. Nothing checks the
 * values, so any key absent from the text leaves its field at the Java default.
 */
package com.zalvira.music.online.qobuz;

import java.util.List;

/**
 * 用戶詳細信息
 */

public class QobuzUserBean {

    /**
     * current_user
     *      id                                                          外部用戶ID
     *      publicId                                                    公共ID
     *      login                                                       登錄帳號
     *      email                                                       郵箱
     *      country                                                     國家
     *      country_code                                                國家Code
     *      zone                                                        區域 (eu/us)
     *      firstname                                                   名
     *      lastname                                                    姓
     *      display_name                                                昵稱
     *      avatar                                                      頭像
     *      age                                                         年齡
     *      genre                                                       性別
     *      creation_date                                               創建日期
     *      subscription                                                訂閱類型
     *      language_code                                               語言Code
     *      store                                                       store
     *      credential : {}                                             憑證
     *          id                                                      憑證ID
     *          label                                                   憑證標記
     *          description                                             憑證說明
     *          parameters:                                             具體參數
     *              short_label
     *              label
     *              hires_streaming                                     Hires流媒體
     *              lossless_streaming                                  無損流媒體
     *              lossy_streaming                                     有損(mp3)流媒體
     *              hires_purchases_streaming                           hires_purchases_streaming
     *              hfp_purchase                                        hfp_purchase
     *              color_scheme:{}                                     顏色主題
     *                  logo                                            LOGO顏色
     *              included_format_group_ids:[]                        媒體格式ID集合
     *              mobile_streaming                                    移動流媒體
     *              offline_streaming                                   離線流媒體
     *      store_features : {}                                         store特性
     *          download                                                下載
     *          streaming                                               流媒體
     *          wallet                                                  錢包
     *          weeklyq                                                 weeklyq
     *          autoplay                                                自動播放
     *          editorial                                               編輯
     *          club                                                    club
     *          opt_in                                                  opt_in
     *          music_import                                            music_import
     *          inapp_purchase_subscripton                              內購訂閱
     *      last_update : {}                                            最近更新信息
     *          favorite                                                收藏時間 Unix時間戳
     *          playlist                                                播放時間 Unix時間戳
     *          purchase                                                購買時間 Unix時間戳
     */

    private int id;
    /**
     * Kept as text, unlike the numeric id above it, and null when the JSON has no publicId key.
     */
    private String publicId;
    private String login;
    private String email;
    private String country;
    /**
     * Holds whatever code string the JSON gives, separate from the free-text country field above;
     * no format is checked here.
     */
    private String country_code;
    private String zone;
    private String firstname;
    private String lastname;
    /**
     * Stays null if the key is missing. No fallback to firstname or lastname is built here, so
     * callers that show a name must supply their own.
     */
    private String display_name;
    private String avatar;
    /**
     * Primitive int, so a missing age reads as 0 and cannot be told apart from a stated age of 0.
     */
    private int age;
    private String genre;
    /**
     * Stored as the raw text from the JSON. No date parsing happens here, so callers must read its
     * format themselves.
     */
    private String creation_date;
    private String subscription;
    private String language_code;
    private String store;
    /**
     * Built from the nested credential object in the JSON. It is null when that key is absent or
     * null, so callers must check it before calling getParameters.
     */
    private CredentialBean credential;
    /**
     * Null when the JSON has no store_features object; every flag inside is meaningful only when
     * this reference is non-null.
     */
    private StoreFeaturesBean store_features;
    /**
     * Null when the JSON has no last_update object, which is a different case from an object whose
     * timestamps are all 0.
     */
    private LastUpdateBean last_update;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCountry() {
        return country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public String getCreation_date() {
        return creation_date;
    }

    /**
     * Returns the stored reference, not a copy, so changes made through it alter this bean's
     * credential too.
     */
    public CredentialBean getCredential() {
        return credential;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getGenre() {
        return genre;
    }

    /**
     * Returns 0 when the JSON had no id, since the field is a primitive int with no separate
     * "unset" state.
     */
    public int getId() {
        return id;
    }

    public String getLanguage_code() {
        return language_code;
    }

    public LastUpdateBean getLast_update() {
        return last_update;
    }

    public String getLastname() {
        return lastname;
    }

    public String getLogin() {
        return login;
    }

    public String getPublicId() {
        return publicId;
    }

    public String getStore() {
        return store;
    }

    public StoreFeaturesBean getStore_features() {
        return store_features;
    }

    public String getSubscription() {
        return subscription;
    }

    public String getZone() {
        return zone;
    }

    /**
     * No range check: a negative or very large age is stored exactly as given.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }

    /**
     * Keeps the given reference as is; passing null clears the credential and makes getCredential
     * return null.
     */
    public void setCredential(CredentialBean credential) {
        this.credential = credential;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanguage_code(String language_code) {
        this.language_code = language_code;
    }

    public void setLast_update(LastUpdateBean last_update) {
        this.last_update = last_update;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setStore_features(StoreFeaturesBean store_features) {
        this.store_features = store_features;
    }

    public void setSubscription(String subscription) {
        this.subscription = subscription;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * Static nested class, so it can be created by class alone without an enclosing QobuzUserBean.
     * That is how a JSON parser builds the nested credential object on its own.
     */
    public static class CredentialBean {
        /**
         * id                                                      憑證ID
         *        label                                                   憑證標記
         *        description                                             憑證說明
         *        parameters:                                             具體參數
         *        short_label
         *        label
         *        hires_streaming                                     Hires流媒體
         *        lossless_streaming                                  無損流媒體
         *        lossy_streaming                                     有損(mp3)流媒體
         *        hires_purchases_streaming                           hires_purchases_streaming
         *        hfp_purchase                                        hfp_purchase
         *        color_scheme:{}                                     顏色主題
         *        logo                                            LOGO顏色
         *        included_format_group_ids:[]                        媒體格式ID集合
         *        mobile_streaming                                    移動流媒體
         *        offline_streaming                                   離線流媒體
         */

        private int id;
        /**
         * Both label here and the label inside ParametersBean are kept, and neither is derived
         * from the other.
         */
        private String label;
        private String description;
        /**
         * Null when the credential JSON has no parameters object, so the streaming flags are then
         * unavailable rather than false.
         */
        private ParametersBean parameters;

        public String getDescription() {
            return description;
        }

        public int getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public ParametersBean getParameters() {
            return parameters;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setParameters(ParametersBean parameters) {
            this.parameters = parameters;
        }

        /**
         * Static so it can be built by class without an enclosing CredentialBean. It holds the
         * per-account feature switches and format list that sit under credential.parameters.
         */
        public static class ParametersBean {

            /**
             * short_label
             * label
             * hires_streaming                                     Hires流媒體
             * lossless_streaming                                  無損流媒體
             * lossy_streaming                                     有損(mp3)流媒體
             * hires_purchases_streaming                           hires_purchases_streaming
             * hfp_purchase                                        hfp_purchase
             * color_scheme:{}                                     顏色主題
             *   logo                                            LOGO顏色
             * included_format_group_ids:[]                        媒體格式ID集合
             * mobile_streaming                                    移動流媒體
             * offline_streaming                                   離線流媒體
             */
            private String short_label;
            private String label;
            /**
             * Each boolean here defaults to false, so a flag missing from the JSON reads the same
             * as an explicit false.
             */
            private boolean hires_streaming;
            private boolean lossless_streaming;
            private boolean lossy_streaming;
            private boolean hires_purchases_streaming;
            private boolean hfp_purchase;
            /**
             * Null unless the JSON carries a color_scheme object; getColor_scheme passes that null
             * straight through.
             */
            private ColorSchemeBean color_scheme;
            /**
             * Null when the key is absent, and empty when the JSON array is empty, so callers must
             * handle both cases before iterating.
             */
            private List<Integer> included_format_group_ids;
            private boolean mobile_streaming;
            private boolean offline_streaming;

            public ColorSchemeBean getColor_scheme() {
                return color_scheme;
            }

            /**
             * Returns the stored list itself, so a caller that adds or removes ids changes this
             * bean's contents.
             */
            public List<Integer> getIncluded_format_group_ids() {
                return included_format_group_ids;
            }

            public String getLabel() {
                return label;
            }

            public String getShort_label() {
                return short_label;
            }

            /**
             * Boolean getters use the "is" prefix, the JavaBean form for boolean properties that
             * bean-based parsers and serializers look for, so their names should not change to
             * "get".
             */
            public boolean isHfp_purchase() {
                return hfp_purchase;
            }

            public boolean isHires_purchases_streaming() {
                return hires_purchases_streaming;
            }

            public boolean isHires_streaming() {
                return hires_streaming;
            }

            public boolean isLossless_streaming() {
                return lossless_streaming;
            }

            public boolean isLossy_streaming() {
                return lossy_streaming;
            }

            public boolean isMobile_streaming() {
                return mobile_streaming;
            }

            public boolean isOffline_streaming() {
                return offline_streaming;
            }

            /**
             * Stores the reference as given, so a shared ColorSchemeBean changed elsewhere shows
             * up here too.
             */
            public void setColor_scheme(ColorSchemeBean color_scheme) {
                this.color_scheme = color_scheme;
            }

            public void setHfp_purchase(boolean hfp_purchase) {
                this.hfp_purchase = hfp_purchase;
            }

            public void setHires_purchases_streaming(boolean hires_purchases_streaming) {
                this.hires_purchases_streaming = hires_purchases_streaming;
            }

            public void setHires_streaming(boolean hires_streaming) {
                this.hires_streaming = hires_streaming;
            }

            /**
             * Keeps the caller's list reference rather than copying it, so later changes to that
             * list show through this bean.
             */
            public void setIncluded_format_group_ids(List<Integer> included_format_group_ids) {
                this.included_format_group_ids = included_format_group_ids;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setLossless_streaming(boolean lossless_streaming) {
                this.lossless_streaming = lossless_streaming;
            }

            public void setLossy_streaming(boolean lossy_streaming) {
                this.lossy_streaming = lossy_streaming;
            }

            public void setMobile_streaming(boolean mobile_streaming) {
                this.mobile_streaming = mobile_streaming;
            }

            public void setOffline_streaming(boolean offline_streaming) {
                this.offline_streaming = offline_streaming;
            }

            public void setShort_label(String short_label) {
                this.short_label = short_label;
            }

            /**
             * Static nested holder for the single logo value under color_scheme, built by class
             * like the other nested beans.
             */
            public static class ColorSchemeBean {
                /**
                 * logo                                            LOGO顏色
                 */

                private String logo;

                public String getLogo() {
                    return logo;
                }

                /**
                 * Takes the logo text as is; no colour format is checked or normalised here.
                 */
                public void setLogo(String logo) {
                    this.logo = logo;
                }
            }
        }
    }

    /**
     * Static nested holder for the last_update object. Its three values are longs and read 0 when
     * their keys are absent.
     */
    public static class LastUpdateBean {
        /**
         * favorite                                                收藏時間 Unix時間戳
         * playlist                                                播放時間 Unix時間戳
         * purchase                                                購買時間 Unix時間戳
         */

        private long favorite;
        /**
         * Uses a long like the other two, so large timestamp values are kept without narrowing to
         * int.
         */
        private long playlist;
        private long purchase;

        /**
         * Returns 0 when no favorite value was present, so 0 means "no value" rather than a real
         * time.
         */
        public long getFavorite() {
            return favorite;
        }

        public long getPlaylist() {
            return playlist;
        }

        public long getPurchase() {
            return purchase;
        }

        /**
         * Stores the value unchecked, so a negative or zero time is kept as given.
         */
        public void setFavorite(long favorite) {
            this.favorite = favorite;
        }

        public void setPlaylist(long playlist) {
            this.playlist = playlist;
        }

        public void setPurchase(long purchase) {
            this.purchase = purchase;
        }
    }

    /**
     * Static nested holder for the store_features flags. Each flag is false unless the JSON sets
     * it to true.
     */
    public static class StoreFeaturesBean {
        /**
         * download                                                下載
         * streaming                                               流媒體
         * wallet                                                  錢包
         * weeklyq                                                 weeklyq
         * autoplay                                                自動播放
         * editorial                                               編輯
         * club                                                    club
         * opt_in                                                  opt_in
         * music_import                                            music_import
         * inapp_purchase_subscripton                              內購訂閱
         */

        private boolean download;
        /**
         * Read as a plain boolean, so a missing streaming key and an explicit false are
         * indistinguishable.
         */
        private boolean streaming;
        private boolean wallet;
        private boolean weeklyq;
        private boolean autoplay;
        private boolean editorial;
        private boolean club;
        private boolean opt_in;
        private boolean music_import;
        /**
         * The spelling of this field and its accessors matches the key written in the comment
         * above, and the JSON binding depends on that exact spelling, so it must be kept.
         */
        private boolean inapp_purchase_subscripton;

        public boolean isAutoplay() {
            return autoplay;
        }

        public boolean isClub() {
            return club;
        }

        public boolean isDownload() {
            return download;
        }

        public boolean isEditorial() {
            return editorial;
        }

        /**
         * Returns false both when the store does not offer the feature and when the key was never
         * sent.
         */
        public boolean isInapp_purchase_subscripton() {
            return inapp_purchase_subscripton;
        }

        public boolean isMusic_import() {
            return music_import;
        }

        public boolean isOpt_in() {
            return opt_in;
        }

        public boolean isStreaming() {
            return streaming;
        }

        public boolean isWallet() {
            return wallet;
        }

        public boolean isWeeklyq() {
            return weeklyq;
        }

        public void setAutoplay(boolean autoplay) {
            this.autoplay = autoplay;
        }

        public void setClub(boolean club) {
            this.club = club;
        }

        public void setDownload(boolean download) {
            this.download = download;
        }

        public void setEditorial(boolean editorial) {
            this.editorial = editorial;
        }

        /**
         * Same spelling as the field; a setter with a different name would no longer match this
         * key.
         */
        public void setInapp_purchase_subscripton(boolean inapp_purchase_subscripton) {
            this.inapp_purchase_subscripton = inapp_purchase_subscripton;
        }

        public void setMusic_import(boolean music_import) {
            this.music_import = music_import;
        }

        public void setOpt_in(boolean opt_in) {
            this.opt_in = opt_in;
        }

        public void setStreaming(boolean streaming) {
            this.streaming = streaming;
        }

        public void setWallet(boolean wallet) {
            this.wallet = wallet;
        }

        public void setWeeklyq(boolean weeklyq) {
            this.weeklyq = weeklyq;
        }
    }
}
