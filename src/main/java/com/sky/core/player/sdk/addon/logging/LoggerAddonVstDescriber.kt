package com.sky.core.player.sdk.addon.logging

import ij.AdBreakEventNotifier
import ij.VstFormatter

 object LoggerAddonVstDescriber : (AdBreakEventNotifier) -> CharSequence {
    /**
     * If dispatch yields null, the template prints "label : null" instead of throwing.
     */
    override fun invoke(vst: AdBreakEventNotifier) =
        "${vst.label} : ${VstFormatter.dispatch(328638, vst.value) as String?}"
}
