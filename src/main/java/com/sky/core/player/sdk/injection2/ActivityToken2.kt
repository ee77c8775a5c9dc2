package com.sky.core.player.sdk.injection2

import android.app.Activity
import org.kodein.type.TypeReference

/**
 * Duplicate Activity capture that resolves the same binding as ActivityToken when untagged.
 */
class ActivityToken2 : TypeReference<Activity>()
