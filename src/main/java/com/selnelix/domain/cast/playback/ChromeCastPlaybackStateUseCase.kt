/*
 * Value source whose get returns a stream of ChromeCastPlaybackState values.
 */
package com.selnelix.domain.cast.playback

import com.selnelix.domain.cast.playback.state.ChromeCastPlaybackState
import com.selnelix.domain.convert.ValueSource
import io.reactivex.Observable

interface ChromeCastPlaybackStateUseCase : ValueSource<Observable<ChromeCastPlaybackState>>
