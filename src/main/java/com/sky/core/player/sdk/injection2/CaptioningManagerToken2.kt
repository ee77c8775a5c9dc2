package com.sky.core.player.sdk.injection2

import android.view.accessibility.CaptioningManager
import org.kodein.type.TypeReference

/**
 * Same CaptioningManager type as CaptioningManagerToken, sharing one lookup key.
 */
class CaptioningManagerToken2 : TypeReference<CaptioningManager>()
