package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.ovpService.OVPService
import org.kodein.type.TypeReference

/**
 * Token for the OVPService interface, which is distinct from the OVPServiceImpl token.
 */
class OvpBindServiceType: TypeReference<OVPService>()
