/*
 * Runs the full-screen video player screen as an abstract fragment whose subclass supplies the
 * presenter through createPresenter. onAttach builds the picture-in-picture presenter when the
 * host is a PlayerActivity, and onActivityCreated then reads the video metadata and player params
 * from the arguments, creates the presenter and component factory, binds views, observes ad state
 * and starts playback through applyPlayerParams. From then on the presenter drives the screen by
 * calling back through the many view contracts this class implements: controls visibility, binge
 * overlay, NBA menu, dialogs, subtitles and picture-in-picture actions. All deferred UI work goes
 * through one main-looper handler, whose runnables are kept as fields so they can be removed
 * before being posted again. onAttach must run before onActivityCreated, because setPipContentType
 * uses the pipController it creates.
 */
package com.selnelix.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Rational;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.CaptioningManager;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.selnelix.DownloadState;
import com.selnelix.NowTVApp;
import com.selnelix.accessibility.MockAwareContentDescriptionSetter;
import com.selnelix.common.BaseRxFragment;
import com.selnelix.common.PlaybackBroadcasts;
import com.selnelix.corecomponents.data.model.ColorPalette;
import com.selnelix.corecomponents.util.FontManager;
import com.selnelix.data.model.NamedState;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.error.ErrorAction;
import com.selnelix.error.ErrorMapper;
import com.selnelix.error.codes.ContentError;
import com.selnelix.error.codes.DrmError2;
import com.selnelix.feature.Feature;
import com.selnelix.libs.playback.nextup.NextUpContract;
import com.selnelix.libs.adapter.animation.WaveAnimationManager.OutAnimationListener;
import com.selnelix.libs.widget.PlaybackEndVideoOverlay;
import com.selnelix.services.ReactModules;
import com.selnelix.my_account.MyAccountActivity;
import com.selnelix.parentalpin.ParentalPinIntentFactoryImpl;
import com.selnelix.player.ads.AdCountdownState;
import com.selnelix.player.ads.AdViewModel;
import com.selnelix.player.binge.BaseOverlayView;
import com.selnelix.player.binge.BingeProvider;
import com.selnelix.player.binge.NextItemModel;
import com.selnelix.player.binge.OverlayInflater;
import com.selnelix.player.kidslock.KidsLockContract;
import com.selnelix.player.kidslock.KidsLockFactory;
import com.selnelix.player.languageSelector.LanguageSelectorBinder;
import com.selnelix.player.languageSelector.LanguageSelectorView;
import com.selnelix.player.languageSelector.PlayerSubtitleButtonView;
import com.selnelix.player.model.PlayerParams;
import com.selnelix.player.model.VideoFitMode;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.player.listing.factory.ContentSources;
import com.selnelix.player.pip.PipActionFactory;
import com.selnelix.player.pip.PipActionsProvider;
import com.selnelix.player.pip.PipActionsReceiver;
import com.selnelix.player.pip.PipContract;
import com.selnelix.player.pip.PipFactory;
import com.selnelix.player.pip.PipFeatureSwitch;
import com.selnelix.player.pip.PipPresenter;
import com.selnelix.player.presenter.LockedOutContract;
import com.selnelix.player.presenter.PinPromptContract;
import com.selnelix.player.presenter.PlayerStateContract;
import com.selnelix.player.presenter.PlayerViewContracts;
import com.selnelix.player.listeners.PlayerEventListener;
import com.selnelix.player.systemui.ControlsSystemUiModel;
import com.selnelix.player.systemui.SystemUiPresenterImpl;
import com.selnelix.player.systemui.SystemUiContract;
import com.selnelix.player.ui.BaseVideoPlayerControlsView;
import com.selnelix.player.ui.PlayerControls;
import com.selnelix.player.ui.VideoPlayerControlsView;
import com.selnelix.player.tracks.PlayerScreenHelper;
import com.selnelix.player.tracks.SessionTitleResolver;
import com.selnelix.player.tracks.TrackIdFinder;
import com.selnelix.player.view.ProxyPlayerView;
import com.selnelix.react.LocalizationHelper;
import com.selnelix.react.rnModule.RNPcmsLanguageModule;
import com.selnelix.util.AlertDialogHelper;
import com.selnelix.util.DialogHelper;
import com.selnelix.util.ParentalControl;
import com.selnelix.util.ReactContextHelper;
import com.selnelix.util.SubtitleMetrics;
import com.selnelix.util.UserSessionStore;
import com.selnelix.util.WatchStatusArgs;
import com.selnelix.view.activity.PlayBackPreparationFragment;
import com.selnelix.view.fragment.BaseNextBestActionFragment;
import com.selnelix.view.fragment.NextBestActionFragment;
import com.selnelix.view.model.ErrorModel;
import com.selnelix.view.model.PickerDialogType;
import com.selnelix.util.EntitlementCallback;
import com.selnelix.view.model.SimpleAlertDialogModel;
import com.selnelix.view.widget.NowTvPickerMapper;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;
import com.selnelix.view.widget.dialog.SimpleAlertDialog;

import de.sky.online.R;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import timber.log.Timber;

/**
 * Implements the view side of the next-up, binge, kids lock, pin prompt, system UI and
 * picture-in-picture contracts. Most callbacks either forward to playerPresenter or change one
 * view, so they need onActivityCreated to have run first.
 */
public abstract class BasePlayerFragment extends BaseRxFragment implements NextUpContract.PlayerControls, BingeProvider.BingeView,
        KidsLockContract.PlayerListener, PlayerViewContracts.ContextProvider, PlayerViewContracts.PlayerControlsView,
        PlayerStateContract.View, LockedOutContract.PinPromptView, PinPromptContract.PlayerService, SystemUiContract.SystemUiView, PipContract.View,
        PlayerControls, SimpleAlertDialog.ButtonClickListener {

    /**
     * Main-looper handler for every delayed UI step. removeCallbacks matches runnables by
     * identity, so each runnable that is later cancelled is held in a field rather than built
     * again at each post.
     */
    protected Handler uiHandler = new Handler(Looper.getMainLooper());
    protected PlayerEventListener playerSession;
    private PlayerComponentFactory playerComponent;

    PlayerViewContracts.PlayerPresenter playerPresenter;
    protected boolean isPhone;
    private SystemUiContract.SystemUiPresenter uiController;
    private PipFeatureSwitch pipManager;
    private PipContract.Presenter pipController;
    private AudioManager audioManager;
    private Random random;
    /**
     * When true, showControlsUi and hideControlsNow both return at once, so controls keep whatever
     * state they had.
     */
    private boolean controlsLocked;
    /**
     * Tracks whether the spinner is actually on screen. showProgressBar uses it to avoid repeating
     * the change, and onPlayerCommand passes it to the presenter.
     */
    private boolean progressVisible;
    /**
     * Cleared in onStart and set in stopPlayback. finishPlayerTasks reads it to decide whether to
     * finish every player task when the app has more than one.
     */
    private boolean stopped;
    protected View progressBar;
    protected View videoContainer;
    protected View blackoutScreen;
    protected ProxyPlayerView videoPlayerView;
    protected SubtitleStyle subtitleAppearance;
    protected VideoPlayerControlsView controlsView;
    private BaseOverlayView bingeOverlay;
    /**
     * Holds the binge overlay show most recently posted by showNextEpisodeWithCountdown, so
     * onPause can remove it before it runs on a paused screen.
     */
    private Runnable pendingRunnable;
    private KidsLockContract.KidsLockPresenterContract nextActionListener;
    protected PlaybackEndVideoOverlay playbackEndOverlay;
    /**
     * Pixel size read from resources in onActivityCreated and used as the binge overlay's bottom
     * margin: the full value for the countdown layout and half of it on non-phones in showOverlay.
     */
    private int nextContentSpacing;
    protected int progressSkipInterval;
    protected String contentId;
    protected AdViewModel adViewModel = null;

    private static final Long ONE_SECOND_MS = TimeUnit.SECONDS.toMillis(1L);
    /**
     * Upper bound of the random delay in showLiveOttControls: five minutes, 300000 ms.
     */
    private static final Long FETCH_NEXT_RANGE_MS = TimeUnit.MINUTES.toMillis(5L);
    private static final Long TEN_SECONDS_MS = TimeUnit.SECONDS.toMillis(10L);

    /**
     * Each of these runnables is posted with a delay and removed by identity elsewhere: fetch
     * next, hide system decor, hide controls, linear timeout error, and delayed spinner.
     */
    private Runnable fetchNextRunnable = () -> fetchNextItem();
    private Runnable hideDecorRunnable = () -> onHideDecorTimeout();
    private Runnable hideControlsRunnable = () -> hideControlsIfIdle();
    private Runnable showErrorRunnable = () -> showLinearTimeoutError();
    private Runnable progressShowRunnable = () -> showProgressBar();

    private LanguageSelectorBinder languageSelector;

    /**
     * Passed to the NBA fragment every time getNextBestActionFragment returns it. Closing notifies
     * the presenter, closes the menu through the presenter and dismisses the NBA menu in the
     * controls; picking an item asks the presenter to play that item.
     */
    private BaseNextBestActionFragment.Callbacks nbaListener = new BaseNextBestActionFragment.Callbacks() {
        @Override
        public void onClose() {
            playerPresenter.onNextBestActionClosed();
            closeNextBestAction();
            controlsView.dismissNbaMenu();
        }

        @Override
        public void onMetaData(VideoMetaData metaData) {
            playerPresenter.playNextBestActionItem(metaData);
        }
    };

    /**
     * Receives button clicks from the simple alert and linear timeout dialogs shown by
     * showSimpleAlert.
     */
    private final SimpleAlertDialog.ButtonClickListener simpleAlertListener = (di, pe) -> handleAlertAction(di, pe);

    /**
     * Receives the resume-or-start-over choice from the picker shown by showPauseOverlay.
     */
    private final NowTvPickerDialog.PickerListener pickerListener = (pe, cb) -> handlePlaybackAction(pe, cb);

    /**
     * Receives clicks from the error and pass dialogs built by showErrorDialog and
     * showPassNotActive.
     */
    private final SimpleAlertDialog.ButtonClickListener errorDialogListener = (di, pe) -> handleSettingsAction(di, pe);

    /**
     * Subclass hook called once in onActivityCreated; the returned presenter is used by nearly
     * every method below.
     */
    protected abstract PlayerViewContracts.PlayerPresenter createPresenter();

    /**
     * Runs when fetchNextRunnable fires after the random delay set in showLiveOttControls.
     */
    private void fetchNextItem() {
        playerPresenter.launchReactPlayer();
    }

    /**
     * Cancel, linear playback error and cancel playback close the dialog and finish the activity;
     * every other action only closes the dialog and keeps the player open.
     */
    private void handleAlertAction(DialogInterface dialogInterface, ErrorAction errorAction) {
        switch (errorAction) {
            case ACTION_CANCEL:
            case ACTION_LINEAR_PLAYBACK_ERROR:
            case ACTION_CANCEL_PLAYBACK:
                dismissAlertDialog();
                finishActivity();
                break;
            default:
                dismissAlertDialog();
                break;
        }
    }

    /**
     * Start again and resume are passed to the presenter, cancel closes the alert dialog and
     * finishes the activity, and any other action does nothing.
     */
    private void handlePlaybackAction(ErrorAction pickerEvent, boolean autoResume) {
        switch (pickerEvent) {
            case ACTION_PLAY_START_AGAIN:
                playerPresenter.playFromStart();
                break;
            case ACTION_PLAY_RESUME:
                playerPresenter.playFromResumePoint();
                break;
            case ACTION_CANCEL:
                dismissAlertDialog();
                finishActivity();
                break;
        }
    }

    @Override
    public void showErrorDialog(final ErrorModel errorModel, final String code, final String contentId) {
        // The dialog model is built from the error, its code and the content id; the user's choice
        // then goes to handleSettingsAction.
        SimpleAlertDialogModel dialogModel = AlertDialogHelper.buildAlertModel(errorModel, code, contentId);
        AlertDialogHelper.showAlertDialog(dialogModel, getFragmentManager(), errorDialogListener);
    }

    /**
     * Pass activation tells the presenter and then reloads the video through onPinAccepted. Going
     * to settings opens MyAccountActivity before finishing, and any other action just finishes the
     * activity.
     */
    private void handleSettingsAction(DialogInterface dialogInterface, ErrorAction errorAction) {
        switch (errorAction) {
            case ACTION_ACTIVATE_PASS_OK:
                playerPresenter.onPassActivated();
                onPinAccepted();
                break;
            case ACTION_GO_TO_SETTINGS:
                startActivity(MyAccountActivity.Companion.createIntent(getContext()));
                getActivity().finish();
                break;
            default:
                getActivity().finish();
                break;
        }
    }

    @Override
    public String getButtonLabel(int id) {
        String value;
        // While detached there is no context to localize with, so the error is logged and the
        // label becomes an empty string.
        if (getContext() != null) {
            value = AlertDialogHelper.getLocalizedString(id, getContext().getApplicationContext(),
                    playerPresenter.getVideoMetaData().getPassType());
        } else {
            Timber.e(new NullPointerException("Context cannot be null"));
            value = "";
        }
        return value;
    }

    @Override
    public void requestEntitlement(EntitlementCallback entitlementCallback) {
        // The subscription is added to the fragment's disposable wrapper so it ends with the
        // fragment. Only logging happens here; the outcome reaches the caller through the
        // EntitlementCallback passed to fetchUserDetails.
        getDisposableWrapper().add(playerComponent.getSpsApi().fetchUserDetails(entitlementCallback)
                .subscribe(payload -> Timber.d("User details received"), error -> Timber.e((Throwable) error)));
    }

    @Override
    public String getUserSession() {
        String value;
        // Returns the localized pass-required title from AlertDialogHelper, or an empty string
        // with an error log when no context is attached.
        if (getContext() != null) {
            value = AlertDialogHelper.getPassRequiredTitle(getContext().getApplicationContext());
        } else {
            Timber.e(new NullPointerException("Context cannot be null"));
            value = "";
        }
        return value;
    }

    @Override
    public void showPassNotActive(NamedState namedState, int code, ErrorModel errorModel) {
        // Shows the pass-not-active dialog only while attached, routing its buttons to
        // handleSettingsAction; when detached, only an error is logged.
        if (getContext() != null) {
            AlertDialogHelper.showPassNotActiveDialog(namedState, code, errorModel,
                    getContext().getApplicationContext(), getFragmentManager(), errorDialogListener);
        } else {
            Timber.e(new NullPointerException("Context cannot be null"));
        }
    }

    /**
     * Stores the metadata and params under the two bundle keys that onActivityCreated,
     * buildPlayerData, showErrorState and buildTimeoutDialogModel read back, so the key strings
     * must stay in step. setRetainInstance keeps this instance across configuration changes.
     */
    public static PlayerFragment createFragment(VideoMetaData videoMetaData, PlayerParams playerParams) {
        PlayerFragment playerFragment = new PlayerFragment();
        Bundle b = new Bundle();
        b.putParcelable("BUNDLE_VIDEO_META_DATA", videoMetaData);
        b.putParcelable("BUNDLE_PLAYBACK_PARAMS", playerParams);
        playerFragment.setArguments(b);
        playerFragment.setRetainInstance(true);
        return playerFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // Created first because it only needs this view and the resource config, and later
        // lifecycle calls such as onResume use it.
        uiController = new SystemUiPresenterImpl(this, createPlayerUiConfig());
        VideoMetaData videoMetaData = getArguments().getParcelable("BUNDLE_VIDEO_META_DATA");
        PlayerParams playerParams = getArguments().getParcelable("BUNDLE_PLAYBACK_PARAMS");
        PlayerContentType playerContentType = videoMetaData.getVideoType();
        // The presenter must exist before the component factory, because createPlayerListener
        // wraps it.
        playerPresenter = createPresenter();
        // Uses pipController, which onAttach sets only when the host is a PlayerActivity.
        setPipContentType(playerContentType);
        playerComponent = createPlayerComponent(getActivity());
        playerSession = playerComponent.createPlayerListener(playerPresenter);
        // isPhone must be read before buildPlayerData below, which passes it into
        // PlayModel.create.
        isPhone = getResources().getBoolean(R.bool.is_phone);
        nextContentSpacing = getResources().getDimensionPixelSize(R.dimen.player_next_content_vertical_spacing);

        // Initialized before bindViews, because setupPlayerCallbacks asks the presenter whether
        // NBA is enabled and attaches the controls view to it.
        playerPresenter.initialize(buildPlayerData(), this, playerComponent);
        random = new SecureRandom();
        progressSkipInterval = getResources().getInteger(R.integer.progress_skip_interval);
        // Views are bound here rather than in onCreateView because binding registers playerSession
        // and presenter callbacks, which exist only after the steps above.
        bindViews(getView());

        // Needs getViewLifecycleOwner, so it must run after the view has been created.
        observeAdViewModel();

        boolean analyticsTrackRestartPlayback = playerParams.getAnalyticsTrackRestartPlayback();
        playerPresenter.setTrackRestartPlayback(analyticsTrackRestartPlayback);

        // Needs controlsView, which bindViews has just set.
        setupVideo(playerPresenter.getVideoMetaData());
        audioManager = (AudioManager) getActivity().getSystemService(getPlayerContext().getApplicationContext().AUDIO_SERVICE);
        playerPresenter.onActivityCreated();
        setupLanguageSelector();
        // Runs last so playback starts only after views, ads, kids lock and the language selector
        // are all wired.
        applyPlayerParams(playerParams);
    }

    private void observeAdViewModel() {
        // Scoped to this fragment through ViewModelProvider, so the same AdViewModel is returned
        // while the fragment lives. Observing with the view lifecycle owner stops updates once the
        // view is destroyed.
        adViewModel = new ViewModelProvider(this, playerComponent.getAdViewModelFactory()).get(AdViewModel.class);
        adViewModel.getState().observe(getViewLifecycleOwner(), state -> onAdStateChanged(state));

        //If countdown timer for ad is enabled
        adViewModel.subscribe(getResources().getBoolean(R.bool.show_ad_countdown));
    }

    private void onAdStateChanged(AdCountdownState state) {
        // Hands each countdown state to the evaluateUI extension, which updates this fragment's
        // UI.
        PlayerAdStateKtKt.evaluateUI(this, state);
    }

    private boolean shouldShowSubtitles() {
        // Linear content uses the linear subtitles feature and all other content uses the VOD one.
        // For example, a linear stream with the linear flag off and the VOD flag on gives false;
        // with no activity, the result is also false.
        return getActivity() != null && ((Feature.FEATURE_SUBTITLES_LINEAR.isEnabled(getActivity()) && isLinear())
                || (Feature.FEATURE_SUBTITLES_VOD.isEnabled(getActivity()) && !isLinear()));
    }

    /**
     * Protected so a subclass can supply its own factory. This fragment is passed as four of the
     * view callbacks, and the disposable wrapper ties the component's subscriptions to the
     * fragment.
     */
    protected PlayerComponentFactory createPlayerComponent(FragmentActivity activity) {
        return new PlayerComponentFactory(activity, createPlaybackListener(),
                this,
                this,
                this,
                this,
                NowTVApp.getInstance().getAppComponent().getSpsManager(),
                getDisposableWrapper());
    }

    protected PlayerHost createPlaybackListener() {
        // Reads the fields each time it is asked, so it returns the views bound later in
        // bindViews; before binding both getters return null.
        return new PlayerHost() {
            @Override
            public com.selnelix.player.contract.PlayerControls getPlayerState() {
                return videoPlayerView;
            }

            @Override
            public PlaybackEndVideoOverlay getEndOverlay() {
                return playbackEndOverlay;
            }
        };
    }

    public void setupVideo(VideoMetaData videoMetaData) {
        KidsLockFactory kidsLockFactory = KidsLockFactory.INSTANCE;
        // The kids lock view and presenter are wired in both directions and nextActionListener is
        // replaced by the new presenter. The flag passed to bind comes from
        // videoMetaData.hasSubtitles().
        KidsLockContract.KidsLockViewContract kidsLockView = kidsLockFactory.createView(getActivity(), videoMetaData, this);
        nextActionListener = kidsLockFactory.createPresenter(kidsLockView);
        boolean isKidsContent = videoMetaData.hasSubtitles();
        kidsLockView.setPresenter(nextActionListener);
        kidsLockView.bind(getControlsView(), isKidsContent);
    }

    private ControlsSystemUiModel createPlayerUiConfig() {
        // A boolean resource decides whether status and navigation bars appear together with the
        // player controls.
        boolean showWithControls = getResources().getBoolean(R.bool.show_status_and_navigation_bar_with_controls);
        return new ControlsSystemUiModel(showWithControls);
    }

    public PlayModel buildPlayerData() {
        // Reads the same two bundle entries as onActivityCreated and depends on isPhone already
        // being set.
        Bundle arguments = getArguments();
        VideoMetaData videoMetaData = arguments.getParcelable("BUNDLE_VIDEO_META_DATA");
        PlayerParams playerParams = arguments.getParcelable("BUNDLE_PLAYBACK_PARAMS");
        return PlayModel.create(isPhone, videoMetaData, playerParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, as a fragment must; views are looked up
        // later in bindViews.
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_player, container, false);
    }

    protected void bindViews(View view) {
        progressBar = view.findViewById(R.id.progress_bar);
        videoPlayerView = view.findViewById(R.id.videoplayer);
        videoContainer = view.findViewById(R.id.videoplayer_container);
        controlsView = view.findViewById(R.id.controller_layout);
        // This fragment receives control events from the controls view.
        controlsView.setVideoPlayerControlListener(this);
        controlsView.setAccessibilityHelper(new MockAwareContentDescriptionSetter(false));
        // Surface type is chosen before any content is loaded into the player view.
        videoPlayerView.setupPlayerScreen(shouldUseLegacySurface());
        // Requires playerSession, which onActivityCreated creates before calling bindViews.
        videoPlayerView.addListener(playerSession);
        blackoutScreen = view.findViewById(R.id.blackout_screen);
        // Later subtitle styling in showError, hideControls and updateSubtitleMargin changes this
        // object, which loadPlayer also passes to the player view.
        subtitleAppearance = videoPlayerView.getPlayerSubtitleAppearance();
        playbackEndOverlay = view.findViewById(R.id.player_playback_end_overlay);
        // Last step, because it attaches the freshly bound controls view and end overlay to the
        // presenter.
        setupPlayerCallbacks();
    }

    void setSessionToken(final String sessionToken) {
        playerPresenter.setSessionToken(sessionToken);
    }

    protected void setupPlayerCallbacks() {
        // The end overlay click listener is installed only when the presenter reports NBA enabled.
        // reloadVideo runs this method again after re-initializing the presenter, so the controls
        // and a new TrackIdFinder are attached again.
        if (playerPresenter.isNbaEnabled()) {
            playbackEndOverlay.setPlaybackEndOverlayListener(() -> onPlaybackEndOverlayClick());
        }
        playerPresenter.attachControls(controlsView);
        playerPresenter.setTrackIdFinder(new TrackIdFinder());
    }

    private void onPlaybackEndOverlayClick() {
        playerPresenter.onPlaybackEndOverlayClicked();
    }

    /**
     * on phones and OS older than 24
     */
    protected boolean shouldUseLegacySurface() { return isPhone && Build.VERSION.SDK_INT < Build.VERSION_CODES.N; }

    private void setupLanguageSelector() {
        // With the feature on, the binder is created and bound only once; showVideo calls this
        // again, but later calls only restyle the subtitle button. With the feature off, the
        // presenter sets up the subtitle button on every call.
        if (Feature.FEATURE_PLAYER_LANGUAGE_SELECTOR.isEnabled(getContext())) {
            LanguageSelectorView container = controlsView.findViewById(R.id.player_language_selector);
            PlayerSubtitleButtonView button = controlsView.findViewById(R.id.subtitle_button);
            styleSubtitleButton(button);
            UserSessionStore appSettings = NowTVApp.getInstance().getAppStateManager();
            if (languageSelector == null) {
                languageSelector = new LanguageSelectorBinder(this,
                        videoPlayerView, container, button,
                        appSettings, new RNPcmsLanguageModule((ReactApplicationContext) ReactContextHelper.getReactContext(), appSettings),
                        shouldShowSubtitles());
                languageSelector.bind();
            }
        } else {
            playerPresenter.setupSubtitleButton(controlsView);
        }
    }

    /**
     * Subclass hook for the subtitle button's look; by default it only marks the button selected.
     */
    protected void styleSubtitleButton(final PlayerSubtitleButtonView button) {
        button.setSelected(true);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset so finishPlayerTasks treats the fragment as running again after a restart.
        stopped = false;
        playerPresenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requested on each resume so the screen stays in sensor-driven landscape after
        // returning from another screen or from picture-in-picture.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        uiController.onResume();
        playerPresenter.onResume();
        // Hides the picture-in-picture overlay when the full player comes back.
        onPipResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a queued binge overlay from being inflated while paused.
        if (pendingRunnable != null) {
            uiHandler.removeCallbacks(pendingRunnable);
        }
        playerPresenter.onPause();
        // When pausing because the activity went into picture-in-picture, the PiP presenter is
        // told to resume on exit.
        if (pipManager.isEnabled() && getActivity() != null && getActivity().isInPictureInPictureMode()) {
            pipController.setResumeOnExit();
        }
        // A finishing activity has its playback stopped and released here, during onPause.
        if (getActivity().isFinishing()) {
            stopPlayback();
        }
    }

    @Override
    public void stopPlayback() {
        super.onStop();
        // saveAndReset runs before release, so the presenter can save its state while the player
        // still exists.
        stopped = true;
        hideProgressBar();
        playerPresenter.saveAndReset();
        playerPresenter.release();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The presenter learns whether the stop comes from the activity finishing or only from it
        // going to the background.
        playerPresenter.onStop(getActivity().isFinishing());
    }

    @Override
    public void resume() {
        // Passes the AlertDialogHelper.isConnected() result that isNbaEnabled returns.
        playerPresenter.resume(isNbaEnabled());
    }

    @Override
    public void startCast() {
        // Pauses the local player view when casting starts; does nothing before views are bound.
        if (videoPlayerView != null) {
            videoPlayerView.pause();
        }
    }

    @Override
    public void setEpisodeNumber(int duration) {
        controlsView.setSeekBarMaxValue(duration);
        controlsView.setSeekBarCurrentValue(0);
    }

    @Override
    public void setSubtitle(String title) {
        controlsView.setVideoTitle(title);
    }

    @Override
    public String getFallbackImageUrl() {
        return playerPresenter.getVideoMetaData().getImageUrl();
    }

    @Override
    public void startCountdown() {
        playerPresenter.startCountdown();
    }

    @Override
    public void cancelFetchNext() {
        // Removes any pending fetch-next run scheduled by showLiveOttControls.
        if (uiHandler != null && fetchNextRunnable != null) {
            uiHandler.removeCallbacks(fetchNextRunnable);
        }
    }

    @Override
    public void showPausedState() {
        if (videoPlayerView != null) {
            videoPlayerView.play();
        }
    }

    @Override
    public void sendProgressReport() {
        if (videoPlayerView != null) {
            videoPlayerView.play();
        }
    }

    @Override
    public void restoreProgress(HashMap<String, DownloadState> lastPlayedContent) {
        // Sends the last played content map as a local broadcast under the playback-stopped
        // action, so only receivers registered with LocalBroadcastManager in this process get it.
        Intent intent = new Intent();
        intent.setAction("nowtv.playbackStopped");
        intent.putExtra("LAST_PLAYED_CONTENT_ID", lastPlayedContent);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void showControlsUi() {
        // Locked controls ignore show requests entirely.
        if (controlsLocked) {
            return;
        }

        playerPresenter.onControlsToggled();
        // The pending system decor hide is cancelled so the bars are not hidden while the controls
        // are shown.
        cancelHideDecor();
        uiController.onShowControls();

        // Controls auto-hide only while playing; when paused, the pending hide is cancelled and
        // they stay until something hides them.
        if (!playerPresenter.isPaused()) {
            scheduleHideControls();
        } else {
            cancelHideControls();
        }
    }

    @Override
    public void bindMetaData(VideoMetaData data, ContentSources type, boolean isDownloadItem, PlayerView callbacks) {
        // May create and commit a new NBA fragment, then initializes it with whether the content
        // is linear.
        NextBestActionFragment nbaFragment = getNextBestActionFragment();
        nbaFragment.initialize(data, type, isLinear(), callbacks);
    }

    @Override
    public void setPaletteForSection(int color, ColorPalette colorPalette) {
        // Runs on the UI thread because callers may deliver palettes from another thread; skipped
        // once the fragment is no longer added.
        if (isAdded()) {
            getActivity().runOnUiThread(() -> applyPalette(color, colorPalette));
        }
    }

    private void applyPalette(int color, ColorPalette colorPalette) {
        controlsView.setNbaPalette(color, colorPalette);
    }

    @Override
    public void cancelHideControls() {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(hideControlsRunnable);
        }
    }

    @Override
    public void scheduleHideControls() {
        // The timeout comes from an integer resource and needs a context to read it, so nothing is
        // scheduled while detached.
        if (getContext() != null) {
            scheduleHideControlsAfter(getResources().getInteger(R.integer.hide_player_controls_timeout));
        }
    }

    public void scheduleHideControlsAfter(long timeout) {
        // Cancelling first leaves at most one pending hide, so each call restarts the countdown
        // from now.
        cancelHideControls();
        if (getActivity() == null || !isAdded()) {
            return;
        }
        uiHandler.postDelayed(hideControlsRunnable, timeout);
    }

    @Override
    public void setProgressVisible(boolean visible) {
        // The spinner appears only after a 1000 ms delay, so a load that ends sooner never shows
        // it. For example, a load finishing at 600 ms calls hideProgressBar, which removes the
        // queued show.
        if (visible) {
            uiHandler.postDelayed(progressShowRunnable, 1000);
        } else {
            hideProgressBar();
        }
    }

    private void showProgressBar() {
        // The flag stops a second queued show from repeating the change.
        if (!progressVisible) {
            progressBar.setVisibility(View.VISIBLE);
            progressVisible = true;
        }
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void showError(ErrorModel errorModel) {
        // The spinner is hidden before the error is routed to picture-in-picture or to a dialog,
        // and the presenter is told afterwards.
        hideLoading();
        showErrorForPlayer(errorModel);
        playerPresenter.onPlaybackErrorShown();
    }

    @Override
    public void onMetaDataCleared(VideoMetaData videoMetaData) {
        // Pauses, hands the next item to the presenter, tells kids lock the controls are shown,
        // then hides the controls unless an NBA button is selected.
        pause();
        playerPresenter.playNext(videoMetaData);
        if (nextActionListener != null) {
            nextActionListener.onControlsShown();
        }

        hideControlsIfIdle();
    }

    @Override
    public void showNextEpisode(VideoMetaData videoMetaData, boolean isItMovie, int duration, TimeUnit timeUnit, boolean showed) {
        // The metadata is broadcast every time. The overlay itself changes only once
        // showBingeOverlayNow has inflated it: a hidden overlay is shown for movies, and a visible
        // one starts its countdown when showed is true.
        broadcastVideoData(videoMetaData);
        if (bingeOverlay != null) {
            if (bingeOverlay.getVisibility() != View.VISIBLE && isItMovie) {
                // Posted to the UI thread instead of run inline.
                uiHandler.post(() -> showBingeOverlay(videoMetaData));
            } else if (bingeOverlay.getVisibility() == View.VISIBLE && showed) {
                bingeOverlay.showCountdown(duration, timeUnit);
            }
        }
    }

    private void showBingeOverlay(VideoMetaData videoMetaData) {
        // The presenter and kids lock are notified before the overlay is made visible and its
        // animation starts.
        playerPresenter.onBingeOverlayShown(videoMetaData);
        if (nextActionListener != null) {
            nextActionListener.onUnlockedTapped();
        }
        bingeOverlay.setVisibility(View.VISIBLE);
        bingeOverlay.start();
    }

    private void broadcastVideoData(VideoMetaData videoMetaData) {
        if (getActivity() != null && videoMetaData != null) {
            // The same action string is used both as the intent action and as the extra key
            // holding the metadata.
            String intentAction = PlaybackBroadcasts.Companion.getNextVideoAction();
            Intent intent = new Intent(intentAction);
            intent.putExtra(intentAction, videoMetaData);
            LocalBroadcastManager
                    .getInstance(getActivity())
                    .sendBroadcast(intent);
        }
    }

    private void onPipResume() {
        // pipController is null when the host is not a PlayerActivity, so the check is needed.
        if (pipController != null) {
            pipController.hidePipOverlay();
        }
    }

    @Override
    public void resetOverlays() {
        if (bingeOverlay != null) {
            bingeOverlay.dismiss();
        }
    }

    @Override
    public void showOverlay() {
        // Phones place the overlay flush at the bottom and other devices use half the spacing. For
        // example, 48 px spacing gives 24 px, and an odd value such as 25 gives 12 because of
        // integer division.
        if (bingeOverlay != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bingeOverlay.getLayoutParams();
            if (isPhone) {
                params.bottomMargin = 0;
            } else {
                params.bottomMargin = nextContentSpacing / 2;
            }
            bingeOverlay.setLayoutParams(params);
        }
    }

    @Override
    public void showCountdown() {
        if (bingeOverlay != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) bingeOverlay.getLayoutParams();
            // The countdown layout uses the full spacing, such as 48 px, on all devices.
            params.bottomMargin = nextContentSpacing;
            bingeOverlay.setLayoutParams(params);
        }
    }

    @Override
    public void showNextEpisodeWithCountdown(VideoMetaData videoMetaData, boolean isItMovie, boolean hideOnDelay, boolean forceShow, BingeProvider.BingeView.CountdownListener countdownListener) {
        if (playerPresenter != null) {
            // The forced flag reaches the presenter at once, while the overlay itself is shown on
            // a later UI pass.
            playerPresenter.setBingeForced(forceShow);
        }
        // Kept in pendingRunnable so onPause can remove it if the fragment pauses before it runs.
        pendingRunnable = () -> showBingeOverlayNow(isItMovie, videoMetaData, forceShow, hideOnDelay, countdownListener);
        uiHandler.post(pendingRunnable);
    }

    private void showBingeOverlayNow(boolean isItMovie, VideoMetaData videoMetaData, boolean forceShow, boolean hideOnDelay, BingeProvider.BingeView.CountdownListener countdownListener) {
        // Re-checked because the work was posted and the fragment may have been removed in
        // between.
        if (isAdded() && !isRemoving()) {
            // Inflates the overlay into the controls view, movie or episode variant, then looks it
            // up by id to refresh bingeOverlay.
            OverlayInflater.INSTANCE.inflateOverlay(getControlsView(), isItMovie);
            bingeOverlay = getControlsView().findViewById(R.id.binge_overlay_view);
            // Countdown length in seconds comes from the presenter and goes into the
            // NextItemModel.
            int duration = playerPresenter.getBingeCountdownSeconds();
            bingeOverlay.show(new NextItemModel(
                    videoMetaData.getTitle(),
                    videoMetaData.getSeasonNumber(),
                    videoMetaData.getEpisodeNumber(),
                    videoMetaData.getImageUrl(),
                    videoMetaData.getInfoMessage(),
                    forceShow,
                    duration),
                    isItMovie, hideOnDelay, forceShow);
            // Clears the skipped-back mark that setVolume sets when the user seeks backwards, so
            // each new overlay starts unmarked.
            bingeOverlay.setSkippedBack(false);
            bingeOverlay.setListeners(countdownListener);
        }
    }

    @Override
    public void show() {
        // Adjusts the subtitle position through hideControls and then dismisses the NBA menu in
        // the controls.
        hideControls();
        controlsView.dismissNbaMenu();
    }

    @Override
    public void hidePlayerOverlay() {
        playerPresenter.closeNextBestAction();
    }

    @Override
    public void hideOverlay() {
        // Subtitle position is recomputed from the current view height before the presenter is
        // told the overlay is hidden.
        updateSubtitleMargin();
        playerPresenter.onOverlayHidden();
    }

    @Override
    public void onPlayerCommand() {
        // Acts only once both views are bound; it restarts the auto-hide timer and reports whether
        // the spinner is visible.
        if (videoPlayerView != null && controlsView != null) {
            scheduleHideControls();
            playerPresenter.onPlayerReady(progressVisible);
        }
    }

    @Override
    public void finishActivity() {
        // Does nothing when already detached.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void provideActivity() {
        playerPresenter.onActivityAvailable(getActivity());
    }

    @Override
    public void showControls() {
        scheduleHideControls();
    }

    @Override
    public void onNbaClosed() {
        playerPresenter.onNbaButtonClicked(controlsView.getSelectedNbaButton(), isNbaEnabled());
    }

    public void showToast(final String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setPlaybackUi(boolean playbackSuccessful, String sectionNavigation, String nextContentId) {
        // Sets the activity result with three extras; the next content id is stored under the
        // "title" key. Nothing is set while detached.
        Activity activity = getActivity();
        if (activity != null) {
            final Intent resultIntent = new Intent();
            resultIntent.putExtra("successfulPlayout", playbackSuccessful);
            resultIntent.putExtra("sectionNavigation", sectionNavigation);
            resultIntent.putExtra("title", nextContentId);
            activity.setResult(Activity.RESULT_OK, resultIntent);
        }
    }

    @Override
    public void showVideo(VideoMetaData adMetaData, boolean isNbaShowing) {
        // Picture-in-picture and kids lock both receive the new metadata before the preparation
        // screen is considered.
        if (pipController != null) {
            pipController.setVideoType(adMetaData.getVideoType());
        }

        if (nextActionListener != null) {
            nextActionListener.setVideoMetaData(adMetaData);
        }

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // The preparation fragment is added when NBA is showing or the content is not linear, and
        // only if the container holds none, so repeated calls do not stack fragments.
        if ((isNbaShowing || !isLinear()) && fragmentManager != null) {

            PlayBackPreparationFragment prepFragment =
                    (PlayBackPreparationFragment) fragmentManager.findFragmentById(R.id.playback_prep_container);
            if (prepFragment == null) {
                prepFragment = PlayBackPreparationFragment.newInstance(adMetaData, true, false, false);
                fragmentManager.beginTransaction().replace(R.id.playback_prep_container, prepFragment).commit();
            }
        }
        // Re-run for each new video; see setupLanguageSelector for what repeats.
        setupLanguageSelector();
    }

    @Override
    public void onNbaVisibilityToggled() {
        playerPresenter.onNbaToggled(isNbaEnabled());
    }

    @Override
    public void setNbaVisible(boolean visible) {
        // Animates the video container together with the NBA panel.
        controlsView.animatePlayerContainer(visible, videoContainer);
    }

    @Override
    public void onRestartRequested() {
        // Restarts playback with the default params from ParentalControl.
        showErrorControls();
    }

    @Override
    public void showPin(String subtitleMessage, boolean isVisible) {
        // Four cases. Visible while in picture-in-picture stores the message on the PiP presenter
        // and hides the spinner; visible otherwise forwards it to the activity. Hidden while in
        // picture-in-picture clears it and hides the spinner; hidden otherwise launches the
        // default parental pin flow.
        if (isVisible) {
            if (pipManager.isEnabled() && getActivity() != null && getActivity().isInPictureInPictureMode() && pipController != null) {
                if (getActivity() != null) {
                    pipController.setOttCertificate(subtitleMessage);
                    onPipCleanup();
                }
            } else {
                showMessageInActivity(subtitleMessage);
            }

        } else {
            if (isInPipMode()) {
                pipController.clearOttCertificate();
                onPipCleanup();
            } else {
                showDefaultError();
            }
        }
    }

    private boolean isInPipMode() {
        // isInPictureInPictureMode is only available from API 24, so the version is checked before
        // it is called.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity() != null && getActivity().isInPictureInPictureMode() && pipController != null;
    }

    @Override
    public void setProgress(int progress, boolean initiatedByUser) {
        // The player view moves first, and then the presenter records the seek and whether the
        // user started it.
        seekPlayerTo(progress);
        playerPresenter.seekTo(progress, initiatedByUser);
    }

    @Override
    public void showPinPrompt() {
        if (isAdded()) {
            // ADJUST_SAME with FLAG_SHOW_UI shows the system volume panel without changing the
            // volume.
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI);
        }
    }

    @Override
    public void hidePinPrompt() {
        // The presenter handles it as a back press before the activity finishes.
        playerPresenter.onBackPressed();
        finishActivity();
    }

    @Override
    public void onScrubStart() {
        // Auto-hide is cancelled so the controls stay visible while scrubbing.
        playerPresenter.onSeekStarted();
        cancelHideControls();
    }

    @Override
    public void setVolume(int progress) {
        // Despite the name, this seeks. When the target is behind the current position the binge
        // overlay is marked skipped back; for example, going from 120000 to 90000 sets the mark.
        // Auto-hide restarts only while the controls are on screen.
        playerPresenter.onReady();
        if (playerPresenter.getCurrentPosition() > progress) {
            if (bingeOverlay != null) {
                bingeOverlay.setSkippedBack(true);
            }
        }
        seekPlayerTo(progress);
        if (controlsView.isShown()) {
            scheduleHideControls();
        }
    }

    @Override
    public void pause() {
        playerPresenter.pause();
    }

    @Override
    public void resumePlayback() {
        playerPresenter.playNow();
    }

    @Override
    public void showPipControlsOnly() {
        playbackEndOverlay.setVisibility(View.GONE);
    }

    /**
     * Called every time back button is pressed. Closes the next best action menu when a button of it is selected.
     *
     * @return true in case the back button press was consumed, false otherwise.
     */
    public boolean handleBackPressed() {
        // The presenter is notified on every back press, even when the press is not consumed.
        playerPresenter.onBackPressed();
        if (isNbaSelected()) {
            closeNextBestAction();
            return true;
        }
        return false;
    }

    public void stopPip() {
        if (pipController != null) {
            pipController.clearDefaultErrorPending();
        }
    }

    @Override
    public void onPinAccepted() {
        // The video loads only once the player view is bound.
        if (videoPlayerView != null) {
            playerPresenter.loadVideo();
        }
    }

    @Override
    public void releaseVideoView() {
        // Stops the player view and puts the seek bar views back in the controls.
        if (videoPlayerView != null) {
            videoPlayerView.stop();
            if (controlsView != null) {
                controlsView.showSeekBarViews();
            }
        }
    }

    @Override
    public VideoPlayerControlsView getControlsView() {
        return controlsView;
    }

    @Override
    public void onPipStart() {
        // Assumes pipController exists, so it needs a PlayerActivity host.
        pipController.hideControls();
    }

    @Override
    public void showLiveOttControls() {
        // Picks a random delay from 1000 ms up to 300999 ms. For example, nextInt returning 42000
        // schedules the fetch after 43000 ms.
        int deltaMs = random.nextInt(FETCH_NEXT_RANGE_MS.intValue()) + ONE_SECOND_MS.intValue();
        Timber.d("Scheduling fetch next watch live item in %d ms", deltaMs);
        postFetchNext(deltaMs);
    }

    private void postFetchNext(int delayMs) {
        // Cancelling first leaves at most one pending fetch.
        cancelFetchNext();
        uiHandler.postDelayed(fetchNextRunnable, delayMs);
    }

    @Override
    public void onClick(DialogInterface dialog, ErrorAction event) {
        pause();
        if (ErrorAction.ACTION_GO_TO_SETTINGS == event) {
            startActivity(MyAccountActivity.Companion.createIntent(getActivity()));
        }

        finishActivity();
    }

    @Override
    public void hideControls() {
        // Passes the negated subtitle vertical space from SubtitleMetrics to setEdgeColor;
        // updateSubtitleMargin does the same with an offset based on the view height.
        if (subtitleAppearance != null) {
            subtitleAppearance.setEdgeColor(-SubtitleMetrics.INSTANCE.getSubtitleVerticalSpace(getResources()));
        }
    }

    @Override
    public void showOttCertificate(String message) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            ((PlayerListener) fragmentActivity).onMessage(message);
            // Shows any error the PiP presenter is holding, and expects pipController to be set.
            pipController.showPendingError();
        }
    }

    @Override
    public void showNetworkState() {
        // Shows the info message from the current metadata through the activity.
        showOttCertificate(playerPresenter.getVideoMetaData().getInfoMessage());
    }

    private void updateSubtitleMargin() {
        if (subtitleAppearance != null && getView() != null) {
            // Needs the laid-out root view height, so it does nothing before the view exists.
            subtitleAppearance.setEdgeColor(-SubtitleMetrics.INSTANCE.getSubtitleBottomOffset(getView().getHeight(), getResources()));
        }
    }

    @Override
    public void dismissAlertDialog() {
        SimpleAlertDialog dialog = (SimpleAlertDialog) getSupportFragmentManager()
                .findFragmentByTag(SimpleAlertDialog.TAG);
        if (dialog != null) {
            // Allowing state loss lets the dialog close even after the activity has saved its
            // state.
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void clearPreviousState() {
        // Same as dismissAlertDialog, but for the resume-or-start picker.
        NowTvPickerDialog dialog = (NowTvPickerDialog) getSupportFragmentManager()
                .findFragmentByTag(NowTvPickerDialog.TAG);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showPauseOverlay() {
        final FragmentActivity activity = getActivity();
        final FragmentManager fragmentManager = getSupportFragmentManager();
        // With no activity or fragment manager the picker cannot be shown, so the listener is
        // called as if the user chose resume.
        if (activity != null && fragmentManager != null) {
            LocalizationHelper localizer = ReactModules.getLocaliser();
            NowTvPickerMapper mapper = new NowTvPickerMapper(localizer, getResources());
            DialogHelper.showPickerDialog(fragmentManager, mapper.toLocalisedModel(PickerDialogType.WATCH_FROM_RESUME_POINT_OR_START.toPickerModel(null, 0, 0)), pickerListener);
        } else {
            pickerListener.onClick(ErrorAction.ACTION_PLAY_RESUME, false);
        }
    }

    public void showErrorForPlayer(ErrorModel errorModel) {
        // From API 24 with a PiP presenter, that presenter decides how to show the error depending
        // on whether the activity is in picture-in-picture; otherwise the dialog is shown directly
        // as not in PiP.
        if (pipController != null && getActivity() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pipController.showError(errorModel, getActivity().isInPictureInPictureMode());
        } else {
            showErrorState(errorModel, false);
        }
    }

    @Override
    public void showErrorState(ErrorModel errorModel, boolean isInPipMode) {
        try {
            VideoMetaData videoMetaData = getArguments().getParcelable("BUNDLE_VIDEO_META_DATA");
            // The dialog title comes from the metadata in the arguments, and this fragment handles
            // its clicks through onClick.
            DialogHelper.showErrorDialog(getSupportFragmentManager(), getResources(), errorModel, isInPipMode, videoMetaData.getTitle(), this);
            // PiP is blocked only once the dialog has actually been shown.
            pipController.blockPip();
        } catch (IllegalStateException e) {
            // Showing a dialog after the state is saved throws IllegalStateException; that case is
            // only logged.
            Timber.d("IllegalStateException while trying to show alert dialog: %s", e.getMessage());
        } finally {
            // Runs both when the dialog was shown and when showing it failed.
            pipController.clearError();
        }
    }

    @Override
    public void showError() {
        // Applies the resource defaults for color, background, font and size first; when subtitles
        // are enabled, the system caption settings then override them.
        if (subtitleAppearance != null) {
            subtitleAppearance.setTextColor(ContextCompat.getColor(getActivity(), R.color.subtitles_text_color));
            subtitleAppearance.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.subtitles_bg_color));
            String font = getString(R.string.font_regular);
            Typeface typeface = FontManager.getInstance().getTypeface(font, getActivity());
            subtitleAppearance.setTypeface(typeface);
            subtitleAppearance.setTextSize(getResources().getDimension(R.dimen.subtitle_height));
            if (subtitleAppearance.isEnabled()) {
                applyCaptionStyle();
            }
        }
    }

    @Override
    public void showNetworkError() {
        // The player stops before the mobile data restriction error is shown.
        releaseVideoView();
        showErrorForPlayer(ContentError.STREAMING_OVER_MOBILE_DATA_RESTRICTED.toErrorModel());
    }

    @Override
    public void onProgress(int current, int max) {
        // Forwards the NBA scroll position and the selected NBA button to the presenter.
        playerPresenter.onNbaScrolled(controlsView.getSelectedNbaButton(), current, max, isNbaEnabled());
    }

    @Override
    public void setCardState(int position) {
        playerPresenter.onNbaItemSelected(position, controlsView.getSelectedNbaButton(), isNbaEnabled());
    }

    @Override
    public void setAutoPlayState(boolean visibility, boolean showAdvisory) {
        // Forwards both flags to the seek bar scrubbing state.
        controlsView.setSeekBarScrubbing(visibility, showAdvisory);
    }

    @Override
    public void closeNextBestAction() {
        playerPresenter.closeNextBestAction();
    }

    @Override
    public void onSeekEnd() {
        playerPresenter.hideNextBestAction();
    }

    @Override
    public void setFullscreen(boolean closed) {
        // Closes the NBA menu whatever the argument is.
        closeNextBestAction();
    }

    @Override
    public void showLoading() {
        // Counts as user interaction and restarts the auto-hide timer.
        playerPresenter.onUserInteraction();
        scheduleHideControls();
    }

    @Override
    public boolean isNbaMenuShowing() {
        return isNbaSelected();
    }

    @Override
    public void clearPlayerState() {
        if (videoPlayerView != null) {
            videoPlayerView.hide();
        }
    }

    @Override
    public void onPlayerLocked() {
        // The second argument is isAutoPlay, which is true only while an ad is active.
        controlsView.setControlsVisibility(BaseVideoPlayerControlsView.ControlsVisibility.VISIBILITY_HIDE_ALL_CONTROLS_WHEN_LOCKED, isAutoPlay());
    }

    @Override
    public void onPlayerUnlocked() {
        controlsView.setControlsVisibility(BaseVideoPlayerControlsView.ControlsVisibility.VISIBILITY_SHOW_ALL_CONTROLS_AFTER_UNLOCK, isAutoPlay());
        // After unlocking, the controls are shown and the auto-hide timer starts.
        showControlsUi();
    }

    @Override
    public void onLockMessageShown() {
        scheduleHideControls();
    }

    @Override
    public void hideControlsIfIdle() {
        // Keeps the controls up while an NBA button is selected.
        if (!isNbaSelected()) {
            hideControlsNow();
        }
    }

    @Override
    public void hideControlsNow() {
        // Locked controls are never hidden here.
        if (controlsLocked) {
            return;
        }

        // Controls are hidden, kids lock is told, the pending hide is cancelled, and only then is
        // the system decor hide scheduled, so the bars go after the controls.
        playerPresenter.applyVisibility(BaseVideoPlayerControlsView.ControlsVisibility.VISIBILITY_HIDDEN);

        if (nextActionListener != null) {
            nextActionListener.onControlsHidden();
        }

        cancelHideControls();
        scheduleHideDecor();
    }

    @Override
    public void setControlsVisibility(BaseVideoPlayerControlsView.ControlsVisibility mode) {
        if (nextActionListener != null) {
            nextActionListener.setControlsVisibility(mode);
        }
    }

    @Override
    public Context getPlayerContext() {
        return getActivity();
    }

    private FragmentManager getSupportFragmentManager() {
        // Returns null while detached.
        return (getActivity() != null)
                ? getActivity().getSupportFragmentManager()
                : null;
    }

    private NextBestActionFragment getNextBestActionFragment() {
        // When the container holds no NBA fragment, a new one is committed. The commit is
        // asynchronous, so the fragment is attached later even though it is returned now.
        // Callbacks are set again on each call, and null is returned while detached.
        NextBestActionFragment nbaFragment = null;
        if (getActivity() != null) {
            nbaFragment = (NextBestActionFragment) getSupportFragmentManager().findFragmentById(R.id.next_action_fragment);
            if (nbaFragment == null) {
                nbaFragment = NextBestActionFragment.notifyHidden();
                getSupportFragmentManager().beginTransaction().replace(R.id.next_action_fragment, nbaFragment, NextBestActionFragment.TAG).commit();
            }
            nbaFragment.setCallbacks(nbaListener);
        }
        return nbaFragment;
    }

    protected boolean isLinear() {
        return playerPresenter.isLinear();
    }

    private void cancelHideDecor() {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(hideDecorRunnable);
        }
    }

    private void scheduleHideDecor() {
        // Cancelling first leaves one pending decor hide; its delay comes from an integer
        // resource, and when it fires it calls uiController.onPause.
        cancelHideDecor();
        if (getActivity() == null || !isAdded()) {
            return;
        }
        uiHandler.postDelayed(hideDecorRunnable, getResources().getInteger(R.integer.hide_screen_decor_delay));
    }

    private void seekPlayerTo(int position) {
        // Does nothing before the player view is bound.
        if (videoPlayerView != null) {
            videoPlayerView.setPosition(position);
        }
    }

    private void showSimpleAlert(SimpleAlertDialogModel dialogModel) {
        try {
            DialogHelper.showAlertDialog(getSupportFragmentManager(), dialogModel, simpleAlertListener);
            // PiP is blocked only once the alert has actually been shown.
            pipController.blockPip();
        } catch (IllegalStateException e) {
            Timber.d("IllegalStateException while trying to show alert dialog: %s", e.getMessage());
        }
    }

    private void applyCaptionStyle() {
        // Nothing to style before bindViews.
        if (subtitleAppearance == null) {
            return;
        }
        CaptioningManager captioningManager = (CaptioningManager) getActivity().getSystemService(Context.CAPTIONING_SERVICE);

        // Only applies when system captioning is turned on, and each attribute is copied only when
        // the user's style sets it.
        if (captioningManager != null && captioningManager.isEnabled()) {
            CaptioningManager.CaptionStyle captionStyle = captioningManager.getUserStyle();

            if (captionStyle.hasBackgroundColor()) {
                subtitleAppearance.setBackgroundColor(captionStyle.backgroundColor);
            }

            if (captionStyle.hasForegroundColor()) {
                subtitleAppearance.setTextColor(captionStyle.foregroundColor);
            }

            if (captionStyle.getTypeface() != null) {
                subtitleAppearance.setTypeface(captionStyle.getTypeface());
            }

            // The resource subtitle size is scaled by the user's font scale. For example, 40 px at
            // scale 1.5 gives 60 px.
            subtitleAppearance.setTextSize(captioningManager.getFontScale() * getResources().getDimension(R.dimen.subtitle_height));
        }
    }

    @Override
    public void onSeekStart() {
        int nbaButton = controlsView.getSelectedNbaButton();
        // Read before any selection changes; -1 means no NBA button is selected, so nbaSelected is
        // true only when none was selected.
        boolean nbaSelected = nbaButton == -1;

        // 4 is the next best action menu button
        if (nbaButton != 4) {
            showControlsUi();
            // !isNbaSelected() is still evaluated on the old selection, so it is true when nothing
            // was selected before this call.
            controlsView.selectNbaButton(4, !isNbaSelected());
            NextBestActionFragment nbaFragment = getNextBestActionFragment();
            // May create the NBA fragment, which is then told to load its section once it is
            // ready.
            nbaFragment.loadSectionWhenReady(nbaSelected);
            setNbaVisible(true);
        }
    }

    @Override
    public void seekView(int position) {
        // Forwards the NBA item index together with the selected button to the presenter.
        playerPresenter.onNbaItemSelected(position, controlsView.getSelectedNbaButton(), isNbaEnabled());
    }

    @Override
    public void updateTrackSelection(int position, int top, boolean expand) {
        // The section position is paired with the matching button offset from the controls view.
        getNextBestActionFragment().showSection(position, controlsView.getNbaButtonOffset(position), top, expand);
    }

    @Override
    public void updateTrackIndex(int position) {
        controlsView.selectNbaButton(position, !isNbaSelected());
    }

    protected boolean isNbaSelected() {
        // -1 from the controls view means no NBA button is selected.
        return controlsView.getSelectedNbaButton() != -1;
    }

    private SimpleAlertDialogModel buildTimeoutDialogModel() {
        LocalizationHelper localizer = ReactModules.getLocaliser();
        String message = getResources().getString(R.string.linear_timeout_error_message);
        ErrorModel errorModel = DrmError2.GENERIC_PLAYBACK_ERROR.toErrorModel();
        VideoMetaData videoMetaData = getArguments().getParcelable("BUNDLE_VIDEO_META_DATA");
        // The primary action is ACTION_LINEAR_PLAYBACK_ERROR, which handleAlertAction answers by
        // closing the dialog and finishing the activity.
        return SimpleAlertDialogModel.builder()
                .setTitle(localizer.getLabel(getResources(), errorModel.getTitleRes()))
                .setMessage(localizer.getLabel(message))
                .setPrimaryAction(ErrorAction.ACTION_LINEAR_PLAYBACK_ERROR)
                .inPipMode(isInPipMode())
                .contentTitle(videoMetaData.getTitle())
                .build();
    }

    private void onHideDecorTimeout() {
        // Runs when the decor hide delay from scheduleHideDecor expires.
        uiController.onPause();
    }

    public void showMessageInActivity(String message) {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            ((PlayerListener) fragmentActivity).onMessage(message);
            pipController.showPendingError();
        }
    }

    @Override
    public void showPlayerView() {
        videoPlayerView.show();
    }

    @Override
    public void hide() {
        videoPlayerView.hide();
    }

    @Override
    public void prepareLoading() {
        // The blackout covers the video while loading, and showPlayingState removes it.
        blackoutScreen.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlayingState() {
        blackoutScreen.setVisibility(View.GONE);
    }

    private void showLinearTimeoutError() {
        // Runs when showErrorRunnable fires after scheduleShowError's delay, and only while the
        // fragment is added.
        if (isAdded()) {
            SimpleAlertDialogModel timeoutDialogModel = buildTimeoutDialogModel();
            showSimpleAlert(timeoutDialogModel);
        }
    }

    @Override
    public void onPipCleanup() {
        hideLoading();
    }

    @Override
    public void hideSpinnerView() {
        setProgressVisible(false);
    }

    @Override
    public void scheduleShowError(int delayMs) {
        // hideError removes this runnable, so a timeout error is shown only if nothing cancels it
        // in time.
        uiHandler.postDelayed(showErrorRunnable, delayMs);
    }

    @Override
    public void hideError() {
        uiHandler.removeCallbacks(showErrorRunnable);
    }

    @Override
    public void showDefaultError() {
        // Launches the parental pin flow for the current metadata and marks a default error as
        // pending on the PiP presenter; stopPip clears that mark.
        AlertDialogHelper.launchWithMetadata(playerPresenter.getVideoMetaData(), this, new ParentalPinIntentFactoryImpl());
        pipController.setDefaultErrorPending();
    }

    @Override
    public boolean isNbaEnabled() {
        // Returns AlertDialogHelper.isConnected(); many presenter calls receive this value as
        // their NBA flag.
        return AlertDialogHelper.isConnected();
    }

    @Override
    public void showDownloadProgress(VideoMetaData videoMetaData, int durationSec) {
        PlayBackPreparationFragment prepFragment = (PlayBackPreparationFragment)
                getSupportFragmentManager().findFragmentById(R.id.playback_prep_container);
        // Added only when the container holds none, so repeated calls do not stack preparation
        // fragments.
        if (prepFragment == null) {
            prepFragment = PlayBackPreparationFragment.newInstanceWithBookmark(videoMetaData, true, true, true, false, durationSec);
            getSupportFragmentManager().beginTransaction().replace(R.id.playback_prep_container, prepFragment).commit();
        }
    }

    @Override
    public void reset() {
        playerPresenter.reset();
    }

    @Override
    public void start() {
        playerPresenter.start();
    }

    @Override
    public boolean isEnabled() {
        return playerPresenter.isBingeSessionActive();
    }

    private void hideProgressBar() {
        // The pending show is removed first, so a show queued by setProgressVisible(true) cannot
        // bring the spinner back after it is hidden.
        uiHandler.removeCallbacks(progressShowRunnable);
        progressBar.setVisibility(View.GONE);
        progressVisible = false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Picture-in-picture is set up only inside PlayerActivity; elsewhere pipManager and
        // pipController stay null.
        if (context instanceof PlayerActivity) {
            PipFactory pipFactory = PipFactory.INSTANCE;
            pipManager = pipFactory.createFeatureSwitch(context);
            // The actions provider receives whether the feature switch is on when it is created.
            PipActionsProvider pipActionsProvider = pipFactory.createPipActionsProvider(pipManager.isEnabled(), new PipActionFactory(context));
            pipController = new PipPresenter(this, pipManager, pipActionsProvider);
        }
    }

    @Override
    public void onDetach() {
        if (pipController != null) {
            // The view is detached from the PiP presenter before the fragment detaches.
            pipController.detachView();
        }
        super.onDetach();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
        // The presenter is notified only when a PiP presenter exists; the orientation is requested
        // again either way.
        if (pipController != null) {
            playerPresenter.onPictureInPictureModeChanged(isInPictureInPictureMode);
            pipController.onPipModeChanged(isInPictureInPictureMode);
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public void onPipEnter() {
        // Lets the presenter react to the user leaving the screen.
        if (playerPresenter != null) {
            playerPresenter.onUserLeaveHint();
        }
    }

    @Override
    public void onPipStartLocal() {
        // Actions are updated only on API 26+, where RemoteAction exists, and not while an NBA
        // button is selected.
        if (pipController != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isNbaSelected()) {
            pipController.updatePipActions(playerPresenter.isPlaying());
        }
    }

    @Override
    public void setSystemUiVisibilityAndListener(final int uiVisibility, final boolean overlapNotifiable) {
        final Activity activity = getActivity();

        if (activity != null) {
            View decorView = activity.getWindow().getDecorView();
            // The change listener is installed only when requested and routes changes to
            // uiController.
            decorView.setSystemUiVisibility(uiVisibility);
            if (overlapNotifiable) {
                decorView.setOnSystemUiVisibilityChangeListener(createUiVisibilityListener());
            }
        }
    }

    private View.OnSystemUiVisibilityChangeListener createUiVisibilityListener() {
        return (visibility) -> onSystemUiVisibilityChanged(visibility);
    }

    private void onSystemUiVisibilityChanged(final int visibility) {
        uiController.onSystemUiVisibilityChanged(visibility);
    }

    private void finishPlayerTask(ActivityManager.AppTask appTask) {
        ComponentName component = appTask.getTaskInfo().baseActivity;
        // Only tasks whose base activity is PlayerActivity are finished and removed.
        if (component != null && component.getClassName().equals(PlayerActivity.class.getName())) {
            appTask.finishAndRemoveTask();
        }
    }

    @Override
    public void showPlayerControls() {
        showControlsUi();
    }

    @Override
    public void setPauseActions(List<RemoteAction> actions) {
        // Builds the params and enters picture-in-picture with them.
        PictureInPictureParams params = buildPipParams(actions);
        if (getActivity() != null) {
            getActivity().enterPictureInPictureMode(params);
        }
    }

    @Override
    public void updateControlsVisibility(BaseVideoPlayerControlsView.ControlsVisibility visibility) {
        playerPresenter.applyVisibility(visibility);
    }

    @Override
    public void bringLauncherTaskToFront() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        // Moves the first task whose base intent has the launcher category to the front and stops
        // there.
        for (ActivityManager.AppTask appTask : am.getAppTasks()) {
            Set<String> categories = appTask.getTaskInfo().baseIntent.getCategories();
            if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                appTask.moveToFront();
                break;
            }
        }
    }

    @Override
    public void finishPlayerTasks() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // Nothing is done below API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return;
        }
        List<ActivityManager.AppTask> appTasks = am.getAppTasks();
        // A single task is finished if it is a player task. With several tasks, the player ones
        // are finished only after stopPlayback has set stopped.
        if (appTasks.size() == 1) {
            finishPlayerTask(appTasks.get(0));
        } else if (stopped) {
            for (ActivityManager.AppTask appTask : appTasks) {
                finishPlayerTask(appTask);
            }
        }
    }

    @Override
    public void registerReceiver(PipActionsReceiver pipActionsReceiver, String actionName) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(actionName);
            // Registered on the activity, so unregisterReceiver must be called while the same
            // activity is attached.
            activity.registerReceiver(pipActionsReceiver, intentFilter);
        }
    }

    @Override
    public void unregisterReceiver(PipActionsReceiver pipActionsReceiver) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.unregisterReceiver(pipActionsReceiver);
        }
    }

    @Override
    public void setPipActions(List<RemoteAction> remoteActions) {
        FragmentActivity activity = getActivity();
        // The isPlayerReady check also schedules hiding the NBA menu and stops the player view
        // through showEndOverlay before the params are set.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isPlayerReady()) {
            activity.setPictureInPictureParams(buildPipParams(remoteActions));
        }
    }

    @Override
    public void setPlayActions(List<RemoteAction> actions) {
        setPipActionsNow(actions);
    }

    @Override
    public void showEndState() {
        // Called for its side effects, scheduling the NBA hide and stopping the player view; the
        // returned value is not used.
        isPlayerReady();
    }

    @Override
    public void prepareForLoad() {
        if (controlsView != null) {
            // NBA is set up only when the presenter enables it and AlertDialogHelper.isConnected()
            // is true.
            controlsView.setupNBA(playerPresenter.isNbaEnabled() && isNbaEnabled());
        }
    }

    @Override
    public void refreshControls() {
        if (controlsView != null) {
            controlsView.updateExpandButtonVisibility();
        }
    }

    @Override
    public void runWhenReady(boolean is4k, OutAnimationListener outAnimationListener) {
        NextBestActionFragment nextBestActionFragment = getNextBestActionFragment();
        // Hides the NBA fragment's children, with the listener told when the animation ends.
        nextBestActionFragment.hideChildren(false, outAnimationListener);
    }

    @Override
    public void dismissOverlay() {
        // Each call to getNextBestActionFragment may create and commit the fragment.
        if (getActivity() != null && getNextBestActionFragment() != null) {
            getNextBestActionFragment().close();
        }
    }

    private boolean isPlayerReady() {
        // Returns true only once both views are bound, after scheduling the NBA hide and stopping
        // the player view.
        if (videoPlayerView != null && controlsView != null) {
            controlsView.scheduleHideNba();
            showEndOverlay();
            return true;
        } else {
            return false;
        }
    }

    private PictureInPictureParams buildPipParams(List<RemoteAction> actions) {
        PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder();
        // The aspect ratio follows the player view's current pixel size; for example, 1920 by 1080
        // gives 16:9.
        builder.setAspectRatio(new Rational(videoPlayerView.getWidth(), videoPlayerView.getHeight()));
        builder.setActions(actions);
        return builder.build();
    }


    private void setPipContentType(PlayerContentType playerContentType) {
        // Assumes pipController exists, so it needs a PlayerActivity host.
        pipController.setVideoType(playerContentType);
    }

    @Override
    public void setControlsMode(BaseVideoPlayerControlsView.ControlsVisibility controlsMode) {
        controlsView.setControlsVisibility(controlsMode, isAutoPlay());
    }

    @Override
    public void showNbaHint() {
        // After 1000 ms the presenter may close the controls.
        uiHandler.postDelayed(() -> hideNbaMenu(), 1000);
    }

    private void hideNbaMenu() {
        if (playerPresenter != null) {
            playerPresenter.maybeCloseControls();
        }
    }

    @Override
    public void showErrorWithActions(ErrorModel errorModel, List<RemoteAction> pipActions) {
        // The error is stored on the PiP presenter before the actions are applied.
        pipController.setError(errorModel);
        setPipActionsNow(pipActions);
    }

    public void setPipActionsNow(List<RemoteAction> pipActions) {
        FragmentActivity activity = getActivity();
        // On API 26+ the player view is released first, then the PiP params are replaced with the
        // given actions.
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            releaseVideoView();
            activity.setPictureInPictureParams(buildPipParams(pipActions));
        }
    }

    @Override
    public void detachControls() {
        videoPlayerView.hide();
    }

    @Override
    public void loadPlayer(PlayerParams playerParams) {

        Map<String, String> policyParams = new HashMap<>();
        // The quality parameter is added only when the feature is on: "reduced" or "standard";
        // otherwise the map stays empty.
        if (Feature.FEATURE_REDUCED_QUALITY_STREAMING.isEnabled(getContext())) {
            String quality = NowTVApp.getInstance().getIdProvider().isReducedQualityEnabled() ? "reduced" : "standard";
            policyParams.put("quality", quality);
        }

        // contentId is resolved from the session metadata before loading and kept for later use by
        // subclasses.
        contentId = SessionTitleResolver.INSTANCE.resolveTitle(playerParams.getPlayerSessionMetadata());
        // Failures are reported through onPlaybackFailure, and the shared subtitleAppearance is
        // passed in so styling applies to this stream.
        videoPlayerView.load(playerParams, e -> onPlaybackFailure(e), policyParams, subtitleAppearance);
    }

    private Unit onPlaybackFailure(Throwable e) {
        // Maps the throwable to an error model using the AlertDialogHelper.isConnected() flag and
        // shows it; returning null fills the Kotlin Unit return type.
        showErrorState(ErrorMapper.fromThrowable(e, isNbaEnabled()).toErrorModel(), isInPipMode());
        return null;
    }

    @Override
    public void showEndOverlay() {
        // Stops the player view; isPlayerReady also calls this.
        videoPlayerView.stop();
    }

    @Override
    public void resetPlaybackUi() {
        // Resets the player view before stopping it.
        videoPlayerView.reset();
        videoPlayerView.stop();
    }

    @Override
    public boolean isPlayerAttached() {
        // Reports whether the player view is currently playing.
        return videoPlayerView.isPlaying();
    }

    @Override
    public void setVideoFit(VideoFitMode scaleMode) {
        videoPlayerView.setScreenMode(scaleMode);
    }

    @Override
    public boolean isToastAllowed() {
        // The double-tap hint toast is shown, and true returned, only for content that is not
        // widescreen.
        if (!PlayerScreenHelper.Companion.isNonWidescreen(videoPlayerView)) {
            return false;
        } else {
            LocalizationHelper localizer = ReactModules.getLocaliser();
            String enumValue = getResources().getString(R.string.player_double_tap);
            String message = localizer.getLabel(enumValue);
            showToast(message);
            return true;
        }
    }

    @Override
    public boolean hasPlayerView() {
        return videoPlayerView != null;
    }

    @Override
    public void setPrimaryColor(int tintedColor) {
        // Makes the end overlay visible as well as tinting its button.
        if (playbackEndOverlay != null) {
            playbackEndOverlay.setVisibility(View.VISIBLE);
            playbackEndOverlay.setPlaybackEndButtonColor(tintedColor);
        }
    }

    public void applyPlayerParams(PlayerParams playerParams) {
        // Starts playback with the given params and the AlertDialogHelper.isConnected() flag.
        playerPresenter.startPlayback(playerParams, isNbaEnabled());
    }

    public void reloadVideo(VideoMetaData videoMetaData, PlayerParams playerParams) {
        // Loads new content into the same fragment: removes any preparation screen, re-initializes
        // the presenter with the existing component, reattaches callbacks and starts playback.
        // Views are not bound again.
        removePlayBackPreparation();
        playerPresenter.initialize(PlayModel.create(isPhone, videoMetaData, playerParams), this, playerComponent);
        setupPlayerCallbacks();
        applyPlayerParams(playerParams);
    }

    private void removePlayBackPreparation() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Assumes an attached activity, since the fragment manager is null otherwise.
        Fragment fragment = fragmentManager.findFragmentById(R.id.playback_prep_container);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    public void updateWatchStatus(WatchStatusArgs watchStatusArgs) {
        // Runs the update on the io scheduler and delivers the result on the main thread, where it
        // is only logged.
        playerComponent.getUpdateWatchStatusUseCase()
                .execute(watchStatusArgs)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> Timber.d("Watch status updated"), error -> Timber.e(error));
    }

    @Override
    public void showErrorControls() {
        // Restarts playback with the default params from ParentalControl.
        applyPlayerParams(ParentalControl.getDefaultPlayerParams());
    }

    @Override
    public boolean isAutoPlay() {
        // False until observeAdViewModel has created the view model, then true only while an ad is
        // active.
        return adViewModel != null && adViewModel.isAdActive();
    }

    @Override
    public boolean isCasting() {
        // Always reports no casting.
        return false;
    }
}
