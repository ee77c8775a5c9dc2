/*
 * Contract returning MyTv items as an Observable list, chosen by a selector value.
 */
package com.selnelix.domain.mytv.selection

import com.selnelix.domain.model.MyTvItem2
import io.reactivex.Observable

interface MyTvRepository {

    fun selectAssets(myTvSelector: MyTvSelector): Observable<List<MyTvItem2>>
}
