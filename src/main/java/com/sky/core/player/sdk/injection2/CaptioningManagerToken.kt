/*
 * Named Kodein type token for Android's CaptioningManager, delegating to generic().
 */
package com.sky.core.player.sdk.injection2

import android.view.accessibility.CaptioningManager
import org.kodein.type.TypeToken
import org.kodein.type.generic

class CaptioningManagerToken : TypeToken<CaptioningManager> by generic<CaptioningManager>()
