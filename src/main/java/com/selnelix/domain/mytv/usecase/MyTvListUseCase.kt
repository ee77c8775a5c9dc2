package com.selnelix.domain.mytv.usecase

import com.selnelix.domain.convert.ValueSource
import com.selnelix.domain.model.MyTvItem2
import io.reactivex.o

/**
 * In every implementation shown, get() and getAssets() return the same value.
 */
interface MyTvListUseCase : ValueSource<o<List<MyTvItem2>>> {

    fun getAssets(): o<List<MyTvItem2>>
}
