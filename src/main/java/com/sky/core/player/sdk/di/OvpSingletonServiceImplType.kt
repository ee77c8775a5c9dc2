/*
 * Kodein type token for the OVPServiceImpl class, separate from the OVPService token.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.ovpService.OVPServiceImpl
import org.kodein.type.TypeToken
import org.kodein.type.generic

class OvpSingletonServiceImplType : TypeToken<OVPServiceImpl> by generic<OVPServiceImpl>() {}
