package sky.wrapper.tv

import android.content.Context

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson

/**
 * The device's advertising id and the user's ad-tracking choice, as JSON for the web app. With no
 * advertising-id service the id is absent and tracking counts as limited.
 */
object AdInfoProvider {

    private class AdInfo(val advertisingId: String?, val isLimitAdTrackingEnabled: Boolean)

    @JvmStatic
    fun createAdInfoJSON(context: Context, gson: Gson): String {
        val info = try {
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: Exception) {
            null
        }
        return gson.toJson(AdInfo(info?.id, info?.isLimitAdTrackingEnabled ?: true))
    }
}
