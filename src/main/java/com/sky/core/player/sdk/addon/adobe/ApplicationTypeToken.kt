/*
 * Kodein type token for the Android Application, visible to public inline functions.
 */
package com.sky.core.player.sdk.addon.adobe

import android.app.Application
import org.kodein.type.TypeToken
import org.kodein.type.generic

@PublishedApi
internal class ApplicationTypeToken : TypeToken<Application> by generic<Application>()
