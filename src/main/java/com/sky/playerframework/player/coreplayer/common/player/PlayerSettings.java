/*
 * Stores player configuration, starting from the defaults in resetDefaults. Several values arrive
 * through PlayerEventListener callbacks that act as setters, each writing one setting whose name
 * differs from the callback's; the numeric and string ones throw PlayerInvalidParametersException
 * on negative or null input and leave the old value in place. Other values are only set by
 * resetDefaults and read through getters. The protected fields are there for subclasses;
 * resetDefaults touches only ready among them.
 */
package com.sky.playerframework.player.coreplayer.common.player;

import androidx.collection.ArrayMap;

import com.sky.playerframework.player.coreplayer.api.player.PlayerEventListener;
import com.sky.playerframework.player.coreplayer.api.player.PlayerOptions;
import com.sky.playerframework.player.coreplayer.common.exceptions.PlayerInvalidParametersException;

import java.util.Map;

public class PlayerSettings implements PlayerEventListener {
    protected boolean ready;
    protected String sessionId;
    protected int maxBitrate;
    protected int minBitrate;

    private String userAgent;
    private int initialBufferingDuration;
    private int rebufferingDuration;
    private int dataInactivityTimeout;
    private int bufferingDuration;
    private int startOffset;
    private boolean adaptiveBitrate;
    private boolean bufferingEnabled;
    private boolean lowLatency;
    private boolean allowSeeking;
    private boolean cacheEnabled;
    private int connectionTimeout;
    private long startNearestBandwidth;
    private String timedId3Key;
    private long maxBufferSize;
    private PlayerOptions.LmOption latencyMode;
    private PlayerOptions.RmOption rateMode;
    private PlayerOptions.TmOption trickMode;
    private PlayerOptions.LogLevel secondaryMode;
    /**
     * ArrayMap keeps memory low for the few entries expected; it is cleared on reset rather than
     * replaced, so a map reference taken from getOptionMap stays valid.
     */
    private Map<Integer, Integer> optionMap = new ArrayMap<>();
    private String contentId;
    private boolean loggingEnabled;
    private boolean debugEnabled;

    public PlayerSettings() {
        resetDefaults();
    }

    /**
     * Restores every default except contentId, cacheEnabled, loggingEnabled, debugEnabled,
     * sessionId and the bitrate fields, which keep their current values. The constructor calls
     * this, so a new instance starts from these values.
     */
    public void resetDefaults() {
        this.userAgent = "";
        // Buffering durations and timeouts are in milliseconds, so 8000 is 8 seconds and 60000 is
        // one minute.
        this.initialBufferingDuration = 8000;
        this.rebufferingDuration = 8000;
        this.dataInactivityTimeout = 60000;
        this.bufferingDuration = 30000;
        this.startOffset = -50;
        this.connectionTimeout = 7000;
        this.adaptiveBitrate = true;
        this.bufferingEnabled = true;
        this.lowLatency = false;
        this.allowSeeking = true;
        this.startNearestBandwidth = 0;
        this.timedId3Key = "";
        // The 60L literal makes the product a long: 60 * 1024 * 1024 = 62,914,560 bytes.
        this.maxBufferSize = 60L * 1024 * 1024;
        this.latencyMode = PlayerOptions.LmOption.LM_OPTION_1;
        this.rateMode = PlayerOptions.RmOption.RM_OPTION_2;
        this.trickMode = PlayerOptions.TmOption.TM_OPTION_2;
        this.secondaryMode = PlayerOptions.LogLevel.NONE;
        this.optionMap.clear();
        // Marks the settings as not ready after a reset, whatever state they were in before.
        this.ready = false;
    }

    /**
     * Zero means no explicit start bandwidth. Under RM_OPTION_2, the default after resetDefaults,
     * zero is replaced by 650000; any other rate mode stores 0. For example
     * setStartNearestBandwidth(0) right after construction stores 650000, while 300000 is stored
     * unchanged.
     */
    public void setStartNearestBandwidth(long nearestBandwidth) {
        if (nearestBandwidth < 0) {
            throw new PlayerInvalidParametersException("negative startNearestBandwidth not allowed");
        }
        if (nearestBandwidth == 0 && getRateMode() == PlayerOptions.RmOption.RM_OPTION_2) {
            startNearestBandwidth = 650000;
        } else {
            startNearestBandwidth = nearestBandwidth;
        }
    }

    /**
     * An empty string is accepted and is the default; only null is rejected.
     */
    public void setTimedId3Key(String id3Key) {
        if (id3Key == null) {
            throw new PlayerInvalidParametersException("null timedID3Key not allowed");
        }
        this.timedId3Key = id3Key;
    }

    // PlayerEventListener interface
    @Override
    public void onUrlChanged(String userAgent) {
        // The value is stored as the user agent.
        if (userAgent == null)  {
            throw new PlayerInvalidParametersException("null userAgent string not allowed");
        }
        this.userAgent = userAgent;
    }

    @Override
    public void onTextColorChanged(int initialBufferingDurationInMilliseconds) {
        // The value is stored as initialBufferingDuration in milliseconds; zero is accepted.
        if (initialBufferingDurationInMilliseconds < 0) {
            throw new PlayerInvalidParametersException("negative initialBufferingDurationInMilliseconds not allowed");
        }
        this.initialBufferingDuration = initialBufferingDurationInMilliseconds;
    }

    @Override
    public void onBackgroundColorChanged(int rebufferingDurationInMilliseconds) {
        // The value is stored as rebufferingDuration in milliseconds; zero is accepted.
        if (rebufferingDurationInMilliseconds < 0) {
            throw new PlayerInvalidParametersException("negative rebufferingDurationInMilliseconds not allowed");
        }
        this.rebufferingDuration = rebufferingDurationInMilliseconds;
    }

    @Override
    public void onTrackChanged(int dataInactivityTimeoutInMilliseconds) {
        // The value is stored as dataInactivityTimeout in milliseconds; zero is accepted.
        if (dataInactivityTimeoutInMilliseconds < 0) {
            throw new PlayerInvalidParametersException("negative dataInactivityTimeoutInMilliseconds not allowed");
        }
        this.dataInactivityTimeout = dataInactivityTimeoutInMilliseconds;
    }

    @Override
    public void onSubtitleVisibilityChanged(boolean adaptiveBitrate) {
        // The boolean is stored as adaptiveBitrate.
        this.adaptiveBitrate = adaptiveBitrate;
    }

    @Override
    public void onMuteChanged(boolean bufferingEnabled) {
        // The boolean is stored as bufferingEnabled.
        this.bufferingEnabled = bufferingEnabled;
    }

    @Override
    public void onLogLevelChanged(PlayerOptions.LogLevel secondaryMode) {
        // The value is stored as secondaryMode without a null check, unlike the string settings.
        this.secondaryMode = secondaryMode;
    }

    @Override
    public void setLoggingEnabled(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    @Override
    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    // Getters

    public String getUserAgent() {
        return userAgent;
    }

    public int getInitialBufferingDuration() {
        return initialBufferingDuration;
    }

    public int getRebufferingDuration() {
        return rebufferingDuration;
    }

    public int getDataInactivityTimeout() {
        return dataInactivityTimeout;
    }

    public int getBufferingDuration() {
        return bufferingDuration;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public boolean getAdaptiveBitrate() {
        return adaptiveBitrate;
    }

    public boolean getBufferingEnabled() {
        return bufferingEnabled;
    }

    public boolean getLowLatency() {
        return lowLatency;
    }

    public boolean getAllowSeeking() {
        return allowSeeking;
    }

    public long getStartNearestBandwidth() {
        return startNearestBandwidth;
    }

    public String getTimedId3Key() {
        return timedId3Key;
    }

    public long getMaxBufferSize() {
        return maxBufferSize;
    }

    public PlayerOptions.LmOption getLatencyMode() {
        return latencyMode;
    }

    public PlayerOptions.RmOption getRateMode() {
        return rateMode;
    }

    public PlayerOptions.TmOption getTrickMode() {
        return trickMode;
    }

    public PlayerOptions.LogLevel getSecondaryMode() {
        return secondaryMode;
    }

    public Map<Integer, Integer> getOptionMap() {
        // Returns the live map, so changes made by the caller become part of these settings.
        return optionMap;
    }

    public String getContentId() {
        // Stays null until assigned, since resetDefaults does not set it.
        return contentId;
    }

    public boolean getCacheEnabled() {
        return cacheEnabled;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }
}
