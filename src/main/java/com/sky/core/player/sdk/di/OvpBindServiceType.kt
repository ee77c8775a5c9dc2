/*
 * Kodein type token for OVPService, separate from the OVPServiceImpl token.
 */
package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.ovpService.OVPService
import org.kodein.type.TypeToken
import org.kodein.type.generic

class OvpBindServiceType: TypeToken<OVPService> by generic<OVPService>()
