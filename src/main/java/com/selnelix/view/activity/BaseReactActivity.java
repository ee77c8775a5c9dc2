/*
 * Ties screens to the React Native host and to cast, in-app notifications and deep-link menu
 * selection. onCreate sends the user back to the startup screen when the app isn't ready;
 * otherwise it sets up a cast callback and an in-app notification view. onResume registers this
 * activity as a React instance listener, subscribes to download notifications and may bring a
 * player task to the front. onPause reverses the listener, releases cast and clears the
 * subscriptions held in the shared CompositeDisposable. On the first context initialization, the
 * request-dispatcher native module is asked which menu item a deep link selects, and the reply
 * reaches an Rx emitter.
 */
package com.selnelix.view.activity;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;

import com.adobe.mobile.Config;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.selnelix.NowTVApp;
import com.selnelix.accessibility.ContentDescriptionSetter;
import com.selnelix.accessibility.MockAwareContentDescriptionSetter;
import com.selnelix.cast.NowTvMediaRouteManager;
import com.selnelix.cast.session.CastCallback;
import com.selnelix.data.callback.ReactCallback;
import com.selnelix.data.converter.MenuItemConverter;
import com.selnelix.data.exception.ConverterException;
import com.selnelix.data.model.MenuItemModel;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.feature.Feature;
import com.selnelix.notifications.inapp.InAppNotificationView;
import com.selnelix.notifications.inapp.NotificationItem;
import com.selnelix.player.PlayerActivity;
import com.selnelix.player.pip.PipFactory;
import com.selnelix.player.pip.PipFeatureSwitch;
import com.selnelix.react.rnModule.RNInAppNotificationModule;
import com.selnelix.react.rnModule.RNRequestDispatcherModule;
import com.selnelix.services.ReactModules;
import com.selnelix.startup.StartupActivity;
import com.selnelix.util.ReactContextHelper;

import de.sky.online.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public abstract class BaseReactActivity extends ModalDisplayerActivity implements
        ReactInstanceManager.ReactInstanceEventListener {

    /**
     * Holds the subscription made in subscribeToNotifications. onPause clears it, and clear()
     * leaves the container reusable, so each onResume starts one fresh subscription instead of
     * stacking duplicates.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Guards onReactContextInitialized so onReactContextReady, and with it the deep-link menu
     * lookup, runs at most once per activity instance even when the listener fires again after
     * onResume re-registers it.
     */
    private boolean reactContextInitialized = false;

    protected CastCallback castManager;

    private InAppNotificationView inAppNotificationPresenter;
    private PipFeatureSwitch pipController;

    /**
     * Registers the listener on the instance manager of the app-wide React Native host, and does
     * nothing if that manager is null; onResume calls it with this activity.
     */
    protected void addReactInstanceListener(ReactInstanceManager.ReactInstanceEventListener listener) {
        ReactInstanceManager reactInstanceManager = NowTVApp.getInstance().getReactNativeHost().getReactInstanceManager();
        if (reactInstanceManager != null) {
            reactInstanceManager.addReactInstanceEventListener(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.tag(getLocalClassName());

        castManager = createCastManager();
        castManager.onActivityAttached(this);
        inAppNotificationPresenter = new InAppNotificationView(this);

        // Both the Sps manager and the React bridge must report ready; if either does not, the
        // screen is not shown and the app restarts through the startup screen.
        boolean isAppReady = NowTVApp.getInstance().getAppComponent().getSpsManager().isReady()
                && ReactModules.getBridge().isLoaded();

        // StartupActivity and the debug settings screen are exempt, so the startup screen never
        // redirects to itself and debug settings stay reachable before the app is ready.
        if (!isAppReady && !(this instanceof StartupActivity) && !isDebugSettingsScreen()) {
            startActivity(StartupActivity.createRestartIntent(this, true));

            // A Timber tag applies only to the next log call, here the restart message.
            Timber.tag(getLocalClassName());
            Timber.d("restartingApp");

            // finish() does not abort onCreate: subclass code after super.onCreate still runs for
            // this finishing activity.
            finish();
        }
    }

    /**
     * Subclasses may override this. The default returns a real media route manager only when the
     * cast feature flag is on, and otherwise CastCallback.NONE, so the lifecycle calls on
     * castManager still have an object to call.
     */
    protected CastCallback createCastManager() {

        return Feature.FEATURE_CHROMECAST.isEnabled(this) ? new NowTvMediaRouteManager() : CastCallback.NONE;
    }

    /**
     * Chains the downloads observable into each download manager's notification presenter stream
     * and delivers items on the main thread to onDataLoaded. An error is only logged, and it ends
     * the subscription until the next onResume.
     */
    protected void subscribeToNotifications() {
        final Disposable disposable = NowTVApp.getInstance().getDownloadsObservable()
                .flatMap(downloadManager -> downloadManager.getNotificationPresenter().get())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDataLoaded, it -> Timber.e(it, "BaseReactActivity: In App Notification error subscribeToNotifications"));

        mDisposables.add(disposable);
    }

    /**
     * Does nothing when the React context isn't active, because the module lookup then returns
     * null.
     */
    protected void subscribeToLightstreamer2(String assetId) {
        RNInAppNotificationModule module = getInAppNotificationModule();
        if (module != null)
            module.subscribeToLightstreamer(assetId);
    }

    private void clearDisposables() {
        if (mDisposables != null)
            mDisposables.clear();
    }

    /**
     * Same null guard as subscribeToLightstreamer2.
     */
    protected void unsubscribeFromLightstreamer2() {
        RNInAppNotificationModule module = getInAppNotificationModule();
        if (module != null)
            module.unsubscribeFromLightstreamer();
    }

    /**
     * A missing "screen" extra gives null, which equalsIgnoreCase treats as no match.
     */
    private boolean isDebugSettingsScreen() {
        return "DebugSettingsScreen".equalsIgnoreCase(getIntent().getStringExtra("screen"));
    }

    @Override
    protected void onPause() {
        castManager.onCastRelease();
        // Pairs with addReactInstanceListener in onResume, so a paused activity receives no
        // context callbacks.
        getReactInstanceManager().removeReactInstanceEventListener(this);
        // Pauses the analytics SDK's lifecycle data collection while the screen is not in front.
        Config.pauseCollectingLifecycleData();
        clearDisposables();
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the cast menu and lets the cast callback bind its item; returning true makes
        // the menu display.
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_cast, menu);
        castManager.onCreateCastMenu(menu);
        return true;
    }

    /**
     * Runs on the main thread for each notification item. Subclasses can suppress display by
     * overriding shouldShowNotifications.
     */
    public void onDataLoaded(NotificationItem notificationItem) {
        Timber.d("showNotificationMessage");
        if (shouldShowNotifications()) {
            inAppNotificationPresenter.show(notificationItem);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        castManager.onCastEvent();
        final ReactInstanceManager mReactInstanceManager = getReactInstanceManager();
        addReactInstanceListener(this);
        ReactContextHelper.whenReactContextReady(this, mReactInstanceManager);
        // Safe to call on every resume, because onPause cleared the previous subscription and only
        // one stays live.
        subscribeToNotifications();
        moveToPlayerTaskFront(getApplicationContext());
    }

    /**
     * Acts only when the PiP switch is enabled and the device is on API 23 or higher. It scans
     * this app's tasks, skips any with no base activity, and moves to the front only the first
     * task whose root is PlayerActivity.
     */
    private void moveToPlayerTaskFront(final Context context) {

        if (getPipState().isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            assert am != null;

            for (ActivityManager.AppTask task : am.getAppTasks()) {
                ComponentName componentName = task.getTaskInfo().baseActivity;
                if (componentName != null && componentName.getClassName().equals(PlayerActivity.class.getName())) {
                    task.moveToFront();
                    break;
                }
            }
        }
    }

    /**
     * Looks the module up from the current context on each call and returns null when no React
     * context is active, so callers must check the result.
     */
    public RNRequestDispatcherModule getRequestDispatcherModule() {
        ReactInstanceManager instanceManager = getReactInstanceManager();
        if (ReactContextHelper.isReactContextActive(instanceManager)) {
            return instanceManager.getCurrentReactContext().getNativeModule(RNRequestDispatcherModule.class);
        }
        return null;
    }

    /**
     * Same lookup as getRequestDispatcherModule, for the in-app notification module.
     */
    public RNInAppNotificationModule getInAppNotificationModule() {
        ReactInstanceManager instanceManager = getReactInstanceManager();
        if (ReactContextHelper.isReactContextActive(instanceManager)) {
            return instanceManager.getCurrentReactContext().getNativeModule(RNInAppNotificationModule.class);
        }
        return null;
    }

    /**
     * Reached once per instance through onReactContextInitialized. Overrides such as the one in
     * KidsActivity call super to keep the deep-link menu update.
     */
    public void onReactContextReady(ReactContext context) {
        updateMenuFromIntent();
    }

    private void updateMenuFromIntent() {
        // Catalogue-group intents are skipped here, so on this path the endpoint in
        // getDeepLinkMenuItem is always null. For example, ASSET_TYPE "LIVE" gives endpoint null
        // and isLive true. The request runs on the io scheduler, and the result is delivered on
        // the main thread.
        if (!ContentType.TYPE_CATALOGUE_GROUP.getValue().equalsIgnoreCase(getIntent().getStringExtra("ASSET_TYPE"))) {
            getDeepLinkMenuItem(this.getIntent())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(BaseReactActivity::onMenuItemChosen, throwable ->
                            Timber.e("An error occured while updating menu item : %s", throwable.getMessage()));
        }
    }

    /**
     * Only logs the model the JS side returned.
     */
    private static void onMenuItemChosen(MenuItemModel menuItemModel) {
        Timber.d("JS sent data as : %s", menuItemModel);
    }

    @Override
    public void onReactContextInitialized(ReactContext context) {
        if (!reactContextInitialized) {
            onReactContextReady(context);
            reactContextInitialized = true;
        }
    }

    /**
     * Returns a cold observable: nothing is sent to JS until subscription, when Observable.create
     * calls updateMenuOnDeepLink2 with its emitter. An action other than DEEP_LINK, null included,
     * yields an empty observable that completes at once.
     */
    public Observable<MenuItemModel> getDeepLinkMenuItem(Intent intent) {
        if ("DEEP_LINK".equalsIgnoreCase(getIntent().getAction())) {
            final String sectionNavigation = getIntent().getStringExtra("SECTION_NAVIGATION");
            final String categoryTitle = getIntent().getStringExtra("CATEGORY_TITLE");

            // END_POINT is read only for catalogue-group assets; every other asset type leaves the
            // endpoint null.
            final String endpoint = ContentType.TYPE_CATALOGUE_GROUP.getValue().equalsIgnoreCase(getIntent().getStringExtra("ASSET_TYPE"))
                    ? getIntent().getStringExtra("END_POINT") : null;

            final boolean isLive = "LIVE".equalsIgnoreCase(getIntent().getStringExtra("ASSET_TYPE"));
            Timber.d("updateMenuOnDeepLink() : %s, section navigation as: %s, endpoint as : %s", getClass().getName(), sectionNavigation, endpoint);
            Timber.d("Update selected menu of deeplink >>>");
            // The emitter is raw-typed, so filter and cast keep only MenuItemModel values and give
            // the stream its element type.
            return Observable.create(emitter -> updateMenuOnDeepLink2(sectionNavigation, endpoint, isLive, categoryTitle, emitter))
                    .filter(BaseReactActivity::isMenuItemModel)
                    .cast(MenuItemModel.class);
        } else {
            return Observable.empty();
        }
    }

    /**
     * Adapts the JS reply to the Rx emitter. A non-null model completes the stream, while a null
     * model or any event ends it in an error.
     */
    private void updateMenuOnDeepLink2(final String sectionNavigation, final String endpoint, final boolean isLive, String categoryTitle, final ObservableEmitter emitter) {
        ReactCallback callback = new ReactCallback() {
            @Override
            public void handleResult(Object obj) {
                handleMenuItem((MenuItemModel) obj);
            }

            @Override
            public Object readData(ReadableMap reactData) {
                return convertMenuItem(reactData);
            }

            public void handleMenuItem(MenuItemModel menuItemModel) {
                // A non-null model is emitted and then completed. A null model errors with the
                // localized no-data label, but only while the subscriber is still attached,
                // because RxJava routes errors after disposal to its global handler.
                if (menuItemModel != null) {
                    emitter.onNext(menuItemModel);
                    emitter.onComplete();
                } else if (!emitter.isDisposed()) {
                    emitter.onError(new Throwable(ReactModules.getLocaliser().getLabel(BaseReactActivity.this.getResources(), R.array.label_key_no_data)));
                }
            }

            @Override
            public void handleEvent(ReadableMap event) {
                // The JS error_detail text becomes the error message only when the key exists and
                // holds a String. Any other event, null included, becomes the no-data error.
                if (event != null && event.hasKey(BaseReactActivity.this.getString(R.string.error_detail))
                        && event.getType(BaseReactActivity.this.getString(R.string.error_detail)) == ReadableType.String) {
                    emitter.onError(new Throwable(event.getString(BaseReactActivity.this.getString(R.string.error_detail))));
                } else {
                    emitter.onError(new Throwable(ReactModules.getLocaliser().getLabel(BaseReactActivity.this.getResources(), R.array.label_key_no_data)));
                }
            }

            // Returns null on ConverterException, and handleMenuItem turns a null model into the
            // no-data error.
            public MenuItemModel convertMenuItem(ReadableMap reactData) {
                MenuItemModel clonedMenuItem = null;

                try {
                    clonedMenuItem = MenuItemConverter.toMenuItem(reactData);
                } catch (ConverterException e) {
                    // conversion failed, no menu item is returned
                }

                return clonedMenuItem;
            }
        };

        // When subscribed through updateMenuFromIntent, this call runs on the io scheduler.
        getRequestDispatcherModule().updateSelectedMenuOnDeepLink(callback, sectionNavigation, endpoint, isLive, categoryTitle);
    }

    private static boolean isMenuItemModel(Object obj) {
        return obj instanceof MenuItemModel;
    }

    /**
     * Builds a MockAwareContentDescriptionSetter constructed with false; KidsActivity passes one
     * to KidsMainFragment.
     */
    protected static ContentDescriptionSetter createContentDescriptionSetter() {
        return new MockAwareContentDescriptionSetter(false);
    }

    /**
     * Created lazily on first use and then cached for the activity's lifetime.
     */
    private PipFeatureSwitch getPipState() {
        if (pipController == null) {
            pipController = PipFactory.INSTANCE.createFeatureSwitch(this);
        }
        return pipController;
    }

    /**
     * Subclass hook; the default true lets onDataLoaded show every item.
     */
    protected boolean shouldShowNotifications() {
        return true;
    }
}
