/*
 * Details-page form of the shared download presenter: it reports the DETAILS page, treats a
 * restart as a fresh start and shows the unavailable-download dialog.
 */
package com.selnelix.downloads;

import android.content.DialogInterface;

import com.selnelix.callbacks.DownloadActions.DetailsView;
import com.selnelix.callbacks.DownloadActions.DownloadController;
import com.selnelix.callbacks.DownloadActions.DownloadErrorCallback;
import com.selnelix.domain.analytics.PageName;
import com.selnelix.downloads.model.DownloadAssetMetadata;
import com.selnelix.error.ErrorAction;
import com.selnelix.error.codes.DownloadDialogError;
import com.selnelix.view.model.ErrorModel;

/**
 * Responsible for initiating download actions from the details page and dispatching values to its view
 */
public class DownloadDetailsPresenter
        extends AbstractDownloadPresenter
        implements DownloadController {

    public DownloadDetailsPresenter(DetailsView view, DownloadDependencies dependencies) {
        super(view, dependencies);
    }

    @Override
    PageName getDownloadCategory() {
        return PageName.DETAILS;
    }

    @Override
    public void restartDownload(DownloadAssetMetadata metadata, DownloadErrorCallback callback) {
        // Restart has no separate path here; it reruns the inherited start with the same metadata
        // and callback.
        startDownload(metadata, callback);
    }

    @Override
    public void showUnavailableError(DownloadErrorCallback callback) {
        final ErrorModel error = DownloadDialogError.UNAVAILABLE_DOWNLOAD_MESSAGE.toErrorModel();
        // The click handler discards the DialogInterface and passes the chosen action to the
        // inherited handleErrorAction, with null as the second argument and the same
        // UNAVAILABLE_DOWNLOAD_MESSAGE error.
        getView().showDialog(error, (dialog, action) -> onUnavailableDialogClick(callback, dialog, action));
    }

    private void onUnavailableDialogClick(DownloadErrorCallback callback,
                                          DialogInterface dialog,
                                          ErrorAction action) {
        handleErrorAction(action, null, callback, DownloadDialogError.UNAVAILABLE_DOWNLOAD_MESSAGE);
    }
}
