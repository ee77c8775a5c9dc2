package com.sky.core.player.sdk.addon.adobe

import com.sky.core.player.addon.common.DateProvider
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * @suppress
 */
@PublishedApi
internal class DateProviderLookupToken : TypeToken<DateProvider> by generic<DateProvider>()
