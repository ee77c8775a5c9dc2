package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeReference

/**
 * Concrete VideoPlayerInjector type, keyed apart from the DIAware tokens.
 */
class VideoPlayerInjectorToken : TypeReference<VideoPlayerInjector>()
