/*
 * Declares the session calls a player makes against an OVP-backed service: resolve a playout for
 * any session item, report the stream position, queue bookmarks and stop.
 */
package com.sky.core.player.sdk.ovp

import com.sky.core.player.sdk.common.Completable
import com.sky.core.player.sdk.common.model.PlayoutResponse
import com.sky.core.player.sdk.data.OvpSessionItem
import com.sky.core.player.sdk.data.SessionItemWrapper
import com.sky.core.player.sdk.data.SessionMetadata
import com.sky.core.player.sdk.exception.OvpException

interface SessionOperations {

    fun download(sessionItem: SessionItemWrapper, metadata: SessionMetadata?, completable: Completable<in PlayoutResponse, in Exception>)

    fun stop(sessionItem: SessionItemWrapper)

    /**
     * Takes only OVP items, while the other methods accept any SessionItemWrapper.
     */
    fun setBookmark(sessionItem: OvpSessionItem, bookmark: Long, callback: Completable<in Unit, in OvpException>)

    fun startStreamReporting(sessionItem: SessionItemWrapper, streamPosition: () -> Int, callback: Completable<in Unit, in OvpException>)

}
