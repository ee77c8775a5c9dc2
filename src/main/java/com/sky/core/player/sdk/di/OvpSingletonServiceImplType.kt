package com.sky.core.player.sdk.di

import com.sky.core.player.sdk.ovpService.OVPServiceImpl
import org.kodein.type.TypeReference

/**
 * Token for the concrete OVPServiceImpl type that OvpServiceFactory returns.
 */
class OvpSingletonServiceImplType : TypeReference<OVPServiceImpl>() {}
