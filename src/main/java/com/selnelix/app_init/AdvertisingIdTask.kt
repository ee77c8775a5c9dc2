/*
 * Reads the device advertising id through the Google Play services client and saves the id and the
 * limit-ad-tracking flag in the SPS manager. The work runs only when the returned Completable is
 * subscribed.
 */
package com.selnelix.app_init

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.selnelix.NowTVApp
import com.selnelix.player.sps.SpsApi
import timber.log.Timber

import io.reactivex.Completable

/**
 * Initialises the advertising id
 */
class AdvertisingIdTask(private val app: NowTVApp) {
    fun initAdvertisingId(): Completable {
        return Completable.create { emitter ->
            try {
                val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(app)
                // A null info object skips saving, but the Completable still completes.
                if (advertisingIdInfo != null) {
                    val spsManager: SpsApi = app.appComponent.spsManager
                    spsManager.saveAdvertisingId(advertisingIdInfo.id)
                    spsManager.saveLimitAdTrackingEnabled(advertisingIdInfo.isLimitAdTrackingEnabled)
                }
                emitter.onComplete()
            } catch (e: Exception) {
                Timber.e(e)
                // A thrown Exception is logged and the Completable still completes, so a failed
                // lookup does not fail startup.
                emitter.onComplete()
            }
        }
    }
}
