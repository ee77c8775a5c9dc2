/*
 * Adds no members and only reuses the analytics service repository contract.
 */
package com.selnelix.data.analytics

import com.selnelix.domain.analytics.repository.AnalyticsServiceRepository

interface AnalyticsHandler : AnalyticsServiceRepository
