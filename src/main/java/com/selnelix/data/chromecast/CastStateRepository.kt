/*
 * Shows whether a Cast session is connecting or connected, as a BehaviorSubject that starts at
 * false. The shared CastContext is fetched only when Google Play services report success. If
 * fetching it throws, the error is logged and the context is treated as absent.
 */
package com.selnelix.data.chromecast

import android.content.Context
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.selnelix.domain.cast.session.CastConnectionSource
import timber.log.Timber
import io.reactivex.subjects.BehaviorSubject

class CastStateRepository(context: Context) : CastConnectionSource {
    private val castContext: CastContext? = if (GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    ) {
        try {
            CastContext.getSharedInstance(context)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    } else {
        null
    }
    private val connectedSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    init {
        // With no CastContext no listener is added, so the subject stays false.
        castContext?.addCastStateListener(object : CastStateListener {
            override fun onCastStateChanged(state: Int) {
                // Connecting counts as connected, and every other state maps to false.
                val isConnected = when (state) {
                    CastState.CONNECTING,
                    CastState.CONNECTED -> true

                    else -> false
                }
                connectedSubject.onNext(isConnected)
            }
        })
    }

    override fun getConnectionSubject(): BehaviorSubject<Boolean> = connectedSubject
}
