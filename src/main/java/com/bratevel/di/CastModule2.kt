/*
 * Factory definitions for cast messaging and receiver playback state, so every request builds new
 * instances. Both use cases need runtime parameters from the caller: a sender, or a lifecycle
 * owner and cast manager.
 */
package com.bratevel.di

import ah.CastStatusProvider
import androidx.lifecycle.LifecycleOwner
import com.selnelix.cast.CastManager
import com.selnelix.data.chromecast.ChromecastReceiverPlaybackStateRepository
import com.selnelix.domain.cast.gateway.CastMessageJsonCreator
import com.selnelix.domain.cast.gateway.CastMessageSender
import com.selnelix.domain.cast.message.CastMessageUseCase
import com.selnelix.domain.cast.message.CastMessageUseCaseImpl
import com.selnelix.domain.cast.playback.ChromeCastPlaybackStateUseCase
import com.selnelix.domain.cast.playback.ChromeCastPlaybackStateUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val castModule2 = module {
    // Only the sender comes from the caller; the JSON creator is resolved from the graph.
    factory<CastMessageUseCase> {
        (sender: CastMessageSender) ->
            CastMessageUseCaseImpl(get<CastMessageJsonCreator>(), sender)
    }

    // Parameters bind by position, so the owner must be passed before the cast manager; each call
    // wraps a new repository.
    factory<ChromeCastPlaybackStateUseCase> {
        (owner: LifecycleOwner, castManager: CastManager) ->
            ChromeCastPlaybackStateUseCaseImpl(
                ChromecastReceiverPlaybackStateRepository(
                    owner,
                    castManager
                ),
            )
    }

    // The receiver's errors while the cast preparation waits for its load.
    factory { CastStatusProvider(androidContext()) }
}
