package com.sky.core.player.sdk.sessionController

import com.sky.core.player.sdk.util.UrlUtil
import org.kodein.type.TypeReference

/**
 * Subclassing keeps UrlUtil as a runtime type argument despite erasure, for Kodein.
 */
internal class UrlUtilTypeRef : TypeReference<UrlUtil>()
