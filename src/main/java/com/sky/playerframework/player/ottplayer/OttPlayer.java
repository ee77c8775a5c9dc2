/*
 * Extends the base player so that, for streams that are not advert-free, playback first runs
 * through an adverts controller that can show an overlay, and only afterwards hands the content
 * params to the base player. setConfigData must run first, since it creates the default controller
 * that play, stop, the listener adds and every advert getter call into.
 * setAdvertAddOnsOverlayParameters supplies the overlay container, typeface and overlay listener
 * that play needs whenever a preroll or midroll applies. Each advert session builds a fresh
 * controller and re-attaches the stored state and error listeners; stop releases it and swaps in a
 * new default controller.
 */
package com.sky.playerframework.player.ottplayer;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import com.sky.playerframework.player.addons.adverts.core.AdvertBreakListener;
import com.sky.playerframework.player.addons.adverts.core.AdvertOverlay;
import com.sky.playerframework.player.addons.adverts.core.AdvertOverlayListener;
import com.sky.playerframework.player.addons.adverts.core.AdvertsCompletionListener;
import com.sky.playerframework.player.addons.adverts.core.AdvertsController;
import com.sky.playerframework.player.addons.adverts.core.AdvertsFactory;
import com.sky.playerframework.player.addons.adverts.core.OttPlaybackParams;
import com.sky.playerframework.player.coreplayer.Player;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams;
import com.sky.playerframework.player.coreplayer.api.player.PlayerErrorListener;
import com.sky.playerframework.player.coreplayer.api.player.PlayerStateListener;
import com.sky.playerframework.player.coreplayer.api.player.PlayerTrackListener;
import com.sky.playerframework.player.coreplayer.drm.DrmConfigBuilder;
import com.sky.playerframework.player.ottplayer.factory.AdvertOverlayFactory;
import com.sky.playerframework.player.ottplayer.factory.AdvertsControllerFactory;

/**
 * Extension of default {@link Player} that can also have adverts playback.
 */
public class OttPlayer extends Player implements AdvertPlayer {

    /**
     * Logging tag.
     */
    public static final String TAG = "SPF_PLAYER_" + OttPlayer.class.getName();

    private OttPlayerConfig config;
    /**
     * Only state and error listeners are kept in lists and re-attached when this is replaced;
     * track listeners are added to whichever controller is current at the time.
     */
    private AdvertsController advertsController;

    private Typeface typeface;
    private AdvertOverlayListener overlayParams;
    private ViewGroup overlayContainer;
    private AdvertBreakListener breakListener;
    private AdvertOverlayFactory overlayFactory;
    private AdvertsControllerFactory advertsControllerFactory;

    /**
     * Holds the overlay from the most recent play that created one, as returned by
     * getAdvertOverlayView.
     */
    private View advertOverlayView;

    /**
     * Kept so that each controller built in play receives every state and error listener added so
     * far, not just those added while it was current.
     */
    private final List<PlayerStateListener> stateListeners = new ArrayList<PlayerStateListener>();
    private final List<PlayerErrorListener> errorListeners = new ArrayList<PlayerErrorListener>();

    public OttPlayer(Context context) {
        super(context);
    }

    public OttPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OttPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setConfigData(@NonNull OttPlayerConfig config) {
        this.config = config;
        initAdverts();
    }

    /**
     * Starts with a default controller so that calls made before any advert session still have a
     * controller to delegate to; breakListener forwards advert-break callbacks to
     * handleAdvertBreak.
     */
    private void initAdverts() {
        advertsControllerFactory = new AdvertsControllerFactory();
        advertsController = AdvertsFactory.createDefaultController();
        overlayFactory = new AdvertOverlayFactory();

        breakListener = new AdvertBreakListener() {
            @Override
            public void onAdvertBreak() {
                OttPlayer.this.handleAdvertBreak();
            }
        };
        registerListener(this);
    }

    /**
     * Three paths: advert-free streams go straight to the base player; while the controller is
     * advertising, the base player gets the controller's params when it has any, else the given
     * ones; otherwise a new advert session starts and content plays only once it completes.
     */
    @Override
    public void play(PlaybackParams playbackParams) {
        if(playbackParams.getPlaybackType().isAdvertFree()){
            super.play(playbackParams);
        } else if(advertsController.isAdvertising()) {
            super.play(advertsController.getPlaybackParams() != null ? advertsController.getPlaybackParams() : playbackParams);
        } else {
            boolean liveStream = playbackParams.getPlaybackType().isLive();

            if (checkPreConditions(playbackParams, liveStream)) {

                // createOverlay may return null, in which case nothing is added to the container
                // and the controller is built with a null overlay.
                AdvertOverlay advertOverlay = overlayFactory.createOverlay(liveStream, config, getContext(), typeface, overlayParams, breakListener);

                if (advertOverlay != null) {
                    advertOverlayView = (View) advertOverlay;
                    overlayContainer.addView(advertOverlayView);
                    // The overlay is attached to the container but starts hidden.
                    advertOverlay.setVisible(false);
                }

                String customRetainedData = new DrmConfigBuilder().setContext(getContext()).getCustomRetainedData();

                // This replaces the current controller, so the stored state and error listeners
                // are added to the new one. The cast below holds because checkPreConditions already
                // confirmed OttPlaybackParams.
                advertsController = advertsControllerFactory.createController(new AdvertsSession(), liveStream, OttPlayer.this, config, advertOverlay, playbackParams.getContentId(), customRetainedData, getContext());
                for (PlayerStateListener stateListener : stateListeners) {
                    advertsController.addListener(stateListener);
                }
                for (PlayerErrorListener errorListener : errorListeners) {
                    advertsController.addListener(errorListener);
                }
                // OttPlayer.super.play calls the base player's play directly, so the content
                // params from the completion callback do not re-enter this method's advert logic.
                advertsController.start((OttPlaybackParams) playbackParams, new AdvertsCompletionListener() {
                        @Override
                        public void onAdvertsCompleted(OttPlaybackParams params) {
                            OttPlayer.super.play(params);
                        }
                });
            } else {
                Log.e(TAG, "No add-ons enabled as checkPreConditions failed. This is likely because you did not call setAdvertAddOnsOverlayParameters");
                super.play(playbackParams);
            }
        }
    }

    /**
     * Returns false for params that are not OttPlaybackParams. When a preroll or midroll applies,
     * all three overlay values from setAdvertAddOnsOverlayParameters must be set; otherwise they
     * are not needed. Example: a live stream with preroll not disabled needs them, while a
     * non-live stream with midrollDisabled true passes without them.
     */
    private boolean checkPreConditions(PlaybackParams playbackParams, boolean liveStream) throws IllegalStateException {
        if (!(playbackParams instanceof OttPlaybackParams)) {
            return false;
        }
        if(isPrerollRequired(liveStream) || isMidrollRequired(liveStream)) {
            if(overlayParams == null || typeface == null || overlayContainer == null){
                return false;
            }
        }
        return true;
    }

    private boolean isMidrollRequired(boolean liveStream) {
        // A missing config or advertsConfig counts as not disabled, so by default midrolls apply
        // to every non-live stream and prerolls to every live one.
        boolean midrollDisabled = (config == null || config.advertsConfig == null) ? false : config.advertsConfig.midrollDisabled;
        return (!liveStream && !midrollDisabled);
    }

    private boolean isPrerollRequired(boolean liveStream) {
        boolean prerollDisabled = (config == null || config.advertsConfig == null) ? false : config.advertsConfig.prerollDisabled;
        return (liveStream && !prerollDisabled);
    }

    @Override
    public void addPlayerStateListener(PlayerStateListener listener) {
        // Stored for future controllers and also added to the current one, which exists only after
        // setConfigData has run.
        stateListeners.add(listener);
        advertsController.addListener(listener);
    }

    @Override
    public void addPlayerErrorListener(PlayerErrorListener listener) {
        errorListeners.add(listener);
        advertsController.addListener(listener);
    }

    @Override
    public void setIndex(int index) {
        super.setIndex(index);
        // The same index goes to both the base player and the adverts controller.
        advertsController.setIndex(index);
    }

    /**
     * Releases the session's controller and installs a fresh default one before stopping the base
     * player; the stored state and error listeners are not added to that default controller but
     * are re-attached at the next advert session.
     */
    @Override
    public void stop() {
        advertsController.release();
        advertsController = AdvertsFactory.createDefaultController();
        super.stop();
    }

    @Override
    public void addPlayerTrackListener(PlayerTrackListener listener, int index) {
        super.addPlayerTrackListener(listener, index);
        advertsController.addListener(listener);
    }

    @Override
    public void setAdvertAddOnsOverlayParameters(@NonNull AdvertOverlayListener overlayParams,
                                        @NonNull Typeface typeface,
                                        @NonNull ViewGroup overlayContainer) {
        this.overlayParams = overlayParams;
        this.typeface = typeface;
        this.overlayContainer = overlayContainer;
    }

    /**
     * This and the clip, part and advert-break getters below read from whichever controller is
     * current, so after stop they report the fresh default controller's values.
     */
    public int getNumberOfClips() {
        return advertsController.getNumberOfClips();
    }

    public int getCurrentClipIndex() {
        return advertsController.getCurrentClipIndex();
    }

    public int getCurrentClipLength() {
        return advertsController.getCurrentClipLength();
    }

    public int getCurrentPartIndex() {
        return advertsController.getCurrentPartIndex();
    }

    public int getNumberOfParts() {
        return advertsController.getNumberOfParts();
    }

    public long getAdvertBreakDatetime() {
        return advertsController.getAdvertBreakDatetime();
    }

    public int getAdvertBreakDuration() {
        return advertsController.getAdvertBreakDuration();
    }

    public boolean isAdvertising() {
        return advertsController.isAdvertising();
    }

    public View getAdvertOverlayView() {
        return advertOverlayView;
    }

    /**
     * Content counts as playing whenever the controller is not advertising, including before any
     * playback has started.
     */
    @Override
    public boolean isContentPlaying() {
        return !isAdvertising();
    }

    @Override
    public void onPlaybackClosed() {
        super.onPlaybackClosed();
        Log.d(TAG, "Freewheel onPlaybackClosed");
        // The controller is notified only after the base player has handled the close.
        advertsController.onPlaybackClosed();
    }
}
