/*
 * Enumerates download failure codes, each pairing an ErrorCategory with a numeric code that
 * callers read through getCode. Codes 1001 to 1018 mix all four categories, while every code from
 * 10001 to 10027 belongs to DOWNLOAD. The stored category has no accessor here, so only the number
 * leaves the enum. Nothing checks that codes are unique, so a new constant must pick a number not
 * already used.
 */
package com.selnelix.downloads.errors;

public enum DownloadErrorCode {

    ERROR_REALM_SAVE_DOWNLOAD_METADATA(ErrorCategory.REALM, 1001),
    ERROR_REALM_UPDATE_DOWNLOAD_METADATA(ErrorCategory.REALM, 1002),
    ERROR_REALM_DELETE_DOWNLOAD_METADATA(ErrorCategory.REALM, 1003),
    ERROR_REALM_DELETE_ALL_DOWNLOADS_METADATA(ErrorCategory.REALM, 1004),
    ERROR_REALM_CONTENT_ALREADY_EXISTS(ErrorCategory.REALM, 1005),

    ERROR_DOWNLOAD_FAILED(ErrorCategory.DOWNLOAD, 1006),
    ERROR_ACTIVATION(ErrorCategory.DRM, 1007),
    ERROR_INITIALIZATION(ErrorCategory.DRM, 1008),
    ERROR_ACTIVATION_LOST(ErrorCategory.DRM, 1009),
    ERROR_INITIALIZATION_LOST(ErrorCategory.DRM, 1010),
    ERROR_ASSET_MANAGER_NOT_INITIALISED(ErrorCategory.DRM, 1011),
    ERROR_DELETE_ALL_DOWNLOADS_FAILED(ErrorCategory.DRM, 1012),

    ERROR_SPS_CANCEL_FAILED(ErrorCategory.SPS, 1013),
    ERROR_SPS_ACTIVATION_CALL_FAILED(ErrorCategory.SPS, 1014),

    ERROR_SPS_THROWN_FROM_SPS_CALL(ErrorCategory.SPS, 1015),

    ERROR_THROWN_FROM_DRM(ErrorCategory.DRM, 1016),
    ERROR_THROWN_SPS_PARAMS_NULL(ErrorCategory.SPS, 1017),
    ERROR_REALM_CONTENT_NOT_FOUND(ErrorCategory.REALM, 1018),

    /**
     * Numbering jumps from 1018 to 10001 here, so the codes are not contiguous and cannot be
     * derived from ordinal().
     */
    ERROR_THROWN_DISK_FULL(ErrorCategory.DOWNLOAD, 10001),
    ERROR_THROWN_3G_DISABLED(ErrorCategory.DOWNLOAD, 10002),

    ERROR_DOWNLOAD_CONTENT_REDISTRIBUTION(ErrorCategory.DOWNLOAD, 10003),
    ERROR_DOWNLOAD_CONTENT_REDISTRIBUTION_DEVICE(ErrorCategory.DOWNLOAD, 10004),
    ERROR_DOWNLOAD_CONTENT_REDISTRIBUTION_DEVICE_TYPE(ErrorCategory.DOWNLOAD, 10005),
    ERROR_DOWNLOAD_DEVICE_NOT_AUTHORIZED(ErrorCategory.DOWNLOAD, 10006),
    ERROR_DOWNLOAD_USER_NOT_ENTITLED(ErrorCategory.DOWNLOAD, 10007),
    ERROR_DOWNLOAD_ENTITLEMENT_EXPIRED(ErrorCategory.DOWNLOAD, 10008),
    ERROR_DOWNLOAD_INTERRUPTED_UNKNOWN(ErrorCategory.DOWNLOAD, 10009),
    ERROR_DOWNLOAD_INTERRUPTED_NOT_ENABLED_ON_GATEWAY(ErrorCategory.DOWNLOAD, 10010),
    ERROR_DOWNLOAD_INTERRUPTED_GATEWAY_MAX_STREAM_LIMIT(ErrorCategory.DOWNLOAD, 10011),
    ERROR_DOWNLOAD_INTERRUPTED_GATEWAY_DISK(ErrorCategory.DOWNLOAD, 10012),
    ERROR_DOWNLOAD_INTERRUPTED_CONTENT_ENTITLEMENT_ISSUE(ErrorCategory.DOWNLOAD, 10013),
    ERROR_DOWNLOAD_INTERRUPTED_UNEXPECTED_GATEWAY(ErrorCategory.DOWNLOAD, 10014),
    ERROR_DOWNLOAD_INTERRUPTED_GATEWAY_NOT_READY(ErrorCategory.DOWNLOAD, 10015),
    ERROR_DOWNLOAD_INTERRUPTED_DOWNLOAD_LIMIT_REACHED(ErrorCategory.DOWNLOAD, 10016),
    ERROR_DOWNLOAD_INTERRUPTED_GATEWAY_TRANSFER_REQUEST_SPIKE(ErrorCategory.DOWNLOAD, 10017),
    ERROR_DOWNLOAD_INTERRUPTED_NO_MATCHING_ONGOING_TRANSFER(ErrorCategory.DOWNLOAD, 10018),
    ERROR_DOWNLOAD_INTERRUPTED_INVALID_CONTENT_URI(ErrorCategory.DOWNLOAD, 10019),
    ERROR_DOWNLOAD_CONNECTION_TIMED_OUT(ErrorCategory.DOWNLOAD, 10020),
    ERROR_DOWNLOAD_DEVICE_IS_ROOTED(ErrorCategory.DOWNLOAD, 10021),
    ERROR_DOWNLOAD_DRM_SERVER_FAILURE(ErrorCategory.DOWNLOAD, 10022),
    ERROR_DOWNLOAD_PROXIMITY_CHECK(ErrorCategory.DOWNLOAD, 10023),
    ERROR_DOWNLOAD_PROXIMITY_SECURITY(ErrorCategory.DOWNLOAD, 10024),
    ERROR_DOWNLOAD_PROXIMITY_PEER_DEVICE_NOT_ACTIVATED(ErrorCategory.DOWNLOAD, 10025),
    ERROR_DOWNLOAD_CONTENT_SERVER_TIMEOUT(ErrorCategory.DOWNLOAD, 10026),
    /**
     * The comma before the semicolon is legal, so a new constant can be appended after this line
     * without touching it.
     */
    ERROR_DOWNLOAD_UNKNOWN(ErrorCategory.DOWNLOAD, 10027),;

    /**
     * Returns the number given in the constant's declaration, not its position, so reordering
     * constants changes ordinal() but never this value.
     */
    public int getCode() {
        return code;
    }

    /**
     * Enum constructors are implicitly private, so these pairs are fixed when the enum is
     * compiled.
     */
    DownloadErrorCode(ErrorCategory errorCategory, int errorCode) {
        category = errorCategory;
        code = errorCode;
    }

    private ErrorCategory category;
    private int code;

    /**
     * Groups codes by the subsystem that raised them.
     */
    public enum ErrorCategory {
        DRM, REALM, DOWNLOAD, SPS;
    }
}
