/*
 * Captures the CommonServiceType type as a Kodein TypeToken by delegating to generic().
 */
package com.sky.core.player.sdk.addon.di

import com.sky.core.player.addon.common.CommonServiceType
import org.kodein.type.TypeToken
import org.kodein.type.generic

class CommonServiceTypeToken : TypeToken<CommonServiceType> by generic<CommonServiceType>()
