/*
 * One object serves as both sink and source. Its BehaviorSubject replays the latest posted event
 * to each new subscriber, then passes on later posts.
 */
package com.selnelix.player

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class PlayerEventBus : PlayerEventSource, PlayerEventSink {

    private val subject = BehaviorSubject.create<PlayerEvent>()

    override fun post(playerEvent: PlayerEvent) {
        subject.onNext(playerEvent)
    }

    override fun getEvents(): Observable<PlayerEvent> {
        return subject
    }

}
