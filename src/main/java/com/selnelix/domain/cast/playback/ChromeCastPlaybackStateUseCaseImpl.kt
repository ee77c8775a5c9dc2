package com.selnelix.domain.cast.playback

import com.selnelix.domain.cast.playback.state.ChromeCastPlaybackState
import com.selnelix.domain.cast.session.CastPlaybackStateRepository
import io.reactivex.o

class ChromeCastPlaybackStateUseCaseImpl(
    private val chromeCastPlaybackStateRepository: CastPlaybackStateRepository
) : ChromeCastPlaybackStateUseCase {

    /**
     * Both entry points ask the repository on every call and apply no mapping.
     */
    override fun get(): o<ChromeCastPlaybackState> = getPlaybackState()

    fun getPlaybackState(): o<ChromeCastPlaybackState> = chromeCastPlaybackStateRepository.getPlaybackStateStream()
}
