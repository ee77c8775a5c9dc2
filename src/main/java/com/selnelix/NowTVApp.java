/*
 * Acts as the process-wide Application: it exposes itself through a static instance and holds
 * shared dependencies that other code installs through setters and reads through getters. onCreate
 * records the instance, creates the disposable bag and registers for process lifecycle events, so
 * ON_DESTROY disposes the bag. Download support is built lazily: getDownloadsObservable waits for
 * the ready signal of appComponent's SpsManager, keeps only true values while the user is signed
 * in, and maps each to one cached DownloadManager. runWhenReady either calls back at once or holds
 * the callback in a ReactQueue until flushReactQueue.
 */
package com.selnelix;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.selnelix.action.ActionProvider;
import com.selnelix.analytics.downloads.DownloadTrackerFactory;
import com.selnelix.callbacks.DownloadContract;
import com.selnelix.data.LoaderFactory;
import com.selnelix.data.callback.BridgeHandler;
import com.selnelix.data.asset.AssetHolder;
import com.selnelix.datalayer.assets.ConverterFactory;
import com.selnelix.downloads.DownloadComponents;
import com.selnelix.downloads.DownloadManager;
import com.selnelix.downloads.drm.DrmEventSource;
import com.selnelix.feature.Feature;
import com.selnelix.notifications.PushNotificationManager;
import com.selnelix.react.AppReadyCallback;
import com.selnelix.react.ReactQueue;
import com.selnelix.react.rnModule.RNTimeService;
import com.selnelix.services.AccountProvider;
import com.selnelix.services.AnalyticsHolder;
import com.selnelix.services.PlayerServiceLocator;
import com.selnelix.services.SkyIdProvider;
import com.selnelix.util.UserSessionStore;
import com.selnelix.view.badge.CollectionGridBinder;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

public class NowTVApp extends MultiDexApplication implements LifecycleObserver, ReactApplication {

    /**
     * Created in onCreate and disposed when the process lifecycle reports ON_DESTROY.
     */
    private CompositeDisposable disposables;

    private ReactNativeHost reactNativeHost;
    private CollectionGridBinder presenterFactory;

    //Shared dependencies
    private BridgeHandler bridgeHandler;
    /**
     * Read by getDownloadsObservable and runWhenReady, so it must be set before either is called.
     */
    private PlayerServiceLocator appComponent;
    private RNTimeService timeService;
    /**
     * Read by isDownloadEnabled each time a ready value arrives, to check whether the client is
     * signed in.
     */
    private SkyIdProvider idProvider;
    private UserSessionStore appStateManager;
    private DrmEventSource drmManager;
    /**
     * Built lazily by getDownloadManager, or replaced outright through setDownloadManager.
     */
    private DownloadManager downloadManager;
    private DownloadContract.DownloadsObserver downloadsObserver;
    private PushNotificationManager notificationManager;
    /**
     * Created on first use by runWhenReady or flushReactQueue, so both share the same queue.
     */
    private ReactQueue reactQueue;
    private LoaderFactory repository;
    private AssetHolder localStore;
    private ActionProvider actionProvider;
    private ConverterFactory converterFactory;
    private AnalyticsHolder analyticsHolder;
    private AccountProvider accountProvider;

    /**
     * Assigned in onCreate, so getInstance returns null before the Application has been created.
     */
    private static NowTVApp instance;

    public static NowTVApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        disposables = new CompositeDisposable();
        // Registering with ProcessLifecycleOwner is what delivers the ON_DESTROY event to
        // onApplicationDestroy.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onApplicationDestroy() {
        disposables.dispose();
    }

    public PlayerServiceLocator getAppComponent() {
        return appComponent;
    }

    public RNTimeService getTimeService() {
        return timeService;
    }

    public SkyIdProvider getIdProvider() {
        return idProvider;
    }

    /**
     * Requires appComponent and idProvider to be set first. The DownloadManager passed on comes
     * from getDownloadManager, so it is built at most once.
     */
    public Observable<DownloadManager> getDownloadsObservable() {
        // When the downloads feature is off, the observable completes without emitting, so
        // subscribers such as refreshDownloads receive nothing.
        if (Feature.FEATURE_DOWNLOADS.isEnabled(this)) {
            // Each ready value from the SpsManager passes the filter and map in turn. Example:
            // true while signed in yields the cached DownloadManager, while false, or true while
            // signed out, is dropped.
            return getAppComponent()
                    .getSpsManager()
                    .observeReady()
                    .toObservable()
                    .filter(this::isDownloadEnabled)
                    .map(this::getDownloadManager);
        }
        return Observable.empty();
    }

    /**
     * The Boolean is unboxed, and a false value short-circuits before the idProvider client is
     * queried.
     */
    private boolean isDownloadEnabled(Boolean b) {
        return b && getIdProvider().getClient().isSignedIn();
    }

    /**
     * The Boolean argument is not used; it only lets the method serve as the map step. Repeated
     * ready signals reuse the same DownloadManager instead of building a new one.
     */
    private DownloadManager getDownloadManager(Boolean b) {
        if (downloadManager == null) {
            downloadManager = new DownloadManager(this, createDownloadManagerFactory());
        }
        return downloadManager;
    }

    /**
     * Returns new components on each call, built with the application context and a
     * CompositePrefetcher that wraps a FrescoPrefetcher and a GlideImagePreloader.
     */
    public DownloadComponents createDownloadManagerFactory() {
        return new DownloadComponents(getApplicationContext(),
                new com.f.image.CompositePrefetcher(
                        new com.f.image.FrescoPrefetcher(this),
                        new com.f.image.GlideImagePreloader(this)
                )
        );
    }

    public PushNotificationManager getNotificationManager() {
        return notificationManager;
    }

    public UserSessionStore getAppStateManager() {
        return appStateManager;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    public ReactInstanceManager getReactInstanceManager() {
        // Throws NullPointerException if called before setReactNativeHost has supplied a host.
        return reactNativeHost.getReactInstanceManager();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install loads the secondary dex files. It runs here, before onCreate, so that
        // classes in those files can be found.
        MultiDex.install(this);
    }

    /**
     * Goes through getDownloadsObservable, so it has the same precondition that appComponent and
     * idProvider are set.
     */
    public void refreshDownloads() {
        // Calls subscribeToUpdates on every DownloadManager emitted; the returned subscription is
        // not stored.
        getDownloadsObservable().subscribe(DownloadManager::subscribeToUpdates);
    }

    public DrmEventSource getDrmManager() {
        return drmManager;
    }

    public LoaderFactory getRepository() {
        return repository;
    }

    public DownloadTrackerFactory createAnalyticsTracker() {
        return new DownloadTrackerFactory(this);
    }

    public BridgeHandler getBridgeHandler() {
        return bridgeHandler;
    }

    public void setNotificationManager(PushNotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }

    public void setAppComponent(PlayerServiceLocator appComponent) {
        this.appComponent = appComponent;
    }

    public void setTimeService(RNTimeService timeService) {
        this.timeService = timeService;
    }

    public void setIdProvider(SkyIdProvider idProvider) {
        this.idProvider = idProvider;
    }

    public void setAnalyticsHolder(AnalyticsHolder analyticsHolder) {
        this.analyticsHolder = analyticsHolder;
    }

    public void setAppStateManager(UserSessionStore userSessionStore) {
        this.appStateManager = userSessionStore;
    }

    public void setDrmManager(DrmEventSource drmArtifactHandler) {
        this.drmManager = drmArtifactHandler;
    }

    public void setRepository(LoaderFactory repository) {
        this.repository = repository;
    }

    public void setDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public void setReactNativeHost(ReactNativeHost reactNativeHost) {
        this.reactNativeHost = reactNativeHost;
    }

    public DownloadContract.DownloadsObserver getDownloadsObserver() {
        return downloadsObserver;
    }

    public void setDownloadsObserver(DownloadContract.DownloadsObserver downloadsObserver) {
        this.downloadsObserver = downloadsObserver;
    }

    public void setBridgeHandler(BridgeHandler bridgeHandler) {
        this.bridgeHandler = bridgeHandler;
    }

    /**
     * Creates the queue if needed, then calls back immediately when the SpsManager already reports
     * ready, and otherwise queues the callback. Needs appComponent to be set.
     */
    public void runWhenReady(AppReadyCallback callback) {
        if (reactQueue == null) {
            reactQueue = new ReactQueue();
        }
        if (getAppComponent().getSpsManager().isReady()) {
            callback.onAppReady();
        } else {
            reactQueue.add(callback);
        }
    }

    /**
     * Creating the queue here means a flush that comes before any runWhenReady call acts on an
     * empty queue instead of a null field.
     */
    public void flushReactQueue() {
        if (reactQueue == null) {
            reactQueue = new ReactQueue();
        }
        reactQueue.flush();
    }

    public CollectionGridBinder getPresenterFactory() {
        return presenterFactory;
    }

    public void setPresenterFactory(CollectionGridBinder presenterFactory) {
        this.presenterFactory = presenterFactory;
    }

    public void setLocalStore(AssetHolder localStore) {
        this.localStore = localStore;
    }

    public AssetHolder getLocalStore() {
        return localStore;
    }

    public ActionProvider getActionProvider() {
        return actionProvider;
    }

    public void setActionProvider(ActionProvider actionProvider) {
        this.actionProvider = actionProvider;
    }

    public ConverterFactory getConverterFactory() {
        return converterFactory;
    }

    public void setConverterFactory(ConverterFactory converterFactory) {
        this.converterFactory = converterFactory;
    }

    public AccountProvider accountProvider() {
        return accountProvider;
    }

    public void setAccountProvider(AccountProvider accountProvider) {
        this.accountProvider = accountProvider;
    }

}
