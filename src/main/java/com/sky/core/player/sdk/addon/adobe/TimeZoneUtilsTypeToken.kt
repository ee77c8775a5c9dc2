package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.internal.util.TimeZoneUtils
import org.kodein.type.TypeReference

/**
 * @suppress
 */
@PublishedApi
internal class TimeZoneUtilsTypeToken : TypeReference<TimeZoneUtils>()
