/*
 * Kodein type token for VideoPlayerInjector, delegating to generic<VideoPlayerInjector>().
 */
package com.sky.core.player.sdk.injection2

import org.kodein.type.TypeToken
import org.kodein.type.generic

class VideoPlayerInjectorToken : TypeToken<VideoPlayerInjector> by generic<VideoPlayerInjector>()
