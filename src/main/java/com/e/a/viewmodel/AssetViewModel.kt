/*
 * View model observable through a delegated ObservableImp; it holds a data source, a dispatcher
 * and the current asset detail state.
 */
package com.e.a.viewmodel

import co.early.fore.core.observer.Observable
import co.early.fore.kt.core.observer.ObservableImp
import com.app.domain.model.AssetDefaults
import com.e.b.model.AssetDetailState
import com.e.b.model.AssetObservable
import kotlinx.coroutines.CoroutineDispatcher

class AssetViewModel(private val assetDataSource: AssetDataSource,
                     private val dispatcher: CoroutineDispatcher) : Observable by ObservableImp(), AssetObservable {

    /**
     * Starts from AssetDefaults.empty(), not updating, with no retry resolution.
     */
    private var state = AssetDetailState(AssetDefaults.empty(), false)

}
