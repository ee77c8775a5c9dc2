/*
 * Renders a VideoStartUpTime as its label, a colon, then VstFormatter's output for its value; a
 * null result prints as the text null.
 */
package com.sky.core.player.sdk.addon.logging

import com.sky.core.player.addon.common.session.VideoStartUpTime
import ij.VstFormatter

 object LoggerAddonVstDescriber : (VideoStartUpTime) -> CharSequence {
    override fun invoke(vst: VideoStartUpTime) =
        "${vst.label} : ${VstFormatter.dispatch(328638, vst.value) as String?}"
}
