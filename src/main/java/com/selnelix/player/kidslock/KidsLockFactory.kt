/*
 * Builds the kids lock objects: createView pairs a KidsLockView with the player listener and a new
 * analytics reporter for the video, and createPresenter wraps a view. The view's setPresenter must
 * be called before bind, because bind calls the presenter.
 */
package com.selnelix.player.kidslock

import android.content.Context
import com.selnelix.player.model.VideoMetaData

/**
 * Kids lock class factory
 */
internal object KidsLockFactory {

    fun createView(
        context: Context,
        videoMetaData: VideoMetaData,
        playerListener: KidsLockContract.PlayerListener
    ): KidsLockContract.KidsLockViewContract {
        val analytics = createAnalytics(context, videoMetaData)
        return KidsLockView(playerListener, analytics)
    }

    fun createPresenter(kidsLockView: KidsLockContract.KidsLockViewContract): KidsLockContract.KidsLockPresenterContract {
        return KidsLockPresenter(kidsLockView)
    }

    private fun createAnalytics(context: Context, videoMetaData: VideoMetaData): KidsLockAnalytics {
        return KidsLockAnalytics(context, videoMetaData)
    }

}
