/*
 * Keeps user and app settings as individual keys in one SharedPreferences store that serves both
 * UserSessionStore and AppPreferenceManager. Each reader fetches one key with its own default.
 * Each writer opens an editor, puts one value and calls apply(), which updates the in-memory store
 * at once and writes to disk in the background. Two boolean key names come from the constructor
 * and the rest are literals. Several methods read or write the same key under different names, or
 * delegate to another method, so the key string, not the method name, decides which setting is
 * shared.
 */
package com.selnelix.util;

import android.content.SharedPreferences;

import com.selnelix.data.preferences.AppPreferenceManager;

public class AppPreferences implements UserSessionStore, AppPreferenceManager {

    /**
     * Only the constructor and getPreferences touch this field; every read and write goes through
     * getPreferences().
     */
    private SharedPreferences preferences;
    private String mobileDataRestrictedKey;
    private String notificationsFlagKey;

    /**
     * mobileDataRestrictedKey backs isMobileDataStreamingRestricted and
     * setMobileDataStreamingRestricted; notificationsFlagKey backs isPushAgreed and
     * setNotificationsEnabled.
     */
    public AppPreferences(SharedPreferences sharedPreferences, String mobileDataRestrictedKey, String notificationsFlagKey) {
        this.preferences = sharedPreferences;
        this.mobileDataRestrictedKey = mobileDataRestrictedKey;
        this.notificationsFlagKey = notificationsFlagKey;
    }

    /**
     * An absent key reads as false, so streaming over mobile data counts as not allowed until
     * allowStreamOverMobileData has run once.
     */
    @Override
    public boolean isStreamOverMobileDataAllowed() {
        // allowStreamOverMobileData writes this key, and only ever as true; no method here sets it
        // back to false.
        return getPreferences().getBoolean("stream_over_mobile_data", false);
    }

    @Override
    public boolean isAdPlaying() {
        // Written by setReducedQualityStreaming.
        return getPreferences().getBoolean("reduced_quality_streaming", false);
    }

    /**
     * Reads the key name given to the constructor, so instances built with different names keep
     * separate flags in the same store; absent means not restricted.
     */
    @Override
    public boolean isMobileDataStreamingRestricted() {
        return getPreferences().getBoolean(mobileDataRestrictedKey, false);
    }

    /**
     * Reads the flag that reset and markCacheCleared set to true; it is false until one of them
     * runs, and hasClearedCache reports the same value.
     */
    @Override
    public boolean isCasting() {
        return getPreferences().getBoolean("hasCachedBeenDeleted", false);
    }

    /**
     * Sets only the hasCachedBeenDeleted flag to true and removes no other key; no method in this
     * class writes the flag back to false, so once set it stays set.
     */
    @Override
    public void reset() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("hasCachedBeenDeleted", true);
        editor.apply();
    }

    /**
     * Delegates to isCasting, so both methods always agree.
     */
    @Override
    public boolean hasClearedCache() {
        return isCasting();
    }

    /**
     * Delegates to reset, so calling either one sets the same flag.
     */
    @Override
    public void markCacheCleared() {
        reset();
    }

    @Override
    public boolean isMobileDataAllowed() {
        // Same key that allowStreamOverMobileData writes and isStreamOverMobileDataAllowed reads.
        return getPreferences().getBoolean("stream_over_mobile_data", false);
    }

    @Override
    public void allowStreamOverMobileData() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("stream_over_mobile_data", true);
        editor.apply();
    }

    /**
     * Reads the key that setLive writes, false when setLive has never run; isLive returns this
     * same value.
     */
    @Override
    public boolean isEndOfContent() {
        return getPreferences().getBoolean("streaming_subtitle_index_user_pref", false);
    }

    @Override
    public void setLive(boolean forceHls) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("streaming_subtitle_index_user_pref", forceHls);
        editor.apply();
    }

    @Override
    public boolean isLive() {
        return isEndOfContent();
    }

    @Override
    public boolean isContentLeavingSoonNotificationOn() {
        // Same key that setContentLeavingSoonNotificationOn writes.
        return getPreferences().getBoolean("content_leaving_soon_notification", false);
    }

    @Override
    public void setContentLeavingSoonNotificationOn(boolean on) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("content_leaving_soon_notification", on);
        editor.apply();
    }

    /**
     * No method in this class writes this key, so it reads false unless the store already holds a
     * value for it.
     */
    @Override
    public boolean isNewMyTvNotificationOn() {
        return getPreferences().getBoolean("NewMyTVNotification", false);
    }

    /**
     * Writes the key that isFullscreen reads back, not the one isMuted reads.
     */
    @Override
    public void setMuted(boolean muteProperty) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("shownbaonboarding", muteProperty);
        editor.apply();
    }

    @Override
    public boolean isFullscreen() {
        return getPreferences().getBoolean("shownbaonboarding", false);
    }

    /**
     * Writes the key that isPaused reads back; while absent, isPaused returns false.
     */
    @Override
    public void setLoading(boolean isFirstLaunchOfApp) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("showDoubleTapToZoomMessage", isFirstLaunchOfApp);
        editor.apply();
    }

    @Override
    public boolean isPaused() {
        return getPreferences().getBoolean("showDoubleTapToZoomMessage", false);
    }

    @Override
    public String getFcmToken() {
        // Returns an empty string, not null, when the key is absent; written by setFcmToken.
        return getPreferences().getString("gcm_notifications_token", "");
    }

    /**
     * Passing null to putString removes the key, after which getFcmToken returns the empty string.
     */
    @Override
    public void setFcmToken(String fcmToken) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("gcm_notifications_token", fcmToken);
        editor.apply();
    }

    /**
     * Unlike the other flags here, an absent key reads as true, so push counts as agreed until
     * setNotificationsEnabled(false) writes the same constructor-supplied key.
     */
    @Override
    public boolean isPushAgreed() {
        return getPreferences().getBoolean(this.notificationsFlagKey, true);
    }

    @Override
    public void setNotificationsEnabled(boolean notificationEnabled) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(notificationsFlagKey, notificationEnabled);
        editor.apply();
    }

    /**
     * Stores the string exactly as given; nothing here parses or checks it as JSON.
     */
    @Override
    public void setNotificationRegistration(String registrationJson) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("notification_parameters", registrationJson);
        editor.apply();
    }

    @Override
    public void setReducedQualityStreaming(boolean reducedQualityStreaming) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("reduced_quality_streaming", reducedQualityStreaming);
        editor.apply();
    }

    /**
     * Returns the stored KidsAutoplayOptOut flag, or the optOut argument when the key is absent;
     * with no stored value, handleBack(true) returns true. No method in this class writes the key.
     */
    @Override
    public boolean handleBack(boolean optOut) {
        return getPreferences().getBoolean("KidsAutoplayOptOut", optOut);
    }

    /**
     * Returns the empty string when no app id is stored; no method in this class writes this key.
     */
    public String getChromecastAppId() {
        return getPreferences().getString("chromecastAppId", "");
    }

    @Override
    public String getNotificationRegistration() {
        // Written by setNotificationRegistration; empty string when absent.
        return getPreferences().getString("notification_parameters", "");
    }

    /**
     * Reads the HdEntitlement flag, false when absent; isHdStreaming delegates here, so both
     * report the same value.
     */
    @Override
    public boolean isPlaying() {
        return getPreferences().getBoolean("HdEntitlement", false);
    }

    @Override
    public boolean isHdStreaming() {
        return isPlaying();
    }

    /**
     * Reads GlobalBookmarkingOptOut, a key no method in this class writes; setMuted writes a
     * different key.
     */
    @Override
    public boolean isMuted() {
        return getPreferences().getBoolean("GlobalBookmarkingOptOut", false);
    }

    @Override
    public void markKidsDownloadsPlaybackWarningShown() {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Read back by isKidsDownloadsPlaybackWarningShown.
        editor.putBoolean("kids_downloads_playback_warning_shown", true);
        editor.apply();
    }

    @Override
    public boolean isKidsDownloadsPlaybackWarningShown() {
        return getPreferences().getBoolean("kids_downloads_playback_warning_shown", false);
    }

    @Override
    public boolean isDeprecatedOsWarningBlocked() {
        return getPreferences().getBoolean("deprecated_os_warnings_blocked", false);
    }

    @Override
    public void unblockDeprecatedOsWarning() {
        SharedPreferences.Editor editor = getPreferences().edit();
        // unblockDeprecatedOsWarning writes false and blockDeprecatedOsWarning writes true to the
        // same key that isDeprecatedOsWarningBlocked reads.
        editor.putBoolean("deprecated_os_warnings_blocked", false);
        editor.apply();
    }

    @Override
    public void blockDeprecatedOsWarning() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("deprecated_os_warnings_blocked", true);
        editor.apply();
    }

    @Override
    public boolean isSoonDeprecatedOsWarningBlocked() {
        return getPreferences().getBoolean("soon_deprecated_os_warnings_blocked", false);
    }

    @Override
    public void unblockSoonDeprecatedOsWarning() {
        SharedPreferences.Editor editor = getPreferences().edit();
        // unblockSoonDeprecatedOsWarning writes false and blockSoonDeprecatedOsWarning writes true
        // to the same key that isSoonDeprecatedOsWarningBlocked reads.
        editor.putBoolean("soon_deprecated_os_warnings_blocked", false);
        editor.apply();
    }

    @Override
    public void blockSoonDeprecatedOsWarning() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("soon_deprecated_os_warnings_blocked", true);
        editor.apply();
    }

    /**
     * A one-way flag: it is only ever written as true, and no method in this class reads it back.
     */
    @Override
    public void markKidsEverDownloaded() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("kids_has_ever_been_downloaded", true);
        editor.apply();
    }

    /**
     * No method in this class reads this key back.
     */
    @Override
    public void setAppInstalledButNotRestarted(boolean installedButNotRestarted) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("has_app_installed_but_not_restarted", installedButNotRestarted);
        editor.apply();
    }

    @Override
    public void setEmail(String email) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // setEmail holds the default audio language code, read by getToken with default "eng";
        // setToken holds the default subtitle one, read by getUserId with default null.
        editor.putString("defaultAudioLanguageCode", email);
        editor.apply();
    }

    /**
     * Falls back to the three-letter code eng when no default audio language has been stored.
     */
    @Override
    public String getToken() {
        return getPreferences().getString("defaultAudioLanguageCode", "eng");
    }

    /**
     * A null token removes the key, so getUserId then returns null again.
     */
    @Override
    public void setToken(String token) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("defaultSubtitleLanguageCode", token);
        editor.apply();
    }

    /**
     * Returns null, not an empty string, when no subtitle language has been stored, so callers
     * must handle null.
     */
    @Override
    public String getUserId() {
        return getPreferences().getString("defaultSubtitleLanguageCode", null);
    }

    @Override
    public void setSubtitleSwitchedOn(boolean subtitleSwitchedOn) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("isSubtitleSwitchedOn", subtitleSwitchedOn);
        editor.apply();
    }

    @Override
    public boolean isSubtitleSwitchedOn() {
        return getPreferences().getBoolean("isSubtitleSwitchedOn", false);
    }

    /**
     * Delegates to isSubtitleSwitchedOn, so it reads the key that setSubtitleSwitchedOn writes.
     */
    @Override
    public boolean isOn() {
        return isSubtitleSwitchedOn();
    }

    @Override
    public void setOrderedAudioLanguageCodes(String codes) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Read back by getOrderedAudioLanguageCodes.
        editor.putString("orderedAudioLanguageCodeList", codes);
        editor.apply();
    }

    /**
     * Null when nothing has been stored yet.
     */
    @Override
    public String getOrderedAudioLanguageCodes() {
        return getPreferences().getString("orderedAudioLanguageCodeList", null);
    }

    @Override
    public void setOrderedSubtitleLanguageCodes(String codes) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Read back by getOrderedSubtitleLanguageCodes.
        editor.putString("orderedSubtitleLanguageCodeList", codes);
        editor.apply();
    }

    @Override
    public String getOrderedSubtitleLanguageCodes() {
        // Null when nothing has been stored yet.
        return getPreferences().getString("orderedSubtitleLanguageCodeList", null);
    }

    /**
     * Writes the constructor-supplied key that isMobileDataStreamingRestricted reads.
     */
    @Override
    public void setMobileDataStreamingRestricted(boolean restricted) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(mobileDataRestrictedKey, restricted);
        editor.apply();
    }

    /**
     * Only ever set to true, and no method in this class reads the key back.
     */
    @Override
    public void markProgrammeOrSeriesEverDownloaded() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("programme_or_series_has_ever_been_downloaded", true);
        editor.apply();
    }

    /**
     * Reads the key that setControlsVisible writes; false when absent.
     */
    @Override
    public boolean isAppBackgrounded() {
        return getPreferences().getBoolean("appBackgrounded", false);
    }

    /**
     * Writes the appBackgrounded key, the one isAppBackgrounded reads.
     */
    @Override
    public void setControlsVisible(boolean appBackgrounded) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("appBackgrounded", appBackgrounded);
        editor.apply();
    }

    @Override
    public String getTitle() {
        // Reads PersonaStoreLanguage, which no method in this class writes; null when absent, and
        // getContentId does the same for PersonaStoreSubtitleLanguage.
        return getPreferences().getString("PersonaStoreLanguage", null);
    }

    @Override
    public String getContentId() {
        return getPreferences().getString("PersonaStoreSubtitleLanguage", null);
    }

    /**
     * Stores the string under OrderedSubtitleLanguageMappings, which getSubtitle reads back; a
     * null argument removes the key.
     */
    @Override
    public void showTitle(String alertType) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("OrderedSubtitleLanguageMappings", alertType);
        editor.apply();
    }

    @Override
    public String getSubtitle() {
        return getPreferences().getString("OrderedSubtitleLanguageMappings", null);
    }

    @Override
    public void showSubtitle(String audioFormat) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Read back by getOrderedAudioLanguageMappings.
        editor.putString("orderedAudioLanguageMappings", audioFormat);
        editor.apply();
    }

    @Override
    public String getOrderedAudioLanguageMappings() {
        return getPreferences().getString("orderedAudioLanguageMappings", null);
    }

    /**
     * Protected, so a subclass can supply a different store; every reader and writer in this class
     * goes through it.
     */
    protected SharedPreferences getPreferences() {
        return this.preferences;
    }


    /**
     * Reads userDownloadPreferences, null when absent; no method in this class writes it.
     */
    @Override
    public String getQualityKey() {
        return getPreferences().getString("userDownloadPreferences", null);
    }

    /**
     * Defaults to the two-letter code en, unlike getToken's three-letter eng default.
     */
    @Override
    public String getLanguage() {
        return getPreferences().getString("language", "en");
    }

    /**
     * False when absent; no method in this class writes this key.
     */
    @Override
    public boolean live2VodEnabled() {
        return getPreferences().getBoolean("live2VodEnabled", false);
    }
}
