/*
 * Kodein type token for String, delegating to generic's reified token.
 */
package com.sky.core.player.sdk.addon.freewheel
import org.kodein.type.TypeToken
import org.kodein.type.generic


internal class StringType : TypeToken<String> by generic<String>()
