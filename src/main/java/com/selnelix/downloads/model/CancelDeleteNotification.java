/*
 * Immutable notification pairing a content ID with its download state; create returns a value that
 * rejects nulls.
 */
package com.selnelix.downloads.model;

public abstract class CancelDeleteNotification {
    public abstract String getContentID();

    public abstract DownloadState getDownloadState();

    public static CancelDeleteNotification create(String contentID, DownloadState downloadState) {
        return new CancelDeleteNotificationData(contentID, downloadState);
    }
}
