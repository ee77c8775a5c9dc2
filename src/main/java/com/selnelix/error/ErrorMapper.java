/*
 * Converts throwables from playback, casting, start-up and downloads into ErrorModelProvider
 * objects. fromThrowable picks a mapping by the exception's runtime class and falls back to a
 * content-not-available model. fromDownloadThrowable sends download failures either through SPS
 * mapping plus ErrorResult.resolve or through DownloadErrorProvider. Everything is static and
 * keeps no state.
 */
package com.selnelix.error;

import com.selnelix.cast.error.ChromecastException;
import com.selnelix.downloads.errors.DownloadErrorCode;
import com.selnelix.downloads.errors.DownloadException;
import com.selnelix.downloads.errors.SpsDownloadException;
import com.selnelix.error.codes.ContentError;
import com.selnelix.error.codes.DownloadErrorProvider;
import com.selnelix.error.codes.DrmError2;
import com.selnelix.error.codes.ErrorModelProvider;
import com.selnelix.error.codes.ErrorResult;
import com.selnelix.error.codes.PlaybackErrorType;
import com.selnelix.error.codes.SpsErrorMapping;
import com.selnelix.player.model.error.DrmActivationException;
import com.selnelix.player.sps.SpsException;
import com.selnelix.view.model.ErrorModel;

public final class ErrorMapper {
    /**
     * Checks run in order and the first instanceof match wins. drmTimedOut only affects the DRM
     * branch, where it picks the timed-out model over the no-network one for communication and
     * license-timeout codes.
     */
    public static ErrorModelProvider fromThrowable(Throwable throwable, boolean drmTimedOut) {
        ErrorModelProvider result;
        if (throwable instanceof SpsException) {
            // The flag is true here, while the download path below passes false.
            result = SpsErrorMapping.fromSpsException((SpsException) throwable, true);
        } else if (throwable instanceof DrmActivationException) {
            result = DrmError2.fromDrmError(((DrmActivationException) throwable).getDetails(), drmTimedOut);
        } else if (throwable instanceof AppInitialisationException) {
            result = ((AppInitialisationException) throwable).getErrorType();
        } else if (throwable instanceof ChromecastException) {
            result = PlaybackErrorType.fromChromecastException((ChromecastException) throwable);
        } else {
            // Any other throwable, including null, gets the content-not-available texts with
            // retryable set and a fixed icon value. setRetries uses
            // CONTENT_NOT_AVAILABLE.getLevel(), which its constructor chain makes 1.
            result = new ErrorModelProvider() {
                @Override
                public ErrorModel toErrorModel() {
                    return ErrorModel.defaultBuilder().setTitleRes(ContentError.CONTENT_NOT_AVAILABLE.getTitleRes())
                            .setMessageRes(ContentError.CONTENT_NOT_AVAILABLE.getMessageRes())
                            .setSecondaryAction(ContentError.CONTENT_NOT_AVAILABLE.getAction())
                            .setRetries(ContentError.CONTENT_NOT_AVAILABLE.getLevel())
                            .setRetryable(true)
                            .setIconRes(20001)
                            .build();
                }
            };
        }
        return result;
    }

    /**
     * Throwables that are not a DownloadException, including null, map to the shared
     * GENERIC_DOWNLOAD_ERROR constant; errorMessage is only used on the SPS path.
     */
    public static ErrorModelProvider fromDownloadThrowable(Throwable throwable, String errorMessage) {
        ErrorModelProvider result;
        if (throwable instanceof DownloadException) {
            result = fromDownloadException((DownloadException) throwable, errorMessage);
        } else {
            result = ContentError.GENERIC_DOWNLOAD_ERROR;
        }
        return result;
    }

    private static ErrorModelProvider fromDownloadException(DownloadException downloadException, String errorMessage) {
        ErrorModelProvider result;
        // Needs both the SPS error code and the SpsDownloadException subtype, because the cast
        // below relies on the subtype.
        if (downloadException.getErrorCode() == DownloadErrorCode.ERROR_SPS_THROWN_FROM_SPS_CALL && downloadException instanceof SpsDownloadException) {
            SpsException spsException = toSpsException((SpsDownloadException) downloadException);
            // ErrorResult builds the model once so that resolve can inspect its codes and swap in
            // a download-specific SPS kind, falling back to the SPS provider itself.
            ErrorResult spsError = ErrorResult.of(SpsErrorMapping.fromSpsException(spsException, false));
            result = spsError.resolve(errorMessage);
        } else {
            result = DownloadErrorProvider.wrap(downloadException);
        }
        return result;
    }

    private static SpsException toSpsException(SpsDownloadException spsDownloadException) {
        return new SpsException(spsDownloadException.getSpsError(), spsDownloadException.getMessage());
    }
}
