/*
 * Value implementation behind CancelDeleteNotification.create, with both fields required and
 * final, and with equality and hashing computed from those two fields.
 */
package com.selnelix.downloads.model;

final class CancelDeleteNotificationData extends CancelDeleteNotification {

    /**
     * Each argument is checked before it is assigned, so a null contentID or downloadState throws
     * a NullPointerException naming that field.
     */
    CancelDeleteNotificationData(String contentID, DownloadState downloadState) {
        if (contentID == null) {
            throw new NullPointerException("Null contentID");
        }
        this.contentID = contentID;
        if (downloadState == null) {
            throw new NullPointerException("Null downloadState");
        }
        this.downloadState = downloadState;
    }

    private final String contentID;

    @Override
    public String getContentID() {
        return contentID;
    }

    private final DownloadState downloadState;

    @Override
    public DownloadState getDownloadState() {
        return downloadState;
    }

    @Override
    public String toString() {
        return "CancelDeleteNotificationData{"
                + "contentID=" + contentID + ", "
                + "downloadState=" + downloadState
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Matches any CancelDeleteNotification, not just this class, and compares through its
        // getters, so another subclass holding equal values counts as equal.
        if (o instanceof CancelDeleteNotification) {
            CancelDeleteNotification that = (CancelDeleteNotification) o;
            return (this.contentID.equals(that.getContentID()))
                    && (this.downloadState.equals(that.getDownloadState()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field in turn, multiplies by the constant and then XORs in
        // that field's hash, so equal notifications hash alike.
        int h = 1;
        h *= 1000003;
        h ^= this.contentID.hashCode();
        h *= 1000003;
        h ^= this.downloadState.hashCode();
        return h;
    }
}
