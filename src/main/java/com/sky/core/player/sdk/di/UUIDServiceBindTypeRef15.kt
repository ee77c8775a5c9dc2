/*
 * Kodein type token for UUIDService that delegates to generic<UUIDService>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.uuid.UUIDService
import org.kodein.type.TypeToken
import org.kodein.type.generic

class UUIDServiceBindTypeRef15 : TypeToken<UUIDService> by generic<UUIDService>()
