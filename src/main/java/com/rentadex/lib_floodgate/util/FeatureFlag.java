package com.rentadex.lib_floodgate.util;

import com.apptimize.Apptimize;

/**
 * Feature flags switched remotely in Apptimize; a flag is off until Apptimize turns it on.
 */
public enum FeatureFlag {
    FORTER_ENABLED("forter_enabled"),
    RECAPTCHA_FLAG("recaptcha_enabled"),
    FLAG_SPLASH_SCREEN_SMART_LOCK("enable_splash_screen_smart_lock"),
    FLAG_MAGIC_LINK_LOGIN("enable_magic_link_login"),
    FLAG_APP_PROMPT_INVITE_SHARE("trigger_app_rating_invite_share");

    public final String id;

    FeatureFlag(String id) {
        this.id = id;
    }

    public boolean isFeatureFlagOn() {
        return Apptimize.isFeatureFlagOn(id);
    }

    public boolean isFeatureFlagOff() {
        return !isFeatureFlagOn();
    }
}
