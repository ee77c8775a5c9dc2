package com.e.a.viewmodel

import co.early.fore.core.observer.Observable
import co.early.fore.kt.core.b.b_2
import com.app.domain.model.AssetDefaults
import com.e.b.model.AssetDetailState
import com.e.b.model.AssetObservable
import kotlinx.coroutines.ai

class AssetViewModel(private val assetDataSource: AssetDataSource,
                     private val dispatcher: ai) : Observable by b_2(), AssetObservable {

    /**
     * Starts not updating, with the empty default asset and no retry resolution.
     */
    private var state = AssetDetailState(AssetDefaults.empty(), false)

}
