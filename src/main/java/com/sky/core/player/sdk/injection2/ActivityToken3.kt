package com.sky.core.player.sdk.injection2

import android.app.Activity
import org.kodein.type.TypeReference

/**
 * Subclassing captures Activity so Kodein can read the type at runtime.
 */
class ActivityToken3 : TypeReference<Activity>()
