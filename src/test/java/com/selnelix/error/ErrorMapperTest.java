/*
 * Checks ErrorMapper's two entry points: fromThrowable for playback failures and
 * fromDownloadThrowable for download failures. Each result is turned into an ErrorModel, and the
 * test reads its string arrays, icon value, actions and flags. SPS failures are built from their
 * error code strings. A throwable that is not an SPS failure is expected to fall back to a generic
 * screen.
 */
package com.selnelix.error;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnelix.downloads.errors.SpsDownloadException;
import com.selnelix.downloads.transactions.TransactionType;
import com.selnelix.player.sps.SpsException;
import com.selnelix.view.model.ErrorModel;
import com.sky.sps.errors.SpsError;

import de.sky.online.R;

import org.junit.Test;

/** Player and download failures become the error screens the dialogs show. */
public class ErrorMapperTest {

    @Test
    public void playbackFailuresMapToTheirScreens() {
        // The code OVP_12 is expected to give an icon value of 12 and to cancel playback as the
        // secondary action.
        ErrorModel abroad = ErrorMapper.fromThrowable(new SpsException(new SpsError("OVP_12"), "abroad"), false).toErrorModel();
        assertEquals(R.array.error_sps_abroad_title, abroad.getTitleRes());
        assertEquals(R.array.error_sps_abroad_message, abroad.getMessageRes());
        assertEquals(12, abroad.getIconRes());
        assertEquals(ErrorAction.ACTION_CANCEL_PLAYBACK, abroad.getSecondaryAction());

        // A network error is expected to be neither dismissible nor retryable, with icon value
        // 20010.
        ErrorModel offline = ErrorMapper.fromThrowable(new SpsException(new SpsError("HTTP_NETWORK_ERROR"), "offline"), false).toErrorModel();
        assertEquals(20010, offline.getIconRes());
        assertFalse(offline.isDismissible());
        assertFalse(offline.isRetryable());

        // A plain IllegalStateException falls back to the content-not-available title and icon
        // 20001, and it can be retried.
        ErrorModel unknown = ErrorMapper.fromThrowable(new IllegalStateException("boom"), false).toErrorModel();
        assertEquals(R.array.error_content_na_title, unknown.getTitleRes());
        assertEquals(20001, unknown.getIconRes());
        assertTrue(unknown.isRetryable());
    }

    @Test
    public void downloadRefusalsByTheServerMapToTheDownloadScreens() {
        // On a DOWNLOAD transaction, OVP_307 maps to the limit-reached title and icon value 307.
        ErrorModel limit = ErrorMapper.fromDownloadThrowable(
                SpsDownloadException.create(TransactionType.DOWNLOAD, new SpsError("OVP_307"), "init failed"), "").toErrorModel();
        assertEquals(R.array.downloads_sps_error_title_limit_reached, limit.getTitleRes());
        assertEquals(307, limit.getIconRes());

        // The second argument, "Cinema", is expected as the first extra of the model, next to the
        // not-entitled download message.
        ErrorModel noPass = ErrorMapper.fromDownloadThrowable(
                SpsDownloadException.create(TransactionType.DOWNLOAD, new SpsError("OVP_5"), "init failed"), "Cinema").toErrorModel();
        assertEquals(R.array.error_sps_not_entitled_message_for_downloads, noPass.getMessageRes());
        assertEquals("Cinema", noPass.getExtras().get(0));

        // A failure that is not an SPS failure gives the generic download title and icon value
        // 10000.
        ErrorModel other = ErrorMapper.fromDownloadThrowable(new RuntimeException("disk"), "").toErrorModel();
        assertEquals(R.array.download_sps_error_title_generic, other.getTitleRes());
        assertEquals(10000, other.getIconRes());
    }
}
