package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.UrlUtil
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * This is a typeRef holder for the [UrlUtil] class.
 */
internal class UrlUtilTypeRef : TypeToken<UrlUtil> by generic<UrlUtil>()
