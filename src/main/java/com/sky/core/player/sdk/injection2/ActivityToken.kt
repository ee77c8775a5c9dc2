package com.sky.core.player.sdk.injection2

import android.app.Activity
import org.kodein.type.TypeReference

/**
 * Captures Activity, the same type as ActivityToken2.
 */
class ActivityToken : TypeReference<Activity>()
