/*
 * One-value enum of download states, holding only DELETED.
 */
package com.sky.sps.api.downloads;

public enum SpsDownloadStatus {
    DELETED
}
