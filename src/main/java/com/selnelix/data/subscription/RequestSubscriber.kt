/*
 * Subscribes by key to a stream of T, with optional map variables that default to null.
 */
package com.selnelix.data.subscription

import com.facebook.react.bridge.WritableMap
import io.reactivex.Observable

interface RequestSubscriber<T> {

    fun subscribe(key: String, variables: WritableMap? = null): Observable<T>

}
