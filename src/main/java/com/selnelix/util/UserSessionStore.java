package com.selnelix.util;

import com.selnelix.downloads.bitrate.BitratePreference;
import com.selnelix.player.PlayerView;

/**
 * The app's session and settings flags (the user's preferences): {@link AppPreferences} stores them.
 * The player reads them as its {@link PlayerView}.
 */
public interface UserSessionStore extends BitratePreference, PlayerView {

    boolean isSignedIn();

    boolean isAdPlaying();

    boolean isPrimaryFlag();

    boolean hasClearedCache();

    void markCacheCleared();

    void refreshSession();

    boolean isEndOfContent();

    void setLive(boolean forceHls);

    boolean isPinRequired();

    void setRemembered(boolean rememberState);

    boolean isGuest();

    void setMuted(boolean muteProperty);

    boolean isFullscreen();

    void setLoading(boolean isFirstLaunchOfApp);

    boolean isPaused();

    String getFcmToken();

    void setFcmToken(String fcmToken);

    boolean isPushAgreed();

    void setNotificationsEnabled(boolean notificationEnabled);

    void setNotificationRegistration(String registrationJson);

    void setAutoPlay(boolean lowQualityAutoPlay);

    boolean handleBack(boolean optOut);

    String getNotificationRegistration();

    boolean isPlaying();

    boolean isMuted();

    void clearAccessToken();

    boolean hasSubscription();

    boolean isOfflineMode();

    void requestLogin();

    void clearAuth();

    boolean isLinked();

    void logout();

    void resetSession();

    void clearPreferences();

    void setDownloadsOnWifi(boolean downloadsOnWifi);

    void setEmail(String email);

    String getToken();

    void setToken(String token);

    String getUserId();

    void setParentalLock(boolean parentalLock);

    boolean isEnabled();

    void setDisplayName(String displayName);

    String getRegion();

    void setLocale(String region);

    String getEmail();

    void setAnalyticsOptIn(boolean analyticsOptIn);

    void clearCache();

    boolean isAppBackgrounded();

    void setControlsVisible(boolean appBackgrounded);

    String getTitle();

    String getContentId();

    void showTitle(String alertType);

    String getSubtitle();

    void showSubtitle(String audioFormat);

    String getAudioLabels();

    String getQualityKey();

    String getDisplayName();

    /**
     * Whether a live programme may be started again from its beginning (live to VOD).
     */
    boolean live2VodEnabled();
}
