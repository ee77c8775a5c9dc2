/*
 * Common contract for use cases emitting MyTv item lists through an Observable.
 */
package com.selnelix.domain.mytv.usecase

import com.selnelix.domain.convert.ValueSource
import com.selnelix.domain.model.MyTvItem2
import io.reactivex.Observable

interface MyTvListUseCase : ValueSource<Observable<List<MyTvItem2>>> {

    fun getAssets(): Observable<List<MyTvItem2>>
}
