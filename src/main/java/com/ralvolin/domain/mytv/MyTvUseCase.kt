package com.ralvolin.domain.mytv

import com.bratevel.mytv.MyTVRepository

/**
 * Empties My TV's continue-watching and watchlist rails when the user signs out, so the next
 * account never sees them; My TV's screens are told at once.
 */
class MyTvUseCase(private val myTVRepository: MyTVRepository) {

    operator fun invoke() {
        myTVRepository.myTVState.continueWatching = emptyList()
        myTVRepository.myTVState.watchList = emptyList()
        myTVRepository.notifyObservers()
    }
}
