package com.sky.core.player.sdk.di

import android.app.Activity
import org.kodein.type.TypeReference

/**
 * Subclassing TypeReference keeps Activity as a Kodein runtime type key.
 */
internal class ActivityTypeToken : TypeReference<Activity>()
