package com.sky.core.player.sdk.common.ovp

/**
 * Status of the OVP download transactions to fetch (see
 * [com.sky.core.player.sdk.ovpService.OVPIntegrationProvider.getDownloadTransactions]).
 */
enum class DownloadStatus
