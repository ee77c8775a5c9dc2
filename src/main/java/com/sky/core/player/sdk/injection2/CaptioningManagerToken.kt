package com.sky.core.player.sdk.injection2

import android.view.accessibility.CaptioningManager
import org.kodein.type.TypeReference

/**
 * Captures CaptioningManager, the same type as CaptioningManagerToken2.
 */
class CaptioningManagerToken : TypeReference<CaptioningManager>()
