/*
 * Builds and caches the collaborators a player screen needs, starting from one activity plus the
 * host, PIN, next-up and SPS interfaces passed to the constructor. Many get methods create their
 * object on the first call and return it afterwards, several of them inside synchronized (this).
 * The create methods, and some get methods, build a new object on every call. Shared instances
 * connect components: the same AdEventRepository backs both the ad break use case and the event
 * forwarder, and the same PlayerEventBus goes to the ad view model factory and the forwarder.
 * App-wide services come from the app singleton, ServiceLocator and the React holders.
 */
package com.selnelix.player;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.selnelix.NowTVApp;
import com.selnelix.ServiceLocator;
import com.selnelix.analytics.KeepAliveScheduler;
import com.selnelix.badge.AgeRatingBadgeProvider;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.common.DisposableWrapper;
import com.selnelix.corecomponents.util.networkmonitor.NetworkMonitorFactory;
import com.selnelix.corecomponents.util.networkmonitor.NetworkMonitorPresenter;
import com.selnelix.datalayer.playout.ads.AdEventRepository;
import com.selnelix.datalayer.playout.ads.mapping.AdBreakStartTimeInfoMapper;
import com.selnelix.datalayer.telephony.TelephoneRepositoryImpl;
import com.selnelix.domain.adbreak.usecase.AdBreakStateUseCase;
import com.selnelix.domain.adbreak.usecase.AdBreakStateUseCaseImpl;
import com.selnelix.domain.cast.session.CastConnectionSource;
import com.selnelix.domain.ottcertificate.usecase.OttCertificateUseCase;
import com.selnelix.domain.ottcertificate.usecase.OttCertificateUseCaseImpl;
import com.selnelix.domain.telephone.usecase.TelephoneUseCase;
import com.selnelix.feature.Feature;
import com.selnelix.libs.playback.nextup.NextUpContract;
import com.selnelix.libs.playback.nextup.NextUpPresenterImpl;
import com.selnelix.libs.widget.PlaybackEndVideoOverlay;
import com.selnelix.parentalpin2.ParentalPinPlaybackGate;
import com.selnelix.player.ads.AdViewModelFactory;
import com.selnelix.player.analytics.PlayerAnalytics;
import com.selnelix.player.analytics.PlayerAnalyticsImpl;
import com.selnelix.player.analytics.PlayerAnalyticsModule;
import com.selnelix.player.base.NextEpisodeCardFactory;
import com.selnelix.player.base.PlayerOnboardingController;
import com.selnelix.player.listing.factory.ContentSources;
import com.selnelix.player.binge.BingeController;
import com.selnelix.player.binge.BingeProvider;
import com.selnelix.player.listeners.PlayerEventListener;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.player.presenter.AudioTrackSelector;
import com.selnelix.player.presenter.BasePlayerPresenter;
import com.selnelix.player.presenter.LinearPinPromptPresenter;
import com.selnelix.player.presenter.LockedOutContract;
import com.selnelix.player.presenter.LockedOutPresenter;
import com.selnelix.player.presenter.PinPromptContract;
import com.selnelix.player.presenter.PlayerViewContracts;
import com.selnelix.player.sps.SpsApi;
import com.selnelix.player.subtitle.SubtitleController;
import com.selnelix.player.tracks.TrackIdFinder;
import com.selnelix.player.ui.VideoPlayerControlsView;
import com.selnelix.player.bingenext.BingeFactory;
import com.selnelix.player.bingenext.BingeModel;
import com.selnelix.react.ReactPlayerAnalytics;
import com.selnelix.react.WatchLiveLauncher;
import com.selnelix.services.AnalyticsHolder;
import com.selnelix.services.ReactHolder;
import com.selnelix.services.ReactModules;
import com.selnelix.util.AssetAvailabilityChecker;
import com.selnelix.util.EntitlementCallback;
import com.selnelix.util.ParentalPinChecker;
import com.selnelix.util.SubtitleAnalytics;

public class PlayerComponentFactory {
    private final PlayerHost playerHost;
    private final PinPromptContract.PlayerService playerService;
    private final SpsApi spsApi;
    private final NextUpContract.PlayerControls playerControls;
    private final NextUpContract.AutoPlayControls autoPlayControls;
    /**
     * Handed to each BingeController that createBingePresenter builds.
     */
    private DisposableWrapper disposables;
    private ContentSources contentSources;
    private PlayerOnboardingController onboardingController;
    private LinearPinPromptPresenter linearPinPromptPresenter;
    private PlayerErrorMapper errorMapper;
    private LockedOutPresenter lockedOutPresenter;
    private AssetAvailabilityChecker assetAvailabilityChecker;
    private PlayerAnalyticsModule analyticsModule;
    private TelephoneUseCase telephoneUseCase;
    private final LockedOutContract.PinPromptView pinPromptView;
    /**
     * Built on first use and then shared: getAdBreakStateUseCase builds on it, and
     * createPlayerListener passes it to each forwarder as the AdEventSink.
     */
    private AdEventRepository adEventRepository = null;
    /**
     * One bus for each factory; the ad view model factory and each player event forwarder receive
     * this same instance.
     */
    private PlayerEventBus playerEventBus = null;
    private NetworkMonitorPresenter networkMonitorPresenter;
    private OttCertificateUseCaseImpl ottCertificateUseCase;
    private AdBreakStateUseCaseImpl adBreakStateUseCase;
    protected final FragmentActivity activity;

    PlayerComponentFactory(
            FragmentActivity activity,
            PlayerHost playerHost,
            LockedOutContract.PinPromptView pinPromptView,
            PinPromptContract.PlayerService playerService,
            NextUpContract.PlayerControls playerControls,
            NextUpContract.AutoPlayControls autoPlayControls,
            SpsApi spsApi,
            DisposableWrapper disposables) {
        this.activity = activity;
        this.playerHost = playerHost;
        this.pinPromptView = pinPromptView;
        this.playerService = playerService;
        this.playerControls = playerControls;
        this.autoPlayControls = autoPlayControls;
        this.spsApi = spsApi;
        this.disposables = disposables;
    }

    public ReactLifecycleHandler getReactLifecycleHandler() {
        // A new handler on each call, tied to this activity.
        return new ReactInstanceListener(activity);
    }

    public SubtitleAnalytics createSubtitleAnalytics(VideoMetaData videoMetaData) {
        // Built on the application context rather than the activity.
        return new SubtitleAnalytics(activity.getApplicationContext(), videoMetaData);
    }

    public ContentSources getContentSources() {
        // Created once under this object's lock and reused by later calls; it is built on the
        // application context.
        synchronized (this) {
            if (contentSources == null) {
                contentSources = new ContentSources(activity.getApplicationContext());
            }
        }
        return contentSources;
    }

    public BingeProvider.BingePresenter createBingePresenter(BingeProvider.BingeView bingeView, ContentSources contentSources, boolean bingeWatchingEnabled) {
        // A new BingeController on each call; its BingeFactory shares this factory's cached asset
        // checker and the app state manager.
        return new BingeController(bingeView, contentSources, new BingeFactory(activity, getPlayerView(), getAssetAvailabilityChecker()), disposables, bingeWatchingEnabled);
    }

    public PlayerView getPlayerView() {
        // Returns the app state manager, typed as PlayerView, from the singleton on each call
        // rather than from a cached field.
        return NowTVApp.getInstance().getAppStateManager();
    }

    /**
     * The app's cast connection state: true once a cast session is connecting or connected.
     */
    public CastConnectionSource getAutoPlayStream() {
        // Looked up through ServiceLocator on each call, using the application context.
        return ServiceLocator.provideCastConnectionSource(activity.getApplicationContext());
    }

    public SubtitleController createSubtitleController(VideoPlayerControlsView videoPlayerControlsView, SubtitleAnalytics subtitleAnalytics, String defaultLanguage) {
        // Each subtitle controller gets its own new TrackIdFinder, whereas
        // createAudioTrackSelector uses the one the caller passes in.
        return new SubtitleController(playerHost.getPlayerState(), videoPlayerControlsView, subtitleAnalytics, defaultLanguage, new TrackIdFinder());
    }

    public AudioTrackSelector createAudioTrackSelector(TrackIdFinder trackIdFinder, String defaultLanguage) {
        return new AudioTrackSelector(playerHost.getPlayerState(), trackIdFinder, defaultLanguage);
    }

    public NextUpPresenterImpl<BingeModel> createNextUpPresenter(PlayerViewContracts.PlayerControlsView controlsView) {

        NextEpisodeCardFactory cardFactory;
        NextUpPresenterImpl<BingeModel> presenter;
        // Returns null when the host has no end-of-playback overlay, so callers must check for
        // null. Otherwise it builds a new presenter on each call, using a next-episode card
        // factory that carries this activity's age rating badge.
        PlaybackEndVideoOverlay playbackEndVideoOverlay = playerHost.getEndOverlay();

        if (playbackEndVideoOverlay != null) {
            cardFactory =
                    new NextEpisodeCardFactory(
                            activity.getApplicationContext(),
                            AgeRatingBadgeProvider.getInstance().getBadge(activity)
                    );
            presenter =
                    new NextUpPresenterImpl<>(
                            cardFactory,
                            playbackEndVideoOverlay,
                            controlsView.getControlsView(),
                            playerControls,
                            autoPlayControls
                    );
        } else {
            presenter = null;
        }

        return presenter;
    }

    public NetworkMonitorPresenter getNetworkMonitorPresenter() {
        // Created through NetworkMonitorFactory on the first call, then reused.
        synchronized (this) {
            if (this.networkMonitorPresenter == null) {
                this.networkMonitorPresenter = NetworkMonitorFactory.create();
            }
        }
        return this.networkMonitorPresenter;
    }

    public WatchLiveLauncher getWatchLiveLauncher() {
        // Both of these come from static holders, not from this factory's state.
        return ReactModules.getWatchLiveLauncher();
    }

    public ReactPlayerAnalytics getReactPlayerAnalytics() {
        return ReactHolder.getInstance();
    }

    public PlayerOnboardingController createOnboardingController(VideoPlayerControlsView videoPlayerControlsView, boolean bingeEnabled) {
        // Cached on the first call, so later calls get the first controller and their arguments
        // are ignored; the view and binge flag from the first call stay in effect.
        synchronized (this) {
            if (this.onboardingController == null) {
                this.onboardingController = new PlayerOnboardingController(videoPlayerControlsView, bingeEnabled, getPlayerView());
            }
        }
        return this.onboardingController;
    }

    public PinPromptContract.PlayerScreen getLinearPinPromptPresenter() {
        synchronized (this) {
            if (this.linearPinPromptPresenter == null) {
                // The account info and the linear PIN feature flag are read only when the
                // presenter is first built; the flag reaches it as a plain boolean value.
                AccountInfo accountInfo = NowTVApp.getInstance().getIdProvider().getAccountInfo();
                boolean isLinearPinEnabled = new AssetAvailabilityChecker(activity.getApplicationContext()).isFeatureEnabled(Feature.FEATURE_LINEAR_PIN_PROMPT);
                this.linearPinPromptPresenter = new LinearPinPromptPresenter(playerService, accountInfo, isLinearPinEnabled, activity.getApplicationContext(), getPlayerView());
            }
        }
        return this.linearPinPromptPresenter;
    }

    public LockedOutContract.PinPromptListener getLockedOutPresenter() {
        synchronized (this) {
            if (this.lockedOutPresenter == null) {
                // Cached presenter that does its work on the RxJava io scheduler and delivers
                // results on the Android main thread. It is built on getOttCertificateUseCase,
                // which creates that use case if it does not exist yet.
                this.lockedOutPresenter = new LockedOutPresenter(getOttCertificateUseCase(), pinPromptView, io.reactivex.schedulers.Schedulers.io(), io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            }
        }
        return this.lockedOutPresenter;
    }

    public OttCertificateUseCase getOttCertificateUseCase() {
        // Created on the first call and reused; the use case wraps a parental PIN checker, built
        // on the application context, in a playback gate.
        if (ottCertificateUseCase == null) {
            ottCertificateUseCase = new OttCertificateUseCaseImpl(new ParentalPinPlaybackGate(new ParentalPinChecker(activity.getApplicationContext())));
        }

        return ottCertificateUseCase;
    }

    public PlayerErrorMapper getErrorMapper() {
        synchronized (this) {
            if (this.errorMapper == null) {
                this.errorMapper = new PlayerErrorMapper();
            }
        }
        return this.errorMapper;
    }

    public AssetAvailabilityChecker getAssetAvailabilityChecker() {
        synchronized (this) {
            if (this.assetAvailabilityChecker == null) {
                this.assetAvailabilityChecker = new AssetAvailabilityChecker(activity.getApplicationContext());
            }
        }
        return this.assetAvailabilityChecker;
    }

    public PlayerAnalytics getPlayerAnalytics() {
        // A new PlayerAnalyticsImpl on each call, with every instance sharing the one cached
        // analytics module.
        return new PlayerAnalyticsImpl(getAnalyticsModule());
    }

    private PlayerAnalyticsModule getAnalyticsModule() {
        synchronized (this) {
            if (this.analyticsModule == null) {
                this.analyticsModule = createAnalyticsModule();
            }
        }
        return this.analyticsModule;
    }

    private PlayerAnalyticsModule createAnalyticsModule() {
        // Anonymous module whose methods resolve analytics only when they are called. getAnalytics
        // reads the AnalyticsHolder singleton each time. dispatch passes the listener to
        // AnalyticsHolder.notifyWhenBound with this activity. getFormatter builds subtitle
        // analytics from the activity itself, not from the application context.
        return new PlayerAnalyticsModule() {
            @Override
            public KeepAliveScheduler getAnalytics() {
                return AnalyticsHolder.getInstance();
            }

            @Override
            public void dispatch(AnalyticsHolder.OnAnalyticsBoundListener onAnalyticsBoundListener) {
                AnalyticsHolder.notifyWhenBound(activity, onAnalyticsBoundListener);
            }

            @Override
            public SubtitleAnalytics getFormatter(VideoMetaData videoMetaData) {
                return new SubtitleAnalytics(activity, videoMetaData);
            }

            @Override
            public PlayerView getPlayer() {
                return getPlayerView();
            }
        };
    }

    private PlayerEventBus getPlayerEventBus() {
        if (playerEventBus == null) {
            playerEventBus = new PlayerEventBus();
        }
        return playerEventBus;
    }

    public TelephoneUseCase getTelephoneUseCase() {
        // The permission is checked on every call but only decides whether to build the use case:
        // with no permission and nothing cached, the result is null, and once built, the use case
        // is returned on later calls whatever the permission.
        if (hasPhoneStatePermission() && telephoneUseCase == null) {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // The repository starts from a BehaviorSubject created with no initial value, so
            // nothing is replayed until the repository emits.
            TelephoneRepositoryImpl repository = new TelephoneRepositoryImpl(activity, telephonyManager, io.reactivex.subjects.BehaviorSubject.create());
            telephoneUseCase = new TelephoneUseCase(repository);
        }

        return telephoneUseCase;
    }

    public boolean hasPhoneStatePermission() {
        // Uses the ContextCompat runtime permission check against this activity and compares the
        // result with PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public SpsApi getSpsApi() {
        return spsApi;
    }

    public UpdateWatchStatusUseCase getUpdateWatchStatusUseCase() {
        // A new use case on each call.
        return new UpdateWatchStatusUseCase();
    }

    public EntitlementCallback createEntitlementCallback(
            BasePlayerPresenter basePlayerPresenter,
            PlayerViewContracts.PlayerControlsView playerControlsView,
            VideoMetaData videoMetaData) {
        return new EntitlementCallback(basePlayerPresenter, playerControlsView, videoMetaData);
    }

    public AdViewModelFactory getAdViewModelFactory() {
        // Each call builds a new factory but gives it the cached ad break use case and event bus,
        // so all factories see the same ad state.
        return new AdViewModelFactory(
                getAdBreakStateUseCase(),
                getPlayerEventBus()
        );
    }

    public PlayerEventListener createPlayerListener(PlayerViewContracts.PlayerPresenter basePlayerPresenter) {
        // Each forwarder shares the cached error mapper, the ad event repository (as its
        // AdEventSink) and the event bus (as its PlayerEventSink).
        return new PlayerEventForwarder(
                basePlayerPresenter,
                getErrorMapper(),
                getAdEventRepository(),
                getPlayerEventBus()
        );
    }

    private AdBreakStateUseCase getAdBreakStateUseCase() {
        // Created on first use on top of the shared AdEventRepository, which this call may create
        // first.
        if (adBreakStateUseCase == null) {
            adBreakStateUseCase = new AdBreakStateUseCaseImpl(getAdEventRepository());
        }
        return adBreakStateUseCase;
    }

    private AdEventRepository getAdEventRepository() {
        if (adEventRepository == null) {
            adEventRepository =
                    new AdEventRepository(
                            new AdBreakStartTimeInfoMapper()
                    );
        }
        return adEventRepository;
    }
}
