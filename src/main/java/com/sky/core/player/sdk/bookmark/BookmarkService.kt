/*
 * Declares a bookmark service with one savePosition method that takes a session item, its session
 * metadata, a Long position and a PrimaryButtonComponent parameterised by a nullable o0_2 and
 * BookmarkError.
 */
package com.sky.core.player.sdk.bookmark

import com.newrelic.agent.android.instrumentation.Instrumented
import nh0.o0_2
import com.sky.core.player.sdk.data.SessionItem
import com.sky.core.player.sdk.data.SessionMetadata
import shared.PrimaryButtonComponent

@Instrumented
public interface BookmarkService {

    // Does nothing unless an implementation overrides it
    public fun savePosition(
        sessionItem: SessionItem,
        sessionMetadata: SessionMetadata,
        position: Long,
        completable: PrimaryButtonComponent<o0_2?, BookmarkError>,
    ) { }
}
