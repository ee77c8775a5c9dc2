/*
 * Status a batch update can send; CONFIRMED_DELETED is the only value.
 */
package com.sky.sps.client;

public enum SpsBatchUpdateStatus {
    CONFIRMED_DELETED
}
