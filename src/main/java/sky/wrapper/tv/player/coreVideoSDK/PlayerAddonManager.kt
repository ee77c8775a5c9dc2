/*
 * Builds one advertising addon manager for a player session from the activity and load data, then
 * relays ad events to it. Construction runs initAddonManager at once, which joins device details
 * from getDeviceContext with the configuration from the addonFactoryConfiguration getter. It also
 * registers this object as the manager's ad-break listener. Each relayed event uses a null-safe
 * call, so nothing happens while addonManager is null. Seek checks go through getEnforcedBreaks,
 * and destroy cancels the coroutine scope held in job.
 */
package sky.wrapper.tv.player.coreVideoSDK

import android.app.Activity

import com.google.android.exoplayer2.util.Util
import com.sky.core.player.addon.common.error.CommonPlayerError
import com.sky.core.player.sdk.addon.AddonFactoryConfiguration
import com.sky.core.player.sdk.addon.AddonManager
import com.sky.core.player.sdk.addon.AddonManagerFactory
import com.sky.core.player.sdk.addon.DisplayAddonsConfiguration
import com.sky.core.player.sdk.addon.externalDisplay.ExternalDisplayConfiguration

import ij.AdAction
import ij.AdBreak
import ij.AdBreakListener
import ij.AdData
import ij.AdEventData
import ij.AdvertisingPluginScope
import ij.AdvertisingSupplier
import ij.AdvertisingViews
import ij.AppBrand
import ij.AppConfiguration
import ij.DeviceInfo
import com.sky.core.player.addon.common.adbreak.NonLinearAdData

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.plus

import okhttp3.OkHttpClient

import sky.wrapper.tv.device.isFireTV
import sky.wrapper.tv.player.data.CTVNativeLoadData

class PlayerAddonManager(
    private val activity: Activity,
    private val loadData: CTVNativeLoadData
) : AdBreakListener {
    /**
     * Scope made from GlobalScope plus a fresh Job, so cancelling it in destroy stops only this
     * object's Job.
     */
    private val job = GlobalScope + Job()
    /**
     * Assigned during init, but public and mutable: setting it to null turns every forwarding
     * method below into a no-op.
     */
    var addonManager: AddonManager? = null

    init {
        initAddonManager()
    }

    private fun initAddonManager() {
        val deviceInfo = getDeviceContext()
        val addonManagerConfiguration = addonFactoryConfiguration
        val basePluginScope: Map<AdvertisingPluginScope, String?> =
            mapOf(AdvertisingPluginScope.Freewheel to "")
        val supplierAdsLoaderPluginClasses: Map<AdvertisingSupplier, String?> =
            mapOf(AdvertisingSupplier.Freewheel to "")
        // Passing this as adBreakListener is how the overrides below receive ad events from the
        // manager.
        addonManager = AddonManagerFactory.create(
            deviceInfo = deviceInfo,
            okHttpClient = OkHttpClient(),
            addonFactoryConfiguration = addonManagerConfiguration,
            basePluginScopes = basePluginScope,
            supplierAdsLoaderPluginClasses = supplierAdsLoaderPluginClasses,
            analyticsNotifier = loadData.drmConfiguration?.deviceId,
            adBreakListener = this,
        )
    }

    /**
     * Asks the manager which breaks must play for a seek from oldPosition to newPosition. Both
     * positions must be non-null, or the !! throws NullPointerException. Example: with a break at
     * 30000 among adBreaks, a seek from 0 to 60000 returns whatever list the manager chooses. A
     * null manager or a null result gives an empty list.
     */
    fun getEnforcedBreaks(
        oldPosition: Long?,
        newPosition: Long?,
        adBreaks: List<AdBreak>
    ): List<AdBreak> {
        return addonManager?.getEnforcedBreaksForSeeking(
            oldPosition!!,
            newPosition = newPosition!!,
            breaks = adBreaks
        ) ?: arrayListOf()
    }

    /**
     * This and the following ad overrides pass their arguments unchanged to the same method on
     * addonManager.
     */
    override fun onAdBreakDataReceived(adBreaks: List<AdBreak>) {
        addonManager?.onAdBreakDataReceived(adBreaks)
    }

    override fun onAdBreakStarted(adBreak: AdBreak) {
        addonManager?.onAdBreakStarted(adBreak)
    }

    override fun onAdBreakEnded(adBreak: AdBreak) {
        addonManager?.onAdBreakEnded(adBreak)
    }

    override fun onAdStarted(ad: AdData, adBreak: AdBreak) {
        addonManager?.onAdStarted(ad, adBreak)
    }

    override fun onAdEnded(ad: AdData, adBreak: AdBreak) {
        addonManager?.onAdEnded(ad, adBreak)
    }

    override fun onAdSkipped(ad: AdData, adBreak: AdBreak) {
        addonManager?.onAdSkipped(ad, adBreak)
    }

    override fun onAdError(error: CommonPlayerError, ad: AdData?, adBreak: AdBreak) {
        addonManager?.onAdError(error, ad, adBreak)
    }

    override fun onAdPositionUpdate(
        position: Long,
        totalDuration: Long,
        ad: AdData,
        adBreak: AdBreak
    ) {
        addonManager?.onAdPositionUpdate(position, totalDuration, ad, adBreak)
    }

    /**
     * Warnings, actions, the SSAI release and the boundary callbacks further down have empty
     * bodies, so those events stop here.
     */
    override fun notifyWarning(warning: String, adCreativeId: String) {
    }

    override fun performAction(action: AdAction) {
    }

    /**
     * Gives the SDK no overlay views and a default AdvertisingViews instance.
     */
    override fun provideAdvertisingOverlayViews(): List<Any> {
        return emptyList()
    }

    override fun provideAdvertisingViews(): AdvertisingViews {
        return AdvertisingViews()
    }

    /**
     * Non-linear ad events reach this class through direct calls rather than through the listener
     * interface, and are forwarded the same way.
     */
    fun onNonLinearAdShown(nonLinearAd: NonLinearAdData) {
        addonManager?.onNonLinearAdShown(nonLinearAd)

    }

    fun onNonLinearAdEnded(nonLinearAd: NonLinearAdData) {
        addonManager?.onNonLinearAdEnded(nonLinearAd)
    }

    fun onNonLinearAdStarted(nonLinearAd: NonLinearAdData) {
        addonManager?.onNonLinearAdStarted(nonLinearAd)
    }

    override fun onSSAISessionReleased() {
    }

    /**
     * Only the scope is cancelled; addonManager keeps its reference.
     */
    fun destroy() {
        job.cancel()
    }

    override fun onBoundaryEventDetected(adEvent: AdEventData, isActivePeriod: Boolean) {
    }

    override fun onEventBoundaryError() {
    }

    /**
     * Builds a new configuration on every read; initAddonManager reads it once. The unnamed null
     * arguments are filled by position, so their order must match the constructors.
     */
    private val addonFactoryConfiguration: AddonFactoryConfiguration
        get() {
            val appConfiguration = AppConfiguration(
                isFireTv = false,
                contactTelephoneNumber = activity.getString(R.string.app_name),
                null,
                appBrand = AppBrand.Nowtv
            )

            val displayAddonsConfiguration = DisplayAddonsConfiguration(
                externalDisplayConfiguration = ExternalDisplayConfiguration(isExternalDisplaysAddonEnabled = true),
                true
            )

            return AddonFactoryConfiguration(
                null,
                appConfiguration = appConfiguration,
                displayAddonsConfiguration = displayAddonsConfiguration,
                null,
                null,
                null,
                null
            )
        }

    /**
     * Util.getUserAgent combines the app name with the installed app version and the Android
     * release. isFireTV decides the fireOs flag, and the remaining fields are passed as empty
     * strings.
     */
    private fun getDeviceContext(): DeviceInfo {
        val agent = Util.getUserAgent(
            activity,
            activity.getString(R.string.app_name)
        )
        val nn = activity.getString(R.string.app_name)
        val fireOs = isFireTV(activity)
        val model = ""

        return DeviceInfo(
            activity,
            fireOs,
            agent,
            model,
            model,
            nn,
            model,
            "",
            ""
        )
    }

    companion object {
        @JvmField
        val TAG: String = ""
    }
}
