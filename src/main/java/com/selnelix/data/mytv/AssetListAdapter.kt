/*
 * Implements MyTvRepository by subscribing through ReduxProxy with the selector's key and no
 * variables, so each emission is a list of MyTvItem2.
 */
package com.selnelix.data.mytv

import com.selnelix.domain.model.MyTvItem2
import com.selnelix.domain.mytv.selection.MyTvRepository
import com.selnelix.domain.mytv.selection.MyTvSelector
import io.reactivex.Observable

class AssetListAdapter(private val reduxProxy: ReduxProxy) : MyTvRepository {

    override fun selectAssets(assetType: MyTvSelector): Observable<List<MyTvItem2>> =
        reduxProxy.subscribe(assetType.selectorKey)

}
