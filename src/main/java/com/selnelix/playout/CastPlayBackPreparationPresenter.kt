/*
 * Prepares and starts playback of a video on a Chromecast receiver for the player screen, and
 * reports receiver failures to the error handler given through setSessionState, which must be set
 * before any failure path runs. startPlayback either waits for the cast device to be ready and
 * then loads media built from preferences, session and account data, or forwards a user-entered
 * PIN to the receiver. Lifecycle callbacks subscribe to receiver playback states and OVP errors on
 * start and drop them on stop, while listenForPinEvents collects PIN events in the caller's
 * coroutine. All Rx subscriptions share one CompositeDisposable, and a released flag keeps late
 * load results away from the view.
 */
package com.selnelix.playout

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.ralvolin.domain.account.usecase.IsUserEntitledUseCase
import com.ralvolin.domain.chromecast.usecase.ChromecastPinEventsUseCase
import com.ralvolin.ui.player.pin.PinAssetData
import com.ralvolin.ui.player.pin.PinReason
import com.selnelix.NowTVApp
import com.selnelix.callbacks.AccountInfo
import com.selnelix.cast.CastManager
import com.selnelix.cast.error.ChromecastException
import com.selnelix.cast.metadata.MediaInfoFactory
import com.selnelix.cast.model.MediaInfoData
import com.selnelix.data.preferences.AppPreferenceManager
import com.selnelix.domain.cast.message.CastMessageUseCase
import com.selnelix.domain.cast.playback.ChromeCastPlaybackStateUseCase
import com.selnelix.domain.cast.playback.state.ChromeCastPlaybackState
import com.selnelix.domain.cast.receiver.PinMessage
import com.selnelix.domain.cast.session.CastSessionRepository
import com.selnelix.feature.Feature
import com.selnelix.player.model.VideoMetaData
import com.selnelix.player.presenter.PlayerContract
import com.selnelix.react.rnModule.RNRequestDispatcherModule
import com.selnelix.util.AppPreferences
import com.selnelix.util.AssetAvailabilityChecker
import com.selnelix.util.PlayerErrorHandler
import com.selnelix.util.PlaybackUtils
import com.selnelix.util.UserSessionStore
import com.sky.sps.api.auth.SpsUserDetailsResponsePayload
import com.sky.sps.client.SpsCallback

import ah.CastStatusProvider
import y9.Entitlement
import yg.OvpResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

import kotlinx.coroutines.flow.collectLatest

import org.json.JSONObject

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * The primary constructor takes the entitlement use case directly, and the secondary one builds it
 * from the session store; both register this presenter as a lifecycle observer from init.
 */
internal class CastPlayBackPreparationPresenter(
    private val context: Context,
    view: PlayerContract.PlayerView,
    private val preferences: SharedPreferences,
    private val playerAppPreferenceManager: UserSessionStore,
    private val isFeatureEnabledUseCase: AssetAvailabilityChecker,
    accountManager: AccountInfo?,
    private val maxCastingFormatRepository: CastSessionRepository,
    private val isLinearPinPromptEnabled: Boolean,
    private val isUserEntitledUseCase: IsUserEntitledUseCase,
) : PlayoutResultHandler(), DefaultLifecycleObserver, KoinComponent {
    /**
     * Holds every Rx subscription; onStop and release only clear it so later subscriptions still
     * work, while onDestroy disposes it, after which RxJava disposes anything added at once.
     */
    private val disposables = CompositeDisposable()

    private val castStatusProvider by inject<CastStatusProvider>()
    /**
     * Koin's inject is lazy, so castManager is read only on first use, after init has assigned it,
     * even though the property is declared below.
     */
    private val remoteClientUseCase by inject<ChromeCastPlaybackStateUseCase> {
        parametersOf(
            context,
            castManager,
        )
    }
    private val castEventUseCase by inject<CastMessageUseCase> { parametersOf(castManager) }
    private val pinEventsUseCase by inject<ChromecastPinEventsUseCase>()

    /**
     * Load results can arrive after release, so the isReleased check keeps them from opening
     * controls or reporting errors.
     */
    private val resultCallback =
        ResultCallback { result: RemoteMediaClient.MediaChannelResult ->
            if (!isReleased) {
                val status =
                    result.status
                // A failed load goes to handleLoadFailure, which may swallow it; only a successful
                // one opens the cast controls.
                if (!status.isSuccess) {
                    handleLoadFailure(status, result.customData)
                } else {
                    view.openCastControls(
                        isLinearPinPromptEnabled,
                    )
                }
            }
        }
    /**
     * Stays null when no manager is available; startPlayback then returns at once, and the other
     * calls use safe access.
     */
    private val castManager: CastManager?
    private lateinit var playbackPreparationErrorHandler: PlayerErrorHandler
    /**
     * Set by release and read only by resultCallback.
     */
    private var isReleased = false

    init {
        this.view = view
        this.config = accountManager
        castManager = CastManager.getInstance(context.applicationContext)
        // When the context is not a LifecycleOwner nothing is registered, so the onStart, onStop
        // and onDestroy observers never run.
        registerLifecycleObserver()
    }

    /**
     * The presenter as the playback presenter factory makes it: the account and the JS dispatcher
     * module of the screen, and the receiver's session state (its HD readiness and configuration).
     */
    constructor(
        context: Context,
        view: PlayerContract.PlayerView,
        preferences: SharedPreferences,
        sessionStore: UserSessionStore,
        assetAvailabilityChecker: AssetAvailabilityChecker,
        accountInfo: AccountInfo,
        module: RNRequestDispatcherModule,
        chromecastProvider: CastSessionRepository,
        isLinearPinPromptEnabled: Boolean,
    ) : this(
        context,
        view,
        preferences,
        sessionStore,
        assetAvailabilityChecker,
        accountInfo,
        chromecastProvider,
        isLinearPinPromptEnabled,
        IsUserEntitledUseCase(sessionStore as AppPreferenceManager),
    ) {
        reactModule = module
    }

    private fun lifecycleOwner(): LifecycleOwner? = context as? LifecycleOwner

    private fun pinEvents() = pinEventsUseCase

    private fun castStatus() = castStatusProvider

    /**
     * True only when the HD-on-Chromecast feature is on and the connection subject's current value
     * is true; a null value counts as false.
     */
    private fun castingFormat(): Boolean =
        if (isFeatureEnabledUseCase.isFeatureEnabled(Feature.FEATURE_PLAY_HD_ON_CHROMECAST)) {
            maxCastingFormatRepository.getConnectionSubject().value == true
        } else {
            false
        }

    private fun remoteClient() = remoteClientUseCase

    private fun castEvents() = castEventUseCase

    /**
     * Maps each OVP error to one outcome: unavailable goes to the handler, a PIN requirement
     * prompts for a parental PIN on the current metadata, and a cast failure is reported with its
     * JSON.
     */
    private fun handleOvpError(error: OvpResult.Error) {
        when (error) {
            is OvpResult.Error.Unavailable -> {
                playbackPreparationErrorHandler.onUnavailable()
            }

            is OvpResult.Error.PinRequired -> {
                view.submitPin(PinAssetData.create(metadata, PinReason.PARENTAL_PIN).certificate)
            }

            is OvpResult.Error.ChromecastFailure -> {
                val json = error.json()
                playbackPreparationErrorHandler.onError(
                    ChromecastException(json),
                )
            }
        }
    }

    private fun handleLoadFailure(
        status: Status,
        data: JSONObject?,
    ) {
        // Example: custom data holding an "sdkError" key returns here and nothing is reported,
        // while null data makes hasSdkError false and the failure is reported.
        if (hasSdkError(data)) return
        playbackPreparationErrorHandler.onError(ChromecastException(status, data))
    }

    private fun hasSdkError(data: JSONObject?): Boolean = data?.has("sdkError") ?: false

    /**
     * distinctUntilChanged keeps a repeated identical state from opening the controls again, and
     * subscribing on the main thread lets the view be called directly.
     */
    private fun observeChromecastReady() {
        val source =
            remoteClient().get()
                .subscribeOn(
                    AndroidSchedulers.mainThread(),
                ).distinctUntilChanged()
        disposables.add(
            source.subscribe(
                { event: ChromeCastPlaybackState ->
                    if (event is ChromeCastPlaybackState.IdlePlaybackState) {
                        // The receiver ready (idle, not yet playing) starts playback only under the
                        // same condition that loadCastMedia checks.
                        if (PlaybackUtils.shouldStartPlayback(castManager, metadata, castingFormat())) {
                            view.openCastControls(isLinearPinPromptEnabled)
                        }
                    }
                },
                { error: Throwable -> Timber.e(error) },
            ),
        )
    }

    /**
     * Work runs on the io scheduler, but errors are delivered on the main thread because
     * handleOvpError calls the view and the error handler.
     */
    private fun observeOvpErrors() {
        val source =
            castStatus().invoke()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
        disposables.add(
            source.subscribe(
                { ovpError: OvpResult.Error -> handleOvpError(ovpError) },
                { error: Throwable -> Timber.e(error) },
            ),
        )
    }

    // EAC3 is only used for a non-AAC choice when the casting format is above SD.
    private fun soundQuality(): String? {
        // A missing preference reads as "AAC".
        val soundQuality =
            preferences.getString(
                "chromecastSoundQuality",
                "AAC",
            )
        // Example: a stored non-AAC value is kept as it is when castingFormat is false, and
        // becomes "EAC3" when it is true; "AAC" is always kept.
        return if (soundQuality == "AAC") {
            soundQuality
        } else if (!castingFormat()) {
            soundQuality
        } else {
            "EAC3"
        }
    }

    /**
     * Runs only after the device reports ready; when shouldStartPlayback already holds, it just
     * opens the controls, otherwise it builds the receiver's custom data and loads new media.
     */
    private fun loadCastMedia() {
        val language = preferences.getString("language", "")
        val soundQuality = soundQuality()
        val castingFormat = castingFormat()
        if (PlaybackUtils.shouldStartPlayback(castManager, metadata, castingFormat)) {
            view.openCastControls(isLinearPinPromptEnabled)
            return
        }
        val profileId = config.personaId
        // `and` does not short-circuit, so handleBack(false) is called even when the opt-out
        // feature is off.
        val kidsAutoplay =
            isFeatureEnabledUseCase.isFeatureEnabled(Feature.FEATURE_KIDS_AUTOPLAY_OPT_OUT) and
                playerAppPreferenceManager.handleBack(false)
        val customData =
            MediaInfoData(
                videoMetadata = metadata,
                parentalPin = contentId,
                pass = playbackPreparationErrorHandler.entitlement,
                language = language,
                isUserEntitledToHd =
                    isUserEntitledUseCase(
                        IsUserEntitledUseCase.Params(
                            Entitlement.EntitlementType.HD_ENTITLEMENT,
                        ),
                    ),
                profileId = profileId,
                accessToken = playerAppPreferenceManager.notificationRegistration,
                refreshToken = playerAppPreferenceManager.token,
                audioCodec = soundQuality,
                receiverId =
                    (NowTVApp.getInstance()
                        .appStateManager as AppPreferences)
                        .chromecastAppId,
                receiverNamespace =
                    CastManager.COMMAND_NAMESPACE,
                isReceiverUsingCvSdk = maxCastingFormatRepository.isConnected(),
            )
        val mediaInfo =
            MediaInfoFactory.createMediaInfo(
                context.applicationContext,
                customData,
                castingFormat,
                kidsAutoplay,
            )
        // The custom data built into the media info is passed again with the load request.
        val data = mediaInfo.customData
        // Non-null here because startPlayback returns early on a null manager, and it is the only
        // caller.
        castManager!!.loadMedia(mediaInfo, 0, true, data, resultCallback)
    }

    private fun sendCommand(command: PinMessage) {
        castEvents().execute(CastMessageUseCase.Params(command))
    }

    private fun registerLifecycleObserver() {
        lifecycleOwner()?.lifecycle?.addObserver(this)
    }

    /**
     * Suspends until the calling coroutine is cancelled; collectLatest cancels the handling of an
     * earlier event when a newer one arrives.
     */
    suspend fun listenForPinEvents() {
        pinEvents().observe().collectLatest { event ->
            val lifecycleState = lifecycleOwner()?.lifecycle?.currentState
            val isAtLeastResumed = lifecycleState == Lifecycle.State.RESUMED
            // With no manager or client the comparison is false, so no PIN prompt is shown.
            val isNotPlaying = castManager?.getRemoteMediaClient()?.isPlaying == false
            if (isAtLeastResumed && isNotPlaying && event.requiresPin()) {
                view.submitPin(PinAssetData.fromEvent(event).certificate)
            }
        }
    }

    override fun release() {
        // The flag is set before clearing so a load result still in flight is ignored.
        isReleased = true
        disposables.clear()
        castManager?.endSession()
    }

    override fun setSessionState(playbackPreparationErrorHandler: PlayerErrorHandler) {
        this.playbackPreparationErrorHandler = playbackPreparationErrorHandler
    }

    override fun onPinAccepted() {
        // Once the user's PIN is accepted, the pending play request on the manager is dropped.
        castManager?.cancelPlayRequest()
    }

    fun stopPlayback() {
        // The PIN is cleared on the receiver first; media is stopped only when a media session
        // exists, otherwise nothing more is sent.
        sendCommand(PinMessage.ClearPinMessage)

        castManager?.getRemoteMediaClient()?.run {
            if (hasMediaSession()) {
                stop()
            }
        }
    }

    override fun startPlayback(
        videoMetaData: VideoMetaData,
        url: String?,
    ) {
        if (castManager == null) {
            return
        }
        // A null or empty URL means the receiver loads the media itself once the device is ready.
        // Any other value is the PIN the user entered, and goes to the receiver as its PIN.
        if (url.isNullOrEmpty()) {
            // The load waits for the device's ready signal; an error while waiting is logged and
            // reported as "waitingForConnectionError".
            disposables.add(
                castManager.waitForReady().subscribe(
                    { loadCastMedia() },
                    { e ->
                        Timber.e(e, "error waiting for chromecast ready message")
                        playbackPreparationErrorHandler.onError(
                            ChromecastException(
                                "waitingForConnectionError",
                            ),
                        )
                    },
                ),
            )
        } else {
            sendCommand(PinMessage.SetPin(url))
        }
    }

    /**
     * Disposing rather than clearing ends all subscriptions for good, and the observer is removed
     * so the destroyed lifecycle no longer holds this presenter.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        disposables.dispose()
        lifecycleOwner()?.lifecycle?.removeObserver(this)
    }

    /**
     * Both streams are subscribed on each start; onStop clears them, so a stop and start pair does
     * not leave duplicate subscriptions.
     */
    override fun onStart(owner: LifecycleOwner) {
        observeChromecastReady()
        observeOvpErrors()
    }

    override fun onStop(owner: LifecycleOwner) {
        disposables.clear()
    }

    /**
     * The screen's start and stop reach the presenter as its lifecycle's (onStart and onStop above).
     */
    override fun onStart() {
        // Do nothing
    }

    override fun onStop() {
        // Do nothing
    }

    /**
     * The user's details (and their passes) come from the app's SPS client, for the entitlement
     * retry of the error handler.
     */
    override fun fetchUserDetails(callback: SpsCallback<SpsUserDetailsResponsePayload>) {
        // Results reach the given callback; this subscription only runs the request on io, ignores
        // its success and logs errors.
        disposables.add(
            NowTVApp.getInstance().appComponent.spsManager.fetchUserDetails(callback)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { error: Throwable -> Timber.e(error) }),
        )
    }

    companion object
}
