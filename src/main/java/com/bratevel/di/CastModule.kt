/*
 * Wires the cast PIN pieces into Koin. A PinUseCase request carries a CastMessageChannel
 * parameter. That parameter is forwarded through parametersOf to the PinMessagesRepository
 * definition, where a Google Play services check picks a real controller or a no-op one. Both are
 * factories, so each resolution builds new objects.
 */
package com.bratevel.di

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.selnelix.cast.CastMessageChannel
import com.selnelix.domain.cast.gateway.CastMessageFactory
import com.selnelix.domain.cast.gateway.PinMessagesRepository
import com.selnelix.domain.cast.pin.PinMessagesUseCaseImpl
import com.selnelix.domain.cast.pin.PinUseCase
import com.selnelix.view.activity.cast.CastPinController
import com.selnelix.view.activity.cast.NoOpCastPinController
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

/**
 * False for a null context; otherwise true only when GoogleApiAvailability reports
 * ConnectionResult.SUCCESS, and any other status counts as unavailable.
 */
private fun isGooglePlayAvailable(context: Context?): Boolean {
  return context != null && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
}

val castModule = module(createdAtStart = false, override = false) {
  factory<PinMessagesRepository>(override = false) { (castRouter: CastMessageChannel?) ->
    // Falls back to a no-op controller when Google Play services are unavailable
    if (isGooglePlayAvailable(androidContext())) {
      val castMessageFactory = get<CastMessageFactory>()
      // The channel is asserted non-null here, so a null parameter only goes through when Play
      // services are missing.
      CastPinController(
        castMessageFactory,
        castRouter!!
      )
    } else {
      NoOpCastPinController()
    }
  }

  // The channel is destructured from the caller's parameters and handed on unchanged to the
  // repository definition above, so callers must supply it with parametersOf.
  factory<PinUseCase>(override = false) { (castRouter: CastMessageChannel) ->
    PinMessagesUseCaseImpl(get() { parametersOf(castRouter) })
  }
}
