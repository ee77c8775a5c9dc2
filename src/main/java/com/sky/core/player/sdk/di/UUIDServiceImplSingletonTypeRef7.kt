/*
 * Kodein type token for UUIDServiceImpl that delegates every member to generic<UUIDServiceImpl>().
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.uuid.UUIDServiceImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

class UUIDServiceImplSingletonTypeRef7 : TypeToken<UUIDServiceImpl> by generic<UUIDServiceImpl>()
