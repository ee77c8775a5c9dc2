/*
 * Second CaptioningManager type token, delegating to generic<CaptioningManager>() like
 * CaptioningManagerToken.
 */
package com.sky.core.player.sdk.injection2

import android.view.accessibility.CaptioningManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

class CaptioningManagerToken2 : TypeToken<CaptioningManager> by generic<CaptioningManager>()
