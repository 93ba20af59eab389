/*
 * Plain holder for a user's name, user ID, session ID and country code, plus a nested
 * SubscriptionInfo that wraps a subscription JSON object and reads its fields on demand. UserCache
 * builds a UserSession from stored preferences and keeps SubscriptionInfo objects in memory. Every
 * SubscriptionInfo getter returns an empty string instead of throwing when the wrapped object is
 * null or the field is missing, passing the JSONException to the SDK's printStackTrace helper.
 */
package app.tidal;

import android.text.TextUtils;

import com.zalvira.music.sdk.HibyMusicSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSession {
    public String username;
    public String userId;
    public String sessionId;
    public String countryCode;
    /**
     * Not set by the constructor or by UserCache.getSession; it stays null until a caller assigns
     * it.
     */
    public SubscriptionInfo subscription;

    public UserSession (String username, String userId, String sessionId, String countryCode) {
        this.username = username;
        this.userId = userId;
        this.sessionId = sessionId;
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setCountryCode(String s) {
        this.countryCode = s;
    }

    public void setSessionId(String s) {
        this.sessionId = s;
    }

    public void setUserId(String s) {
        this.userId = s;
    }

    public void setUsername(String s) {
        this.username = s;
    }

    public static class SubscriptionInfo {

        /**
         * Null when the string constructor could not parse its input; every getter checks for
         * that.
         */
        private JSONObject o;

        /**
         * A JSONException is caught here, so bad input yields an object whose getters all return
         * "".
         */
        public SubscriptionInfo(String s) {
            try {
                this.o = new JSONObject(s);
            } catch (JSONException ex) {
                HibyMusicSdk.printStackTrace(ex);
            }
        }

        public SubscriptionInfo(JSONObject o) {
            this.o = o;
        }

        public String getCanGetTrial() {
            String canGetTrial = "";
            if (o != null) {
                try {
                    canGetTrial = o.getString("canGetTrial");
                } catch (JSONException ex) {
                    HibyMusicSdk.printStackTrace(ex);
                }
            }

            return canGetTrial;
        }

        public String getOfflineGracePeriod() {
            String offlineGracePeriod = "";
            // The subscription field is read as text and parsed again. Example: for
            // {"subscription":{"offlineGracePeriod":"30"}} this returns "30"; if the field is
            // missing, getSubscription gives "" and no second parse is tried.
            String subscription = getSubscription();
            if (!TextUtils.isEmpty(subscription)) {
                try {
                    JSONObject o = new JSONObject(subscription);
                    offlineGracePeriod = o.getString("offlineGracePeriod");
                } catch (JSONException ex) {
                    HibyMusicSdk.printStackTrace(ex);
                }
            }

            return offlineGracePeriod;
        }

        public String getType() {
            String type = "";
            // Same two-step read as getOfflineGracePeriod, here for the type field nested inside
            // subscription.
            String subscription = getSubscription();
            if (!TextUtils.isEmpty(subscription)) {
                try {
                    JSONObject o = new JSONObject(subscription);
                    type = o.getString("type");
                } catch (JSONException ex) {
                    HibyMusicSdk.printStackTrace(ex);
                }
            }

            return type;
        }

        public String getHighestSoundQuality() {
            String highestSoundQuality = "";
            if (o != null) {
                try {
                    highestSoundQuality = o.getString("highestSoundQuality");
                } catch (JSONException ex) {
                    HibyMusicSdk.printStackTrace(ex);
                }
            }

            return highestSoundQuality;
        }

        public String getPaymentType() {
            String paymentType = "";
            if (o != null) {
                try {
                    paymentType = o.getString("paymentType");
                } catch (JSONException ex) {
                    HibyMusicSdk.printStackTrace(ex);
                }
            }

            return paymentType;
        }

        public String getPremiumAccess() {
            String premiumAccess = "";
            if (o != null) {
                try {
                    premiumAccess = o.getString("premiumAccess");
                } catch (JSONException ex) {
                    HibyMusicSdk.printStackTrace(ex);
                }
            }

            return premiumAccess;
        }

        public String getStatus() {
            String status = "";
            if (o != null) {
                try {
                    status = o.getString("status");
                } catch (JSONException ex) {
                    HibyMusicSdk.printStackTrace(ex);
                }
            }

            return status;
        }

        /**
         * Returns the field as a string; getType and getOfflineGracePeriod rely on it holding JSON
         * object text.
         */
        public String getSubscription() {
            String subscription = "";
            if (o != null) {
                try {
                    subscription = o.getString("subscription");
                } catch (JSONException ex) {
                    HibyMusicSdk.printStackTrace(ex);
                }
            }

            return subscription;
        }

        public String getValidUntil() {
            String validUntil = "";
            if (o != null) {
                try {
                    validUntil = o.getString("validUntil");
                } catch (JSONException ex) {
                    HibyMusicSdk.printStackTrace(ex);
                }
            }

            return validUntil;
        }

        @Override
        public String toString() {
            // Gives the text "null" for an unparsed object instead of throwing.
            return o != null ? o.toString() : "null";
        }
    }
}
