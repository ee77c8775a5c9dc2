/*
 * Contract for the ChromeCastPlaybackState stream that ChromeCastPlaybackStateUseCaseImpl passes
 * through.
 */
package com.selnelix.domain.cast.session

import com.selnelix.domain.cast.playback.state.ChromeCastPlaybackState
import io.reactivex.Observable

interface CastPlaybackStateRepository {
    fun getPlaybackStateStream(): Observable<ChromeCastPlaybackState>
}
