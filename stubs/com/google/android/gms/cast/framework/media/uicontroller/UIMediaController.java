// Stands in for the Google Cast framework's media UI controller (play-services-cast-framework, built on the
// framework's sessions, which run in the Play services app, which no host here has): it follows the current cast
// session's media channel and keeps the views bound to it in step with the receiver's media status.
package com.google.android.gms.cast.framework.media.uicontroller;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

import java.util.ArrayList;
import java.util.List;

/**
 * The bound views refresh only when the client reports a status, metadata or preload change, or
 * when the followed session changes. The framework's controller also refreshes progress on a timer
 * while media plays, but here the shown position stays put between updates.
 */
public class UIMediaController implements SessionManagerListener<CastSession> {
    private final Activity activity;
    private final SessionManager sessionManager;
    private final List<Runnable> bindings = new ArrayList<>();
    private RemoteMediaClient client;
    private final RemoteMediaClient.Callback callback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            update();
        }

        @Override
        public void onMetadataUpdated() {
            update();
        }

        @Override
        public void onPreloadStatusUpdated() {
            update();
        }
    };

    public UIMediaController(Activity activity) {
        this.activity = activity;
        sessionManager = CastContext.getSharedInstance(activity).getSessionManager();
        sessionManager.addSessionManagerListener(this, CastSession.class);
        follow(sessionManager.getCurrentCastSession());
    }

    public RemoteMediaClient getRemoteMediaClient() {
        return client;
    }

    private void follow(CastSession session) {
        if (client != null) {
            client.unregisterCallback(callback);
        }
        client = session != null && session.isConnected() ? session.getRemoteMediaClient() : null;
        if (client != null) {
            client.registerCallback(callback);
        }
        update();
    }

    private void update() {
        for (Runnable binding : bindings) {
            binding.run();
        }
    }

    private void bind(Runnable binding) {
        bindings.add(binding);
        binding.run();
    }

    private boolean hasMediaSession() {
        return client != null && client.hasMediaSession();
    }

    public void bindViewVisibilityToMediaSession(View view, int invisibleState) {
        bind(() -> view.setVisibility(hasMediaSession() ? View.VISIBLE : invisibleState));
    }

    public void bindViewVisibilityToPreloadingEvent(View view, int invisibleState) {
        bind(() -> view.setVisibility(hasMediaSession() && client.getPreloadedItem() != null
                ? View.VISIBLE : invisibleState));
    }

    /** Shows play while paused, pause (stop for live streams) while playing, the loading view while buffering. */
    public void bindImageViewToPlayPauseToggle(ImageView view, Drawable playDrawable, Drawable pauseDrawable,
                                               Drawable stopDrawable, View loadingIndicator, boolean hideWhileLoading) {
        view.setOnClickListener(v -> {
            if (hasMediaSession()) {
                if (client.isPlaying()) {
                    client.pause();
                } else {
                    client.play();
                }
            }
        });
        bind(() -> {
            boolean loading = hasMediaSession() && client.getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING;
            if (loadingIndicator != null) {
                loadingIndicator.setVisibility(loading ? View.VISIBLE : View.GONE);
            }
            if (hideWhileLoading) {
                view.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
            }
            boolean playing = hasMediaSession() && client.isPlaying();
            view.setImageDrawable(!playing ? playDrawable : client.isLiveStream() ? stopDrawable : pauseDrawable);
            view.setEnabled(hasMediaSession());
        });
    }

    public void bindViewToLaunchExpandedController(View view) {
        view.setOnClickListener(v -> {
            String controls = CastContext.getSharedInstance(activity).getCastOptions().getCastMediaOptions()
                    .getExpandedControllerActivityClassName();
            if (controls != null) {
                activity.startActivity(new Intent().setClassName(activity, controls));
            }
        });
    }

    public void bindProgressBar(ProgressBar bar) {
        bind(() -> {
            bar.setMax(hasMediaSession() ? (int) client.getStreamDuration() : 1);
            bar.setProgress(hasMediaSession() ? (int) client.getApproximateStreamPosition() : 0);
        });
    }

    /**
     * The seek bar only mirrors progress like a plain ProgressBar. No change listener is set, so
     * dragging it does not seek, unlike the framework's binding, which seeks the receiver.
     */
    public void bindSeekBar(android.widget.SeekBar bar) {
        bindProgressBar(bar);
    }

    /**
     * showHours is ignored: DateUtils.formatElapsedTime shows hours only past an hour, whereas the
     * framework uses the flag to always show them.
     */
    public void bindTextViewToStreamPosition(TextView view, boolean showHours) {
        bindTime(view, true);
    }

    public void bindTextViewToStreamDuration(TextView view) {
        bindTime(view, false);
    }

    private void bindTime(TextView view, boolean position) {
        bind(() -> view.setText(DateUtils.formatElapsedTime(!hasMediaSession() ? 0
                : (position ? client.getApproximateStreamPosition() : client.getStreamDuration()) / 1000)));
    }

    public void dispose() {
        sessionManager.removeSessionManagerListener(this, CastSession.class);
        if (client != null) {
            client.unregisterCallback(callback);
        }
        client = null;
        bindings.clear();
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        follow(session);
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        follow(session);
    }

    @Override
    public void onSessionEnding(CastSession session) {
        follow(null);
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        follow(null);
    }

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {
    }
}
