/*
 * Pushes stored PlayerSettings values into a NexPlayerWrapper as engine properties in three
 * groups: basic, network and buffer. setPlayer must be called first, since every apply method
 * calls the stored player without a null check. Each apply method sets its own flag only after all
 * its calls finish. After that, the overridden setters and change callbacks tied to that group
 * throw PlayerConfigException. reset clears all three flags, while resetFlags clears only the
 * network and buffer flags, leaving the basic group locked.
 */
package com.sky.playerframework.player.coreplayer;

import android.util.Log;

import com.nexstreaming.nexplayerengine.NexPlayer.NexProperty;
import com.sky.playerframework.player.coreplayer.api.player.PlayerOptions;
import com.sky.playerframework.player.coreplayer.common.exceptions.PlayerConfigException;
import com.sky.playerframework.player.coreplayer.common.player.PlayerSettings;

import java.io.File;

/**
 * Player settings that are pushed to the NexPlayer wrapper in groups;
 * changing a setting after its group has been applied fails.
 */
class NexPropertyApplier extends PlayerSettings {

	/**
	 * Names a raw engine property id that is passed to setPropertiesInt. The enclosing class reads
	 * the private value field directly, which Java allows for nested types.
	 */
	public enum PlayerProperty {
		PAUSE_SUPERVISION_TIMEOUT(18);

		private int value;

		PlayerProperty (int value) {
			this.value = value;
		}
	}

    private NexPlayerWrapper player;
    /**
     * Each flag starts false and becomes true only at the end of its apply method. It returns to
     * false only through reset or resetFlags, and it gates a different set of overrides below.
     */
    private boolean basicPropertiesApplied;
	private boolean networkPropertiesApplied;
	private boolean bufferPropertiesApplied;

	void reset() {
		basicPropertiesApplied = false;
		resetFlags();
	}

	void resetFlags() {
		networkPropertiesApplied = false;
		bufferPropertiesApplied = false;
	}

	void setPlayer(NexPlayerWrapper player) {
		this.player = player;
	}
	
	/**
	* Applies the basic properties of NexPlayer.
	*/
	void applyBasicProperties() {
		player.setPropertyInt(NexProperty.DATA_INACTIVITY_TIMEOUT, getDataInactivityTimeout());

		player.setPropertyInt(NexProperty.SOURCE_OPEN_TIMEOUT, getBufferingDuration());
		player.setPropertyInt(NexProperty.TIMESTAMP_DIFFERENCE_VDISP_WAIT, getStartOffset());

		// Booleans are written as 1 for true and 0 for false; for example, getAdaptiveBitrate()
		// returning true writes 1 to SEGMENT_TS_RELIABLE.
		player.setPropertyInt(NexProperty.SEGMENT_TS_RELIABLE, getAdaptiveBitrate() ? 1 : 0);
		player.setPropertyInt(NexProperty.PREFER_AV, getBufferingEnabled() ? 1 : 0);

        player.setPropertyInt(NexProperty.START_WITH_AV,  getLowLatency() ? 1 : 0);
        player.setPropertyInt(NexProperty.CONTINUE_DOWNLOAD_AT_PAUSE, getAllowSeeking() ? 1 : 0);

        // The cast narrows getMaxBufferSize to int, so a value outside int range does not reach
        // the engine unchanged.
        player.setPropertyInt(NexProperty.PREFETCH_BUFFER_SIZE, (int)getMaxBufferSize());
        applyLiveViewOption();
        applyHlsRunMode();
        applyTrackdown();
        applyFeatureFlags();

		applyPauseSupervisionTimeout();
        applyDebugLogs();
        applyLogDirectory();

        // Override any supplied properties with the given extra options
        applyExtraProperties();

		// Set last, so if any property call above throws, the flag stays false and the basic-group
		// guards stay open.
		basicPropertiesApplied = true;
	}

	void applyNetworkProperties() {
	    player.setPropertyString(NexProperty.USERAGENT_STRING, getUserAgent());

		// As with the buffer size, the cast narrows the bandwidth to int before it is written.
		player.setPropertyInt(NexProperty.START_NEARESTBW, (int) getStartNearestBandwidth());

		player.setPropertyString(NexProperty.TIMED_ID3_META_KEY, getTimedId3Key());

		// ready, sessionId, maxBitrate and minBitrate are not declared in this class, so they come
		// from PlayerSettings. When ready is false, no time-shift call is made at all.
		if (ready) {
			player.setClientTimeShift(ready, sessionId, maxBitrate, minBitrate);
		}

		networkPropertiesApplied = true;
	}

	void applyBufferProperties() {
		player.setPropertyInt(NexProperty.INITIAL_BUFFERING_DURATION, getInitialBufferingDuration());
		player.setPropertyInt(NexProperty.RE_BUFFERING_DURATION, getRebufferingDuration());

		bufferPropertiesApplied = true;
	}

	/**
	* Set the live view option from the latency mode.
	*/
	private void applyLiveViewOption() {
		// Only LM_OPTION_2 writes 2; every other latency mode falls to default and writes 0.
		// Placing the default label first does not change that. A null mode makes the switch throw
		// NullPointerException.
		switch(getLatencyMode()) {
			default:
				player.setPropertyInt(NexProperty.LIVE_VIEW_OPTION, 0);
				break;

			case LM_OPTION_2:
				player.setPropertyInt(NexProperty.LIVE_VIEW_OPTION, 2);
				break;
		}
	}

	/**
	* Setting the run mode of HLS playback.
	*/
	private void applyHlsRunMode() {
		// RM_OPTION_2 writes 1 and every other rate mode writes 0; a null mode throws, as in the
		// latency switch.
		switch (getRateMode()) {
			default:
				player.setPropertyInt(NexProperty.HLS_RUNMODE, 0);
				break;

			case RM_OPTION_2:
				player.setPropertyInt(NexProperty.HLS_RUNMODE, 1);
				break;
		}

	}

	/**
	 * Enabling trackdown
	 */
	private void applyTrackdown() {
		// TM_OPTION_2 writes 1 to ENABLE_TRACKDOWN; any other trick mode writes 0.
		switch(getTrickMode()) {
			default:
				player.setPropertyInt(NexProperty.ENABLE_TRACKDOWN, 0);
				break;

			case TM_OPTION_2:
				player.setPropertyInt(NexProperty.ENABLE_TRACKDOWN, 1);
				break;

		}
	}

	/**
	 * Set any other options.
	 */
	private void applyExtraProperties() {
		// Entries are written in the map's own key iteration order, each value looked up again by
		// key. An entry whose id matches an earlier property replaces what was written before.
		for (Integer key: getOptionMap().keySet()) {
				player.setPropertiesInt(key, getOptionMap().get(key));
		}
	}

	private void applyPauseSupervisionTimeout() {
		// Writes 0 to the raw id held by PAUSE_SUPERVISION_TIMEOUT through the raw-id setter.
		player.setPropertiesInt(PlayerProperty.PAUSE_SUPERVISION_TIMEOUT.value, 0);
	}

	/**
	 * Eye Pleaser, partial prefetch and raw property 183.
	 */
	private void applyFeatureFlags() {
		player.setPropertyInt(NexProperty.SUPPORT_EYE_PLEASER, 1);
		player.setPropertyInt(NexProperty.PARTIAL_PREFETCH, 1);

		player.setPropertiesInt(183, 1);
	}

	private void applyDebugLogs() {
		// The single log level is split by NexLogLevelMapper into target, level and category. They
		// are then passed to setDebugLogs in the order category, level, target, not the order they
		// are computed in.
		PlayerOptions.LogLevel logLevel = getSecondaryMode();

		int logTarget = NexLogLevelMapper.getLogTarget(logLevel);
		int level = NexLogLevelMapper.getLogLevel(logLevel);
		int logCategory = NexLogLevelMapper.getLogCategory(logLevel);

		Log.d("SPF_PLAYER", "PlayerLogLevel = " + logLevel + ": NexPlayer.setDebugLogs(" + logCategory + ", " + level + ", " + logTarget + ")");
		player.setDebugLogs(logCategory, level, logTarget);
	}

	private void applyLogDirectory() {
		// getContentId is used as a path prefix and the folder name is appended without a
		// separator. For example, "/data/app/" gives "/data/app/NexPlayerLogs/", while "/data/app"
		// gives "/data/appNexPlayerLogs/".
		if (getContentId() != null) {
			// NexPlayer logs go into a folder below the given path
			String logDir = getContentId() + "NexPlayerLogs/";
			File dir = new File(logDir);

			if (!dir.exists()) {
				// mkdir creates only the final directory and its result is not checked, so the
				// parent path must already exist. The log properties below are set either way.
				dir.mkdir();
			}

			player.setPropertyInt(NexProperty.LOG_LEVEL, 11);
			player.setPropertiesInt(36, 18);
			player.setPropertiesString(37, logDir);
		}
	}

	@Override
	public void onUrlChanged(String url) {
		// Once applyNetworkProperties has run, this throws before super is reached, so the stored
		// URL stays unchanged.
		if (networkPropertiesApplied)
			failIfAlreadyOpened();

		super.onUrlChanged(url);
	}
	
	private void failIfAlreadyOpened() {
		// Always throws, so in each guarded override the super call runs only while the relevant
		// flag is false.
		throw new PlayerConfigException("property must be set before Player is open()");
	}
	
	@Override
	public void onTextColorChanged(int color) {
		// Text and background colour changes are gated by the buffer-group flag, not the basic
		// one.
		if (bufferPropertiesApplied)
			failIfAlreadyOpened();

		super.onTextColorChanged(color);
	}

	@Override
	public void onBackgroundColorChanged(int color) {
		if (bufferPropertiesApplied)
			failIfAlreadyOpened();

		super.onBackgroundColorChanged(color);
	}
	
	@Override
	public void onTrackChanged(int track) {
		// Track, subtitle visibility and mute are gated by the basic flag. resetFlags leaves that
		// flag set, so only reset reopens these.
		if (basicPropertiesApplied)
			failIfAlreadyOpened();

		super.onTrackChanged(track);
	}
	
	@Override
	public void onSubtitleVisibilityChanged(boolean value) {
		if (basicPropertiesApplied)
			failIfAlreadyOpened();

		super.onSubtitleVisibilityChanged(value);
	}

	@Override
	public void onMuteChanged(boolean mute) {
		if (basicPropertiesApplied)
			failIfAlreadyOpened();
		
		super.onMuteChanged(mute);
	}
	
	@Override
	public void setStartNearestBandwidth(long value) {
		// Locked with the network group, since applyNetworkProperties reads both the nearest
		// bandwidth and the timed ID3 key.
		if (networkPropertiesApplied)
			failIfAlreadyOpened();
		
		super.setStartNearestBandwidth(value);
	}
	
	@Override
	public void setTimedId3Key(String timedId3Key) {
		if (networkPropertiesApplied)
			failIfAlreadyOpened();

		super.setTimedId3Key(timedId3Key);
	}

}
