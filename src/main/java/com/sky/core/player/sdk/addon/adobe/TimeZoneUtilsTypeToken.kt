package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.internal.util.TimeZoneUtils
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * @suppress
 */
@PublishedApi
internal class TimeZoneUtilsTypeToken : TypeToken<TimeZoneUtils> by generic<TimeZoneUtils>()
