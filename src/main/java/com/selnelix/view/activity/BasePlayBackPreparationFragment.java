/*
 * Prepares a video for playback and then hands the ready player parameters to the host activity.
 * Static factories pack the metadata and flags into the arguments Bundle. onViewCreated reads the
 * Bundle and builds the PIN, downloads and player presenters. onStart then either checks download
 * playback or applies the network checks and calls the controller's play. The controller and
 * presenters call back into this fragment to show errors, PIN prompts or pass dialogs, and dialog
 * buttons are routed through alertListener. The flags skipNextStart, wrongPinShown and
 * resumeSuppressed keep the next onStart from starting playback again after a prompt or dialog.
 */
package com.selnelix.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.selnelix.NowTVApp;
import com.selnelix.ServiceLocator;
import com.selnelix.cast.CastManager;
import com.selnelix.cast.ui.NowTvExpandedControlsActivity;
import com.selnelix.common.BaseRxFragment;
import com.selnelix.callbacks.DownloadListeners;
import com.selnelix.corecomponents.util.NetworkUtils;
import com.selnelix.data.model.NamedState;
import com.selnelix.domain.network.model.ConnectionType;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.error.ErrorAction;
import com.selnelix.error.codes.ContentError;
import com.selnelix.error.codes.ErrorModelProvider;
import com.selnelix.error.codes.SpsErrorMapping;
import com.selnelix.feature.Feature;
import com.selnelix.my_account.MyAccountActivity;
import com.selnelix.parentalpin.ParentalPinIntentFactoryImpl;
import com.selnelix.player.model.PlayerParams;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.player.presenter.PinPromptContract;
import com.selnelix.player.presenter.PlayerContract;
import com.selnelix.playout.PlaybackPrepModel;
import com.selnelix.playout.PlayoutPresenter;
import com.selnelix.playout.PlayoutPresenterFactory;
import com.selnelix.util.AlertDialogHelper;
import com.selnelix.util.DialogHelper;
import com.selnelix.util.ParentalControl;
import com.selnelix.util.PlayerErrorHandler;
import com.selnelix.util.UserSessionStore;
import com.selnelix.view.model.ErrorModel;
import com.selnelix.view.model.SimpleAlertDialogModel;
import com.selnelix.view.widget.dialog.SimpleAlertDialog;

import logging.core.Logger;

import de.sky.online.R;

/**
 * Subclasses supply the player controller through createPlayoutController, and the factories
 * always build PlayBackPreparationFragment instances.
 */
public abstract class BasePlayBackPreparationFragment extends BaseRxFragment
        implements DownloadListeners.VideoMetaDataContract, PlayerContract.PlayerView, PinPromptContract.PinPromptView {

    protected PlayoutPresenterFactory playoutPresenter;
    protected PlayerContract.PlayerActivityCallbacks playerController;
    protected VideoMetaData videoMetaData;
    /**
     * Holds the app state manager, which supplies the mute state and the mobile-data permissions
     * used by the network checks.
     */
    private UserSessionStore dataPolicy;
    /**
     * True while the wrong-PIN dialog is showing, so that onStart does not start playback
     * underneath it.
     */
    private boolean wrongPinShown = false;
    /**
     * Starts as an empty string rather than null. The PARENTAL_PIN argument or a PIN entered later
     * replaces it, and startPlaybackOrShowError passes it on.
     */
    private String parentalPin = "";

    private PinPromptContract.PinPromptListener pinPresenter;
    private DownloadListeners.VideoMetaDataListener downloadsPresenter;
    private View loadingContainer;
    /**
     * Set before leaving for a PIN prompt, so the onStart that follows the return skips one
     * playback start.
     */
    private boolean skipNextStart = false;
    private boolean resumeSuppressed = false;

    /**
     * Shared by showError, showPassError and showPassRequiredError, so one action gets the same
     * handling from any of these dialogs.
     */
    private final SimpleAlertDialog.ButtonClickListener alertListener = (dialog, errorAction) -> {
        switch (errorAction) {
            case ACTION_SIGN_IN:
                openSignIn();
                break;
            case ACTION_WRONG_PIN_ENTERED:
                pinPresenter.onPinChanged(videoMetaData.getStreamUrl());
                break;
            case ACTION_CONTINUE_PLAYBACK_OVER_3G:
                // No break follows, so once mobile streaming is allowed, execution continues into
                // the continue case and playback is prepared.
                dataPolicy.allowStreamOverMobileData();
            case ACTION_CONTINUE_PLAYBACK:
            case ACTION_ACTIVATE_PASS_OK:
                // A null PIN here means play is called without the stored parental PIN.
                preparePlayback(videoMetaData, null);
                break;
            case ACTION_GO_TO_SETTINGS:
                startActivity(MyAccountActivity.Companion.createIntent(getContext()));
                finishPlayback(true);
                break;
            // Any other action, including cancel, finishes the activity and also ends any cast
            // session.
            default:
                finishPlayback(true);
                break;
        }
    };

    /**
     * Stays null if the host activity does not implement PlayerLaunchListener, and
     * forwardPlayerParams dereferences it.
     */
    private PlayerLaunchListener playbackView = null;

    /**
     * This is the only factory that sets "downloads" and "bookmark". With the others, the reads
     * fall back to false and 0.
     */
    public static PlayBackPreparationFragment newInstanceWithBookmark(VideoMetaData playerMetaParam,
                                                                      boolean alwaysPlayVodFromResume,
                                                                      boolean enableLandscapeLock,
                                                                      boolean downloads,
                                                                      boolean showLoadingControls,
                                                                      int bookmark) {

        Bundle args = buildArgumentsWithBookmark(playerMetaParam, alwaysPlayVodFromResume, enableLandscapeLock, downloads, showLoadingControls, bookmark);
        return newFragment(args);
    }

    public static PlayBackPreparationFragment newInstance(VideoMetaData playerMetaParam,
                                                          boolean alwaysPlayVodFromResume,
                                                          boolean enableLandscapeLock,
                                                          boolean showLoadingControls) {

        Bundle args = buildArguments(playerMetaParam, alwaysPlayVodFromResume, enableLandscapeLock, showLoadingControls);
        return newFragment(args);
    }

    public static PlayBackPreparationFragment newInstanceWithPin(VideoMetaData playerMetaParam,
                                                                 boolean alwaysPlayVodFromResume,
                                                                 boolean enableLandscapeLock,
                                                                 boolean showLoadingControls,
                                                                 String pin) {

        Bundle args = buildArgumentsWithPin(playerMetaParam, alwaysPlayVodFromResume, enableLandscapeLock, showLoadingControls, pin);
        return newFragment(args);
    }

    /**
     * Arguments are set before the fragment is attached, so they are in place on the first
     * onCreate and are restored after the fragment is recreated.
     */
    private static PlayBackPreparationFragment newFragment(Bundle args) {
        final PlayBackPreparationFragment fragment = new PlayBackPreparationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private static Bundle buildArgumentsWithBookmark(final VideoMetaData playerMetaParam,
                                                     final boolean alwaysPlayVodFromResume,
                                                     final boolean enableLandscapeLock,
                                                     final boolean downloads,
                                                     final boolean showLoadingControls,
                                                     final int bookmark) {
        final Bundle args = buildArguments(playerMetaParam, alwaysPlayVodFromResume, enableLandscapeLock, showLoadingControls);
        args.putBoolean("downloads", downloads);
        args.putInt("bookmark", bookmark);
        return args;
    }

    private static Bundle buildArguments(final VideoMetaData playerMetaParam,
                                         final boolean alwaysPlayVodFromResume,
                                         final boolean enableLandscapeLock,
                                         final boolean showLoadingControls) {

        final Bundle args = new Bundle();
        // These keys must match the ones read in onViewCreated, setupPlayback and readParentalPin.
        args.putParcelable("PARAM_PLAYER", playerMetaParam);
        args.putBoolean("ALWAYS_PLAY_VOD_FROM_RESUME", alwaysPlayVodFromResume);
        args.putBoolean("enableLandscapeLock", enableLandscapeLock);
        args.putBoolean("SHOW_LOADING_IMAGE_CONTROLS", showLoadingControls);
        return args;
    }

    private static Bundle buildArgumentsWithPin(final VideoMetaData playerMetaParam,
                                                final boolean alwaysPlayVodFromResume,
                                                final boolean enableLandscapeLock,
                                                final boolean showLoadingControls,
                                                final String pin) {

        final Bundle args = new Bundle();
        args.putParcelable("PARAM_PLAYER", playerMetaParam);
        args.putBoolean("ALWAYS_PLAY_VOD_FROM_RESUME", alwaysPlayVodFromResume);
        args.putBoolean("enableLandscapeLock", enableLandscapeLock);
        args.putBoolean("SHOW_LOADING_IMAGE_CONTROLS", showLoadingControls);
        // Repeats the four common keys of buildArguments and adds the parental PIN.
        args.putString("PARENTAL_PIN", pin);
        return args;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        final Activity activity = getActivity();
        if (activity instanceof PlayerLaunchListener) {
            playbackView = (PlayerLaunchListener) getActivity();
        } else {
            // A host that does not implement the listener is reported without throwing, so the
            // fragment still attaches.
            final IllegalArgumentException exception = new IllegalArgumentException("Activity is not a PlaybackView. Cannot start playback from it.");
            Logger.report(exception);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readParentalPin();
    }

    private void readParentalPin() {
        // A missing PIN argument leaves parentalPin as an empty string.
        if (getArguments() != null && getArguments().getString("PARENTAL_PIN") != null) {
            parentalPin = getArguments().getString("PARENTAL_PIN");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with a transparent theme on top of the host activity's theme.
        final LayoutInflater theme = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.Theme_Transparent));
        return theme.inflate(R.layout.activity_playback_prep, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // dataPolicy and the presenter factory must be set before setupPlayback, which reads the
        // mute state and builds the presenters.
        dataPolicy = NowTVApp.getInstance().getAppStateManager();
        playoutPresenter = new PlayoutPresenterFactory(getContext(), getDisposableWrapper());

        boolean showLoadingControls = false;
        if (getArguments() != null) {
            videoMetaData = getArguments().getParcelable("PARAM_PLAYER");
            showLoadingControls = getArguments().getBoolean("SHOW_LOADING_IMAGE_CONTROLS", false);
        }
        // Without metadata an error dialog is shown and the method returns before any presenter is
        // built. onStart then skips playback because videoMetaData is null, and onStop's null
        // checks keep it from failing.
        if (videoMetaData == null) {
            showError(ErrorModel.defaultBuilder()
                    .setTitleRes(ContentError.CONTENT_NOT_AVAILABLE.getTitleRes())
                    .setMessageRes(ContentError.CONTENT_NOT_AVAILABLE.getMessageRes())
                    .setPrimaryAction(ContentError.CONTENT_NOT_AVAILABLE.getAction())
                    .setRetries(ContentError.CONTENT_NOT_AVAILABLE.getLevel())
                    .setCancelable(true)
                    .setErrorCode(20002)
                    .build());
            return;
        }

        // The PIN presenter is created before setupPlayback, so it already exists when the
        // controller starts making callbacks.
        pinPresenter = playoutPresenter.createPinPromptPresenter(this);
        setupPlayback(view.getContext());
        // The downloads listener built in setupPlayback reads loadingContainer only when it is
        // called, so assigning it after setupPlayback still works.
        loadingContainer = view.findViewById(R.id.loading_container);
        if(showLoadingControls){
            loadingContainer.setVisibility(View.VISIBLE);
        }
        if (!getResources().getBoolean(R.bool.player_loading_show_app_logo)) {
            View logo = view.findViewById(R.id.iv_app_logo);
            logo.setVisibility(View.GONE);
        }

        // When the Espresso classes are on the classpath, the spinner is hidden.
        if(isEspressoPresent()){
            final View animate_spinner = view.findViewById(R.id.animate_spinner);
            animate_spinner.setVisibility(View.GONE);
        }
    }

    /**
     * Tests whether the espresso classes used for testing are on the classpath.
     * @return isTestRun
     */
    private boolean isEspressoPresent() {
        try {
            Class.forName("androidx.test.espresso.Espresso");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Playback starts only when no prompt or wrong-PIN dialog is pending, resume is not
        // suppressed, and both the arguments and the metadata exist. Download playback goes
        // through the downloads presenter instead.
        if (!skipNextStart && !wrongPinShown && !resumeSuppressed && getArguments() != null && videoMetaData != null) {
            if (getArguments().getBoolean("downloads", false)) {
                downloadsPresenter.checkDownloadPlayback(videoMetaData);
            } else {
                startPlaybackOrShowError();
            }
        }
        // Both flags are cleared on every onStart, so each one skips exactly one start.
        skipNextStart = false;
        resumeSuppressed = false;
    }

    protected void startPlaybackOrShowError() {
        // The restriction is checked first, so a restricted network shows its error even when the
        // mobile-data warning would also apply.
        if(isRestrictedNetwork()) {
            showError(ContentError.STREAMING_OVER_MOBILE_DATA_RESTRICTED.toErrorModel());
        } else if (shouldWarnMobileData()) {
            showError(ContentError.STREAMING_OVER_MOBILE_DATA.toErrorModel());
        } else {
            preparePlayback(videoMetaData, parentalPin);
        }
    }

    private void setupPlayback(final Context context) {
        final Bundle arguments = getArguments();
        int bookmark = 0;
        boolean alwaysPlayFromResume = false;
        if (arguments != null) {
            bookmark = getArguments().getInt("bookmark", 0);
            alwaysPlayFromResume = getArguments().getBoolean("ALWAYS_PLAY_VOD_FROM_RESUME", false);
        }

        // The prep model combines the linear PIN prompt feature flag, the current mute state, the
        // bookmark and the always-resume flag.
        final PlaybackPrepModel playbackPrepModel = PlaybackPrepModel.create(Feature.FEATURE_LINEAR_PIN_PROMPT.isEnabled(context), dataPolicy.isMuted(), bookmark, alwaysPlayFromResume);
        // The current value of the cast connection subject is passed as the boolean first argument
        // to the subclass factory.
        playerController = createPlayoutController(ServiceLocator.provideCastConnectionSource(context).getConnectionSubject().getValue(), videoMetaData.getVideoType(), playbackPrepModel);

        final PlayerErrorHandler errorHandler = new PlayerErrorHandler(CastManager.getInstance(NowTVApp.getInstance()), playerController, this, videoMetaData);
        // The error handler is given to the controller as its session state, so the controller's
        // errors reach this fragment through it.
        playerController.setSessionState(errorHandler);
        downloadsPresenter = playoutPresenter.createDownloadsPresenter(this, new DownloadListeners.DownloadsStateListener() {
            @Override
            public void hideLoading() {
                loadingContainer.setVisibility(View.INVISIBLE);
            }

            @Override
            public void showLoading() {
                loadingContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinish() {
                // Finishing after download playback leaves any cast session running.
                finishPlayback(false);
            }
        });
    }

    private void preparePlayback(final VideoMetaData videoMetaData, String parentalPinCode) {
        playerController.play(videoMetaData, parentalPinCode);
    }

    private boolean shouldWarnMobileData() {
        // Warns only for the playout controller, only when streaming over mobile data is not yet
        // allowed, and only when the connection is mobile data. Choosing to continue sets the
        // allowance, so the next check passes.
        return isUsingPlayout() && !dataPolicy.isStreamOverMobileDataAllowed() && NetworkUtils.getConnectionType() == ConnectionType.MOBILE_DATA;
    }

    private boolean isRestrictedNetwork() {
        String dataPolicy = this.videoMetaData.getBrandName();
        // The local variable holds the brand name, and a non-null brand name always skips the
        // restriction. The app state field is reached as this.dataPolicy.
        if (null != dataPolicy) return false;
        // Any connection other than WiFi counts here, not only mobile data.
        return isUsingPlayout() && this.dataPolicy.isMobileDataStreamingRestricted() && NetworkUtils.getConnectionType() != ConnectionType.WIFI;
    }

    /**
     * Mobile data checks only apply when playback goes through the playout presenter.
     */
    private boolean isUsingPlayout() {
        return playerController instanceof PlayoutPresenter;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The controller sees the result first, and then the same code and data become the host
        // activity's result.
        playerController.onActivityResult(requestCode, resultCode, data);
        final Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(resultCode, data);
        }
    }

    @Override
    public void onPinEntered(String pin) {
        // The entered PIN is stored so that a later startPlaybackOrShowError reuses it.
        parentalPin = pin;
        preparePlayback(videoMetaData, pin);
    }

    @Override
    public void openCastControls(boolean isPinPromptEnabled) {
        final Context context = getContext();
        if (context != null) {
            final Intent intent = new Intent(context, NowTvExpandedControlsActivity.class);
            intent.putExtra("BUNDLE_IS_LINEAR_PIN_PROMPT_ENABLED", isPinPromptEnabled);
            startActivity(intent);
            // The cast session is kept because the expanded controls take over playback.
            finishPlayback(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pinPresenter != null) {
            // Dismissing the PIN prompt on stop keeps it from outliving the visible screen.
            pinPresenter.onPinDismissed();
        }

        if (playerController != null) {
            playerController.onStop();
        }

    }

    protected void finishPlayback(boolean stopCasting) {
        final Activity activity = getActivity();
        if (activity != null) {
            if (stopCasting) {
                // Only done when asked, so a path that hands off to cast or finishes downloads
                // keeps the session.
                final CastManager castManager = CastManager.getInstance(getActivity());
                if (castManager != null) {
                    castManager.endSession();
                }
            }
            activity.finish();
        } else {
            final NullPointerException exception = new NullPointerException("Activity cannot be null");
            Logger.report(exception);
        }
    }

    @Override
    public void showPassError(NamedState state, int statusCode, ErrorModelProvider provider) {
        final Context context = getContext();
        if (context != null) {
            AlertDialogHelper.showPassNotActiveDialogForError(state, statusCode, provider, context.getApplicationContext(), getFragmentManager(), alertListener);
        } else {
            final NullPointerException exception = new NullPointerException("Context cannot be null");
            Logger.report(exception);
        }
    }

    @Override
    public boolean isNetworkAvailable() {
        final Context context = getContext();
        if (context != null) {
            // The context only decides whether the check runs, and the connectivity call itself
            // takes no context.
            return AlertDialogHelper.isConnected();
        } else {
            final NullPointerException exception = new NullPointerException("Context cannot be null");
            Logger.report(exception);
            return false;
        }
    }

    @Override
    public void showError(ErrorModel errorModel) {
        try {
            // An IllegalStateException from showing the dialog is logged and the dialog is dropped
            // rather than crashing.
            DialogHelper.showErrorDialogDefault(getFragmentManager(), getResources(), errorModel, alertListener);
        } catch (IllegalStateException e) {
            Logger.log("IllegalStateException while trying to show alert dialog: %s", e.getMessage());
        }
    }

    @Override
    public void onPinAccepted() {
        // This callback shows the parental-control locked-out error.
        showError(ParentalControl.lockedOutError());
    }

    @Override
    public void showPin(final String pin, final boolean hasParentalControlPassword) {
        launchPinPrompt();
    }

    public void launchPinPrompt() {
        // Set before the prompt opens, so the onStart after the return does not replay.
        skipNextStart = true;
        ParentalPinIntentFactoryImpl intentFactory = new ParentalPinIntentFactoryImpl();
        AlertDialogHelper.launchWithMetadata(videoMetaData, this, intentFactory);
    }

    @Override
    public String getPassRequiredMessage(final int titleId) {
        final Context context = getContext();
        if (context != null) {
            return AlertDialogHelper.getLocalizedString(titleId, context.getApplicationContext(), videoMetaData.getServiceName());
        } else {
            final NullPointerException exception = new NullPointerException("Context cannot be null");
            Logger.report(exception);
            // Falls back to an empty message when the fragment is detached.
            return "";
        }
    }

    @Override
    public String getPassRequiredTitle() {
        final Context context = getContext();
        if (context != null) {
            return AlertDialogHelper.getPassRequiredTitle(context.getApplicationContext());
        } else {
            final NullPointerException exception = new NullPointerException("Context cannot be null");
            Logger.report(exception);
            return "";
        }
    }

    @Override
    public void showPassRequiredError(ErrorModelProvider errorModelProvider, String assetName, String passName) {
        final SimpleAlertDialogModel errorModel = AlertDialogHelper.buildAlertModel(errorModelProvider, assetName, passName);
        AlertDialogHelper.showAlertDialog(errorModel, getFragmentManager(), alertListener);
    }

    @Override
    public void submitPin(String pin) {
        pinPresenter.onPinChanged(pin);
    }

    @Override
    public void close() {
        finishPlayback(true);
    }


    @Override
    public void playWithPin(final String pin) {
        // The PIN prompt has been handled, so the next onStart must not start playback a second
        // time.
        skipNextStart = true;
        preparePlayback(videoMetaData, pin);
    }

    @Override
    public void showWrongPinError() {
        final ErrorModel errorModel = SpsErrorMapping.SPS_WRONG_PARENTAL_PIN_ERROR.toErrorModel();
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // Set only when a dialog can actually be shown, and cleared by any button in
            // onPinDialogResult.
            wrongPinShown = true;
            DialogHelper.showErrorDialogDefault(fragmentManager, getResources(), errorModel, createWrongPinListener());
        }
    }

    @Override
    public void openSignIn() {
        // The sign-in result returns through onActivityResult, which passes it to the controller
        // and the host activity.
        startActivityForResult(RNActivity.createIntent(getContext(), "StartupStack"), 436);
    }

    @Override
    public void onPlayerParamsReady(PlayerParams playerParams) {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            final NullPointerException exception = new NullPointerException("FragmentActivity cannot be null");
            Logger.report(exception);
        } else {
            // forwardPlayerParams runs on the UI thread whatever thread calls this method.
            activity.runOnUiThread(() -> forwardPlayerParams(playerParams));
        }
    }

    protected void forwardPlayerParams(PlayerParams playerParams) {
        playbackView.launchPlayer(videoMetaData, playerParams);
    }

    @Override
    public void playVideo(final VideoMetaData videoMetaData) {
        preparePlayback(videoMetaData, null);
    }

    @Override
    public String getUserAgent() {
        String userAgent = null;
        final Context context = getContext();
        if (context != null) {
            // The persona id of the current user session serves as the user agent, and null is
            // returned when the fragment has no context.
            userAgent = NowTVApp.getInstance().getIdProvider().getUserSession().getPersonaId();
        } else {
            final NullPointerException exception = new NullPointerException("Context cannot be null");
            Logger.report(exception);
        }
        return userAgent;
    }

    @Override
    public void onPinRequired(final VideoMetaData videoMetaData) {
        requestCertificate(videoMetaData);
    }

    @Override
    public void showDownloadPlaybackWarning(final VideoMetaData videoMetaData) {
        // The dialog cannot be dismissed, so the user must pick continue or cancel.
        ErrorModel errorModel = ErrorModel.defaultBuilder()
                .setMessageRes(R.array.kids_downloads_playback_warning_message)
                .setPrimaryAction(ErrorAction.ACTION_CONTINUE_DOWNLOAD_PLAYBACK)
                .setSecondaryAction(ErrorAction.ACTION_CANCEL)
                .setDismissible(false)
                .build();
        if (getFragmentManager() != null) {
            DialogHelper.showErrorDialogDefault(getFragmentManager(), getResources(), errorModel, (dialog, errorAction) -> onDownloadDialogResult(videoMetaData, dialog, errorAction));
        }
    }

    private void onDownloadDialogResult(final VideoMetaData videoMetaData, final DialogInterface dialog, final ErrorAction erroAction) {
        // Only the continue action resumes, and cancel or any other action passes false.
        final boolean resumed = ErrorAction.ACTION_CONTINUE_DOWNLOAD_PLAYBACK == erroAction;
        downloadsPresenter.continueDownloadPlayback(videoMetaData, resumed);
    }

    @Override
    public void suppressResume() {
        // Makes the next onStart skip playback once.
        resumeSuppressed = true;
    }

    private void requestCertificate(final VideoMetaData videoMetaData) {
        final Bundle args = new Bundle();
        // The stream URL goes under the "certificate" key and the prompt is started with request
        // code 430, so its result arrives in onActivityResult.
        args.putString("certificate", videoMetaData.getStreamUrl());
        ParentalPinIntentFactoryImpl intentFactory = new ParentalPinIntentFactoryImpl();
        AlertDialogHelper.startFragmentForResult(args, this, 430, intentFactory);
    }

    private SimpleAlertDialog.ButtonClickListener createWrongPinListener() {
        return (dialog, errorAction) -> onPinDialogResult(dialog, errorAction);
    }

    private void onPinDialogResult(final DialogInterface dialog, final ErrorAction erroAction) {
        wrongPinShown = false;
        // Every button closes the wrong-PIN state, but only the wrong-PIN action asks for a PIN
        // again.
        if (ErrorAction.ACTION_WRONG_PIN_ENTERED == erroAction) {
            requestCertificate(videoMetaData);
        }
    }

    public void releasePlayback() {
        // The controller is null when the metadata was missing or the view was never created.
        if (playerController != null) {
            playerController.release();
        }
    }

    /**
     * isUsingPlayout checks whether the returned controller is a PlayoutPresenter, and the
     * mobile-data checks apply only when it is.
     */
    protected abstract PlayerContract.PlayerActivityCallbacks createPlayoutController(boolean watchMobile,
                                                                                      PlayerContentType playerContentType,
                                                                                      PlaybackPrepModel playbackPrepModel);
}
