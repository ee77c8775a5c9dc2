package com.sky.core.player.sdk.core

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.data.PlayerConfiguration
import com.sky.core.player.sdk.data.PlayerControllerArgs
import com.sky.core.player.sdk.injection2.CoreInjector
import com.sky.core.player.sdk.downloads.DownloadManager
import com.sky.core.player.sdk.drm.DrmConfiguration
import com.sky.core.player.sdk.drm.DrmProvider
import com.sky.core.player.sdk.exception.DrmError
import com.sky.core.player.sdk.exception.FrameworkError
import com.sky.core.player.sdk.ovp.OvpServiceMarker
import com.sky.core.player.sdk.playerController.SessionController
import com.sky.core.player.sdk.ui.VideoPlayerView
import com.sky.core.player.sdk.ui.asActivityOrNull
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import kotlin.properties.Delegates

@Suppress("MemberVisibilityCanBePrivate")
/**
 * The CoreSDK manages the components required by this SDK, primarily, but not limited to the DrmEngine instance.
 */
class CoreSDK private constructor() {
    /**
     * Reading this before it is assigned throws IllegalStateException, which
     * isComponentsInitialized relies on to detect the uninitialised state.
     */
    internal var dependencies: CoreSDKDependencies by Delegates.notNull()


    /***
     * This must be called by the client binding app prior to any other method calls on the CoreSDK object.
     */
    fun initialize(configuration: PlayerConfiguration, applicationContext: Context, videoPlatformIntegrationProvider: OvpServiceMarker) {
        // A repeat call keeps the existing injector and the first application context; only
        // configuration and provider are set again.
        ensureComponents(applicationContext).coreInjector.apply {
            this.configuration = configuration
            this.videoPlatformIntegrationProvider = videoPlatformIntegrationProvider
            // The download services that Android starts find the SDK's injector here.
            DiHolder.setCurrentDi(this)
        }
    }

    /**
     * Builds a new injector on first use or when force is true; otherwise it returns the current
     * dependencies unchanged.
     */
    private fun ensureComponents(applicationContext: Context, force: Boolean = false): CoreSDKDependencies {
        if (!isComponentsInitialized() || force) {
            dependencies = CoreSDKDependencies(CoreInjector(applicationContext))
        }
        return dependencies
    }

    private fun requireComponents(): CoreSDKDependencies =
        if (!isComponentsInitialized()) {
            throw FrameworkError("SDKNotInitialized", "SDK is either not registered or initialized yet")
        } else dependencies

    /**
     * Probes the notNull delegate by reading it; the read only fails while nothing has been
     * assigned.
     */
    private fun isComponentsInitialized() = try {
        dependencies.hashCode()
        true
    } catch (e: IllegalStateException) {
        false
    }

    @Synchronized
    fun ensureDrmRegistered(completable: Completable<Unit, DrmError>) {
        // return@let only leaves the let block, so the download manager is resolved whether DRM
        // was already registered or not.
        requireComponents().let {
            if (isRegistered) {
                completable.onComplete(Unit)
            } else {
                return@let it.drmEngine.initialise(completable)
            }
        }
        // Resolves the download manager so that it gets created
        getOrCreateInstance().downloadManager()
    }

    /***
     * Creates a player controller for the given VideoPlayerView.
     *
     *
     * @param videoPlayerView The videoPlayerView instance which you intend to provide the instantiated controller
     * @param lifecycle The Lifecycle instance for the PlayerController.
     * Passing in a Lifecycle instance is optional, however one must be provided if the Activity context doesn't derive from FragmentActivity
     * @throws IllegalAccessError If @param videoPlayerView doesn't have an Activity context, or if that Activity doesn't derive from FragmentActivity
     * AND @param lifecycle is null
     */
    fun createPlayerController(videoPlayerView: VideoPlayerView, lifecycle: Lifecycle?): SessionController {
        return requireComponents().run {
            // A null view context is rejected here with IllegalAccessError before any lifecycle
            // lookup.
            if (videoPlayerView.context?.asActivityOrNull() != null) {
                return buildPlayerController(coreInjector, videoPlayerView, lifecycle)
            } else throw IllegalAccessError("videoPlayerView instance does not have a valid Context")
        }
    }

    private fun buildPlayerController(coreInjector: DIAware, videoPlayerView: VideoPlayerView, lifecycle: Lifecycle?): SessionController {
        // An explicit lifecycle wins; otherwise the activity's lifecycle is used only when the
        // activity is a FragmentActivity.
        val resolvedLifecycle = lifecycle ?: (videoPlayerView.context.asActivityOrNull() as? FragmentActivity)?.lifecycle

        if (resolvedLifecycle == null) {
            throw IllegalAccessError("PlayerController requires either a valid Lifecycle component or a FragmentActivity context for it's videoPlayerView")
        } else {
            // The injector builds the controller from the view and the resolved lifecycle passed
            // as its argument.
            return coreInjector.direct.instance(
                arg = PlayerControllerArgs(videoPlayerView, resolvedLifecycle)
            )
        }
    }

    fun downloadManager(): DownloadManager = requireComponents().downloadManager

    val drmDeviceId: String
        @Synchronized get() = requireComponents().deviceId

    fun fetchLicense(
        userId: String,
        licenseToken: String,
        completable: Completable<Unit, DrmError>
    ) = requireComponents().drmEngine.activate(userId, licenseToken, completable)

    val isRegistered: Boolean
        @Synchronized get() = try {
            dependencies.drmEngine.isInitialised
        } catch (e: IllegalStateException) {
            false
        }

    val isDrmActive: Boolean
        @Synchronized get() = requireComponents().drmEngine.isActivated

    fun unregister(callback: Completable<Unit, DrmError>) = requireComponents().drmEngine.deactivate(callback)

    fun release() = requireComponents().drmEngine.release()

    fun configureDrm(configuration: DrmConfiguration) = requireComponents().drmEngine.configure(configuration)

    class CoreSDKDependencies(val coreInjector: CoreInjector) {
        // Resolved on first DRM use, not when the dependencies are built.
        val drmEngine: DrmProvider
                by lazy { coreInjector.direct.instance<DrmProvider>() }

        // Resolved from the injector on first access; ensureDrmRegistered touches it to force
        // creation.
        val downloadManager: DownloadManager
                by coreInjector.instance()

        // Bound under the DRM_DEVICE_ID tag and cached after the first read.
        val deviceId: String
                by lazy { coreInjector.direct.instance<String>(tag = "DRM_DEVICE_ID") }
    }

    /*
    Singleton Object
     */
    companion object Instances {
        private var instance: CoreSDK? = null

        /**
         * The first call stores the new instance; later calls return that same one.
         */
        fun getOrCreateInstance() =
            instance ?: CoreSDK().also { instance = it }

        @JvmStatic
        fun getInstance(): CoreSDK = getOrCreateInstance()
    }
}
