/*
 * Parses the Lottie JSON asset for a DownloadAnimation synchronously on the calling thread, keyed
 * by the animation's name, and sets it on the view.
 */
package com.bratevel.ui.common.downloadicon

import android.content.res.AssetManager
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory

class LottieAssetLoader(private val assetManager: AssetManager) {
    fun loadAnimation(lottieView: LottieAnimationView, anim: DownloadAnimation) {
        assetManager.open(anim.assetPath).use { inputStream ->
            val composition = LottieCompositionFactory.fromJsonInputStreamSync(inputStream.buffered(), anim.name)
            // A failed parse leaves the view's current composition, and use closes the asset
            // stream either way.
            composition.value?.let { lottieView.setComposition(it) }
        }
    }
}
