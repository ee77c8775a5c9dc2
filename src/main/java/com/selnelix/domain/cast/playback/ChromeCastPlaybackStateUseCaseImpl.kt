/*
 * Exposes the repository's playback state stream unchanged. Both get and getPlaybackState return
 * what getPlaybackStateStream returns, with no filtering or mapping here.
 */
package com.selnelix.domain.cast.playback

import com.selnelix.domain.cast.playback.state.ChromeCastPlaybackState
import com.selnelix.domain.cast.session.CastPlaybackStateRepository
import io.reactivex.Observable

class ChromeCastPlaybackStateUseCaseImpl(
    private val chromeCastPlaybackStateRepository: CastPlaybackStateRepository
) : ChromeCastPlaybackStateUseCase {

    override fun get(): Observable<ChromeCastPlaybackState> = getPlaybackState()

    fun getPlaybackState(): Observable<ChromeCastPlaybackState> = chromeCastPlaybackStateRepository.getPlaybackStateStream()
}
