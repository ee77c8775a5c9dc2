/*
 * Supplies continue-watching items by querying the repository with the CONTINUE_WATCHING selector.
 */
package com.selnelix.domain.mytv.usecase

import com.selnelix.domain.model.MyTvItem2
import com.selnelix.domain.mytv.selection.MyTvRepository
import com.selnelix.domain.mytv.selection.MyTvSelector
import io.reactivex.Observable

class ContinueWatchingUseCase(private val myTvRepository: MyTvRepository) : MyTvListUseCase {

    /**
     * Both entry points return the same repository stream, so callers may use either.
     */
    override fun get() = getAssets()

    override fun getAssets(): Observable<List<MyTvItem2>> = myTvRepository.selectAssets(MyTvSelector.CONTINUE_WATCHING)
}
