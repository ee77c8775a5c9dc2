/*
 * Tints named parts of a Lottie animation by registering one colour filter for each name and
 * colour pair.
 */
package com.bratevel.ui.common.downloadicon

import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath

fun applyColourFilters(
        lottieAnimationView: LottieAnimationView,
        colourMap: List<Pair<String, Int>>
) {
    addColourFilters(lottieAnimationView, colourMap)
}

private fun addColourFilters(lottieAnimationView: LottieAnimationView, colourMap: List<Pair<String, Int>>) {
    colourMap.forEach {
        // The "**" wildcard matches the name at any depth, so every element with that name is
        // filtered with the paired colour.
        lottieAnimationView.addValueCallback(
                KeyPath("**", it.first),
                LottieProperty.COLOR_FILTER
        ) { _ -> SimpleColorFilter(it.second) }
    }
}
