/*
 * Builds an AdViewModel from the given use case and player event bus. It subscribes on the IO
 * scheduler and delivers on the Android main thread, which LiveData setValue requires. modelClass
 * is ignored, and the result is cast to T.
 */
package com.selnelix.player.ads

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.selnelix.domain.adbreak.usecase.AdBreakStateUseCase
import com.selnelix.player.PlayerEventBus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AdViewModelFactory(
    private val advertUseCase: AdBreakStateUseCase,
    private val nowTvPlayerEventRepository: PlayerEventBus
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        AdViewModel(
            advertUseCase,
            nowTvPlayerEventRepository,
            Schedulers.io(),
            AndroidSchedulers.mainThread()
        ) as T
}
