/*
 * Assembles the AdvertisingViews for the session and returns it through a shared Ref holder, which
 * the caller reads after invoking.
 */
package com.sky.core.player.sdk.sessionController

import android.view.View

import com.sky.core.player.sdk.ui.VideoPlayerView

import ij.AdvertisingViews

import kotlin.jvm.internal.Ref

import org.kodein.di.direct
import org.kodein.di.instance

private class AdvertisingViewsLambda(private val result: Ref.ObjectRef<AdvertisingViews>, private val controller: SessionControllerImpl) : () -> Unit {
    override fun invoke() {
        val video = controller.sessionInjector.direct.instance<VideoPlayerView>()
        var additional = listOf<View>()

        // Overlay views keep listener order, and with no ad listeners the list stays empty.
        controller.adListeners.forEach { adListener ->
            additional = additional + adListener.provideAdvertisingOverlayViews()
        }

        result.element = AdvertisingViews(video, additional)
    }
}
