/*
 * Kodein type token for Activity, with every TypeToken member delegated to generic<Activity>().
 */
package com.sky.core.player.sdk.injection2

import android.app.Activity
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ActivityToken3 : TypeToken<Activity> by generic<Activity>()
