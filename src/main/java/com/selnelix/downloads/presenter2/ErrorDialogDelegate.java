/*
 * Shows download error dialogs through DialogHelper, using resources from the context. The
 * FragmentManager is fetched from a provider each time a dialog is shown instead of being held,
 * and refresh does nothing.
 */
package com.selnelix.downloads.presenter2;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.selnelix.callbacks.DownloadActions;
import com.selnelix.util.DialogHelper;
import com.selnelix.view.model.ErrorModel;

public class ErrorDialogDelegate implements DownloadActions.DetailsView {

    private Context context;
    private FragmentManagerProvider provider;

    public ErrorDialogDelegate(final Context context,
                               final FragmentManagerProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    @Override
    public void showDialog(final ErrorModel errorModel, final DownloadActions.DownloadErrorDialogListener listener) {
        // The manager is requested on every call, so the dialog uses whatever manager the provider
        // gives at that point; the listener's onClick becomes the dialog's click callback.
        DialogHelper.showErrorDialogDefault(provider.provideFragmentManager(),
                context.getResources(),
                errorModel,
                listener::onClick);
    }

    @Override
    public void refresh() {
    }

    /**
     * Supplies the FragmentManager lazily to showDialog.
     */
    public interface FragmentManagerProvider {
        FragmentManager provideFragmentManager();
    }

}
