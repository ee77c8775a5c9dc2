/*
 * Shows download error dialogs through DialogHelper, using a FragmentManager fixed at construction
 * and resources from the given context; refresh does nothing.
 */
package com.selnelix.downloads.presenter2;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.selnelix.callbacks.DownloadActions;
import com.selnelix.util.DialogHelper;
import com.selnelix.view.model.ErrorModel;

public class ErrorDialogPresenter implements DownloadActions.DetailsView {

    private Context context;
    private FragmentManager fragmentManager;

    public ErrorDialogPresenter(final Context context,
                                final FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void showDialog(ErrorModel errorModel, DownloadActions.DownloadErrorDialogListener listener) {
        // Uses the manager captured in the constructor, so it must still be usable when a dialog
        // is shown; the listener's onClick becomes the dialog's click callback.
        DialogHelper.showErrorDialogDefault(fragmentManager,
                context.getResources(),
                errorModel,
                listener::onClick
        );
    }

    @Override
    public void refresh() {
    }

}
