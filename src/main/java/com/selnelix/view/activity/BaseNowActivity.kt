/*
 * Provides the abstract base activity that wires cast routing, the privacy options dialog, consent
 * session tracking, in-app notifications, forced sign-out and deep-link menu updates into each
 * screen built on the React-hosting activity. onCreate registers three lifecycle observers, which
 * onDestroy removes, and attaches the route manager chosen by a feature flag. onResume shows
 * privacy options (except on StartupActivity), resumes casting, listens for React instance events,
 * subscribes to notifications and may bring the player forward. React callbacks bind the forced
 * sign-out listener when a context is initialised and request a deep-link menu update once it is
 * ready. Subscriptions sit in separate CompositeDisposable holders, so pause, sign-out
 * confirmation and destroy each clear only their own.
 */
package com.selnelix.view.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import errordisplay.ErrorDialogListener
import errordisplay.ErrorDisplayer
import com.adobe.mobile.Config
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.ralvolin.ui.rate.helpers.RatePromptHelper
import com.selnelix.NowTVApp
import com.selnelix.cast.NowTvMediaRouteManager
import com.selnelix.cast.listeners.CastRouteManager
import com.selnelix.common.DisposableWrapperObserver
import com.selnelix.common.LoadingSpinnerViewManager
import com.selnelix.data.converter.MenuItemConverter
import com.selnelix.data.exception.ConverterException
import com.selnelix.data.model.MenuItemModel
import com.selnelix.datalayer.userconsent.ConsentState
import com.selnelix.datalayer.userconsent.NowTvPrivacyOptionsViewHandler
import com.selnelix.player.PlayerActivity
import com.selnelix.player.pip.PipModule
import com.selnelix.react.CustomReactAppCompatActivity
import com.selnelix.react.ReactLocaliser
import com.selnelix.react.rnModule.RNInAppNotificationModule
import com.selnelix.react.rnModule.RNRequestDispatcherModule
import com.selnelix.react.rnModule.RNSignOutHandlerModule
import com.selnelix.startup.StartupActivity
import com.selnelix.util.ConsentStateSubject
import com.selnelix.util.DialogUtils
import com.selnelix.util.ReactUtils
import com.selnelix.view.model.ErrorModel
import com.selnelix.view.model.SimpleAlertDialogModel
import de.sky.online.R
import inappnotifications.InAppNotificationData
import inappnotifications.InAppNotificationPresenter
import kotlinx.coroutines.launch
import sessiontracking.SdService
import com.ralvolin.domain.featureflags.usecase.FeatureFlagsUseCase
import reactcallbacks.MenuItemListener
import featureflags.Feature
import dialogactions.DialogAction
import assettypes.AssetType
import org.koin.android.ext.android.inject
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Subclasses can override isPipSupported, isCastEnabled, createMediaRouteManager,
 * launchPlayerIfCasting and showInAppNotification to change what this base wires up; both
 * ErrorDisplayer methods open the same error dialog.
 */
abstract class BaseNowActivity : CustomReactAppCompatActivity(), ErrorDisplayer {
    /**
     * Built on first use, which is the first notification that passes the isCastEnabled check.
     */
    private val inAppNotificationPresenter: InAppNotificationPresenter by lazy { InAppNotificationPresenter(this) }
    private val privacyOptionsViewHandler by inject<NowTvPrivacyOptionsViewHandler>()
    private val sdService by inject<SdService>()
    private val ratePromptHelper by inject<RatePromptHelper>()
    private val stringProvider by inject<ReactLocaliser>()
    /**
     * Fetched for this activity on the first isPipAvailable call, which happens in the first
     * onResume.
     */
    private val pipController by lazy { PipModule.getController(this) }
    private val lifecycleDisposableObserver = DisposableWrapperObserver()
    /**
     * The lambda yields the content root only while the activity is neither destroyed nor
     * finishing, so the manager is handed null rather than a view of an activity that is going
     * away.
     */
    private val loadingSpinnerManager = LoadingSpinnerViewManager({ if (isDestroyed || isFinishing) null else findViewById<View>(android.R.id.content) as? ViewGroup })
    private val consentStateSubject = ConsentStateSubject<ConsentState>()
    /**
     * Exposed to subclasses through getLifecycleTracker, so their subscriptions go into the
     * container owned by the observer registered in onCreate.
     */
    private val lifecycleTracker = lifecycleDisposableObserver.disposableContainer

    private val featureFlagsUseCase: FeatureFlagsUseCase by inject()

    /**
     * Built on first read, which is the attach call in onCreate, so the feature flag is read once
     * per activity instance and later flag changes do not swap the manager.
     */
    protected val mediaRouteManager: CastRouteManager by lazy { createMediaRouteManager() }

    companion object

    /**
     * When this observer receives ON_CREATE it tracks a consent session without a page view;
     * trackConsentSession itself skips StartupActivity.
     */
    private val restartIfRequiredObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
            trackConsentSession(false)
        }
    }

    /**
     * Kept so handleSignOutConfirmed can report the confirmation back to the same module that
     * raised the event; nulled in onDestroy.
     */
    private var signOutHandlerModule: RNSignOutHandlerModule? = null
    private val inAppNotificationDisposables = CompositeDisposable()
    private val signOutDisposables = CompositeDisposable()
    private val menuDisposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.tag(localClassName)
        // Each observer added here is removed in the same order in onDestroy.
        lifecycle.apply {
            addObserver(restartIfRequiredObserver)
            addObserver(lifecycleDisposableObserver)
            addObserver(loadingSpinnerManager)
        }

        // This is the first access to mediaRouteManager, so it also triggers
        // createMediaRouteManager.
        mediaRouteManager.attach(this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // Inflation must come before setUpMediaRouteButton, which works on the items just added to
        // the menu.
        menuInflater.inflate(
            R.menu.top_navigation_menu_cast,
            menu
        )
        mediaRouteManager.setUpMediaRouteButton(menu)
        // Returning true makes the menu display.
        return true
    }

    override fun onDestroy() {
        lifecycle.apply {
            removeObserver(restartIfRequiredObserver)
            removeObserver(lifecycleDisposableObserver)
            removeObserver(loadingSpinnerManager)
        }

        // Clearing this holder also resets its size to zero, which is the condition
        // bindSignOutModule checks before binding again.
        signOutDisposables.clear()
        signOutHandlerModule = null
        super.onDestroy()
    }

    /**
     * Both holders are refilled by onResume and onReactContextReady, so the React listener removal
     * and clear() calls here pair with those re-subscriptions.
     */
    override fun onPause() {
        mediaRouteManager.pause()
        reactInstanceManager.removeReactInstanceEventListener(this)
        Config.pauseCollectingLifecycleData()
        inAppNotificationDisposables.clear()
        menuDisposables.clear()
        super.onPause()
    }

    override fun onReactContextInitialized(reactContext: ReactContext?) {
        // The sign-out listener is bound from the newly initialised context before the superclass
        // handles it.
        bindSignOutModule(reactContext)
        super.onReactContextInitialized(reactContext)
    }

    override fun onReactContextReady(reactContext: ReactContext?) {
        super.onReactContextReady(reactContext)
        // Requested only once the context is ready, because getRequestDispatcherModuleOrNull
        // returns null without a current React context and the request would then never be sent.
        subscribeToMenuUpdates()
    }

    override fun onResume() {
        super.onResume()
        // Order matters: privacy options come first, and launchPlayerIfCasting runs last, after
        // React and notification wiring is in place.
        showConsentIfNeeded()
        mediaRouteManager.resume()
        addReactInstanceListener(this)
        ReactUtils.onHostResume(this, reactInstanceManager)
        subscribeToInAppNotifications()
        launchPlayerIfCasting()
    }

    private fun showConsentIfNeeded() {
        if (this !is StartupActivity) {
            showPrivacyOptionsDialog()
        }
    }

    open fun launchPlayerIfCasting(){
        // Both PiP must be usable and the application's PiP session holder must hold a session;
        // REORDER_TO_FRONT brings an existing PlayerActivity in the task forward instead of
        // stacking a new one.
        if (isPipAvailable() && NowTVApp.getInstance().getPipSessionHolder().getCurrentSession() != null){
            val intent = Intent(this, PlayerActivity::class.java).addFlags(
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            )
            startActivity(intent)
        }
    }

    /**
     * All three must hold: the controller is enabled, the device runs API 23 or later, and the
     * subclass has not turned PiP off through isPipSupported.
     */
    private fun isPipAvailable() =
        pipController.isEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isPipSupported()

    @Suppress("FunctionOnlyReturningConstant")
    protected open fun isPipSupported() = true

    /**
     * showInAppNotification checks this hook, so a subclass returning false suppresses in-app
     * notifications.
     */
    @Suppress("FunctionOnlyReturningConstant")
    protected open fun isCastEnabled() = true

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Run in the lifecycle scope, so the work is cancelled if the activity is destroyed before
        // it finishes.
        lifecycleScope.launch {
            ratePromptHelper.handleActivityResult(resultCode, data)
        }
    }

    /**
     * Passed as a callback to the privacy options handler; subclasses observe the resulting states
     * through getConsentStateSubject.
     */
    private fun emitConsentRetry() {
        consentStateSubject.value = ConsentState.Retry
    }

    private fun emitConsentDenied() {
        consentStateSubject.value = ConsentState.Denied
    }

    /**
     * Public so callers can track with a page view; StartupActivity never tracks.
     */
    fun trackConsentSession(trackPageView: Boolean) {
        if (this !is StartupActivity) {
            sdService.track(this, trackPageView)
        }
    }

    private fun addReactInstanceListener(listener: ReactInstanceManager.ReactInstanceEventListener) {
        // Registers on the manager held by the application's React host; when that manager is
        // null, nothing is registered.
        NowTVApp.getInstance().reactNativeHost.reactInstanceManager?.addReactInstanceEventListener(listener)
    }

    protected fun subscribeToLightstreamer(subCatalogUuId: String?) {
        // Does nothing while no React context exists, because the module lookup then returns null.
        getInAppNotificationModule()?.subscribeToLightstreamer(subCatalogUuId)
    }

    private fun getInAppNotificationModule(): RNInAppNotificationModule? {
        var reactNativeModule: RNInAppNotificationModule? = null
        // The module is looked up only when a React context exists, so callers get null rather
        // than a failed lookup.
        if (ReactUtils.hasReactContext(reactInstanceManager)) {
            reactNativeModule = reactInstanceManager.currentReactContext?.getNativeModule(
                RNInAppNotificationModule::class.java
            )
        }

        return reactNativeModule
    }

    private fun bindSignOutModule(reactContext: ReactContext?) {
        // The guard keeps a second React context initialisation from binding a second forced
        // sign-out listener while one is still held; onDestroy and handleSignOutConfirmed both
        // clear this holder.
        if (signOutDisposables.size() == 0) {
            signOutHandlerModule = reactContext?.getNativeModule(RNSignOutHandlerModule::class.java)
            // Events are observed on the main thread before the dialog is built from
            // them.
            val signOutObservable = signOutHandlerModule?.listenToForcedSignOutEvent()?.observeOn(AndroidSchedulers.mainThread())
            val disposable: Disposable? =
                signOutObservable?.subscribe { message -> showMessageDialog(message) }
            disposable?.let {
                signOutDisposables.add(it)
            }
        }
    }

    private fun showMessageDialog(message: String) {
        // No dialog is built on an activity that is already finishing.
        if (!isFinishing) {
            AlertDialog
                .Builder(this)
                .create()
                .run {
                    // Not cancelable, so the only way to dismiss it is the OK button, which
                    // confirms the sign-out.
                    setCancelable(false)
                    setMessage(message)
                    setButton(
                        DialogInterface.BUTTON_NEUTRAL,
                        stringProvider.getLocalisedString(R.array.action_ok)
                    ) { di: DialogInterface, _: Int -> handleSignOutConfirmed(this@BaseNowActivity, di) }
                    show()
                }
        }
    }

    private fun handleSignOutConfirmed(activity: BaseNowActivity, di: DialogInterface) {
        activity.signOutHandlerModule?.onSignOutConfirmed()
        // Emptying the holder lets a later context initialisation bind the listener again.
        activity.signOutDisposables.clear()
        di.dismiss()
    }

    private fun subscribeToInAppNotifications() {
        // flatMap merges the notification sources of every wrapper emitted, and each notification
        // is delivered on the main thread because the presenter works with views.
        val inAppNotificationView = NowTVApp.getInstance().observeDownloadsManagerWrapper()
            .flatMap { downloadsManagerWrapper -> downloadsManagerWrapper.getInAppNotificationSource().observe() }
            .observeOn(AndroidSchedulers.mainThread())

        val inAppNotificationDisposable = inAppNotificationView
            .subscribe(
                { inAppNotificationData -> showInAppNotification(inAppNotificationData) },
                { throwable -> Timber.e(throwable, "BaseReactActivity: In App Notification error subscribeToNotifications") }
            )
        // This holder is cleared in onPause, so each onResume starts one fresh subscription
        // instead of adding duplicates.
        inAppNotificationDisposables.add(inAppNotificationDisposable)
    }

    open fun showInAppNotification(inAppNotificationData: InAppNotificationData) {
        Timber.d("showNotificationMessage")
        if (isCastEnabled()) {
            inAppNotificationPresenter.show(inAppNotificationData)
        }
    }

    private fun subscribeToMenuUpdates() {
        // The comparison ignores case and a missing extra never matches, so only catalogue-group
        // screens skip the menu request.
        if (!AssetType.TYPE_CATALOGUE_GROUP.value.equals(
                intent.getStringExtra("ASSET_TYPE"),
                true
            )
        ) {
            // Subscribing on IO makes the create block and the React request start off the main
            // thread; the results come back on the main thread, where the subscriber only logs
            // them.
            val menuChangeObservable = buildMenuItemObservable(intent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

            val menuChangeDisp = menuChangeObservable.subscribe(
                { model -> Timber.d("JS sent data as : %s", model) },
                { throwable ->
                    Timber.e(
                        "An error occured while updating menu item : %s",
                        throwable.message
                    )
                }
            )
            // Cleared in onPause, while onReactContextReady subscribes again.
            menuDisposables.add(menuChangeDisp)
        }
    }

    /**
     * Only an intent whose action equals DEEP_LINK, ignoring case, triggers a menu request; any
     * other action, or a null intent, returns an empty Observable and makes no request.
     */
    fun buildMenuItemObservable(intent: Intent?): Observable<MenuItemModel> {
        val menuItemObs: Observable<MenuItemModel>
        if ("DEEP_LINK".equals(intent?.action, true)) {
            val sectionName = intent?.getStringExtra("SECTION_NAVIGATION")
            val subCategory = intent?.getStringExtra("CATEGORY_TITLE")
            val endPoint =
                if (AssetType.TYPE_CATALOGUE_GROUP.value.equals(
                        getIntent().getStringExtra("ASSET_TYPE"),
                        true
                    )
                ) getIntent().getStringExtra("END_POINT") else null
            // The match ignores case, so an ASSET_TYPE of "live" also sets isLive to true.
            val isLive =
                "LIVE".equals(
                    getIntent().getStringExtra("ASSET_TYPE"),
                    true
                )
            Timber.d(
                "updateMenuOnDeepLink() : %s, section navigation as: %s, endpoint as : %s",
                javaClass.name,
                sectionName,
                endPoint
            )
            Timber.d("Update selected menu of deeplink >>>")
            // The emitter is typed Any, so filter and cast narrow the stream to MenuItemModel; the
            // block runs only when subscribed, and the subscriber then triggers the request.
            menuItemObs = Observable.create { subscriber: ObservableEmitter<Any> ->
                requestMenuUpdate(
                    this@BaseNowActivity,
                    sectionName,
                    endPoint,
                    isLive,
                    subCategory,
                    subscriber
                )
            }
                .filter { menuList -> menuList is MenuItemModel }
                .cast(MenuItemModel::class.java)
        } else {
            menuItemObs = Observable.empty()
        }
        return menuItemObs
    }

    private fun requestMenuUpdate(
        activity: BaseNowActivity,
        sectionNav: String?,
        endPoint: String?,
        isLive: Boolean,
        subCategory: String?,
        subscriber: ObservableEmitter<Any>
    ) {
        // Without a dispatcher module nothing is requested and the emitter never signals, so the
        // stream stays open until its disposable is cleared.
        activity.getRequestDispatcherModuleOrNull()?.updateSelectedMenuOnDeepLink(
            object : MenuItemListener<MenuItemModel> {
                override fun onResult(menuItem: MenuItemModel?) {
                    if (menuItem != null) {
                        // A non-null result emits exactly one item and then completes the stream.
                        subscriber.onNext(menuItem)
                        subscriber.onComplete()
                    } else {
                        // A null result fails the stream with the localised no-data text, which
                        // subscribeToMenuUpdates logs.
                        subscriber.onError(Throwable(activity.stringProvider.getLocalisedString(R.array.label_key_no_data)))
                    }
                }

                override fun parse(data: ReadableMap): MenuItemModel? {
                    var menuItem: MenuItemModel? = null
                    try {
                        menuItem = MenuItemConverter.convert(data)
                    } catch (e: ConverterException) {
                    }
                    return menuItem
                }

                override fun onError(errorData: ReadableMap?) {
                    // The error_detail string resource serves as the map key, and only a
                    // string-typed entry under it becomes the error message; any other shape falls
                    // back to the no-data text.
                    if (errorData != null && errorData.hasKey(activity.getString(R.string.error_detail)) && errorData.getType(
                            activity.getString(R.string.error_detail)
                        ) == ReadableType.String
                    ) {
                        subscriber.onError(Throwable(errorData.getString(activity.getString(R.string.error_detail))))
                    } else {
                        subscriber.onError(Throwable(activity.stringProvider.getLocalisedString(R.array.label_key_no_data)))
                    }
                }
            },
            sectionNav, endPoint, isLive, subCategory
        )
    }

    protected open fun createMediaRouteManager(): CastRouteManager =
        when (featureFlagsUseCase.invoke(Feature.CHROMECAST)) {
            true -> NowTvMediaRouteManager()
            else -> CastRouteManager.NO_OP
        }

    private fun showPrivacyOptionsDialog() {
        // This guard stops each onResume from opening a second privacy dialog over one already
        // showing.
        if (privacyOptionsViewHandler.isShowing.not()) {
            // The callbacks hide the spinner once loading ends, route load failures, and publish
            // Denied or Retry to the consent subject.
            privacyOptionsViewHandler.show(
                this,
                this::onLoadingHidden,
                this::handleLoadError,
                this::emitConsentDenied,
                this::emitConsentRetry
            )
        }
    }

    private fun handleLoadError(e: Exception) {
        // The spinner is hidden for every exception, but only these two types lead to a dialog;
        // any other exception is not shown.
        onLoadingHidden()
        when (e) {
            is NowTvPrivacyOptionsViewHandler.NoInternetException -> showNoNetworkDialog()
            is NowTvPrivacyOptionsViewHandler.ApiException -> showPrivacyOptionsError(e)
        }
    }

    private fun showNoNetworkDialog() {
        val title =
            stringProvider.getLocalisedString(R.array.error_connection_no_network_title)
        val message =
            stringProvider.getLocalisedString(R.array.error_connection_no_network_message)
        // The OK action here finishes the activity.
        DialogUtils.showAlertDialog(
            supportFragmentManager,
            SimpleAlertDialogModel.builder()
                .errorCode(40004)
                .title(title)
                .message(message)
                .action(DialogAction.ACTION_FINISH_OK)
                .build()
        ) { _, _ -> finish() }
    }

    private fun showPrivacyOptionsError(e: NowTvPrivacyOptionsViewHandler.ApiException) {
        val title = stringProvider.getLocalisedString(R.array.cookies_error_opening_privacy_options_title)
        val message = stringProvider.getLocalisedString(R.array.cookies_error_opening_privacy_options_message) + " ${e.message}"
        // No listener is passed, so unlike the no-network dialog this one does not finish the
        // activity on OK.
        DialogUtils.showAlertDialog(
            supportFragmentManager,
            SimpleAlertDialogModel.builder()
                .title(title)
                .message(message)
                .action(DialogAction.ACTION_FINISH_OK)
                .errorCode(10006)
                .build(),
            null
        )
    }

    private fun onLoadingHidden() {
        hideSpinner()
    }

    /**
     * Subclasses read consent outcomes here, which are emitted by the privacy dialog callbacks.
     */
    protected fun getConsentStateSubject() = consentStateSubject
    protected fun getLifecycleTracker() = lifecycleTracker

    /**
     * displayError and showError open the same dialog and forward any chosen action to the
     * optional listener.
     */
    override fun displayError(errorModel: ErrorModel, dialogListener: ErrorDialogListener?) = DialogUtils.showErrorDialog(
        supportFragmentManager,
        errorModel
    ) { di, action -> dialogListener?.onDialogAction(di, action) }

    override fun showError(errorModel: ErrorModel, dialogListener: ErrorDialogListener?) = DialogUtils.showErrorDialog(
        supportFragmentManager,
        errorModel
    ) { di, action -> dialogListener?.onDialogAction(di, action) }

    fun showSpinner() {
        // The manager starts showing the spinner after a delay.
        loadingSpinnerManager.startDelayed()
    }

    fun hideSpinner() {
        // Cancels through the manager; onLoadingHidden and handleLoadError both rely on this call.
        loadingSpinnerManager.cancelDelayed()
    }

    /**
     * Public so requestMenuUpdate and others can send React requests; returns null while no React
     * context exists.
     */
    fun getRequestDispatcherModuleOrNull(): RNRequestDispatcherModule? {
        var requestDispatcherModule: RNRequestDispatcherModule? = null
        if (ReactUtils.hasReactContext(reactInstanceManager)) {
            requestDispatcherModule = reactInstanceManager.currentReactContext?.getNativeModule(
                RNRequestDispatcherModule::class.java
            )
        }
        return requestDispatcherModule
    }

    protected fun unsubscribeFromInAppNotifications() {
        // Counterpart to subscribeToLightstreamer, and likewise a no-op without a React context.
        getInAppNotificationModule()?.unsubscribeFromLightstreamer()
    }
}
