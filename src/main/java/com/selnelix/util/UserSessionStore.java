/*
 * Gathers session, notification, streaming, warning and playback flags in one contract that also
 * extends BitratePreference and PlayerView, so one implementing object can be passed wherever any
 * of the three types is wanted. Most members come as a query and a setter, e.g. getToken with
 * setToken; the deprecated-OS warnings each have a query plus separate block and unblock calls,
 * and the mark methods take no argument.
 */
package com.selnelix.util;

import com.selnelix.downloads.bitrate.BitratePreference;
import com.selnelix.player.PlayerView;

/**
 * The app's session and settings flags (the user's preferences): {@link AppPreferences} stores them.
 * The player reads them as its {@link PlayerView}.
 */
public interface UserSessionStore extends BitratePreference, PlayerView {

    boolean isStreamOverMobileDataAllowed();

    boolean isAdPlaying();

    boolean isMobileDataStreamingRestricted();

    boolean hasClearedCache();

    /**
     * Takes no argument, so through this interface the cache flag can only be raised, and
     * hasClearedCache reads it back.
     */
    void markCacheCleared();

    void allowStreamOverMobileData();

    boolean isEndOfContent();

    void setLive(boolean forceHls);

    boolean isContentLeavingSoonNotificationOn();

    void setContentLeavingSoonNotificationOn(boolean on);

    boolean isNewMyTvNotificationOn();

    void setMuted(boolean muteProperty);

    boolean isFullscreen();

    void setLoading(boolean isFirstLaunchOfApp);

    boolean isPaused();

    String getFcmToken();

    void setFcmToken(String fcmToken);

    boolean isPushAgreed();

    void setNotificationsEnabled(boolean notificationEnabled);

    void setNotificationRegistration(String registrationJson);

    void setReducedQualityStreaming(boolean reducedQualityStreaming);

    boolean handleBack(boolean optOut);

    String getNotificationRegistration();

    boolean isPlaying();

    boolean isMuted();

    void markKidsDownloadsPlaybackWarningShown();

    boolean isKidsDownloadsPlaybackWarningShown();

    /**
     * Three calls per warning: this query, block and unblock; the soon-deprecated warning has its
     * own trio below.
     */
    boolean isDeprecatedOsWarningBlocked();

    void unblockDeprecatedOsWarning();

    void blockDeprecatedOsWarning();

    boolean isSoonDeprecatedOsWarningBlocked();

    void unblockSoonDeprecatedOsWarning();

    void blockSoonDeprecatedOsWarning();

    void markKidsEverDownloaded();

    void setAppInstalledButNotRestarted(boolean installedButNotRestarted);

    void setEmail(String email);

    String getToken();

    void setToken(String token);

    String getUserId();

    void setSubtitleSwitchedOn(boolean subtitleSwitchedOn);

    boolean isSubtitleSwitchedOn();

    /**
     * Audio and subtitle language orders each travel as one string, so any ordering lives inside
     * its text.
     */
    void setOrderedAudioLanguageCodes(String codes);

    String getOrderedAudioLanguageCodes();

    void setOrderedSubtitleLanguageCodes(String codes);

    String getOrderedSubtitleLanguageCodes();

    void setMobileDataStreamingRestricted(boolean restricted);

    void markProgrammeOrSeriesEverDownloaded();

    boolean isAppBackgrounded();

    void setControlsVisible(boolean appBackgrounded);

    String getTitle();

    String getContentId();

    void showTitle(String alertType);

    String getSubtitle();

    void showSubtitle(String audioFormat);

    String getOrderedAudioLanguageMappings();

    String getQualityKey();

    String getLanguage();

    /**
     * Whether a live programme may be started again from its beginning (live to VOD).
     */
    boolean live2VodEnabled();
}
