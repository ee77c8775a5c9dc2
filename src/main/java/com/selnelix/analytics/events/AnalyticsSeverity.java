package com.selnelix.analytics.events;

/**
 * Sent as the error type of an error or warning action; the constant's name is the value.
 */
public enum AnalyticsSeverity {
    Info,
    Warning
}
