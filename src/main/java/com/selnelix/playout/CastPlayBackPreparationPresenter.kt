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
import com.ralvolin.domain.featureflags.usecase.IsFeatureEnabledUseCase
import com.ralvolin.ui.player.pin.PinPrompt
import com.ralvolin.ui.player.pin.PinType
import com.selnelix.NowTVApp
import com.selnelix.cast.CastManager
import com.selnelix.cast.data.CastMediaInfoFactory
import com.selnelix.cast.error.ChromecastException
import com.selnelix.domain.chromecast.remoteclient.usecase.RemoteClientUseCase
import com.selnelix.player.PlayerAppPreferenceManager
import com.selnelix.player.model.VideoMetaData
import com.selnelix.player.presenter.PlaybackView
import com.selnelix.util.PlaybackPreparationErrorHandler
import com.selnelix.util.PlaybackUtils

import cf.AccountManager
import bh.CastEventUseCase
import ah.CastStatusProvider
import ch.ChromecastEvent
import fb.FeatureFlag
import jb.CastingFormat
import qa.MaxCastingFormatRepository
import ye.CastLoadParams
import y9.Entitlement
import yg.CastCommand
import yg.OvpResult

import kotlinx.coroutines.flow.collectLatest

import org.json.JSONObject

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class CastPlayBackPreparationPresenter(
    private val context: Context,
    view: PlaybackView,
    private val preferences: SharedPreferences,
    private val playerAppPreferenceManager: PlayerAppPreferenceManager,
    private val isFeatureEnabledUseCase: IsFeatureEnabledUseCase,
    accountManager: AccountManager?,
    private val maxCastingFormatRepository: MaxCastingFormatRepository,
    private val isLinearPinPromptEnabled: Boolean,
    private val isUserEntitledUseCase: IsUserEntitledUseCase,
) : PlaybackPresenterBase(), DefaultLifecycleObserver, KoinComponent {
    private val disposables = gp.a_2()

    private val castStatusProvider by inject<CastStatusProvider>()
    private val remoteClientUseCase by inject<RemoteClientUseCase> {
        parametersOf(
            context,
        )
    }
    private val castEventUseCase by inject<CastEventUseCase>()
    private val pinEventsUseCase by inject<ChromecastPinEventsUseCase>()

    /**
     * A load result that arrives after release() is dropped, so a finished presenter never starts
     * playback or reports an error. A failed status goes to handleLoadFailure, and a successful
     * one starts playback.
     */
    private val resultCallback =
        ResultCallback { result: RemoteMediaClient.MediaChannelResult ->
            if (!isReleased) {
                val status =
                    result.status
                if (!status.isSuccess) {
                    handleLoadFailure(status, result.customData)
                } else {
                    view.startPlayback(
                        isLinearPinPromptEnabled,
                    )
                }
            }
        }
    private val castManager: CastManager?
    private lateinit var playbackPreparationErrorHandler: PlaybackPreparationErrorHandler
    private var isReleased = false

    init {
        this.view = view
        this.accountManager = accountManager
        castManager = CastManager.getInstance(context.applicationContext)
        // The observer is registered only when the context is a LifecycleOwner. Otherwise onStart
        // never runs, and no readiness or OVP errors are observed.
        registerLifecycleObserver()
    }

    private fun lifecycleOwner(): LifecycleOwner? = context as? LifecycleOwner

    private fun pinEvents() = pinEventsUseCase

    private fun castStatus() = castStatusProvider

    /**
     * With the HD flag off, the format is always SD, whatever the repository holds.
     */
    private fun castingFormat(): CastingFormat =
        if (isFeatureEnabledUseCase(FeatureFlag.PLAY_HD_ON_CHROMECAST)) {
            maxCastingFormatRepository.getValue()
        } else {
            CastingFormat.SD
        }

    private fun remoteClient() = remoteClientUseCase

    private fun castEvents() = castEventUseCase

    private fun handleOvpError(error: OvpResult.Error) {
        when (error) {
            is OvpResult.Error.Unavailable -> {
                playbackPreparationErrorHandler.onUnavailable()
            }

            is OvpResult.Error.PinRequired -> {
                view.showPinPrompt(PinPrompt.create(videoMetaData, PinType.PARENTAL_PIN))
            }

            is OvpResult.Error.ChromecastFailure -> {
                val json = error.json()
                playbackPreparationErrorHandler.onChromecastError(
                    ChromecastException(json),
                )
            }
        }
    }

    private fun handleLoadFailure(
        status: Status,
        data: JSONObject?,
    ) {
        // When the result's custom data has an "sdkError" key, no error reaches the handler. Null
        // data never matches this check, so it is always reported.
        if (hasSdkError(data)) return
        playbackPreparationErrorHandler.onChromecastError(ChromecastException(status, data))
    }

    private fun hasSdkError(data: JSONObject?): Boolean = data?.has("sdkError") ?: false

    private fun observeChromecastReady() {
        val source =
            remoteClient().invoke()
                .a0(
                    fp.a_2.a(),
                ).n()
        disposables.a(
            source.W(
                { event: ChromecastEvent ->
                    if (event is ChromecastEvent.Ready) {
                        // A Ready event starts playback only under the same condition that
                        // loadCastMedia checks.
                        if (PlaybackUtils.shouldStartPlayback(castManager, videoMetaData, castingFormat())) {
                            view.startPlayback(isLinearPinPromptEnabled)
                        }
                    }
                },
                { error: Throwable -> ct.a_2.a.e(error) },
            ),
        )
    }

    private fun observeOvpErrors() {
        val source =
            castStatus().invoke()
                .R(fp.a_2.a())
                .a0(pp.a_2.c())
        disposables.a(
            source.W(
                { ovpError: OvpResult.Error -> handleOvpError(ovpError) },
                { error: Throwable -> ct.a_2.a.e(error) },
            ),
        )
    }

    // EAC3 is only used for a non-AAC choice when the casting format is above SD.
    private fun soundQuality(): String? {
        val soundQuality =
            preferences.getString(
                "chromecastSoundQuality",
                "AAC",
            )
        // With "DD" stored and an above-SD format, the result is "EAC3". With SD, "DD" is kept.
        // When nothing is stored, the result is "AAC".
        return if (soundQuality == "AAC") {
            soundQuality
        } else if (castingFormat() == CastingFormat.SD) {
            soundQuality
        } else {
            "EAC3"
        }
    }

    private fun loadCastMedia() {
        val language = preferences.getString("language", "")
        val soundQuality = soundQuality()
        val castingFormat = castingFormat()
        // If this returns true, playback starts and nothing is loaded, so the load parameters
        // below are never built.
        if (PlaybackUtils.shouldStartPlayback(castManager, videoMetaData, castingFormat)) {
            view.startPlayback(isLinearPinPromptEnabled)
            return
        }
        val profileId = accountManager.profileId()
        val kidsAutoplay =
            isFeatureEnabledUseCase(FeatureFlag.KIDS_AUTOPLAY_OPT_OUT) and
                playerAppPreferenceManager.isAutoplayEnabled(false)
        val customData =
            CastLoadParams(
                videoMetaData = videoMetaData,
                contentId = contentId,
                entitlementPass = playbackPreparationErrorHandler.entitlementPass,
                language = language,
                hdEntitlement =
                    isUserEntitledUseCase(
                        IsUserEntitledUseCase.Params(
                            Entitlement.EntitlementType.HD_ENTITLEMENT,
                        ),
                    ),
                profileId = profileId,
                accessToken = playerAppPreferenceManager.accessToken(),
                refreshToken = playerAppPreferenceManager.refreshToken(),
                soundQuality = soundQuality,
                receiverId =
                    NowTVApp.getInstance()
                        .appComponent()
                        .configuration()
                        .receiverAppId(),
                receiverNamespace =
                    NowTVApp.getInstance()
                        .appComponent()
                        .configuration()
                        .receiverNamespace(),
            )
        val mediaInfo =
            CastMediaInfoFactory.mediaInfo(
                context.applicationContext,
                customData,
                castingFormat,
                kidsAutoplay,
            )
        val data = mediaInfo.customData
        // The non-null assertion holds because castManager is a val and load() returns before
        // reaching here when it is null.
        castManager!!.load(mediaInfo, 0, true, data, resultCallback)
    }

    private fun sendCommand(command: CastCommand) {
        castEvents().invoke(CastEventUseCase.Dispatch(command))
    }

    private fun registerLifecycleObserver() {
        lifecycleOwner()?.lifecycle?.addObserver(this)
    }

    suspend fun listenForPinEvents() {
        pinEvents().observe().collectLatest { event ->
            val lifecycleState = lifecycleOwner()?.lifecycle?.currentState
            // RESUMED is the highest lifecycle state, so an exact match means the same as "at
            // least resumed".
            val isAtLeastResumed = lifecycleState == Lifecycle.State.RESUMED
            val isNotPlaying = castManager?.remoteMediaClient()?.isPlaying == false
            // isNotPlaying is true only when a remote client exists and reports not playing. A
            // missing client never triggers the PIN prompt.
            if (isAtLeastResumed && isNotPlaying && event.requiresPin()) {
                view.showPinPrompt(PinPrompt.fromEvent(event))
            }
        }
    }

    override fun release() {
        isReleased = true
        castManager?.disconnect()
    }

    /**
     * This must be called before load() or any observer fires. Otherwise, reading the lateinit
     * handler throws.
     */
    override fun setPlaybackPreparationErrorHandler(playbackPreparationErrorHandler: PlaybackPreparationErrorHandler) {
        this.playbackPreparationErrorHandler = playbackPreparationErrorHandler
    }

    override fun cancel() {
        castManager?.cancelCasting()
    }

    override fun stopPlayback() {
        // The Stop command is dispatched first. The remote client is stopped only if it has a
        // media session, so stop is never sent without one.
        sendCommand(CastCommand.Stop)

        castManager?.remoteMediaClient()?.run {
            if (hasMediaSession()) {
                stop()
            }
        }
    }

    override fun load(
        videoMetaData: VideoMetaData,
        url: String?,
    ) {
        // Without a cast manager, load does nothing and reports no error.
        if (castManager == null) {
            return
        }
        // A null or empty URL means the receiver loads the media itself once the device is ready.
        // Any other URL is sent as a Load command.
        if (url.isNullOrEmpty()) {
            disposables.a(
                castManager.waitForReady().W(
                    { loadCastMedia() },
                    { e ->
                        ct.a_2.a.f(e, "error waiting for chromecast ready message")
                        playbackPreparationErrorHandler.onChromecastError(
                            ChromecastException(
                                "waitingForConnectionError",
                            ),
                        )
                    },
                ),
            )
        } else {
            sendCommand(CastCommand.Load(url))
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        disposables.dispose()
        // Removing the observer keeps the lifecycle from holding this presenter after destroy.
        lifecycleOwner()?.lifecycle?.removeObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Both observations subscribe anew on every start. Each start is therefore paired with the
        // stop that follows it.
        observeChromecastReady()
        observeOvpErrors()
    }

    override fun onStop(owner: LifecycleOwner) {
        disposables.d()
    }

    companion object
}
