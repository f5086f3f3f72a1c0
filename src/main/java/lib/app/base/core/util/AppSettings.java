package lib.app.base.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of one app name, kept in shared preferences.
 */
public class AppSettings {
    private static final String KEY_PRIVACY_POLICY_MD5 = "privacy_policy_md5";
    private final SharedPreferences prefs;

    public AppSettings(Context context, String name) {
        prefs = context.getSharedPreferences("app_settings_" + name, Context.MODE_PRIVATE);
    }

    /** The digest of the privacy policy the user last agreed to; empty before the first consent. */
    public String getPrivacyPolicyMd5() {
        return prefs.getString(KEY_PRIVACY_POLICY_MD5, "");
    }

    public void setPrivacyPolicyMd5(String md5) {
        prefs.edit().putString(KEY_PRIVACY_POLICY_MD5, md5).apply();
    }
    /** Whether the coupon-creation guide was shown once already. */
    public boolean isTicketCreateGuideShown() {
        return prefs.getBoolean("ticket_create_guide_shown", false);
    }

    public void markTicketCreateGuideShown() {
        prefs.edit().putBoolean("ticket_create_guide_shown", true).apply();
    }

    // city choice: the chosen app and the cities chosen before (JSON)
    public String getCityHistory() {
        return prefs.getString("city_history", "");
    }

    public void setCityHistory(String json) {
        prefs.edit().putString("city_history", json).apply();
    }

    public String getAppId() {
        return prefs.getString("app_id", "");
    }

    public void saveAppId(String appId) {
        prefs.edit().putString("app_id", appId).apply();
    }

    public void saveCurrentCity(String city) {
        prefs.edit().putString("current_city", city).apply();
    }
}
