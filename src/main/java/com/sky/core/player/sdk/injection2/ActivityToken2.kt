/*
 * Same Activity type token as ActivityToken, delegating to generic<Activity>().
 */
package com.sky.core.player.sdk.injection2

import android.app.Activity
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ActivityToken2 : TypeToken<Activity> by generic<Activity>()
