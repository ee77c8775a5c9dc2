/*
 * Mini player bar for an active Cast session that shows the title, the device being cast to,
 * playback progress and a play/pause toggle, and hides itself when there is no media session. Its
 * views are bound to a UIMediaController. updateCastUi refreshes them from the current session on
 * view creation, on resume, and on each remote status update while the fragment is resumed. A
 * slide-in button either offers the preloaded next item or, when the receiver status asks for a
 * parental PIN, starts a certificate check whose result leads to a lock-out error or to the PIN
 * screen. The PIN screen's result is sent to the receiver or ends the session.
 */
package com.selnelix.cast.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.cast.framework.media.uicontroller.UIMediaController;
import com.selnelix.cast.CastHelper;
import com.selnelix.cast.CastManager;
import com.selnelix.domain.ottcertificate.model.CertificateState;
import com.selnelix.domain.ottcertificate.model.StreamType;
import com.selnelix.domain.ottcertificate.usecase.OttCertificateUseCase;
import com.selnelix.domain.ottcertificate.usecase.OttCertificateUseCaseImpl;
import com.selnelix.error.ErrorAction;
import com.selnelix.error.codes.ContentError;
import com.selnelix.error.codes.SpsErrorMapping;
import com.selnelix.parentalpin.ParentalPinIntentFactoryImpl;
import com.selnelix.parentalpin2.ParentalPinPlaybackGate;
import com.selnelix.services.ReactModules;
import com.selnelix.util.AlertDialogHelper;
import com.selnelix.util.DialogHelper;
import com.selnelix.util.ParentalControl;
import com.selnelix.util.ParentalPinChecker;
import com.selnelix.view.model.ErrorModel;
import com.selnelix.view.widget.AnimatedSpinner;
import com.selnelix.view.widget.SlideInLayout;
import com.selnelix.view.widget.ThemedProgressBar;
import com.selnelix.view.widget.dialog.SimpleAlertDialog;

import timber.log.Timber;

import de.sky.online.R;

public class NowTvMiniControlsFragment extends Fragment {

    private TextView titleView;
    private TextView subtitleView;
    private ThemedProgressBar progressBar;
    private TextView watchNextButton;
    private SlideInLayout slideInLayout;
    private View rootView;
    private View currentContainer;
    private CastManager castManager;
    private UIMediaController mediaController;
    private ImageView playPauseButton;
    private AnimatedSpinner loadingView;
    /**
     * Created the first time a live stream loads and released in onDestroyView.
     */
    private LiveProgressController liveProgress;

    private OttCertificateUseCase presenter;
    /**
     * Set in onMediaLoaded and passed on to the PIN screen.
     */
    private boolean isLiveStream;
    private Drawable playDrawable;
    private Drawable pauseDrawable;
    private Drawable stopDrawable;
    private io.reactivex.disposables.Disposable disposable = null;

    /**
     * Handles the buttons of every error dialog this fragment shows. A wrong-PIN action restarts
     * the certificate check for the media now in the session, and any other action dismisses the
     * dialog and stops remote playback.
     */
    private final SimpleAlertDialog.ButtonClickListener dialogListener = new SimpleAlertDialog.ButtonClickListener() {
        @Override
        public void onClick(DialogInterface dialog, ErrorAction action) {
            switch (action) {
                case ACTION_WRONG_PIN_ENTERED:
                    if (castManager != null && castManager.getCurrentSession() != null) {
                        CastSession castSession = castManager.getCurrentSession();
                        if (castSession != null) {
                            RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
                            if (remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {
                                // The metadata is re-read from the session so that the retry uses
                                // the current item's certification.
                                requestPinCheck(remoteMediaClient.getMediaInfo().getMetadata());
                            }
                        }
                    }
                    break;
                default:
                    dialog.dismiss();
                    RemoteMediaClient remoteMediaClient = castManager.getRemoteMediaClient();
                    if (remoteMediaClient != null && remoteMediaClient.hasMediaSession()) {
                        remoteMediaClient.stop();
                    }
                    break;
            }
        }
    };

    /**
     * Any message from the receiver resumes playback, whatever its device, namespace or content.
     */
    private void onCastMessage(CastDevice castDevice, String namespace, String message) {
        CastHelper.resumePlayback(getActivity());
    }

    private Cast.MessageReceivedCallback messageCallback;

    /**
     * Registered only between onResume and onPause. The UI is refreshed only while the fragment is
     * added, but the autoplay branch runs either way.
     */
    private final RemoteMediaClient.Callback statusCallback = new RemoteMediaClient.Callback() {
        @Override
        public void onStatusUpdated() {
            Timber.d("onStatusUpdated");
            if (isAdded()) {
                updateCastUi();
            }
            if (castManager != null && castManager.isAutoplayEnabled()) {
                RemoteMediaClient remoteMediaClient = castManager.getRemoteMediaClient();
                if(remoteMediaClient != null) {
                    MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
                    if (mediaStatus != null) {
                        handleMediaStatus(mediaStatus);
                    }
                }
            }
        }
    };

    public NowTvMiniControlsFragment() {
        // Built once per instance so that the same reference is added in onResume and removed in
        // onPause.
        messageCallback = (castDevice, namespace, message) -> onCastMessage(castDevice, namespace, message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drawables must exist before onCreateView, because setupMediaController binds them to
        // the play/pause button.
        pauseDrawable = ContextCompat.getDrawable(getContext(), R.drawable.cast_icon_pause);
        playDrawable = ContextCompat.getDrawable(getContext(), R.drawable.cast_icon_play);
        stopDrawable = ContextCompat.getDrawable(getContext(), R.drawable.cast_icon_stop);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.mini_controller, container, false);

        // Starts hidden; bindViewVisibilityToMediaSession shows the bar once a media session
        // exists.
        rootView.setVisibility(View.GONE);
        currentContainer = rootView.findViewById(R.id.container_current);
        titleView = rootView.findViewById(R.id.title_view);
        subtitleView = rootView.findViewById(R.id.subtitle_view);
        progressBar = rootView.findViewById(R.id.progressBar);
        slideInLayout = rootView.findViewById(R.id.cc_slide_in_layout);
        watchNextButton = rootView.findViewById(R.id.cc_watch_next_episode_button);
        playPauseButton = rootView.findViewById(R.id.play_pause);
        loadingView = rootView.findViewById(R.id.loading_view);

        // The slide-in stays hidden until a PIN prompt or a preloaded item calls for it.
        slideInLayout.setVisibility(View.GONE);
        // Without Play Services castManager stays null, which turns most later handlers into
        // no-ops.
        if (CastHelper.checkPlayServices(getActivity())) {
            castManager = CastManager.getInstance(getActivity());
            if (castManager != null) {
                mediaController = new UIMediaController(getActivity());
            }
        }

        // Runs in every case and replaces any controller created just above.
        setupMediaController();
        return rootView;
    }

    private void setupMediaController() {
        if (mediaController != null) {
            // The old controller is disposed before the new one binds the same views.
            // onMediaLoaded repeats this on every refresh.
            mediaController.dispose();
        }
        mediaController = new UIMediaController(getActivity());
        mediaController.bindViewVisibilityToMediaSession(rootView, View.GONE);
        // The final true hides the button while the loading view is shown.
        mediaController.bindImageViewToPlayPauseToggle(playPauseButton,
                playDrawable,
                pauseDrawable,
                stopDrawable,
                loadingView,
                true);
        mediaController.bindViewToLaunchExpandedController(currentContainer);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateCastUi();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (castManager != null) {
            castManager.addMessageReceivedCallback(messageCallback);
            castManager.addCallback(statusCallback);
        }
        updateCastUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (castManager != null) {
            castManager.removeMessageReceivedCallback(messageCallback);
        }
        if (castManager != null) {
            castManager.removeCallback(statusCallback);
        }
    }

    @Override
    public void onDestroyView() {
        // Both objects keep references to this view's widgets, so they are released with the view.
        if (mediaController != null) {
            mediaController.dispose();
            mediaController = null;
        }

        if (liveProgress != null) {
            liveProgress.release();
            liveProgress = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (castManager == null) {
            return;
        }

        // 435 is the request code of the parental pin screen
        if (requestCode == 435) {
            // A missing result intent counts as an invalid PIN.
            boolean isValidPin = data != null && data.getBooleanExtra("IS_VALID_PIN", false);
            // RESULT_OK with a valid PIN is reported to the receiver and hides the slide-in; a
            // cancel ends the whole session; any other result, including OK without a valid PIN,
            // shows the wrong-PIN error, whose dialog action retries the check.
            if (resultCode == Activity.RESULT_OK && isValidPin) {
                if (castManager != null) {
                    castManager.sendParentalPinSuccess();
                }
                slideInLayout.setVisibility(View.GONE);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                if (castManager != null) {
                    castManager.endSession();
                }
            }else {
                showErrorDialog(SpsErrorMapping.SPS_WRONG_PARENTAL_PIN_ERROR.toErrorModel());
            }
        }
    }

    /**
     * Returns early unless there is a manager, a session and a remote media session, so calls made
     * before connecting do nothing.
     */
    private void updateCastUi() {
        if (castManager == null) {
            return;
        }
        CastSession castSession = castManager.getCurrentSession();
        if (castSession == null) {
            return;
        }
        RemoteMediaClient remoteMediaClient = castSession.getRemoteMediaClient();
        if (remoteMediaClient == null || !remoteMediaClient.hasMediaSession()) {
            return;
        }
        MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
        // The localised label is a format string that is filled with the device name.
        String connectedDevice = String.format(ReactModules.getLocaliser().getLabel(getString(R.string.chromecast_casting_to_device)), CastHelper.getCastDeviceName(getContext()));
        subtitleView.setText(connectedDevice);

        if (mediaInfo != null) {
            CastHelper.setTitleText(titleView, mediaInfo);
            MediaMetadata mediaMetadata = mediaInfo.getMetadata();
            if (mediaMetadata != null) {
                onMediaLoaded(remoteMediaClient, mediaInfo, mediaMetadata);
            }
        }
        // A preloaded item with custom data takes the slide-in for the next item; only when there
        // is none is the PIN prompt considered.
        MediaQueueItem playingItem = remoteMediaClient.getPreloadedItem();
        if (playingItem != null && playingItem.getCustomData() != null) {
            CastHelper.setNextEpisodeLabel(watchNextButton, playingItem, getContext());
            bindPreloadButton();
        } else {
            Timber.d("updateCastButtonForPinPrompt");
            updatePinPrompt(remoteMediaClient);
        }
    }

    private void updatePinPrompt(RemoteMediaClient remoteMediaClient) {
        MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
        if (mediaStatus != null) {
            // A status that needs no PIN hides the slide-in, while a null status leaves it as it
            // was.
            if (CastHelper.shouldShowPin(mediaStatus)) {
                watchNextButton.setText(ReactModules.getLocaliser().getLabel(getResources().getString(R.string.chromecast_linear_pin_prompt_enter_pin)));
                watchNextButton.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.nowtv_green), PorterDuff.Mode.SRC_ATOP);
                bindPinButton(slideInLayout, remoteMediaClient.getMediaInfo().getMetadata());
            } else {
                slideInLayout.setVisibility(View.GONE);
            }
        }
    }

    private void bindPinButton(View view, MediaMetadata mediaMetadata) {
        view.setVisibility(View.VISIBLE);
        // The metadata is captured at bind time, so a click checks the item that was current when
        // the button was bound.
        watchNextButton.setOnClickListener(nextView -> onPinButtonClick(mediaMetadata, nextView));
    }

    private void onPinButtonClick(MediaMetadata mediaMetadata, View nextView) {
        requestPinCheck(mediaMetadata);
    }

    /**
     * The subscription is kept in disposable so onStop can reach it. A second call disposes the
     * earlier check before replacing it, so only the latest check stays active.
     */
    private void requestPinCheck(MediaMetadata mediaMetadata) {
        String certificate = mediaMetadata.getString("certification");
        if (disposable != null) {
            disposable.dispose();
        }
        // The check runs on the io scheduler and delivers on the main thread so that
        // handlePinResult can touch views; errors are only logged.
        disposable = getPresenter()
                .execute(new OttCertificateUseCase.Params(StreamType.NONE, certificate))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(certificateState -> this.handlePinResult(mediaMetadata, certificateState), Timber::e);
    }

    private void handlePinResult(MediaMetadata mediaMetadata, CertificateState state) {
        // An Empty state leads to the locked-out error, and any other state opens the PIN screen.
        if (state instanceof CertificateState.Empty) {
            showErrorDialog(ParentalControl.lockedOutError());
        } else {
            showPinDialog(mediaMetadata);
        }
    }

    private void showPinDialog(MediaMetadata mediaMetadata) {
        Bundle extras = new Bundle();
        // The served MediaMetadata holds its toJson() under zza().
        extras.putString("certificate", CastHelper.getCertification(mediaMetadata.zza()));
        extras.putBoolean("isLiveStream", isLiveStream);
        slideInLayout.setVisibility(View.GONE);
        // The PIN screen's result comes back through onActivityResult with request code 435.
        AlertDialogHelper.startFragmentForResult(extras,
                this,
                435,
                new ParentalPinIntentFactoryImpl());
    }

    private void setProgress(int progressBarUnprogressedColour, int progressBarProgressedColour) {
        progressBar.applyTheme(progressBarUnprogressedColour, progressBarProgressedColour);
    }

    private void handleMediaStatus(MediaStatus mediaStatus) {
        // Once the PIN is verified, status updates are ignored entirely.
        if (castManager != null && castManager.isPinVerified()) {
            return;
        }
        int state = mediaStatus.getPlayerState();
        Timber.d("onPlaybackStatusChanged state = %s", state);
        switch (state) {
            case MediaStatus.PLAYER_STATE_BUFFERING:
                break;
            case MediaStatus.PLAYER_STATE_IDLE:
                int idleReason = mediaStatus.getIdleReason();
                Timber.d("onPlaybackStatusChanged idle reason = %s", idleReason);

                switch (idleReason) {
                    case MediaStatus.IDLE_REASON_FINISHED:
                        onPinPromptEnded();
                        break;
                    case MediaStatus.IDLE_REASON_NONE:
                        // An idle player with no reason hides the slide-in.
                        slideInLayout.setVisibility(View.GONE);
                        break;
                    case MediaStatus.IDLE_REASON_ERROR:
                        // A receiver error becomes a cancelable heartbeat content error dialog
                        // with the fixed code 20003, and its retry count comes from the error's
                        // level.
                        showErrorDialog((ErrorModel.defaultBuilder().setTitleRes(ContentError.HEARTBEAT.getTitleRes()).setMessageRes(ContentError.HEARTBEAT.getMessageRes()).setPrimaryAction(ContentError.HEARTBEAT.getAction()).setRetries(ContentError.HEARTBEAT.getLevel()).setCancelable(true).setErrorCode(20003).build()));
                        break;
                    case MediaStatus.IDLE_REASON_INTERRUPTED:
                        break;
                }
                break;
            case MediaStatus.PLAYER_STATE_PLAYING:
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                break;
            default:
                break;
        }
    }

    private void showErrorDialog(ErrorModel error) {
        // The fragment manager throws IllegalStateException when a dialog is shown after state is
        // saved, and the dialog is then skipped with a log entry.
        try {
            DialogHelper.showErrorDialogDefault(getActivity().getSupportFragmentManager(),
                    getResources(),
                    error,
                    dialogListener);
        } catch (IllegalStateException e) {
            Timber.d("IllegalStateException while trying to show alert dialog: %s", e.getMessage());
        }
    }

    private void onMediaLoaded(RemoteMediaClient remoteMediaClient, MediaInfo mediaInfo, MediaMetadata mediaMetadata) {
        // The progress colour comes from the media's theme, with the green colour resource as the
        // fallback.
        int targetProgressColour = CastHelper.getThemeColor(mediaInfo, ContextCompat.getColor(getContext(), R.color.nowtv_green));
        setProgress(ContextCompat.getColor(getContext(), R.color.chromecast_progressbar_remaining), targetProgressColour);
        isLiveStream = remoteMediaClient.isLiveStream();
        setupMediaController();
        // setupMediaController must run first so that a fresh controller exists. VOD binds the bar
        // to that controller, while live streams get a 0 to 100 bar driven from the metadata by
        // LiveProgressController.
        if (!isLiveStream) {
            if (mediaController != null) {
                mediaController.bindProgressBar(progressBar);
            }
        } else {
            if (liveProgress == null) {
                liveProgress = new LiveProgressController(progressBar);
            }

            progressBar.setMax(100);
            liveProgress.update(mediaMetadata);
        }
    }

    private void bindPreloadButton() {
        // Each refresh that has a preloaded item re-binds the click listener, which replaces any
        // PIN handler set earlier.
        slideInLayout.post(this::bindPreloadVisibility);
        watchNextButton.setOnClickListener(this::onCastButtonClick);
    }

    private void bindPreloadVisibility() {
        if (mediaController != null) {
            mediaController.bindViewVisibilityToPreloadingEvent(slideInLayout, View.GONE);
        }
    }

    private void onCastButtonClick(View view) {
        if (castManager != null) {
            castManager.pausePlayback();
            onPinPromptEnded();
        }
    }

    private void onPinPromptEnded() {

    }

    private OttCertificateUseCase getPresenter() {
        // The use case is created on first use and then reused. With no attached context, a null
        // application context is passed to the checker.
        Context context = getContext();
        Context applicationContext = null;
        if (context != null) {
            applicationContext = context.getApplicationContext();
            if (applicationContext == null) {
                return null;
            }
        }
        if (presenter == null) {
            presenter = new OttCertificateUseCaseImpl(new ParentalPinPlaybackGate(new ParentalPinChecker(applicationContext)));
        }
        return presenter;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disposing on stop drops any pending certificate check, so its result does not open a
        // dialog after the fragment has stopped.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
