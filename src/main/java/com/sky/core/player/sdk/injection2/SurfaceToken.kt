/*
 * Kodein type token for the di package's SessionController, delegating to generic().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.di.SessionController
import org.kodein.type.TypeToken
import org.kodein.type.generic

class SurfaceToken : TypeToken<SessionController> by generic<SessionController>()
