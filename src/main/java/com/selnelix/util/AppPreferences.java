package com.selnelix.util;

import android.content.SharedPreferences;

import com.selnelix.data.preferences.AppPreferenceManager;

/**
 * Reads and writes flags and strings in one SharedPreferences instance. Most keys are fixed
 * literals; two come from the constructor. Every write uses apply(), so the in-memory value
 * changes at once and a later read on this instance sees it before the disk write ends.
 */
public class AppPreferences implements UserSessionStore, AppPreferenceManager {

    private SharedPreferences preferences;
    private String primaryKey;
    private String secondaryKey;

    /**
     * primaryKey backs isPrimaryFlag and setAnalyticsOptIn; secondaryKey backs isPushAgreed and
     * setNotificationsEnabled.
     */
    public AppPreferences(SharedPreferences sharedPreferences, String primaryKey, String secondaryKey) {
        this.preferences = sharedPreferences;
        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
    }

    @Override
    public boolean isSignedIn() {
        // refreshSession writes this key, and only ever as true; no method here sets it back to
        // false.
        return getPreferences().getBoolean("stream_over_mobile_data", false);
    }

    @Override
    public boolean isAdPlaying() {
        // Written by setAutoPlay.
        return getPreferences().getBoolean("reduced_quality_streaming", false);
    }

    @Override
    public boolean isPrimaryFlag() {
        return getPreferences().getBoolean(primaryKey, false);
    }

    @Override
    public boolean isCasting() {
        // Only reset() writes this key, always as true, so once set no method here clears it.
        return getPreferences().getBoolean("hasCachedBeenDeleted", false);
    }

    @Override
    public void reset() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("hasCachedBeenDeleted", true);
        editor.apply();
    }

    @Override
    public boolean hasClearedCache() {
        return isCasting();
    }

    @Override
    public void markCacheCleared() {
        reset();
    }

    @Override
    public boolean isMobileDataAllowed() {
        // Same key that refreshSession writes and isSignedIn reads.
        return getPreferences().getBoolean("stream_over_mobile_data", false);
    }

    @Override
    public void refreshSession() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("stream_over_mobile_data", true);
        editor.apply();
    }

    @Override
    public boolean isEndOfContent() {
        // Same key that setLive writes.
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
    public boolean isPinRequired() {
        // Same key that setRemembered writes.
        return getPreferences().getBoolean("content_leaving_soon_notification", false);
    }

    @Override
    public void setRemembered(boolean rememberState) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("content_leaving_soon_notification", rememberState);
        editor.apply();
    }

    @Override
    public boolean isGuest() {
        // No method in this class writes this key.
        return getPreferences().getBoolean("NewMyTVNotification", false);
    }

    @Override
    public void setMuted(boolean muteProperty) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Read back by isFullscreen.
        editor.putBoolean("shownbaonboarding", muteProperty);
        editor.apply();
    }

    @Override
    public boolean isFullscreen() {
        return getPreferences().getBoolean("shownbaonboarding", false);
    }

    @Override
    public void setLoading(boolean isFirstLaunchOfApp) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Read back by isPaused.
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

    @Override
    public void setFcmToken(String fcmToken) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("gcm_notifications_token", fcmToken);
        editor.apply();
    }

    @Override
    public boolean isPushAgreed() {
        // Unlike the other flags this defaults to true, so an unset key reads as true.
        return getPreferences().getBoolean(this.secondaryKey, true);
    }

    @Override
    public void setNotificationsEnabled(boolean notificationEnabled) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(secondaryKey, notificationEnabled);
        editor.apply();
    }

    @Override
    public void setNotificationRegistration(String registrationJson) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("notification_parameters", registrationJson);
        editor.apply();
    }

    @Override
    public void setAutoPlay(boolean lowQualityAutoPlay) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("reduced_quality_streaming", lowQualityAutoPlay);
        editor.apply();
    }

    @Override
    public boolean handleBack(boolean optOut) {
        // The argument is returned only when the key is absent; this class has no setter for it.
        return getPreferences().getBoolean("KidsAutoplayOptOut", optOut);
    }

    /**
     * Not part of the interface; empty string when absent, and no method here writes it.
     */
    public String getChromecastAppId() {
        return getPreferences().getString("chromecastAppId", "");
    }

    @Override
    public String getNotificationRegistration() {
        // Written by setNotificationRegistration; empty string when absent.
        return getPreferences().getString("notification_parameters", "");
    }

    @Override
    public boolean isPlaying() {
        // No method in this class writes this key.
        return getPreferences().getBoolean("HdEntitlement", false);
    }

    @Override
    public boolean isHdStreaming() {
        return isPlaying();
    }

    @Override
    public boolean isMuted() {
        // No method in this class writes this key.
        return getPreferences().getBoolean("GlobalBookmarkingOptOut", false);
    }

    @Override
    public void clearAccessToken() {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Read back by hasSubscription.
        editor.putBoolean("kids_downloads_playback_warning_shown", true);
        editor.apply();
    }

    @Override
    public boolean hasSubscription() {
        return getPreferences().getBoolean("kids_downloads_playback_warning_shown", false);
    }

    @Override
    public boolean isOfflineMode() {
        return getPreferences().getBoolean("deprecated_os_warnings_blocked", false);
    }

    @Override
    public void requestLogin() {
        SharedPreferences.Editor editor = getPreferences().edit();
        // requestLogin writes false and clearAuth writes true to the same key that isOfflineMode
        // reads.
        editor.putBoolean("deprecated_os_warnings_blocked", false);
        editor.apply();
    }

    @Override
    public void clearAuth() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("deprecated_os_warnings_blocked", true);
        editor.apply();
    }

    @Override
    public boolean isLinked() {
        return getPreferences().getBoolean("soon_deprecated_os_warnings_blocked", false);
    }

    @Override
    public void logout() {
        SharedPreferences.Editor editor = getPreferences().edit();
        // logout writes false and resetSession writes true to the same key that isLinked reads.
        editor.putBoolean("soon_deprecated_os_warnings_blocked", false);
        editor.apply();
    }

    @Override
    public void resetSession() {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("soon_deprecated_os_warnings_blocked", true);
        editor.apply();
    }

    @Override
    public void clearPreferences() {
        SharedPreferences.Editor editor = getPreferences().edit();
        // No getter in this class reads this key.
        editor.putBoolean("kids_has_ever_been_downloaded", true);
        editor.apply();
    }

    @Override
    public void setDownloadsOnWifi(boolean downloadsOnWifi) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // No getter in this class reads this key.
        editor.putBoolean("has_app_installed_but_not_restarted", downloadsOnWifi);
        editor.apply();
    }

    @Override
    public void setEmail(String email) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // setEmail and setToken write the same key. getToken reads it with default "eng" and
        // getUserId with default null, so an unset value depends on which getter is called.
        editor.putString("defaultAudioLanguageCode", email);
        editor.apply();
    }

    @Override
    public String getToken() {
        return getPreferences().getString("defaultAudioLanguageCode", "eng");
    }

    @Override
    public void setToken(String token) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("defaultAudioLanguageCode", token);
        editor.apply();
    }

    @Override
    public String getUserId() {
        return getPreferences().getString("defaultAudioLanguageCode", null);
    }

    @Override
    public void setParentalLock(boolean parentalLock) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("isSubtitleSwitchedOn", parentalLock);
        editor.apply();
    }

    @Override
    public boolean isEnabled() {
        return getPreferences().getBoolean("isSubtitleSwitchedOn", false);
    }

    @Override
    public boolean isOn() {
        return isEnabled();
    }

    @Override
    public void setDisplayName(String displayName) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Read back by getRegion.
        editor.putString("orderedAudioLanguageCodeList", displayName);
        editor.apply();
    }

    @Override
    public String getRegion() {
        return getPreferences().getString("orderedAudioLanguageCodeList", null);
    }

    @Override
    public void setLocale(String region) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Read back by getEmail.
        editor.putString("orderedSubtitleLanguageCodeList", region);
        editor.apply();
    }

    @Override
    public String getEmail() {
        return getPreferences().getString("orderedSubtitleLanguageCodeList", null);
    }

    @Override
    public void setAnalyticsOptIn(boolean analyticsOptIn) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(primaryKey, analyticsOptIn);
        editor.apply();
    }

    @Override
    public void clearCache() {
        SharedPreferences.Editor editor = getPreferences().edit();
        // No getter in this class reads this key.
        editor.putBoolean("programme_or_series_has_ever_been_downloaded", true);
        editor.apply();
    }

    @Override
    public boolean isAppBackgrounded() {
        return getPreferences().getBoolean("appBackgrounded", false);
    }

    @Override
    public void setControlsVisible(boolean appBackgrounded) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean("appBackgrounded", appBackgrounded);
        editor.apply();
    }

    @Override
    public String getTitle() {
        // No method in this class writes this key.
        return getPreferences().getString("PersonaStoreLanguage", null);
    }

    @Override
    public String getContentId() {
        // No method in this class writes this key.
        return getPreferences().getString("PersonaStoreSubtitleLanguage", null);
    }

    @Override
    public void showTitle(String alertType) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Read back by getSubtitle.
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
        // Read back by getAudioLabels.
        editor.putString("orderedAudioLanguageMappings", audioFormat);
        editor.apply();
    }

    @Override
    public String getAudioLabels() {
        return getPreferences().getString("orderedAudioLanguageMappings", null);
    }

    /**
     * Every read and write goes through here, so a subclass can supply a different store.
     */
    protected SharedPreferences getPreferences() {
        return this.preferences;
    }


    @Override
    public String getQualityKey() {
        return getPreferences().getString("userDownloadPreferences", null);
    }

    @Override
    public String getDisplayName() {
        // Defaults to "en" when absent.
        return getPreferences().getString("language", "en");
    }

    @Override
    public boolean live2VodEnabled() {
        // No method in this class writes this key.
        return getPreferences().getBoolean("live2VodEnabled", false);
    }
}
