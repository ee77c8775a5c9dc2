package com.sky.sps.api.common;

/**
 * The kind of request a device description is made for.
 */
public enum SpsCallType {
    VOD, LINEAR, SINGLE_LIVE_EVENT, DOWNLOAD
}
