package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.DateProvider
import org.kodein.type.TypeReference

/**
 * @suppress
 */
@PublishedApi
internal class DateProviderTypeToken : TypeReference<DateProvider>()
