/*
 * Read side: exposes posted player events as an RxJava Observable.
 */
package com.selnelix.player

import io.reactivex.Observable

interface PlayerEventSource {

    fun getEvents(): Observable<PlayerEvent>

}
