/*
 * Common base type for every sample a MetricsSource returns.
 */
package com.sky.core.player.sdk.debug.metrics

abstract class MetricsData
