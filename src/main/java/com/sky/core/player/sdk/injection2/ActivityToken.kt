/*
 * Wraps Kodein's generic<Activity>() type token in a named, reusable class.
 */
package com.sky.core.player.sdk.injection2

import android.app.Activity
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ActivityToken : TypeToken<Activity> by generic<Activity>()
