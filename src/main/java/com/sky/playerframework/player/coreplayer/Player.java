/*
 * Runs a NexPlayer engine inside an Android view and turns its callbacks into listener events
 * through a four-value PlayerState machine. A request given to setPlaybackParams is held as
 * pending and moved into the active params by preparePlayback. The DRM controller then hands back
 * a formed URL for playUri to open, and async completions start playback. Stop and close callbacks
 * bring the state back to INACTIVE, which runs any queued request, the next failover URL or a
 * release deferred by shutdown. Subtitle styling, screen-mode scaling and audio focus work around
 * this flow, and the method named isPlaying must run first because it builds the engine.
 */
package com.sky.playerframework.player.coreplayer;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.nexstreaming.nexplayerengine.NexALFactory;
import com.nexstreaming.nexplayerengine.NexClosedCaption;
import com.nexstreaming.nexplayerengine.NexContentInformation;
import com.nexstreaming.nexplayerengine.NexID3TagInformation;
import com.nexstreaming.nexplayerengine.NexNetAddrTable;
import com.nexstreaming.nexplayerengine.NexPlayer;
import com.nexstreaming.nexplayerengine.NexStreamInformation;
import com.nexstreaming.nexplayerengine.NexSystemInfo;
import com.nexstreaming.nexplayerengine.NexTrackInformation;
import com.nexstreaming.nexplayerengine.SkyCaptionRendererForWebVTT;
import com.sky.playerframework.R;
import com.sky.playerframework.player.coreplayer.api.drm.DrmErrorCategory;
import com.sky.playerframework.player.coreplayer.api.drm.PlaybackErrorType;
import com.sky.playerframework.player.coreplayer.api.player.MediaListener;
import com.sky.playerframework.player.coreplayer.api.player.MediaRequest;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackError;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackState;
import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.api.player.PlayerEventListener;
import com.sky.playerframework.player.coreplayer.api.player.PlayerOptions;
import com.sky.playerframework.player.coreplayer.api.player.ScreenMode;
import com.sky.playerframework.player.coreplayer.api.player.Stream;
import com.sky.playerframework.player.coreplayer.api.player.SubtitleAppearance;
import com.sky.playerframework.player.coreplayer.api.player.SubtitleType;
import com.sky.playerframework.player.coreplayer.api.player.TimedMetadata;
import com.sky.playerframework.player.coreplayer.common.exceptions.PlayerNotInitializedException;
import com.sky.playerframework.player.coreplayer.common.player.DrmPlayer;
import com.sky.playerframework.player.coreplayer.common.player.PlaybackRange;
import com.sky.playerframework.player.coreplayer.common.player.PlayerSettings;
import com.sky.playerframework.player.coreplayer.common.player.SubtitleStyle;
import com.sky.playerframework.player.coreplayer.common.player.eventboundary.BoundaryDetector;
import com.sky.playerframework.player.coreplayer.common.player.eventboundary.EventData;
import com.sky.playerframework.player.coreplayer.common.player.eventboundary.LinearEventBoundaryDetector;
import com.sky.playerframework.player.coreplayer.common.player.listeners.MediaEventDispatcher;
import com.sky.playerframework.player.coreplayer.common.player.listeners.PlayerEventDispatcher;
import com.sky.playerframework.player.coreplayer.common.player.listeners.PlayerNotifier;
import com.sky.playerframework.player.coreplayer.common.player.listeners.RangeNotifier;
import com.sky.playerframework.player.coreplayer.common.player.listeners.SubtitleForwarder;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.Subtitles;
import com.sky.playerframework.player.coreplayer.common.player.subtitles.SubtitlesFactory;
import com.sky.playerframework.player.coreplayer.license.LicenseReader;
import com.sky.playerframework.player.coreplayer.renderers.RenderViewAnimator;
import com.sky.playerframework.player.coreplayer.renderers.VideoRenderer;
import com.sky.playerframework.player.coreplayer.renderers.VideoRendererBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Acts as the BoundaryListener of the detector built in isPlaying, so onEventChanged and
 * onEventTimeout arrive here; the engine listener is also this object, installed in
 * setupNexPlayer.
 */
public class Player extends AbstractNexPlayer implements BoundaryDetector.BoundaryListener {
    /**
     * Built by setupNexPlayer, or by ensureVideoRenderer in edit mode; while it is null,
     * getRenderView returns null and scaling does nothing.
     */
    VideoRenderer videoRenderer;
    private Context context;
    /**
     * Null until isPlaying runs and again after releaseNexPlayer; isNexPlayerReady and
     * isCurrentPlayer both test it, so engine callbacks arriving after release are ignored.
     */
    private NexPlayerWrapper nexPlayer;
    /**
     * Created in isPlaying before anything that takes it; postToHandler, play and renderSubtitle
     * dereference it, so they only work after setup.
     */
    private Handler handler;
    private DrmPlayer playbackController;

    /**
     * Active request, filled only by preparePlayback; openDrmStream may overwrite its URL during
     * failover.
     */
    private PlaybackParams playbackParams;
    /**
     * Parcel copy of the previous request, taken when the engine reports it has closed;
     * notifyOpened gets it beside the current params, and setupSubtitles reads it to decide
     * whether the old subtitle handler must be released.
     */
    private PlaybackParams playbackParamsCopy;
    /**
     * Set and cleared by the async pause and resume completions; notifyBufferingEnded passes it on
     * so listeners know whether buffering ended into a paused player.
     */
    private boolean paused;
    /**
     * Engine state saved just before release, so closeNexPlayer and handleErrorCleanup still have
     * a value once nexPlayer is null.
     */
    private int lastNexPlayerState = 0;
    /**
     * Set by shutdown while playback winds down; setPlayerState(INACTIVE) then releases.
     */
    private boolean releasePending = false;

    /**
     * True while an open failure is being answered by trying the next failover URL;
     * setFailoverModeActivated also mirrors it into error suppression.
     */
    private boolean failoverModeActivated;
    /**
     * Remaining failover URLs; openDrmStream removes them from the front one by one.
     */
    private List<String> queuedUrls;

    /**
     * Newest request not yet started; a later call to setPlaybackParams overwrites it, so only the
     * last one survives.
     */
    private PlaybackParams pendingPlaybackParams;
    /**
     * Set when a request arrives while playback is still active; processQueuedPlaybackParams
     * starts it once the state returns to INACTIVE, and shutdown clears it.
     */
    private boolean playPending;

    private PlayerEventDispatcher playerListeners;

    /**
     * Boundary detector made from configHolder; drmManager.start is called with playback and
     * drmManager.stop on every finish path.
     */
    private BoundaryDetector drmManager;

    private PlayerState playerState;

    /**
     * Becomes fillScreenAllowed on the first video render; setScreenMode animates the render view
     * only once it is true.
     */
    private boolean videoRenderCreated;

    private ScreenMode screenMode;

    private boolean fillScreenAllowed = true;
    private boolean scaleToFitAllowed = false;
    private MediaEventDispatcher screenListeners;

    /**
     * Last URL handed to playUri, which is the DRM-formed URL and not necessarily the one in the
     * request.
     */
    private String streamUrl;

    private NexALFactoryWrapper nexALFactory;
    /**
     * Last bitrate reported; preparePlayback resets it to 0 and onStatusReport notifies only when
     * it changes.
     */
    private int bitRate;

    private FrameLayout.LayoutParams videoLayoutParams;
    private PlayerNotifier playerEvents;
    private RangeNotifier sizeListener;

    private String subtitleTypefaceFamily;

    private int subtitleMarginBottom;
    private int subtitleMarginRight;
    /**
     * Start of the seekable range, recorded by onTime in timeshift or external PD mode; seekTo
     * adds it to timeshift positions.
     */
    private long playbackStartOffset;
    private int subtitleMarginTop;
    private int subtitleMarginLeft;
    /**
     * Defaults to 10 px, and setupFillVideoMode treats exactly 10 as "no landscape override".
     */
    private int alignToBottomOffset;
    private boolean keepPlayerScreenOn = true;
    private Typeface subtitleTypeface;

    /**
     * Starts as ORIENTATION_UNDEFINED so the first configuration change with a real orientation
     * always re-applies the screen mode.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;
    private boolean alignSubtitlesToPlayerBottom;

    private Subtitles subtitleHandler;

    private SkyCaptionRendererForWebVTT captionRenderer;
    /**
     * Set when focus is lost but the request asks to keep playing; onWindowFocusChanged then asks
     * for focus again.
     */
    private boolean audioFocusLostPending;
    /**
     * Keeps the background colour so applySubtitleStyling can push it into each new subtitle
     * handler.
     */
    private SubtitleStyle subtitleStyle;
    /**
     * Tracks onAttach and onDetach; setupSubtitles and renderSubtitle read it to decide whether
     * subtitles are shown.
     */
    private boolean subtitlesEnabled;

    private SubtitleController subtitleStylingHelper;

    private AudioManager.OnAudioFocusChangeListener audioFocusListener;
    private SubtitleForwarder subtitleListener;

    /**
     * Volume to restore on unmute; muting writes 0 to the engine but never changes this field.
     */
    private float playerVolume = 1.0f;
    /**
     * Latest boundary event; while it is set, the audio and subtitle stream lists are filtered by
     * its languages.
     */
    private EventData eventData;

    /**
     * Both flags are set per request in preparePlayback and switch seekTo and onTime between
     * range-based and percentage-based buffer reporting.
     */
    private boolean timeshiftEnabled = false;
    private boolean externalPdEnabled = false;

    /**
     * A single shared instance, so every posted close goes through closeNexPlayer and is removed
     * from the queue by handler.removeCallbacksAndMessages during release.
     */
    private Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            closeNexPlayer();
        }
    };

    /**
     * Property holder handed to the engine in setupNexPlayer and to the boundary detector as its
     * PlayerSettings; its flags are reset whenever playback finishes.
     */
    private NexPropertyApplier configHolder;

    public Player(Context context) {
        super(context);
        init(context, null);
    }

    public Player(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public Player(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);

    }

    /**
     * Builds the listener lists, config and subtitle helpers but not the engine; the engine is
     * created later by isPlaying.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        this.subtitleStyle = new SubtitleStyle();
        configHolder = createConfig();
        configHolder.resetDefaults();
        playerListeners = new PlayerEventDispatcher();
        screenListeners = new MediaEventDispatcher();
        subtitleListener = new SubtitleForwarder();
        screenMode = new ScreenMode();
        // The styling helper must exist before extractSubtitleAttributes, which writes
        // XML-declared styles into it.
        subtitleStylingHelper = getSubtitleStylingHelper();
        queuedUrls = new ArrayList<>();
        videoLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoLayoutParams.gravity = 0;
        audioFocusListener = new AudioFocusListener();
        extractSubtitleAttributes(context, attrs);
        // The first registered callback is the internal one that tears down playback on DRM and
        // secure-session errors.
        addCallback(createPlayerListener());
    }

    /**
     * Reads the styleable attributes and pushes every declared subtitle style into the styling
     * helper; attributes that are absent leave the helper's own defaults in place.
     */
    private void extractSubtitleAttributes(Context context, AttributeSet attrs) {
        Log.d("SPF_PLAYER Player", "SUB extractSubtitleAttributes() called with: context = [" + context + "], attrs = [" + attrs + "]");
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Player);
        if (a != null) {
            try {
                if (a.hasValue(R.styleable.Player_spfSubtitleTextColor)) {
                    Log.d("SPF_PLAYER Player", "SUB extractSubtitleAttributes: setting mSubtitleTextColor");
                    subtitleStylingHelper.setSubtitleTextColor(
                            a.getColor(R.styleable.Player_spfSubtitleTextColor, Color.WHITE));
                }

                if (a.hasValue(R.styleable.Player_spfSubtitleBackgroundColor)) {
                    Log.d("SPF_PLAYER Player", "SUB extractSubtitleAttributes: setting mSubtitleTextColor");
                    subtitleStyle.setBackgroundColor(
                            a.getColor(R.styleable.Player_spfSubtitleBackgroundColor, Color.WHITE));
                    subtitleStylingHelper.setSubtitleBackgroundColor(subtitleStyle.getBackgroundColor());
                }

                if (a.hasValue(R.styleable.Player_spfSubtitleTypefaceFamily)) {
                    subtitleTypefaceFamily = a.getString(R.styleable.Player_spfSubtitleTypefaceFamily);
                    subtitleStylingHelper.setSubtitleTypefaceName(subtitleTypefaceFamily);
                }

                if (a.hasValue(R.styleable.Player_spfSubtitleTextHeight)) {
                    // getDimension returns pixels; the sentinel -1 skips the call and any other
                    // value is turned into dp, so 48 px at density 3.0 becomes 16.
                    float subtitleTextHeight = a.getDimension(R.styleable.Player_spfSubtitleTextHeight, -1);
                    if (subtitleTextHeight != -1) {
                        subtitleStylingHelper.setTextSize(pxToDp(subtitleTextHeight));
                    }
                }

                // Margins not given in XML default to 10 px each; fit and fill mode re-apply these
                // same values later.
                subtitleMarginBottom = a.getDimensionPixelSize(R.styleable.Player_spfSubtitleWindowMarginBottom, 10);
                subtitleMarginTop = a.getDimensionPixelSize(R.styleable.Player_spfSubtitleWindowMarginTop, 10);
                subtitleMarginRight = a.getDimensionPixelSize(R.styleable.Player_spfSubtitleWindowMarginRight, 10);
                subtitleMarginLeft = a.getDimensionPixelSize(R.styleable.Player_spfSubtitleWindowMarginLeft, 10);
                alignToBottomOffset = a.getDimensionPixelOffset(R.styleable.Player_spfSubtitleAlignToBottomOfFillMode, 10);
                int topPadding = a.getDimensionPixelSize(R.styleable.Player_spfSubtitleTextPaddingTop, 0);
                int bottomPadding = a.getDimensionPixelSize(R.styleable.Player_spfSubtitleTextPaddingBottom, 0);
                subtitleStylingHelper.setWindowMargin(subtitleMarginLeft, subtitleMarginTop, subtitleMarginRight, subtitleMarginBottom);
                subtitleStylingHelper.setVerticalTextPadding(topPadding, bottomPadding);
                // Chooses the rendering path in onTextRenderRender: the local WebVTT renderer when
                // true, the video renderer otherwise.
                alignSubtitlesToPlayerBottom = a.getBoolean(R.styleable.Player_spfSubtitleAlignToBottomOfPlayer, false);
            } finally {
                // Recycling in finally returns the TypedArray even when a setter throws.
                a.recycle();
            }
        }

    }

    /**
     * Divides by display density, for example 30 px at density 1.5 gives 20 dp.
     */
    private float pxToDp(float px) {
        Resources r = getContext().getResources();
        float dp = px / r.getDisplayMetrics().density;
        return dp;
    }

    /**
     * Overridable factory; it reads handler, so it must only be called after createHandler, as
     * isPlaying does.
     */
    protected DrmPlayer createController(Context context) {
        return new DrmPlayer(context, handler);
    }

    protected NexPropertyApplier createConfig() {
        return new NexPropertyApplier();
    }

    /**
     * Receives configHolder as its PlayerSettings.
     */
    protected BoundaryDetector createDrmManager(PlayerSettings playerSettings) {
        return new LinearEventBoundaryDetector(playerSettings);
    }

    /**
     * Despite the name, this performs full initialisation and returns true only when the engine
     * environment and the engine itself both came up. It makes the handler, DRM controller, engine
     * wrapper, notifiers and boundary detector in that order and then calls setupNexPlayer. With
     * no context, or in edit mode, it only builds a renderer and returns false.
     */
    @Override
    public boolean isPlaying() {
        Log.d("SPF_PLAYER", "initialize() is called");
        // Assigned directly rather than through setPlayerState, so no deferred release can run
        // here.
        playerState = PlayerState.INACTIVE;
        if (context != null && !isInEditMode()) {
            handler = createHandler();
            if (setupNexEnvironment()) {
                playbackController = createController(context);
                playbackController.setPlayerListener(playerListeners);
                nexPlayer = createNexPlayer();
                playerEvents = createPlayerEvents();
                sizeListener = createSizeListener();
                drmManager = createDrmManager(configHolder);
                // The detector is given this object twice, as the view and as the BoundaryListener
                // that receives event changes and timeouts.
                drmManager.setup(this, this);
                if (setupNexPlayer()) {
                    return true;
                }
            }
        } else {
            // Handler and engine are still null here, so the renderer is built without them and
            // every isNexPlayerReady check stays false.
            ensureVideoRenderer();
        }

        return false;
    }

    protected Handler createHandler() {
        return new Handler();
    }

    /**
     * The notifier wraps the callback list together with the shared handler, so it needs both to
     * exist first.
     */
    protected PlayerNotifier createPlayerEvents() {
        return new PlayerNotifier(playerListeners, handler);
    }

    protected RangeNotifier createSizeListener() {
        return new RangeNotifier(screenListeners, handler);
    }

    /**
     * Cancels any queued request, then stops; if stop already reached INACTIVE everything is
     * released at once, otherwise the release waits for setPlayerState.
     */
    @Override
    public void shutdown() {
        Log.d("SPF_PLAYER", "shutdown() is called");
        playPending = false;
        stop();
        if (playerState != PlayerState.INACTIVE) {
            releasePending = true;
        } else {
            resetState();
        }
    }

    /**
     * Also clears eventData and all three params fields, so the next request starts with no stream
     * filtering and no previous-params copy.
     */
    private void resetState() {
        releaseResources();
        playbackParams = null;
        playbackParamsCopy = null;
        pendingPlaybackParams = null;
        eventData = null;
    }

    @Override
    public void addCallback(PlayerCallback callback) {
        playerListeners.add(callback);
    }

    @Override
    public void removeCallback(PlayerCallback callback) {
        playerListeners.remove(callback);
    }

    /**
     * Throws PlayerNotInitializedException when the engine isn't ready. From INACTIVE the request
     * starts at once; otherwise it is queued and the current playback is stopped, unless it is
     * already finishing. A second call while one is queued only replaces the pending params, so,
     * for example, two quick calls during streaming end with only the second request started once
     * the engine closes.
     */
    @Override
    public void setPlaybackParams(PlaybackParams playbackParams) {
        Log.d("SPF_PLAYER", "play() called with: playbackParams = [" + playbackParams + "]");
        if (!isNexPlayerReady()) {
            throw new PlayerNotInitializedException();
        }
        pendingPlaybackParams = playbackParams;
        if (playerState == PlayerState.INACTIVE) {
            preparePlayback();
        } else if (!playPending) {
            Log.d("SPF_PLAYER", "Waiting for Player to close before playing " + pendingPlaybackParams.getUrl());
            playPending = true;
            if (playerState != PlayerState.PLAYBACK_FINISHING) {
                stop();
            }
        }
    }

    /**
     * Completes a deferred focus request left by AudioFocusListener when focus was lost without
     * pausing.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && audioFocusLostPending) {
            audioFocusLostPending = false;
            requestAudioFocus();
        }
    }

    /**
     * Volume follows the outcome: a granted request restores playerVolume and any other result
     * mutes.
     */
    @Override
    public void requestAudioFocus() {
        AudioManager audioManager = getAudioManager();

        int result = audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            unmuteAudio();
        } else {
            muteAudio();
        }
    }

    /**
     * Mutes only if the platform accepted the abandonment.
     */
    @Override
    public void abandonAudioFocus() {
        if (getAudioManager().abandonAudioFocus(audioFocusListener) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            muteAudio();
        }
    }

    /**
     * The value is remembered only when it was applied, so calls made before setup are lost.
     */
    @Override
    public void setPlayerVolume(float volume) {
        if (isNexPlayerReady()) {
            nexPlayer.setVolume(volume);
            playerVolume = volume;
        }
    }

    /**
     * Sets engine volume to zero without touching playerVolume, so unmuteAudio can bring the
     * earlier level back.
     */
    private void muteAudio() {
        if (isNexPlayerReady()) {
            nexPlayer.setVolume(0.0f);
            playerEvents.notifyAudioStatusChanged(true, false);
        }
    }

    private void unmuteAudio() {
        if (isNexPlayerReady()) {
            nexPlayer.setVolume(playerVolume);
            playerEvents.notifyAudioStatusChanged(false, false);
        }
    }

    /**
     * Does nothing until the engine is ready. Engine states 3 and 4 go through stopPlayback and
     * the async stop path. Otherwise, if no open is outstanding, the player goes straight to
     * INACTIVE, cleans up and starts any queued request. If an open is outstanding, only
     * PLAYBACK_FINISHING is set, and onPlayerOpened then stops and closes when the open completes.
     */
    @Override
    public void stop() {
        if (isNexPlayerReady()) {
            Log.d("SPF_PLAYER", "stop() called. NexPlayer state: " + getNexPlayerStateString());
            if (nexPlayer != null && nexPlayer.getState() == 3) {
                Log.d("SPF_PLAYER", "stop(): Playback is active - Stopping");
                stopPlayback();
            } else if (nexPlayer != null && nexPlayer.getState() == 4) {
                Log.d("SPF_PLAYER", "stop(): Playback is active - Stopping");
                stopPlayback();
            } else {
                Log.d("SPF_PLAYER", "stop(): Playback NOT active");
                if (!isPlaybackInitiated() && !isStreaming()) {
                    setPlayerState(PlayerState.INACTIVE);
                    configHolder.resetFlags();
                    playbackController.stopDrmPlayback();
                    drmManager.stop();
                    abandonAudioFocus();
                    processQueuedPlaybackParams();
                } else {
                    setPlayerState(PlayerState.PLAYBACK_FINISHING);
                }
            }
        }
    }

    /**
     * True only while this player is waiting on an open, with the engine in state 1.
     */
    private boolean isPlaybackInitiated() {
        return playerState == PlayerState.PLAYBACK_INITIATED && nexPlayer != null && nexPlayer.getState() == 1;
    }

    /**
     * True only for STREAMING while the engine is in state 2.
     */
    private boolean isStreaming() {
        return playerState == PlayerState.STREAMING && nexPlayer != null && nexPlayer.getState() == 2;
    }

    private boolean isNexPlayerReady() {
        return nexPlayer != null && nexPlayer.isInitialized();
    }

    /**
     * Seeks within the engine's seekable range, and the position is narrowed to int milliseconds.
     * In timeshift the position is relative to the window, so with playbackStartOffset 60000 a
     * seek to 5000 targets 65000. Seekable content beyond the range end ends plain VOD with a
     * completion event, while timeshift and external PD only log. Non-seekable content is
     * restarted from the position, and subtitles follow the new position or are cleared.
     */
    @Override
    public void seekTo(long position, boolean clear) {
        long[] seekableRange;


        if (isNexPlayerReady()) {
            NexContentInformation contentInfo = nexPlayer.getContentInfo();
            if ((seekableRange = nexPlayer.getSeekableRangeInfo()) != null) {
                long externalPDBufferDuration = seekableRange[1];
                int positionMsInt = (int) position;

                if (timeshiftEnabled) {
                    // Compound assignment narrows the long sum back to int.
                    positionMsInt += playbackStartOffset;
                }

                if (contentInfo.mIsSeekable >= 1) {
                    if (positionMsInt <= externalPDBufferDuration) {
                        Log.d("SPF_PLAYER", positionMsInt + " is less than externalPDBufferDuration : " + externalPDBufferDuration);
                        int seek = nexPlayer.seek(positionMsInt, clear);

                        if (seek != 0) {
                            Log.d("SPF_PLAYER", "seek returns " + seek);
                        }
                    } else {
                        if (!timeshiftEnabled && !externalPdEnabled) {
                            stopPlayback();
                            playerEvents.notifyCompleted(getCurrentContentDurationInMilliseconds());
                        }

                        Log.d("SPF_PLAYER", "External PD, Out of seekable range. position:" + positionMsInt + ", externalPDBufferDuration :" + externalPDBufferDuration);
                    }
                } else {
                    Log.d("SPF_PLAYER", "starting from seek");
                    nexPlayer.start(positionMsInt);
                }
                if (subtitleHandler != null) {
                    subtitleHandler.seek(positionMsInt);
                } else {
                    clearSubtitles();
                }
            } else {
                Log.d("SPF_PLAYER", "seekableRange == null");
            }
        }
    }

    /**
     * Pausable content in engine state 3 or 4 is paused and kept open; non-pausable content is
     * fully stopped instead.
     */
    @Override
    public void onStop() {
        if (isNexPlayerReady()) {
            if (nexPlayer.getContentInfo().mIsPausable == 1) {
                int nexPlayerState = nexPlayer.getState();
                if (nexPlayerState == 3 || nexPlayerState == 4) {
                    nexPlayer.pause();
                }
            } else {
                stop();
            }
        }
    }

    /**
     * Sets PLAYBACK_FINISHING before stopping the engine, so completions that arrive afterwards
     * see a non-initiated state and don't start anything. It never reaches INACTIVE itself; that
     * comes from onStateChanged once the engine reports state 1 after closing.
     */
    private void finishPlayback() {
        setPlayerState(PlayerState.PLAYBACK_FINISHING);
        configHolder.resetFlags();
        if (hasSubtitleTrack()) {
            subtitleHandler.stop();
        }
        // The engine is stopped only above state 2; below that there is nothing running to stop.
        if (nexPlayer != null && nexPlayer.getState() > 2) {
            nexPlayer.stop();
        }
        abandonAudioFocus();
        drmManager.stop();
    }

    /**
     * True only with a live subtitle handler and a current request that asks for subtitles.
     */
    private boolean hasSubtitleTrack() {
        return subtitleHandler != null && playbackParams != null && playbackParams.hasSubtitles();
    }

    private AudioManager getAudioManager() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Posted to the handler; engine state 4 resumes, and every other state starts from position 0
     * rather than the request's position.
     */
    @Override
    public void play() {
        if (isNexPlayerReady()) {
            if (nexPlayer.getState() == 4) {
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        nexPlayer.resume();
                    }
                });
            } else {
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        nexPlayer.start(0);
                    }
                });
            }
        }
    }

    @Override
    public PlayerEventListener getPlayerConfigInstance() {
        return configHolder;
    }

    @Override
    public long getCurrentPlaybackPositionInMilliseconds() {
        return nexPlayer != null ? nexPlayer.getCurrentPosition() : 0;
    }

    /**
     * Content info field 1 is read as the duration, and 0 is returned before setup or after
     * release.
     */
    @Override
    public int getCurrentContentDurationInMilliseconds() {
        return nexPlayer != null ? nexPlayer.getContentInfoInt(1) : 0;
    }

    /**
     * Returns whether the current request is main content, and false when there is no request.
     */
    @Override
    public boolean isScreenOn() {
        return playbackParams != null ? playbackParams.isMainContent() : false;
    }


    /**
     * Each stream list is empty until the engine is ready; video is collected as kind 1 here,
     * audio as 0 and subtitles as 2.
     */
    @Override
    public List<Stream> getAlternativeVideoStreams() {
        List<Stream> outStreams = new ArrayList<>();
        if (isNexPlayerReady()) {
            NexContentInformation contentInfo = nexPlayer.getContentInfo();
            StreamCollector.collect(outStreams, 1, contentInfo);
        }
        return outStreams;
    }

    @Override
    public List<Stream> getAlternativeAudioStreams() {
        List<Stream> outStreams = new ArrayList<>();
        if (isNexPlayerReady()) {
            NexContentInformation contentInfo = nexPlayer.getContentInfo();
            StreamCollector.collect(outStreams, 0, contentInfo);
        }

        // Once a boundary event is known, only audio streams matching its languages are returned.
        if (!outStreams.isEmpty() && eventData != null) {
            ManifestStreamFilter manifestStreamFilter = new ManifestStreamFilter(outStreams);
            outStreams = manifestStreamFilter.filterStreams(eventData.getAudioLanguages());
        }

        return outStreams;
    }

    @Override
    public List<Stream> getAlternativeSubtitleStreams() {
        List<Stream> outStreams = new ArrayList<>();
        if (isNexPlayerReady()) {
            NexContentInformation contentInfo = nexPlayer.getContentInfo();
            StreamCollector.collect(outStreams, 2, contentInfo);
        }

        // Same language filtering as audio, using the event's subtitle languages.
        if (!outStreams.isEmpty() && eventData != null) {
            ManifestStreamFilter manifestStreamFilter = new ManifestStreamFilter(outStreams);
            outStreams = manifestStreamFilter.filterStreams(eventData.getSubtitleLanguages());
        }

        return outStreams;
    }

    @Override
    public void setSubtitleOffset(int index) {
        if (isNexPlayerReady()) {
            nexPlayer.setMediaStream(index, -1, -1, -1);
        }
    }

    @Override
    public void setSubtitleDelay(int delayMs) {
        if (isNexPlayerReady()) {
            nexPlayer.setMediaStream(-1, delayMs, -1, -1);
        }
    }

    protected Subtitles createSubtitleHandler(SubtitleType subtitleType) {
        return SubtitlesFactory.create(subtitleType);
    }

    /**
     * Sets the flag before showing, so a handler created later by setupSubtitles is shown as well;
     * without a handler the styling helper is shown instead.
     */
    @Override
    public void onAttach() {
        subtitlesEnabled = true;
        if (subtitleHandler != null) {
            subtitleHandler.show();
        } else {
            showSubtitles();
        }
    }

    /**
     * Clears the flag, which makes renderSubtitle drop later cues until onAttach runs again.
     */
    @Override
    public void onDetach() {
        subtitlesEnabled = false;
        if (subtitleHandler != null) {
            subtitleHandler.hide();
        } else {
            hideSubtitles();
        }
    }

    /**
     * A null mode is ignored. The new mode is applied with the current view size before being
     * stored, and the animation runs only once the first render has been created with fill
     * allowed.
     */
    @Override
    public void setScreenMode(ScreenMode screenMode) {
        Log.d("SPF_PLAYER", "setScreenMode() called with: screenMode = [" + screenMode + "]");
        if (screenMode != null) {
            if (videoRenderCreated) {
                RenderViewAnimator.animate(getRenderView(), this, 500);
            }
            applyScreenMode(screenMode, getPlayerWidth(), getPlayerHeight());
            this.screenMode = screenMode;
        }
    }

    /**
     * FILL_SCREEN uses the cover calculation; every other mode falls to the fit calculation.
     */
    private void applyScreenMode(ScreenMode screenMode, int width, int height) {
        if (screenMode != null) {
            switch (screenMode.getMode()) {
                case FILL_SCREEN: {
                    setupFillVideoMode(screenMode.getScale(), width, height);
                    break;
                }
                default: {
                    setupFitVideoMode(screenMode.getScale(), width, height);
                }
            }
        }
    }

    @Override
    public ScreenMode getScreenMode() {
        return screenMode;
    }

    @Override
    public int getPlayerWidth() {
        return getWidth();
    }

    @Override
    public int getPlayerHeight() {
        return getHeight();
    }

    @Override
    public void setMediaListener(MediaListener screenListener) {
        screenListeners.add(screenListener);
    }

    @Override
    public boolean getKeepPlayerScreenOn() {
        return keepPlayerScreenOn;
    }

    /**
     * Stored for renderers built later and forwarded to one that already exists.
     */
    @Override
    public void setKeepPlayerScreenOn(boolean keepPlayerScreenOn) {
        this.keepPlayerScreenOn = keepPlayerScreenOn;
        if (videoRenderer != null) {
            videoRenderer.setKeepPlayerScreenOn(keepPlayerScreenOn);
        }
    }

    /**
     * Runs only when the engine is ready, and in a fixed order: close, AL factory, subtitles,
     * views, engine, config. Clearing the handler's queue then drops posted starts and closes that
     * would otherwise touch released objects.
     */
    private void releaseResources() {
        if (isNexPlayerReady()) {
            closeIfActive();
            releaseNexALFactory();
            releaseSubtitleHandler();
            releaseVideoRenderView();
            releaseNexPlayer();
            configHolder.reset();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            playerEvents.release();
        }
    }

    /**
     * Closes only above state 1.
     */
    private void closeIfActive() {
        if (nexPlayer != null && nexPlayer.getState() > 1) {
            closeNexPlayer();
        }
    }

    /**
     * The field is nulled in finally, so the player counts as released even when release throws.
     */
    private void releaseNexPlayer() {
        Log.d("SPF_PLAYER", "releaseNexPlayer: state = " + getNexPlayerStateString());
        try {
            if (nexPlayer != null) {
                lastNexPlayerState = nexPlayer.getState();
                closeIfActive();
                nexPlayer.release();
            }
        } catch (Exception e) {
            Log.e("SPF_PLAYER", "releaseNexPlayer(): Exception while releasing resources: " + e.getMessage(), e);
        } finally {
            nexPlayer = null;
        }
    }

    private void releaseNexALFactory() {
        Log.d("SPF_PLAYER", "releaseNexALFactory: state = " + getNexPlayerStateString());
        try {
            if (nexALFactory != null) {
                nexALFactory.release();
            }
        } catch (Exception e) {
            Log.e("SPF_PLAYER", "releaseNexALFactory(): Exception while releasing resources: " + e.getMessage(), e);
        }
    }

    private void releaseSubtitleHandler() {
        Log.d("SPF_PLAYER", "releaseExternalSubtitleHandler: state = " + getNexPlayerStateString());
        try {
            if (subtitleHandler != null) {
                subtitleHandler.release();
            }
        } catch (Exception e) {
            Log.e("SPF_PLAYER", "releaseExternalSubtitleHandler(): Exception while releasing resources: " + e.getMessage(), e);
        }
    }

    private void releaseVideoRenderView() {
        Log.d("SPF_PLAYER", "releaseVideoRenderView: state = " + getNexPlayerStateString());
        try {
            if (captionRenderer != null) {
                removeView(captionRenderer);
            }

            if (videoRenderer != null) {
                removeView(getRenderView());
                videoRenderer.release();
            }
        } catch (Exception e) {
            Log.e("SPF_PLAYER", "releaseVideoRenderView(): Exception while releasing resources: " + e.getMessage(), e);
        }

    }

    /**
     * Sends CLOSING, then closes the engine and swallows any throwable. When the engine was
     * already in state 1 before close, onStateChanged is called here with new state 1, so the
     * INACTIVE transition, queued request, failover retry or deferred release still happen.
     */
    private void closeNexPlayer() {
        playerEvents.notifyStateChanged(PlaybackState.CLOSING);
        final int nexPlayerState;
        if (nexPlayer != null) {
            nexPlayerState = nexPlayer.getState();
        } else {
            nexPlayerState = lastNexPlayerState;
        }

        try {
            Log.d("SPF_PLAYER", "closeNexPlayer: state = " + getNexPlayerStateString());
            if (nexPlayer != null) {
                nexPlayer.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        if (nexPlayer != null && nexPlayerState == 1) {
            onStateChanged(nexPlayer.getNexPlayer(), 1, 1);
        }
    }

    /**
     * Stores the URL even if the engine isn't ready. It takes audio focus, closes an engine
     * sitting in state 2, applies network properties and shows the render view that
     * onPlaybackStopped hid. The open is asynchronous, and onAsyncCmdComplete routes its result
     * (commands 1 and 2) to onPlayerOpen.
     */
    private void playUri(String streamUrl) {
        this.streamUrl = streamUrl;
        if (isNexPlayerReady()) {
            Log.d("SPF_PLAYER", "playURI state = " + getNexPlayerStateString());
            if (this.streamUrl != null) {
                requestAudioFocus();
                if (nexPlayer.getState() == 2) {
                    nexPlayer.close();
                }
                configHolder.applyNetworkProperties();

                if (getRenderView() != null) {
                    getRenderView().setVisibility(VISIBLE);
                }
                Log.d("SPF_PLAYER", "opening " + streamUrl);
                playerEvents.notifyStateChanged(PlaybackState.OPENING);
                nexPlayer.open(this.streamUrl, null, null, 1, 0);
            }
        }
    }

    /**
     * Negative targets are clamped, so -500 becomes 0.
     */
    private void setStartNearestBandwidth(int targetBandwidth) {
        targetBandwidth = Math.max(0, targetBandwidth);
        configHolder.setStartNearestBandwidth((long) targetBandwidth);
    }

    /**
     * A null or empty key leaves the previously set key in place.
     */
    private void setTimedID3Key(String timedId3Key) {
        if (timedId3Key != null && !timedId3Key.isEmpty()) {
            configHolder.setTimedId3Key(timedId3Key);
        }
    }

    /**
     * Joins four version parts with dots, giving null when there is no engine.
     */
    @Override
    public String getPlayerVersion() {
        return nexPlayer != null ? nexPlayer.getVersion(0) + "." + nexPlayer.getVersion(1) +
                "." + nexPlayer.getVersion(2) + "." + nexPlayer.getVersion(3) : null;
    }

    @Override
    public void setSubtitleTextColor(int color) {
        subtitleStylingHelper.setSubtitleTextColor(color);
    }

    /**
     * Also stored in subtitleStyle so the next subtitle handler gets the same colour.
     */
    @Override
    public void setSubtitleBackgroundColor(int color) {
        subtitleStyle.setBackgroundColor(color);
        subtitleStylingHelper.setSubtitleBackgroundColor(color);
        if (subtitleHandler != null) {
            subtitleHandler.setBackgroundColor(subtitleStyle.getBackgroundColor());
        }
    }

    @Override
    public void setSubtitleTypefaceFamily(String typefaceFamilyName) {
        this.subtitleTypefaceFamily = typefaceFamilyName;
        subtitleStylingHelper.setSubtitleTypefaceName(typefaceFamilyName);
        if (subtitleHandler != null) {
            subtitleHandler.setTypefaceFamily(subtitleTypefaceFamily);
        }
    }

    /**
     * Null is ignored and the earlier typeface stays.
     */
    @Override
    public void setSubtitleTypeface(Typeface typeface) {
        if (typeface == null) {
            return;
        }
        this.subtitleTypeface = typeface;
        subtitleStylingHelper.setSubtitleTypeface(typeface);
        if (subtitleHandler != null) {
            subtitleHandler.setTypeface(subtitleTypeface);
        }
    }

    /**
     * Passes the value through as given, unlike the XML path, which converts pixels to dp first.
     */
    @Override
    public void setSubtitleTextHeight(float textHeight) {
        subtitleStylingHelper.setTextSize(textHeight);
    }

    /**
     * The same number moves the styling helper vertically and sets the subtitle handler's line
     * spacing.
     */
    @Override
    public void setSubtitleTrack(int subtitleTrack) {
        subtitleStylingHelper.moveVertically(subtitleTrack);
        if (subtitleHandler != null) {
            subtitleHandler.setLineSpacing(subtitleTrack);
        }
    }

    @Override
    public void setSubtitlePadding(int topPadding, int bottomPadding) {
        subtitleStylingHelper.setVerticalTextPadding(topPadding, bottomPadding);
    }

    /**
     * Builds a diagnostic string from canUseNativeDecoder; results 0, 1 and 2 get their own text
     * and any other value prints as unknown.
     */
    @Override
    public String getDecodingInfo() {
        int sdkInfo = NexSystemInfo.getPlatformInfo();
        String model = android.os.Build.MODEL;
        int hardwareDecodingStatus = NexALFactory.canUseNativeDecoder(model, sdkInfo);
        StringBuilder buf = new StringBuilder();
        buf.append("sdkInfo: " + sdkInfo + ", model: " + model + ", canUseNativeDecoder: " + hardwareDecodingStatus + " (");
        switch (hardwareDecodingStatus) {
            case 0:
                buf.append("Don't support H/W codecs ");
                break;
            case 1:
                buf.append("Expected to support H/W codecs");
                break;
            case 2:
                buf.append("Verified to support");
                break;
            default:
                buf.append("Unknown!!");
                break;
        }
        buf.append(")");
        return buf.toString();
    }

    /**
     * Returns the environment's readiness even when the context is null and setup was skipped.
     */
    protected boolean setupNexEnvironment() {
        if (context != null) {
            NexEnvironment.setup(context.getApplicationInfo().dataDir + "/", context, 3);
        }
        return NexEnvironment.isReady();
    }

    /**
     * A missing asset throws RuntimeException, so setupNexPlayer fails loudly instead of returning
     * false.
     */
    protected String getLicenceBuffer() {
        try {
            final InputStream is = context.getAssets().open("nexplayer_license.xml");

            return LicenseReader.readLicense(is);

        } catch (IOException e) {
            throw new RuntimeException("Could not find NexPlayer license! Add a file called 'nexplayer_license.xml', to your assets folder.");
        }
    }

    /**
     * Returns true whether or not a renderer was built, and the caller ignores the result.
     */
    private boolean ensureVideoRenderer() {
        if (context != null) {
            videoRenderer = createVideoRenderer();
        }
        return true;
    }

    /**
     * Order matters: the renderer needs the engine and handler, the license and AL factory must be
     * on the engine before init, and the listener and render view come only after init succeeds.
     * Any failure returns false and leaves what was built so far in place.
     */
    protected boolean setupNexPlayer() {


        Log.e("NEXSUPPORT", getDecodingInfo());

        if (context != null) {
            videoRenderer = createVideoRenderer();
            if (videoRenderer != null) {
                nexALFactory = createNexALFactory();
                configHolder.setPlayer(nexPlayer);
                Log.d("SPF_PLAYER", "setupVideoRenderer state = " + getNexPlayerStateString());

                final PlayerOptions.LogLevel logLevelOptions = configHolder.getSecondaryMode();

                final int logLevel = NexLogLevelMapper.getLogLevel(logLevelOptions);

                Log.d("SPF_PLAYER", "PlayerLogLevel = " + logLevelOptions + ": NexALFactory initialized with log level " + logLevel);

                final AlFactoryConfig config = new AlFactoryConfig(getContext());
                // The null check short-circuits, so the AL factory is never initialised without an
                // engine.
                final boolean success = nexPlayer != null && nexALFactory.initialize(context, android.os.Build.MODEL, android.os.Build.MODEL, logLevel, config.getConfig());
                if (success) {
                    nexPlayer.setLicenseBuffer(getLicenceBuffer());
                    nexPlayer.setAlFactory(nexALFactory.getAlFactory());
                    // A fresh random UUID is set on the AL factory on each setup.
                    String uuid = UUID.randomUUID().toString();
                    nexALFactory.setUuid(uuid);
                    if (nexPlayer.init(context, logLevel)) {
                        configHolder.applyBasicProperties();
                        nexPlayer.setListener((NexPlayer.IListener) this);
                        Log.w("SPF_PLAYER", "setListener Done. ");
                        initSubtitleStyling();
                        videoRenderer.setListener(this);
                        if (getRenderView() != null) {
                            // The render view fills the player using the match-parent params built
                            // in init.
                            addView(getRenderView(), videoLayoutParams);
                            getRenderView().setVisibility(VISIBLE);
                        }
                        addNetAddrEntries();
                        return true;
                    } else {
                        Log.d("SPF_PLAYER", "NexPlayer Initialize Fail.");
                    }
                } else {
                    Log.d("SPF_PLAYER", "NexALFactory Initialize Fail.");
                }
            }
        }

        return false;
    }

    private void initSubtitleStyling() {
        subtitleStylingHelper.refresh();
    }

    /**
     * Needs subtitleHandler to exist, which holds because only setupSubtitles calls it, right
     * after creating one. Only values actually set are pushed: a background only if set, a family
     * only if non-empty, and a typeface only if non-null.
     */
    private void applySubtitleStyling() {
        if (subtitleStyle.isBackgroundColorSet()) {
            Log.d("SPF_PLAYER Player", "SUB setSubtitleStylingInExternalSubtitleHandler: setting subtitle background color");
            subtitleHandler.setBackgroundColor(subtitleStyle.getBackgroundColor());
        }
        if (subtitleTypefaceFamily != null && !subtitleTypefaceFamily.isEmpty()) {
            subtitleHandler.setTypefaceFamily(subtitleTypefaceFamily);
        }
        if (subtitleTypeface != null) {
            Log.d("SPF_PLAYER Player", "SUB setSubtitleStylingInExternalSubtitleHandler: setting subtitle typeface");
            subtitleHandler.setTypeface(subtitleTypeface);
        }
    }

    protected NexALFactoryWrapper createNexALFactory() {
        return new NexALFactoryWrapper();
    }

    protected NexPlayerWrapper createNexPlayer() {
        return new NexPlayerWrapper();
    }

    protected ViewGroup getRenderView() {
        return videoRenderer != null ? videoRenderer.getRenderView() : null;
    }

    protected SubtitleController getSubtitleStylingHelper() {
        return new SubtitleController();
    }

    /**
     * Engine and handler are captured at build time, so in edit mode the renderer gets both as
     * null.
     */
    protected VideoRenderer createVideoRenderer() {
        VideoRendererBuilder videoRendererBuilder = new VideoRendererBuilder();
        return videoRendererBuilder.build(getContext(), nexPlayer, handler, videoLayoutParams, fillScreenAllowed, scaleToFitAllowed, keepPlayerScreenOn);
    }

    protected void postToHandler(Runnable runnable) {
        this.handler.post(runnable);
    }

    private void addNetAddrEntries() {
        final NexNetAddrTable table = new NexNetAddrTable();
        table.addEntry("localhost", "127.0.0.1");
        if (nexPlayer != null) {
            nexPlayer.setNetAddrTable(table, 1);
        }
    }

    /**
     * Fit scale is the smaller of the two ratios times the custom factor. A 1080x1920 view and
     * 1280x720 video give min(0.84375, 2.667) = 0.84375, so the full width fits. Nothing is scaled
     * while the video size is still 0x0, but margins are reset to the XML values either way.
     */
    private void setupFitVideoMode(float customScaleFactor, int screenWidth, int screenHeight) {
        Log.d("SPF_PLAYER", "setupFitVideoMode() called with: customScaleFactor = [" + customScaleFactor + "], screenWidth = [" + screenWidth + "], screenHeight = [" + screenHeight + "]");

        if (alignSubtitlesToPlayerBottom) {
            subtitleStylingHelper.setVideoSizeInformation(getPlayerWidth(), getPlayerHeight(), getPlayerWidth(), getPlayerHeight(), 0, 0);
        }
        subtitleStylingHelper.setWindowMargin(subtitleMarginLeft, subtitleMarginTop, subtitleMarginRight, subtitleMarginBottom);
        if (videoRenderer != null) {
            Point videoSize = videoRenderer.getVideoSize();
            if (videoSize.x != 0 && videoSize.y != 0) {
                float scale = Math.min(((float) screenWidth / (float) videoSize.x), ((float) screenHeight / (float) videoSize.y));
                scale *= customScaleFactor;
                Log.d("SPF_PLAYER", "screenWidth = " + screenWidth + " ,screenHeight = " + screenHeight + " ,videoWidth = " + videoSize.x + " ,videoHeight = " + videoSize.y + " ,scale calculated as: " + scale);
                subtitleStylingHelper.clear();
                videoRenderer.scaleVideoView(screenWidth, screenHeight, videoSize, scale);
            }
        }
    }

    /**
     * Cover scale is the larger ratio, so the scaled video is at least as big as the view on both
     * axes. The same 1080x1920 view and 1280x720 video give 2.667, about 3413x1920. In landscape,
     * a bottom offset other than the default 10 replaces the bottom margin.
     */
    private void setupFillVideoMode(float customScaleFactor, int screenWidth, int screenHeight) {
        Log.d("SPF_PLAYER", "setupFillVideoMode() called with: customScaleFactor = [" + customScaleFactor + "], screenWidth = [" + screenWidth + "], screenHeight = [" + screenHeight + "]");
        if (videoRenderer == null) {
            return;
        }
        Point videoSize = videoRenderer.getVideoSize();
        if (videoSize.x != 0 && videoSize.y != 0) {
            float scale = Math.max(((float) screenWidth / (float) videoSize.x), ((float) screenHeight / (float) videoSize.y));
            scale *= customScaleFactor;
            Log.d("SPF_PLAYER", "screenWidth = " + screenWidth + " ,screenHeight = " + screenHeight + " ,videoWidth = " + videoSize.x + " ,videoHeight = " + videoSize.y + " ,scale calculated as: " + scale);
            if (alignSubtitlesToPlayerBottom) {
                subtitleStylingHelper.setVideoSizeInformation(getPlayerWidth(), getPlayerHeight(), getPlayerWidth(), getPlayerHeight(), 0, 0);
            }
            if ((orientation == Configuration.ORIENTATION_LANDSCAPE) && alignToBottomOffset != 10) {
                subtitleStylingHelper.setWindowMargin(subtitleMarginLeft, subtitleMarginTop, subtitleMarginRight, alignToBottomOffset);
            } else {
                subtitleStylingHelper.setWindowMargin(subtitleMarginLeft, subtitleMarginTop, subtitleMarginRight, subtitleMarginBottom);
            }
            videoRenderer.scaleVideoView(screenWidth, screenHeight, videoSize, scale);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        handleConfigChange(configuration);
    }

    /**
     * Acts only when the orientation actually changes, and waits for the next layout pass so the
     * view has its new size.
     */
    private void handleConfigChange(Configuration configuration) {
        if (orientation != configuration.orientation) {
            orientation = configuration.orientation;
            // Re-apply the screen mode once the next layout pass is done
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on its first call, so it runs once per
                    // orientation change; the removal method name differs before Jelly Bean.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    onSizeChanged();
                }
            });
        }
    }

    /**
     * super runs first so that getWidth and getHeight already return the new size when the no-arg
     * version reads them.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.v("SPF_PLAYER", "onSizeChanged() called with: w = [" + w + "], h = [" + h + "], oldw = [" + oldw + "], oldh = [" + oldh + "]");
        super.onSizeChanged(w, h, oldw, oldh);
        onSizeChanged();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        Log.v("SPF_PLAYER", "onLayout() called with: changed = [" + changed + "], left = [" + left + "], top = [" + top + "], right = [" + right + "], bottom = [" + bottom + "]");
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Applies the screen mode with the sizes from the measure spec before super measures, so the
     * renderer scale follows the size now being measured.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.v("SPF_PLAYER", "onMeasure() called with: widthMeasureSpec = [" + widthMeasureSpec + "], heightMeasureSpec = [" + heightMeasureSpec + "]");
        Log.v("SPF_PLAYER", String.format("onMeasure: measure spec: width size: %d, width mode: %d, height size: %d, height mode: %d",
                MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getMode(heightMeasureSpec)));

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        applyScreenMode(screenMode, width, height);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * videoRenderCreated copies fillScreenAllowed, so setScreenMode animates only when fill is
     * allowed.
     */
    @Override
    public void onFirstVideoRenderCreate() {
        Log.d("SPF_PLAYER", "onFirstVideoRenderCreate called");
        applyScreenMode(screenMode, getPlayerWidth(), getPlayerHeight());
        videoRenderCreated = fillScreenAllowed;
        sizeListener.notifyRangeChanged(getPlayerViewSize(), getVideoSize());
    }

    private PlaybackRange getPlayerViewSize() {
        return new PlaybackRange(getPlayerWidth(), getPlayerHeight());
    }

    private PlaybackRange getVideoSize() {
        return new PlaybackRange(getVideoWidth(), getVideoHeight());
    }

    private int getVideoWidth() {
        return videoRenderer != null ? videoRenderer.getVideoSize().x : 0;
    }

    private int getVideoHeight() {
        return videoRenderer != null ? videoRenderer.getVideoSize().y : 0;
    }

    @Override
    public void onVideoSizeChanged() {
        PlaybackRange videoSize = getVideoSize();
        Log.d("SPF_PLAYER", "onVideoSizeChanged (" + videoSize.getWidth() + "," + videoSize.getHeight() + ")");
        applyScreenMode(screenMode, getPlayerWidth(), getPlayerHeight());
        sizeListener.notifyRangeChanged(getPlayerViewSize(), videoSize);
    }

    @Override
    public void onDisplayedRectChanged() {
        Log.d("SPF_PLAYER", "onDisplayedRectChanged");
        sizeListener.notifyRangeChanged(getPlayerViewSize(), getVideoSize());
    }

    /**
     * The null check covers size changes that fire from layout before isPlaying has built the
     * notifier.
     */
    @Override
    public void onSizeChanged() {
        Log.d("SPF_PLAYER", "onSizeChanged");
        applyScreenMode(screenMode, getPlayerWidth(), getPlayerHeight());
        if (sizeListener != null) {
            sizeListener.notifyRangeChanged(getPlayerViewSize(), getVideoSize());
        }
    }

    /**
     * Callbacks from an engine other than the current one are dropped.
     */
    @Override
    public final void onEndOfContent(NexPlayer mp) {
        if (!isCurrentPlayer(mp)) {
            return;
        }
        handleEndOfContent();
    }

    /**
     * The duration is read after stopping, while the engine still exists, and reported as the
     * completion position.
     */
    protected void handleEndOfContent() {
        Log.d("SPF_PLAYER", "onEndOfContent called");
        stopPlayback();
        playerEvents.notifyCompleted(getCurrentContentDurationInMilliseconds());
    }

    /**
     * In timeshift or external PD, the seekable range is reported with percentage 0, and its start
     * becomes the offset seekTo adds. Otherwise the engine's buffer value (1, 3) goes in as the
     * second argument with 0 as the start. nexPlayer is non-null here because isCurrentPlayer
     * passed.
     */
    @Override
    public final void onTime(NexPlayer mp, final int time) {
        Log.d("SPF_PLAYER", "onTime: " + time);
        if (!isCurrentPlayer(mp)) {
            return;
        }

        playerEvents.notifyTimeUpdated(time);

        int bufferingPercent = 0;

        if (timeshiftEnabled || externalPdEnabled) {
            long[] range = nexPlayer.getSeekableRangeInfo();
            if (range != null) {
                int start = (int) range[0];
                int end = (int) range[1];
                int duration = time;
                playerEvents.notifyBufferUpdated(start, end, duration, bufferingPercent);
                playbackStartOffset = range[0];
            }
        } else {
            if (nexPlayer != null) {
                bufferingPercent = nexPlayer.getBufferInfo(1, 3);
                playerEvents.notifyBufferUpdated(0, bufferingPercent, time, 0);
            }
        }
    }

    /**
     * Errors from stale engines, and null codes, are only logged. If failover is possible but not
     * yet active, the error is only logged too. The open-failure path in onPlayerOpen activates
     * failover before calling here, so its error falls through with notifications suppressed.
     * Handling is posted to the handler.
     */
    @Override
    public final void onError(NexPlayer mp, NexPlayer.NexErrorCode code) {
        if (!isCurrentPlayer(mp)) {
            return;
        }

        Log.d("SPF_PLAYER", "onError NexPlayer state = " + getNexPlayerStateString());
        if (code == null) {
            Log.d("SPF_PLAYER", "onError: Unknown Error");
            return;
        }

        final int errorCode = code.getIntegerCode();
        final PlaybackError playbackError = NexErrorMapper.mapError(code, playbackParams);

        Log.d("SPF_PLAYER", "onError: NexErrorCode: 0x" + Integer.toHexString(errorCode) + " (" + code.name() + ")  NexErrorCategory: " + code.getCategory());
        Log.d("SPF_PLAYER", "onError: PlaybackErrorCode: " + playbackError);
        if (!failoverModeActivated && canFailover()) {
            Log.d("SPF_PLAYER", "onError: Error initiating playback, waiting for failover mode to be activated.");
        } else {
            postToHandler(new Runnable() {
                @Override
                public void run() {
                    handlePlaybackError(playbackError, errorCode);
                }
            });
        }
    }

    /**
     * Sets PLAYBACK_FINISHING first, reports, cleans up and then closes. The close's state change
     * to 1 then decides between the next failover URL and CLOSED.
     */
    private void handlePlaybackError(PlaybackError playbackError, int errorCode) {
        setPlayerState(PlayerState.PLAYBACK_FINISHING);
        notifyError(playbackError, errorCode);
        handleErrorCleanup();
        closeNexPlayer();
    }

    /**
     * Clears old cues and picks the renderer chosen by alignSubtitlesToPlayerBottom; unlike most
     * callbacks, this one doesn't check that the engine is current.
     */
    @Override
    public void onTextRenderRender(NexPlayer mp, int nTrackIndex, NexClosedCaption textInfo) {
        Log.d("SPF_PLAYER", "onTextRenderRender() called with: mp = [" + mp + "], trackIndex = [" + nTrackIndex + "], textInfo = [" + textInfo + "]");
        subtitleStylingHelper.clear();
        if (alignSubtitlesToPlayerBottom) {
            renderSubtitle(textInfo);
        } else {
            videoRenderer.setSubtitleStylingHelper(subtitleStylingHelper);
            videoRenderer.renderSubtitle(textInfo);
        }
    }

    @Override
    public final void onTimedMetaRenderRender(final NexPlayer mp, final NexID3TagInformation timedMetaInfo) {
        TimedMetadata timedMetadata = new TimedMetadata();
        TimedMetadataParser.parse(timedMetaInfo, timedMetadata);
        playerEvents.notifyTimedMetadata(timedMetadata);
    }

    /**
     * Only a change to engine state 1 is handled. With failover active and no queued request, the
     * next URL is opened on the handler. Otherwise failover is switched off, the finished params
     * are copied for the next request, CLOSED is sent and any queued request starts.
     * setPlayerState runs first, so a deferred release happens before either branch.
     */
    @Override
    public final void onStateChanged(NexPlayer mp, int oldState, int newState) {

        if (!isCurrentPlayer(mp)) {
            return;
        }

        Log.d("SPF_PLAYER", "onStateChanged called (" + getStateName(oldState) + "->" + getStateName(newState) + ")");
        if (newState == 1) {
            setPlayerState(PlayerState.INACTIVE);
            if (failoverModeActivated && !playPending) {
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        openDrmStream();
                    }
                });
            } else {
                setFailoverModeActivated(false);
                copyPlaybackParams();
                playerEvents.notifyStateChanged(PlaybackState.CLOSED);
                processQueuedPlaybackParams();
            }
        }
    }

    @Override
    public final void onSignalStatusChanged(NexPlayer mp, int oldStatus, int newStatus) {
        Log.d("SPF_PLAYER", "onSignalStatusChanged called (" + oldStatus + "->" + newStatus + ")");
        // Status 1 is reported as low bandwidth and 2 as signal lost; other values are ignored.
        if (newStatus == 1) {
            playerEvents.notifyLowBandwidth();
        } else if (newStatus == 2) {
            playerEvents.notifySignalLost();
        }
    }

    @Override
    public final void onAsyncCmdComplete(NexPlayer mp, int asyncCmd, int cmdRet, int arg1, int arg2) {

        if (!isCurrentPlayer(mp)) {
            return;
        }

        Log.d("SPF_PLAYER", "onAsyncCmdComplete called mp: " + mp + " cmd: " + asyncCmd + " result: " + cmdRet);
        // Routes completions by command number: 5 and 6 to the DRM result, 1 and 2 to the open
        // result, 9 and 10 to pause and resume, and 8 to the stop path; 11 is only logged.
        switch (asyncCmd) {
            case 5:
            case 6:
                onDrmAsyncResult(mp, cmdRet);
                break;

            case 1:
            case 2:
                onPlayerOpen(mp, cmdRet);
                break;

            case 9:
                paused = true;
                playerEvents.notifyStateChanged(PlaybackState.PAUSED);
                break;

            case 10:
                paused = false;
                playerEvents.notifyResumed();
                break;

            case 8:
                onPlaybackStopped();
                break;

            case 11:

                Log.d("SPF_PLAYER", "NEXPLAYER_ASYNC_CMD_SEEK Complete with seek position set to : " + arg1);
                break;

            default:
                break;
        }
        Log.d("SPF_PLAYER", "[MAIN] onAsyncCmdComplete:" + cmdRet);
    }

    public EventData getEventData() {
        return eventData;
    }

    /**
     * eventData is nulled first so the two stream queries return unfiltered lists. If the event
     * asks for languages of a kind the content doesn't have at all, that language list on the
     * event is emptied, so filtering later keeps every stream. Then the event is stored and
     * announced.
     */
    @Override
    public void onEventChanged(EventData eventData) {

        this.eventData = null;

        boolean clearRequestedSubtitles = !eventData.getSubtitleLanguages().isEmpty() && getAlternativeSubtitleStreams().isEmpty();
        boolean clearRequestedAudios = !eventData.getAudioLanguages().isEmpty() && getAlternativeAudioStreams().isEmpty();

        if (clearRequestedSubtitles) {
            eventData.getSubtitleLanguages().clear();
        }

        if (clearRequestedAudios) {
            eventData.getAudioLanguages().clear();
        }

        this.eventData = eventData;

        playerEvents.notifyContentStatus(eventData);
    }

    /**
     * Handled as a playback error with code 0, run directly rather than posted.
     */
    @Override
    public void onEventTimeout() {
        handlePlaybackError(PlaybackError.PLAYBACK_EVENT_BOUNDARY_ERROR, 0);
    }

    /**
     * A zero result counts as a completed seek; anything else goes through the normal error path.
     */
    private void onDrmAsyncResult(NexPlayer mp, int cmdRet) {
        paused = false;
        if (cmdRet == 0) {
            onStreamSeeked();
        } else {
            onError(mp, NexPlayer.NexErrorCode.fromIntegerValue(cmdRet));
        }
    }

    /**
     * On failure, failover is switched on only if another URL can be tried, before onError runs,
     * so its error is suppressed and the close leads to a retry.
     */
    private void onPlayerOpen(NexPlayer mp, int cmdRet) {
        Log.d("SPF_PLAYER", "onPlayerOpen() " + cmdRet);
        if (cmdRet == 0) {
            mp.disableUnsupportedResolutions();
            onPlayerOpened();
        } else {
            setFailoverModeActivated(canFailover());
            onError(mp, NexPlayer.NexErrorCode.fromIntegerValue(cmdRet));
        }
    }

    /**
     * Both runnables go on the same handler, so the render view is hidden before the engine is
     * closed.
     */
    private void onPlaybackStopped() {
        paused = false;
        postToHandler(new Runnable() {
            @Override
            public void run() {
                hideRenderView();
            }
        });
        playerEvents.notifyStateChanged(PlaybackState.STOPPED);
        postToHandler(closeRunnable);
    }

    /**
     * Starts only when no stop was requested while opening; otherwise the freshly opened stream is
     * stopped and closed. The move to STREAMING is assigned directly because it can't trigger a
     * release.
     */
    private void onPlayerOpened() {
        if (playerState == PlayerState.PLAYBACK_INITIATED) {
            playerState = PlayerState.STREAMING;
            configHolder.applyBufferProperties();
            bitRate = getBitRateFromContent();
            playerEvents.notifyOpened(playbackParamsCopy, playbackParams, getCurrentContentDurationInMilliseconds(),
                    bitRate, getVideoSizeFromContent(), getSupportedBitratesFromContent());
            startPlayback();
        } else {
            stopPlayback();
            postToHandler(closeRunnable);
        }
    }

    private void onStreamSeeked() {
        if (playerState == PlayerState.STREAMING) {
            playerEvents.notifyPlaying();
        } else {
            stopPlayback();
        }
    }

    /**
     * The engine starts at the request's position narrowed to int, with subtitles and the boundary
     * detector started alongside.
     */
    private void startPlayback() {
        if (hasSubtitleTrack()) {
            subtitleHandler.start();
        }
        if (nexPlayer != null) {
            nexPlayer.start((int) playbackParams.getPosition());
        }
        drmManager.start();
    }

    /**
     * Takes the bandwidth of every track in the stream whose ID matches the current video stream,
     * sorted ascending, so tracks 3000000, 800000 and 1500000 give [800000, 1500000, 3000000].
     * With no match the list is empty.
     */
    private List<Integer> getSupportedBitratesFromContent() {
        List<Integer> values = new ArrayList<>();
        if (nexPlayer != null) {

            int currentVideoStreamID = nexPlayer.getContentInfo().mCurrVideoStreamID;

            NexStreamInformation[] streamInfo = nexPlayer.getContentInfo().mArrStreamInformation;
            for (int i = 0; i < streamInfo.length; i++) {
                if (streamInfo[i].mID == currentVideoStreamID) {
                    NexTrackInformation trackInformation[] = streamInfo[i].mArrTrackInformation;
                    for (int j = 0; j < trackInformation.length; j++) {
                        values.add(trackInformation[j].mBandWidth);

                    }
                    break;
                }

            }

        }
        Collections.sort(values);
        return values;
    }

    /**
     * Any throwable is printed and swallowed, so the posted close that follows still runs.
     */
    private void hideRenderView() {
        try {
            if (getRenderView() != null) {
                getRenderView().setVisibility(INVISIBLE);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public final void onRTSPCommandTimeOut(NexPlayer mp) {
        Log.d("SPF_PLAYER", "onRTSPCommandTimeOut");
        handleRtspTimeout(mp);
    }

    /**
     * Not checked against the current engine; it is always posted and handled as an error with
     * code 0.
     */
    @Override
    public final void onPauseSupervisionTimeOut(NexPlayer mp) {
        Log.d("SPF_PLAYER", "onPauseSupervisionTimeOut");
        postToHandler(new Runnable() {
            @Override
            public void run() {
                handlePlaybackError(PlaybackError.PAUSE_SUPERVISION_TIMEOUT_ERROR, 0);
            }
        });
    }

    /**
     * Stops only from engine state 3, but the inactivity error is reported in every case.
     */
    @Override
    public final void onDataInactivityTimeOut(NexPlayer mp) {
        if (!isCurrentPlayer(mp)) {
            return;
        }

        Log.d("SPF_PLAYER", "onDataInactivityTimeOut");
        postToHandler(new Runnable() {
            @Override
            public void run() {
                if (nexPlayer != null && nexPlayer.getState() == 3) {
                    stopPlayback();
                }
                reportDataInactivity();
            }
        });
    }

    @Override
    public final void onBufferingBegin(NexPlayer mp) {
        if (isCurrentPlayer(mp)) {
            Log.d("SPF_PLAYER", "onBufferingBegin");
            playerEvents.notifyStateChanged(PlaybackState.BUFFERING_START);
        }
    }

    @Override
    public final void onBufferingEnd(NexPlayer mp) {
        if (isCurrentPlayer(mp)) {
            Log.d("SPF_PLAYER", "onBufferingEnd");
            playerEvents.notifyBufferingEnded(paused);
        }
    }

    /**
     * The value passed as duration is the current position; without a range, start and end are 0.
     */
    @Override
    public final void onBuffering(NexPlayer mp, int progress) {

        if (isCurrentPlayer(mp)) {
            Log.d("SPF_PLAYER", "onBuffering " + progress + " %");
            int duration = nexPlayer.getCurrentPosition();
            long[] range = nexPlayer.getSeekableRangeInfo();
            int start = range != null ? (int) range[0] : 0;
            int end = range != null ? (int) range[1] : 0;
            playerEvents.notifyBufferUpdated(start, end, duration, progress);
        }
    }

    /**
     * Report 9 re-reads the bitrate and notifies only on a change, for example 1500000 to 800000
     * once. Report 11 passes its data to the DRM controller as an HTTP error.
     */
    @Override
    public final void onStatusReport(NexPlayer mp, int reportID, int reportData) {
        if (!isCurrentPlayer(mp)) {
            return;
        }

        Log.d("SPF_PLAYER", "onStatusReport() called with mp = [" + mp + "], msg = [" + reportID + "], param1 = [" + reportData + "]");
        if (reportID == 9) {
            NexContentInformation contentInfo = nexPlayer.getContentInfo();
            if (contentInfo != null) {
                Log.d("SPF_PLAYER", "ContentInfo:" + contentInfo.toString());
                int bitRate = getBitRateFromContent();
                if (this.bitRate != bitRate) {
                    this.bitRate = bitRate;
                    playerEvents.notifyBitrateChanged(bitRate);
                }
            }
        } else if (reportID == 11) {
            playbackController.onPlayerHttpError(reportData);
        }
    }

    /**
     * Identity comparison with the wrapped engine, so it is false for every instance once
     * released.
     */
    private boolean isCurrentPlayer(NexPlayer mp) {
        return nexPlayer != null && mp == nexPlayer.getNexPlayer();
    }

    /**
     * From engine state 3 it finishes normally; otherwise it drops straight to INACTIVE, which can
     * run a deferred release. DRM playback is stopped even for a stale engine.
     */
    private void handleRtspTimeout(NexPlayer mp) {
        if (isCurrentPlayer(mp)) {
            if (nexPlayer.getState() == 3) {
                finishPlayback();
            } else {
                setPlayerState(PlayerState.INACTIVE);
            }
        }
        playbackController.stopDrmPlayback();
    }

    /**
     * Falls back to the saved state once the engine is released; engine states 3 and 4 finish
     * playback, and any other state only resets the config flags.
     */
    private void handleErrorCleanup() {


        int nexPlayerState;

        if (nexPlayer != null) {
            nexPlayerState = nexPlayer.getState();
        } else {
            nexPlayerState = lastNexPlayerState;
        }

        if (nexPlayerState == 3 || nexPlayerState == 4) {
            finishPlayback();
        } else {

            configHolder.resetFlags();
        }
        playbackController.stopDrmPlayback();
    }

    /**
     * With no network and non-linear content, a data-inactivity error is reported instead.
     * Otherwise the last HTTP error from the DRM controller, when positive, goes through
     * notifyProgress in place of the mapped error.
     */
    private void notifyError(PlaybackError playbackError, int errorCode) {
        if (!playbackController.isNetworkAvailable() && playbackParams != null && !playbackParams.getItemType().isLinear()) {
            reportDataInactivity();
        } else {
            int httpErrorCode = playbackController.getLastHttpError();
            if (httpErrorCode > 0) {
                playerEvents.notifyProgress(httpErrorCode);
            } else {
                playerEvents.notifyPlayerError(playbackError, errorCode);
            }
        }
    }

    private void reportDataInactivity() {
        playerEvents.notifyPlayerError(NexErrorMapper.mapError(NexPlayer.NexErrorCode.DATA_INACTIVITY_TIMEOUT, playbackParams), NexPlayer.NexErrorCode.DATA_INACTIVITY_TIMEOUT.getIntegerCode());
    }

    /**
     * Round-trips the request through a Parcel so the copy is a separate object rebuilt from
     * bytes, untouched by later setUrl calls. The data position must go back to 0 before reading,
     * and recycle returns the parcel to the pool.
     */
    private void copyPlaybackParams() {
        if (playbackParams != null) {
            Parcel parcel = Parcel.obtain();
            playbackParams.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            playbackParamsCopy = (PlaybackParams) PlaybackParams.CREATOR.createFromParcel(parcel);
            parcel.recycle();
        }
    }

    private void processQueuedPlaybackParams() {
        Log.d("SPF_PLAYER", "processQueuedPlaybackParams: mPlaybackParamsQueued = " + playPending);
        if (playPending) {
            playPending = false;
            preparePlayback();
        }
    }

    /**
     * Needs pendingPlaybackParams to be non-null, as both callers ensure. Per-request state is set
     * from the request before subtitles are set up and the DRM stream is opened; openDrmStream
     * later removes entries from the list that getFailoverUrls returns.
     */
    private void preparePlayback() {
        playbackParams = pendingPlaybackParams;
        pendingPlaybackParams = null;
        bitRate = 0;
        queuedUrls = playbackParams.getFailoverUrls();
        timeshiftEnabled = playbackParams.getItemType().isTimeshift();
        externalPdEnabled = playbackParams.isBuffering();

        setStartNearestBandwidth(playbackParams.getTargetBandwidth());

        setTimedID3Key(playbackParams.getTimedId3Key());

        setupSubtitles();

        openDrmStream();
    }

    /**
     * During failover the next queued URL replaces the request's URL and is announced; for
     * example, with [B, C] queued after A failed, B is tried and [C] remains. The DRM callback
     * switches failover off, which lifts error suppression, and opens the formed URL.
     */
    private void openDrmStream() {
        if (failoverModeActivated && !queuedUrls.isEmpty()) {
            String url = queuedUrls.remove(0);
            playbackParams.setUrl(url);
            playerEvents.notifySubtitle(url);
        }
        setPlayerState(PlayerState.PLAYBACK_INITIATED);
        Log.d("SPF_PLAYER", "Player requesting DRM to begin streaming " + playbackParams.getUrl());
        playbackController.playVideo(playbackParams, new DrmPlayer.PlayStartListener() {
            @Override
            public void onPlayStarted(String formedUrl) {
                Log.d("SPF_PLAYER", "DRM ready to play with url: " + formedUrl);
                setFailoverModeActivated(false);
                playUri(formedUrl);
            }
        });
    }

    /**
     * Adds the DRM stop to finishPlayback; this is the path every active stop uses.
     */
    private void stopPlayback() {
        finishPlayback();
        playbackController.stopDrmPlayback();
    }

    /**
     * Needs a URL left, a network, and an open still outstanding.
     */
    private boolean canFailover() {
        return !queuedUrls.isEmpty() && playbackController.isNetworkAvailable() && playerState == PlayerState.PLAYBACK_INITIATED;
    }

    /**
     * The flag also suppresses errors in the DRM controller and the notifier, so retries stay
     * silent to listeners.
     */
    private void setFailoverModeActivated(boolean failoverModeActivated) {
        Log.d("SPF_PLAYER", "setFailoverModeActivated(" + failoverModeActivated + ")");
        this.failoverModeActivated = failoverModeActivated;
        playbackController.setSuppressErrors(failoverModeActivated);
        playerEvents.setSuppressed(failoverModeActivated);
    }

    /**
     * The old handler is released only if the previous request had subtitles. A new TTML handler
     * is attached to the render view, gets the path as a fallback URL for linear content or as the
     * subtitle URL otherwise, receives the stored styling, and is shown if subtitles are enabled.
     */
    private void setupSubtitles() {
        if (playbackParamsCopy != null && playbackParamsCopy.hasSubtitles()) {
            releaseSubtitleHandler();
            subtitleHandler = null;
        }

        if (playbackParams.hasSubtitles()) {
            subtitleHandler = createSubtitleHandler(SubtitleType.TTML);
            subtitleHandler.attach(getContext(), getRenderView(), this, subtitleListener);
            if (playbackParams.getItemType().isLinear()) {
                subtitleHandler.setFallbackUrl(playbackParams.getSubtitlePath());
            } else {
                subtitleHandler.setSubtitleUrl(playbackParams.getSubtitlePath());
            }
            applySubtitleStyling();
            if (subtitlesEnabled) {
                onAttach();
            }
        }
    }

    /**
     * Every path to INACTIVE goes through here. A release deferred by shutdown therefore runs as
     * soon as the current playback has wound down.
     */
    void setPlayerState(PlayerState state) {
        Log.d("SPF_PLAYER", "setPlayerState setting player state to " + state);
        playerState = state;
        if (releasePending && state == PlayerState.INACTIVE) {
            releasePending = false;
            // resetState nulls the engine, so a caller that goes on after this call may find
            // nexPlayer null.
            resetState();
        }
    }

    private String getNexPlayerStateString() {
        return nexPlayer != null ? nexPlayer.getStateName() : "NEXPLAYER_STATE_NONE";
    }

    private String getStateName(int state) {
        return nexPlayer != null ? nexPlayer.stateToString(state) : "NEXPLAYER_STATE_NONE";
    }

    private int getBitRateFromContent() {
        return nexPlayer != null ? nexPlayer.getBitrate() : 0;
    }

    private PlaybackRange getVideoSizeFromContent() {
        if (nexPlayer != null) {
            // Content info fields 3 and 4 are read as width and height, and the result is 0x0
            // without an engine.
            int width = nexPlayer.getContentInfoInt(3);
            int height = nexPlayer.getContentInfoInt(4);
            return new PlaybackRange(width, height);
        }
        return new PlaybackRange(0, 0);
    }

    private void clearSubtitles() {
        subtitleStylingHelper.clear();
    }

    /**
     * Acts only while subtitles are enabled and for text type 48. The caption renderer is made
     * lazily on the handler, shared with the styling helper and added as a child once. The result
     * is always false.
     */
    private boolean renderSubtitle(final NexClosedCaption textInfo) {
        Log.d("SPF_PLAYER Player", " renderSubtitle() called with: textInfo = [" + textInfo + "]");
        if (subtitlesEnabled && textInfo.getTextType() == 48) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (captionRenderer == null) {
                        captionRenderer = createCaptionRenderer();
                        subtitleStylingHelper.setRenderer(captionRenderer);
                    }
                    subtitleStylingHelper.setData(textInfo);
                    boolean addView = captionRenderer.getParent() == null;
                    if (addView) {
                        addView(captionRenderer);
                    }
                    captionRenderer.invalidate();
                }
            });
        }
        return false;
    }

    private SkyCaptionRendererForWebVTT createCaptionRenderer() {
        SkyCaptionRendererForWebVTT captionRenderer = new SkyCaptionRendererForWebVTT(getContext());
        captionRenderer.setLayerType(View.LAYER_TYPE_NONE, null);
        // Video and view sizes are both set to the player size, so captions are placed against the
        // whole player.
        captionRenderer.setVideoSizeInformation(getPlayerWidth(), getPlayerHeight(), getPlayerWidth(), getPlayerHeight(), 0, 0);
        return captionRenderer;
    }

    private void showSubtitles() {
        subtitleStylingHelper.show();
    }

    private void hideSubtitles() {
        subtitleStylingHelper.hide();
    }



    public String getCurrentStreamUrl() {
        return streamUrl;
    }

    /**
     * Whether the current item is DRM-protected, that is it carries a DRM token.
     */
    public boolean isAsrRequired() {
        return playbackParams != null && playbackParams.getDrmToken() != null && !playbackParams.getDrmToken().isEmpty();
    }

    /**
     * The address the current item's protected stream is loaded from.
     */
    public String getUaCertUrl() {
        return streamUrl;
    }

    /**
     * Both DRM and secure-session errors stop playback and close the engine, and the close's state
     * change then finishes the cycle.
     */
    private PlayerCallback createPlayerListener() {
        return new NullPlayerListener() {
            @Override
            public void onDrmError(PlaybackErrorType type, int errorCode) {
                stopPlayback();
                closeNexPlayer();
            }

            @Override
            public void onSecureSessionError(DrmErrorCategory category, int errorCode) {
                stopPlayback();
                closeNexPlayer();
            }
        };
    }

    @Override
    public String getPlayerName() {
        return "nexplayer";
    }

    @Override
    public MediaRequest getPlayerScreenInterface() {
        return this;
    }

    @Override
    public SubtitleAppearance getPlayerSubtitleAppearanceInterface() {
        return this;
    }

    /**
     * Ducking halves the volume without notifying listeners. Full loss mutes, then stops or pauses
     * unless the request asks to keep playing, in which case focus is asked for again when the
     * window regains focus. Gain restores playerVolume, and a plain transient loss changes
     * nothing.
     */
    private class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

        @Override
        public void onAudioFocusChange(int focusChange) {

            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                if (nexPlayer != null) {
                    nexPlayer.setVolume(0.5f);
                }
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                muteAudio();
                if (playbackParams == null || playbackParams.shouldPausePlaybackOnAudioFocusLost()) {
                    onStop();
                } else {
                    audioFocusLostPending = true;
                }
                playerListeners.onAudioStatus(true, true);
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                unmuteAudio();
            }
        }
    }

    /**
     * A normal cycle runs INACTIVE, PLAYBACK_INITIATED in openDrmStream, STREAMING in
     * onPlayerOpened, PLAYBACK_FINISHING when stopping or on error, then back to INACTIVE when the
     * engine reports state 1.
     */
    enum PlayerState {
        INACTIVE,
        PLAYBACK_INITIATED,
        STREAMING,
        PLAYBACK_FINISHING,
    }
}
