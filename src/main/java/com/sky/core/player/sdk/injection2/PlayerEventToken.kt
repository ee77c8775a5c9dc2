/*
 * Kodein type token for OvpServiceImpl, delegating to generic<OvpServiceImpl>().
 */
package com.sky.core.player.sdk.injection2

import com.sky.core.player.sdk.ovp.OvpServiceImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

class PlayerEventToken : TypeToken<OvpServiceImpl> by generic<OvpServiceImpl>()
