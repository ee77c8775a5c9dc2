/*
 * Turns player and SPS failures into ErrorModel providers that give an error screen its title,
 * message, secondary action and retry flag. fromPlayerError and fromSpsException reduce their
 * input to an integer OVP code plus a status string, then pass both to fromCode. fromCode checks
 * the status string for the network and service-unavailable cases first, then the default-action
 * codes, then each constant's code list in declaration order. If nothing matches, it falls back to
 * content-not-available or the generic download error. Each constant holds its resource ids,
 * action, retry flag and the OVP codes it covers.
 */
package com.selnelix.error.codes;

import com.selnelix.error.ErrorAction;
import com.selnelix.player.model.error.OvpError;
import com.selnelix.player.sps.SpsException;
import com.selnelix.view.model.ErrorModel;

import de.sky.online.R;

import java.util.Arrays;
import java.util.List;

public enum SpsErrorMapping implements ErrorModelProvider {
    /**
     * The integers after the retry flag are the OVP codes each constant matches. fromCode returns
     * the first constant in declaration order whose list holds the code, so a code listed under
     * two constants would always resolve to the earlier one; no code is listed twice here.
     */
    SPS_GENERIC_FATAL(0, R.array.error_sps_fatal, ErrorAction.ACTION_CANCEL_PLAYBACK, true, 0, 1, 9, 10, 15, 16, 18, 21, 22, 23, 24, 25, 27, 100, 101, 201),
    /**
     * Codes 200 and 7 lead to the sign-in action with retry off, unlike the retryable fatal group
     * above.
     */
    SPS_AUTHENTICATION(0, R.array.error_sps_authentication_message, ErrorAction.ACTION_SIGN_IN, false, 200, 7),
    /**
     * The three-argument constructor gives this constant the cancel-playback action with retry
     * off.
     */
    SPS_FATAL_ERROR_CALL_CS(0, R.array.error_sps_call_customer_service, 11),
    SPS_PARENTAL_PIN_REQUIRED(0, R.array.error_sps_pin_required, 19),
    SPS_WRONG_PARENTAL_PIN_ERROR(R.array.error_sps_wrong_pin_header, R.array.error_sps_wrong_pin_entered, ErrorAction.ACTION_WRONG_PIN_ENTERED, false, 20),
    SPS_ABROAD(R.array.error_sps_abroad_title, R.array.error_sps_abroad_message, 12),
    SPS_LOCATION_NOT_FOUND(R.array.error_sps_location_not_found_title, R.array.error_sps_location_not_found, 13),
    SPS_REGISTERED_DEVICE_LIMIT(R.array.error_sps_device_limit_title, R.array.error_sps_max_devices_reached_message, 2),
    SPS_REGISTERED_DEVICE_CHANGE_LIMIT(R.array.error_sps_device_change_limit_title, R.array.error_sps_max_devices_reached_with_no_change_slot_message, 3),
    SPS_NOT_ENTITLED(R.array.error_sps_pass_required_title, R.array.error_sps_not_entitled_message, 5),
    SPS_CONCURRENT_STREAM_LIMIT(R.array.error_sps_concurrency_title, R.array.error_sps_concurrency_message, 14),
    SPS_DATE_TIME_INCORRECT(R.array.error_sps_date_time_incorrect_title, R.array.error_sps_date_time_incorrect_message, 306),
    /**
     * This constant lists no codes, so the scan in fromCode never selects it; downloadError
     * borrows its resources and action instead.
     */
    SPS_GENERIC_DOWNLOAD(R.array.download_sps_error_title_generic, R.array.downloads_sps_error_message_generic, ErrorAction.ACTION_TRY_AGAIN_DOWNLOAD, true),
    SPS_DOWNLOAD_LIMIT(R.array.downloads_sps_error_title_limit_reached, R.array.downloads_sps_error_message_limit_reached, ErrorAction.ACTION_OK_GOT_IT, false, 307);

    // codes mapped to "content not available" when the default action is requested
    private static final int[] DEFAULT_ERROR_CODES = new int[]{6};

    private final int titleRes;
    private final int messageRes;
    private final ErrorAction action;
    private final boolean showRetry;
    /**
     * A fixed-size list over the varargs array. contains() is called with an autoboxed int, and
     * Integer equality compares values.
     */
    private List<Integer> codes;

    /**
     * Shorthand for constants that only need resources and codes: the action defaults to cancel
     * playback and retry to off.
     */
    SpsErrorMapping(int titleRes, int messageRes, Integer... codes) {
        this(titleRes, messageRes, ErrorAction.ACTION_CANCEL_PLAYBACK, false, codes);
    }

    SpsErrorMapping(int titleRes, int messageRes, ErrorAction action, boolean showRetry, Integer... codes) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.action = action;
        this.showRetry = showRetry;
        // Passing no codes yields an empty list, which toErrorModel turns into -1.
        this.codes = Arrays.asList(codes);
    }

    @Override
    public ErrorModel toErrorModel() {
        // Uses the first listed code, or -1 when the list is empty. For example,
        // SPS_AUTHENTICATION gives 200 and SPS_GENERIC_DOWNLOAD gives -1.
        final Integer ovpErrorCode = codes.size() > 0 ? codes.get(0) : Integer.valueOf(-1);

        // The OVP code goes into the icon resource field, the same as in the providers that
        // fromCode builds.
        return ErrorModel.defaultBuilder()
            .setErrorCode(3)
            .setRetryable(showRetry)
            .setMessageRes(messageRes)
            .setIconRes(ovpErrorCode)
            .setTitleRes(titleRes)
            .setSecondaryAction(action)
            .build();
    }

    /**
     * The raw code string serves both as the parse input and as the status string. For example,
     * "OVP_11" parses to 11 and matches neither special status, so it resolves to
     * SPS_FATAL_ERROR_CALL_CS. A raw "HTTP_NETWORK_ERROR" parses to -1 but still takes the network
     * branch.
     */
    public static ErrorModelProvider fromPlayerError(final OvpError playerError, boolean defaultAction) {
        return fromCode(parseOvpCode(playerError.getCode()), playerError.getCode(), defaultAction);
    }

    public static ErrorModelProvider fromSpsException(SpsException exception, boolean defaultAction) {
        // The failure is logged before resolving, so the OVP code and message are recorded
        // whichever provider results.
        timber.log.Timber.e(exception, "Resolving error: %s: %s", exception.getOvpCode(),
            exception.getMessage());
        // Unlike fromPlayerError, the integer code comes straight from the exception, and the
        // status string comes from its error object's status code.
        return fromCode(exception.getOvpCode(), exception.getError().getStatusCode(), defaultAction);
    }

    public static ErrorModelProvider fromCode(final int ovpErrorCode, final String errorStatusCode, boolean defaultAction) {
        // The status string is checked before any OVP code, so a network failure is reported this
        // way whatever its code. This provider is level 2, neither retryable nor dismissible, and
        // uses the fixed value 20010.
        if (errorStatusCode != null && errorStatusCode.equals("HTTP_NETWORK_ERROR")) {
            return new ErrorModelProvider() {
                @Override
                public ErrorModel toErrorModel() {
                    return ErrorModel.defaultBuilder()
                        .setTitleRes(DrmError2.NO_NETWORK.getTitleRes())
                        .setMessageRes(DrmError2.NO_NETWORK.getMessageRes())
                        .setIconRes(20010)
                        .setMessage("HTTP_NETWORK_ERROR")
                        .setRetryable(false)
                        .setDismissible(false)
                        .setSecondaryAction(DrmError2.NO_NETWORK.getAction())
                        .setErrorCode(2)
                        .build();
                }
            };
        } else if (errorStatusCode != null && errorStatusCode.equals("SERVICE_UNAVAILABLE")) {
            // A service-unavailable status uses the generic playback error resources and, unlike
            // the network case, is both retryable and dismissible.
            return new ErrorModelProvider() {
                @Override
                public ErrorModel toErrorModel() {
                    return ErrorModel.defaultBuilder()
                        .setTitleRes(DrmError2.GENERIC_PLAYBACK_ERROR.getTitleRes())
                        .setMessageRes(DrmError2.GENERIC_PLAYBACK_ERROR.getMessageRes())
                        .setIconRes(20011)
                        .setMessage("SERVICE_UNAVAILABLE")
                        .setRetryable(true)
                        .setDismissible(true)
                        .setSecondaryAction(DrmError2.GENERIC_PLAYBACK_ERROR.getAction())
                        .setErrorCode(2)
                        .build();
                }
            };
        } else {
            // Only when the default action is requested, code 6 is mapped to content-not-available
            // before the constants are scanned.
            if (defaultAction) {
                for (int code : DEFAULT_ERROR_CODES) {
                    if (ovpErrorCode == code) {
                        return contentNotAvailable(ovpErrorCode);
                    }
                }
            }

            for (SpsErrorMapping mapping : values()) {
                if (mapping.codes.contains(ovpErrorCode)) {
                    // A new provider is built on each call. It sets the icon field to the actual
                    // code, so code 9 gives 9 here while SPS_GENERIC_FATAL.toErrorModel() would
                    // give its first code, 0.
                    return new ErrorModelProvider() {
                        @Override
                        public ErrorModel toErrorModel() {
                            return ErrorModel.defaultBuilder()
                                .setTitleRes(mapping.titleRes)
                                .setMessageRes(mapping.messageRes)
                                .setSecondaryAction(mapping.action)
                                .setErrorCode(3)
                                .setRetryable(mapping.showRetry)
                                .setIconRes(ovpErrorCode)
                                .build();
                        }
                    };
                }
            }
            // Unmatched codes, including -1 from an unparseable raw code, become
            // content-not-available when the default action is requested, and otherwise become the
            // generic download error.
            if (defaultAction) {
                return contentNotAvailable(ovpErrorCode);
            }
            return downloadError(ovpErrorCode);
        }
    }

    /**
     * The level and action come from ContentError, and retry is always on regardless of the code.
     */
    private static ErrorModelProvider contentNotAvailable(final int ovpErrorCode) {
        return new ErrorModelProvider() {
            @Override
            public ErrorModel toErrorModel() {
                return ErrorModel.defaultBuilder()
                    .setTitleRes(ContentError.CONTENT_NOT_AVAILABLE.getTitleRes())
                    .setMessageRes(ContentError.CONTENT_NOT_AVAILABLE.getMessageRes())
                    .setSecondaryAction(ContentError.CONTENT_NOT_AVAILABLE.getAction())
                    .setErrorCode(ContentError.CONTENT_NOT_AVAILABLE.getLevel())
                    .setRetryable(true)
                    .setIconRes(ovpErrorCode)
                    .build();
            }
        };
    }

    /**
     * Reuses SPS_GENERIC_DOWNLOAD's title, message, action and retry flag, but puts the unmatched
     * code in the icon field.
     */
    private static ErrorModelProvider downloadError(final int ovpErrorCode) {
        return new ErrorModelProvider() {
            @Override
            public ErrorModel toErrorModel() {
                return ErrorModel.defaultBuilder()
                    .setTitleRes(SPS_GENERIC_DOWNLOAD.titleRes)
                    .setMessageRes(SPS_GENERIC_DOWNLOAD.messageRes)
                    .setSecondaryAction(SPS_GENERIC_DOWNLOAD.action)
                    .setErrorCode(3)
                    .setRetryable(SPS_GENERIC_DOWNLOAD.showRetry)
                    .setIconRes(ovpErrorCode)
                    .build();
            }
        };
    }

    /**
     * "OVP_42" gives 42. "OVP_" or "OVP_x" make parseInt throw, which logs a warning and yields
     * -1. Null or any other prefix also gives -1.
     */
    private static int parseOvpCode(String rawErrorCode) {
        int errorCode = -1;
        if (rawErrorCode != null && rawErrorCode.startsWith("OVP_")) {
            try {
                errorCode = Integer.parseInt(
                    rawErrorCode.substring(4, rawErrorCode.length()));
            } catch (NumberFormatException e) {
                timber.log.Timber.w("Error parsing OVP code for: %s", rawErrorCode);
            }
        }
        return errorCode;
    }
}
