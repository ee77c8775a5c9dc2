package com.sky.core.player.sdk.ovp

/**
 * Marker interface for OVP service contracts.
 */
interface OvpServiceMarker
