/*
 * Builds the presenters used while preparing playback: a cast presenter or a default presenter
 * supplied by a subclass, plus presenters for downloads and the parental pin prompt. The Context
 * and DisposableWrapper given at construction are shared by the presenters it creates. The Context
 * feeds shared preferences, checkers and trackers. Subclasses must implement
 * createDefaultPresenter and may override createPlayerModule to supply a different
 * StreamSourceProvider. Each create call builds fresh collaborators, so the only state shared
 * between calls is the app-wide objects read from NowTVApp and ServiceLocator.
 */
package com.selnelix.playout;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReactApplicationContext;
import com.selnelix.NowTVApp;
import com.selnelix.ServiceLocator;
import com.selnelix.adsmart.AdSmartConfigProvider;
import com.selnelix.analytics.downloads.DownloadEventTracker;
import com.selnelix.callbacks.AccountInfo;
import com.selnelix.callbacks.DownloadListeners;
import com.selnelix.common.DisposableWrapper;
import com.selnelix.domain.ottcertificate.usecase.OttCertificateUseCaseImpl;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.parentalpin2.ParentalPinPlaybackGate;
import com.selnelix.player.datasource.RnStreamSourceProvider;
import com.selnelix.player.datasource.StreamSourceProvider;
import com.selnelix.player.presenter.LockedOutPresenter;
import com.selnelix.player.presenter.PinPromptContract;
import com.selnelix.player.presenter.PlayerContract;
import com.selnelix.player.sps.SpsApi;
import com.selnelix.player.sps.factory.SpsPlaybackFactory;
import com.selnelix.player.sps.mapping.PlayerParamsFactory;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.util.AssetAvailabilityChecker;
import com.selnelix.util.ParentalPinChecker;
import com.selnelix.util.ReactContextHelper;
import com.selnelix.util.UserSessionStore;
import com.selnelix.view.activity.PlayBackPreparationView;

import de.sky.online.R;

public abstract class PlaybackPresenterFactory {

    private Context context;
    private DisposableWrapper disposableWrapper;

    public PlaybackPresenterFactory(Context context, DisposableWrapper disposableWrapper) {
        this.context = context;
        this.disposableWrapper = disposableWrapper;
    }

    /**
     * Fetches account info and builds a new request dispatcher module from the current React
     * context on each call; that context must be a ReactApplicationContext or the cast throws
     * ClassCastException. The branch picks the presenter. For example, isCasting=true with
     * isVCPEnabled=false gives the cast presenter, while isCasting=true with isVCPEnabled=true, or
     * any call with isCasting=false, goes to createDefaultPresenter.
     */
    public PlayerContract.PlayerActivityCallbacks createPresenter(
            boolean isCasting,
            boolean isVCPEnabled,
            PlayerContentType playerContentType,
            PlaybackPrepModel prepModel,
            PlayBackPreparationView view) {

        final AccountInfo accountInfo = NowTVApp.getInstance().getIdProvider().getAccountInfo();
        final RNRequestDispatcherModule module = new RNRequestDispatcherModule((ReactApplicationContext) ReactContextHelper.getReactContext());

        PlayerContract.PlayerActivityCallbacks presenter;
        if (isCasting && !isVCPEnabled) {
            AssetAvailabilityChecker assetAvailabilityChecker = new AssetAvailabilityChecker(context);
            // The cast presenter gets private shared preferences named by the
            // shared_preference_key string resource, and of the whole prep model it receives only
            // the linear pin prompt flag.
            SharedPreferences preferences = context.getSharedPreferences(context.getString(R.string.shared_preference_key),
                    Context.MODE_PRIVATE);
            UserSessionStore sessionStore = NowTVApp.getInstance().getAppStateManager();
            presenter = new CastPlayBackPreparationPresenter(context,
                    view,
                    preferences,
                    sessionStore,
                    assetAvailabilityChecker,
                    accountInfo,
                    module,
                    ServiceLocator.provideCastSessionRepository(),
                    prepModel.isLinearPinPromptEnabled());
        } else {
            // The default path passes the app-wide SPS manager and a new ad-smart config provider.
            // It also passes a params factory built from the content type by SpsPlaybackFactory
            // and the stream source from createPlayerModule, which wraps the same dispatcher
            // module.
            presenter = createDefaultPresenter(NowTVApp.getInstance().getAppComponent().getSpsManager(),
                    module,
                    view,
                    new AdSmartConfigProvider(context),
                    prepModel,
                    accountInfo,
                    SpsPlaybackFactory.create(playerContentType),
                    createPlayerModule(module),
                    disposableWrapper);
        }
        return presenter;
    }

    /**
     * Hook for subclasses; by default it wraps the given dispatcher module in an
     * RnStreamSourceProvider.
     */
    protected StreamSourceProvider createPlayerModule(RNRequestDispatcherModule module) {
        return new RnStreamSourceProvider(module);
    }

    /**
     * Implemented by subclasses to build the non-cast presenter from the collaborators that
     * createPresenter prepares.
     */
    abstract protected PlayerContract.PlayerActivityCallbacks createDefaultPresenter(SpsApi spsApi,
                                                                                     RNRequestDispatcherModule module,
                                                                                     PlayBackPreparationView view,
                                                                                     AdSmartConfigProvider adSmartConfigProvider,
                                                                                     PlaybackPrepModel prepModel,
                                                                                     AccountInfo accountInfo,
                                                                                     PlayerParamsFactory playerParamsFactory,
                                                                                     StreamSourceProvider streamSourceProvider,
                                                                                     DisposableWrapper disposableWrapper
    );

    /**
     * Returns a new download playout handler, with its own event tracker, as the metadata listener
     * on each call.
     */
    public DownloadListeners.VideoMetaDataListener createDownloadsPresenter(
            DownloadListeners.VideoMetaDataContract contract,
            DownloadListeners.DownloadsStateListener listener) {
        DownloadEventTracker eventTracker = new DownloadEventTracker(context);
        // This is the downloads package's DownloadPlayoutHandler, named in full because the
        // playout package has its own class with the same simple name.
        return new com.selnelix.downloads.DownloadPlayoutHandler(contract, listener, NowTVApp.getInstance().getAppStateManager(), eventTracker);
    }

    public PinPromptContract.PinPromptListener createPinPromptPresenter(PinPromptContract.PinPromptView pinPromptView) {
        // Chains a new ParentalPinChecker into a ParentalPinPlaybackGate and wraps that in an
        // OttCertificateUseCaseImpl. The variable named parentalPinPlaybackGate holds the wrapper,
        // not the gate. The LockedOutPresenter receives the RxJava io scheduler and the Android
        // main-thread scheduler.
        final ParentalPinChecker parentalPinChecker = new ParentalPinChecker(context);
        final OttCertificateUseCaseImpl parentalPinPlaybackGate = new OttCertificateUseCaseImpl(new ParentalPinPlaybackGate(parentalPinChecker));
        return new LockedOutPresenter(parentalPinPlaybackGate, pinPromptView, io.reactivex.schedulers.Schedulers.io(), io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

}
