package ah

import android.content.Context
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.selnelix.cast.CastHelper
import com.selnelix.cast.CastManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import yg.OvpResult

/**
 * The errors the cast receiver reports with its media status: its error data (with an
 * "errorCode", as ChromecastException reads it) or its ask for the parental PIN (as the cast
 * controls read it). Without a cast manager nothing is reported.
 */
class CastStatusProvider(private val context: Context) {

    operator fun invoke(): Observable<OvpResult.Error> =
        Observable.create<OvpResult.Error> { emitter ->
            val castManager = CastManager.getInstance(context) ?: return@create
            val callback =
                object : RemoteMediaClient.Callback() {
                    override fun onStatusUpdated() {
                        val status = castManager.getRemoteMediaClient()?.mediaStatus ?: return
                        val data = status.customData
                        if (data != null && data.has("errorCode")) {
                            emitter.onNext(OvpResult.Error.ChromecastFailure(data))
                        } else if (CastHelper.shouldShowPin(status)) {
                            emitter.onNext(OvpResult.Error.PinRequired)
                        }
                    }
                }
            castManager.addCallback(callback)
            emitter.setCancellable { castManager.removeCallback(callback) }
        }.subscribeOn(AndroidSchedulers.mainThread())
}
