/*
 * Wraps a DrmPlayback created in the constructor and acts as its listener, turning DRM callbacks
 * into a single play-start notification and error reports. playVideo registers this object with
 * the manager, then either starts DRM playback or, for content without a playable source, posts
 * the start itself. onPlayUrl reports the start once to the PlayStartListener. stopDrmPlayback and
 * the error callbacks clear that listener and the playing flag so another playVideo is accepted.
 * Errors and rating changes reach the PlayerCallback by posting to the supplied Handler, so they
 * run on that handler's thread.
 */
package com.sky.playerframework.player.coreplayer.common.player;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Log;

import com.sky.playerframework.player.coreplayer.api.drm.DrmErrorCategory;
import com.sky.playerframework.player.coreplayer.api.drm.DrmPlayback;
import com.sky.playerframework.player.coreplayer.api.drm.PlaybackErrorType;
import com.sky.playerframework.player.coreplayer.api.drm.PlaybackListener;
import com.sky.playerframework.player.coreplayer.api.player.PlaybackParams;
import com.sky.playerframework.player.coreplayer.api.player.PlayerCallback;
import com.sky.playerframework.player.coreplayer.drm.DrmPlaybackFactory;

public class DrmPlayer implements PlaybackListener {

    private final DrmPlayback drmManager;
    private PlayerCallback playerListener;
    private PlaybackParams playbackParams;
    private PlayStartListener playStartListener;
    /**
     * True from playVideo until the first start, stop or error; onPlayUrl notifies only while it
     * is set.
     */
    private boolean playing;
    /**
     * Set by onPlayerHttpError and cleared by onPlayUrl; it decides whether getLastHttpError asks
     * the DRM manager for a code.
     */
    private boolean hasHttpError;
    private boolean suppressErrors;

    private Context context;
    private Handler handler;

    public DrmPlayer(Context context, Handler handler) {
        // createDrmManager runs before context and handler are assigned, so an override must use
        // only its argument and not this object's fields.
        this.drmManager = createDrmManager(context);
        this.context = context;
        this.handler = handler;
        playing = false;
        this.suppressErrors = false;
    }


    /**
     * Protected so a subclass can supply a different DrmPlayback; the default asks
     * DrmPlaybackFactory for one.
     */
    protected DrmPlayback createDrmManager(Context context) {
        return new DrmPlaybackFactory().createDrmPlayback(context);
    }


    private void registerDrm() {
        drmManager.setDrmPlaybackListener(this);
    }

    private void releaseDrm() {
        drmManager.clearDrmPlaybackListener();
    }

    public void setSuppressErrors(boolean suppress) {
        this.suppressErrors = suppress;
    }

    public void setPlayerListener(PlayerCallback listener) {
        Log.d("SPF_PLAYER", "setPlayerListener() called with: view = [" + listener + "]");
        playerListener = listener;
    }

    /**
     * A call is ignored while playStartListener is set. It is cleared when the start is reported,
     * on stop and on error, so a second play before any of these has no effect.
     */
    public void playVideo(PlaybackParams playbackParams, PlayStartListener listener) {
        if (playStartListener==null) {
            Log.d("SPF_PLAYER", "playVideo() called with: playbackParams = [" + playbackParams.getUrl() + "]");
            this.playbackParams = playbackParams;
            this.playStartListener = listener;

            registerDrm();
            playing = true;

            if (playbackParams.hasPlayableSource()) {
                drmManager.startDrmPlayback(playbackParams);
            } else {
                // Unprotected content: report the start directly, unless playback was stopped meanwhile
                handler.post(new Runnable() {
                    public void run() {
                        if (DrmPlayer.this.playbackParams != null) {
                            onPlayUrl(DrmPlayer.this.playbackParams.getUrl());
                        }
                    }
                });
            }
        }
    }

    public void stopDrmPlayback() {
        Log.d("SPF_PLAYER", "stopDRMPlayback() called with: ");
        // With no current playbackParams, nothing has started or a failure already cleared it, so
        // the call does nothing.
        if (this.playbackParams != null) {
            playing = false;
            playStartListener = null;
            if (playbackParams.hasPlayableSource()) {
                drmManager.stopDrmPlayback();
            } else {
                // No DRM session was started for unprotected content, so the stop is reported
                // locally.
                onStop();
            }
            // Clearing the params makes a start Runnable still waiting in the handler skip its
            // onPlayUrl call.
            this.playbackParams = null;

            releaseDrm();
        }
    }


    private void showDrmPlaybackError(final PlaybackErrorType playbackDrmError, final int thirdPartyErrorCode){
        Log.d("SPF_PLAYER", "showDRMPlaybackError() called with: playbackDrmError = [" + playbackDrmError + "], thirdPartyErrorCode = [" + thirdPartyErrorCode + "]");
        // When errors are suppressed or no listener is set, the error is only logged and the
        // listener is never told.
        if(!suppressErrors && playerListener!=null) {
            handler.post(new Runnable() {
                public void run() {
                    playerListener.onDrmError(playbackDrmError, thirdPartyErrorCode);
                }
            });
        }
    }

    private void showDrmSecureSessionError(final DrmErrorCategory secureSessionError, final int thirdPartyErrorCode) {
        Log.d("SPF_PLAYER", "showDRMSecureSessionError() called with: secureSessionError = [" + secureSessionError + "], thirdPartyErrorCode = [" + thirdPartyErrorCode + "]");
        if(!suppressErrors && playerListener!=null) {
            handler.post(new Runnable() {
                public void run() {
                    playerListener.onSecureSessionError(secureSessionError, thirdPartyErrorCode);
                }
            });
        }
    }



    public int getLastHttpError() {
        Log.d("SPF_PLAYER", "getLastHttpError() called with: " );

        // Returns 0 unless onPlayerHttpError was called after the last onPlayUrl; for example,
        // after an HTTP error and then a successful start, the result is 0 again.
        int errorCode = 0;
        if (hasHttpError){
            errorCode = drmManager.getLastNetworkErrorCode();
        }

        Log.d("SPF_PLAYER", "getLastHttpError() returning: " + errorCode);
        return errorCode;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network as well as when one exists but is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    public void onPlayerHttpError(int errorCode){
        Log.d("SPF_PLAYER", "onPlayerHttpError: " + errorCode);
        hasHttpError = true;
    }

    @Override
    public void onPlayUrl(String url) {
        Log.d("SPF_PLAYER", "onDrmPlayStarted() called with: url = [" + url + "]");
        // A new start clears any earlier HTTP error, so getLastHttpError returns 0 again.
        hasHttpError = false;
        // Only the first start after playVideo notifies. Nulling the listener lets the next
        // playVideo be accepted.
        if (playing) {
            playing = false;
            playStartListener.onPlayStarted(url);
            playStartListener = null;
        }
    }

    @Override
    public void onStop() {
        Log.d("SPF_PLAYER", "onDrmPlayStopped() called with: ");
        // Clears only the playing flag, so playStartListener stays set until stopDrmPlayback or an
        // error clears it.
        playing = false;
    }

    @Override
    public void onError(PlaybackErrorType playbackDrmError, int thirdPartyErrorCode) {
        Log.d("SPF_PLAYER", "onDrmPlayError() called with: playbackDrmError = [" + playbackDrmError + "], thirdPartyErrorCode = [" + thirdPartyErrorCode + "]");
        // playbackParams is kept here, so a later stopDrmPlayback still runs its stop and release
        // steps.
        playing = false;
        playStartListener = null;
        showDrmPlaybackError(playbackDrmError, thirdPartyErrorCode);
    }

    @Override
    public void onFailure(PlaybackErrorType drmError, int thirdPartyErrorCode) {
        Log.d("SPF_PLAYER", "onDrmGeneralError() called with: drmError = [" + drmError + "], thirdPartyErrorCode = [" + thirdPartyErrorCode + "]");
        playing = false;
        playStartListener = null;
        showDrmPlaybackError(drmError, thirdPartyErrorCode);
        // Unlike onError, the params are cleared, so a later stopDrmPlayback does nothing.
        playbackParams = null;
    }

    @Override
    public void onSecureSessionError(DrmErrorCategory secureSessionError, int thirdPartyErrorCode) {
        Log.d("SPF_PLAYER", "onDrmSecureSessionError() called with: secureSessionError = [" + secureSessionError + "], thirdPartyErrorCode = [" + thirdPartyErrorCode + "]");
        playing = false;
        playStartListener = null;
        showDrmSecureSessionError(secureSessionError, thirdPartyErrorCode);
        playbackParams = null;
    }

    @Override
    public void onRatingChange(final String rating) {
        // Rating changes ignore suppressErrors and are forwarded whenever a listener is set.
        if(playerListener!=null) {
            handler.post(new Runnable() {
                public void run() {
                    Log.d("SPF_PLAYER", "onPlaybackRating() called with: rating = [" + rating + "]");
                    playerListener.onRatingChange(rating);
                }
            });
        }
    }

    public interface PlayStartListener {
        void onPlayStarted(String text);
    }
}
