package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.util.UrlUtil
import org.kodein.type.TypeToken
import org.kodein.type.generic

/**
 * A Kodein TypeToken for UrlUtil, built by delegating every token member to generic().
 */
internal class UrlUtilTypeRef : TypeToken<UrlUtil> by generic<UrlUtil>()
