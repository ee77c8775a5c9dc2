/*
 * Kodein type token for TimelineArgs, with every TypeToken member delegated to
 * generic<TimelineArgs>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.data.TimelineArgs
import org.kodein.type.TypeToken
import org.kodein.type.generic

class ContentRepositoryToken : TypeToken<TimelineArgs> by generic<TimelineArgs>()
