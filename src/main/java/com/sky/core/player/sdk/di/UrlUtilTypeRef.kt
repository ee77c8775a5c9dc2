package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.util.UrlUtil
import org.kodein.type.TypeReference

/**
 * This is a typeRef holder for the [UrlUtil] class.
 */
internal class UrlUtilTypeRef : TypeReference<UrlUtil>()
