package com.sky.core.player.sdk.di

import android.app.Activity
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * Delegating to generic() keeps Activity as a Kodein runtime type key.
 */
internal class ActivityTypeToken : TypeToken<Activity> by generic<Activity>()
