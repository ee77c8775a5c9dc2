/*
 * Shows alert and picker dialog fragments looked up by tag, and turns an ErrorModel into the model
 * an alert dialog is built from. Both error entry points build the model with buildAlertModel and
 * pass it to showAlertDialog, which shows a new alert only when no fragment with the alert tag is
 * present. showPickerDialog instead reuses an existing picker, rebinding its listener and showing
 * it only if it is not added. Both show methods catch IllegalStateException and only log it.
 */
package com.selnelix.util;

import android.content.res.Resources;

import androidx.fragment.app.FragmentManager;

import com.selnelix.services.ReactModules;
import com.selnelix.view.model.ErrorModel;
import com.selnelix.view.model.NowTvDialogLocalisedPickerModel;
import com.selnelix.view.model.SimpleAlertDialogModel;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;
import com.selnelix.view.widget.dialog.SimpleAlertDialog;

import timber.log.Timber;

public class DialogHelper {

    /**
     * isSignIn is passed on as the model's retryable flag, and secondaryLabel becomes the
     * secondary button label.
     */
    public static void showErrorDialog(FragmentManager fragmentManager,
                                       Resources res,
                                       ErrorModel errorModel,
                                       boolean isSignIn,
                                       String secondaryLabel,
                                       SimpleAlertDialog.ButtonClickListener listener) {
        showAlertDialog(
                fragmentManager,
                buildAlertModel(res, errorModel, isSignIn, secondaryLabel),
                listener
        );
    }

    /**
     * Same as showErrorDialog with the retryable flag false and an empty secondary label.
     */
    public static void showErrorDialogDefault(FragmentManager fragmentManager,
                                              Resources res,
                                              ErrorModel errorModel,
                                              SimpleAlertDialog.ButtonClickListener listener) {
        showAlertDialog(
                fragmentManager,
                buildAlertModel(res, errorModel, false, ""),
                listener
        );
    }

    public static void showAlertDialog(
          FragmentManager fragmentManager, SimpleAlertDialogModel model,
          SimpleAlertDialog.ButtonClickListener listener) {
        try {
            SimpleAlertDialog dialogFragment =
                  (SimpleAlertDialog) fragmentManager.findFragmentByTag(SimpleAlertDialog.TAG);

            // When an alert is already present under the tag, the new model and listener are
            // dropped and only an error is logged, so the first alert shown wins.
            if (dialogFragment == null) { // Can only show one at a time.
                dialogFragment = SimpleAlertDialog.newInstance(model);
                dialogFragment.setButtonClickListener(listener);
                dialogFragment.show(fragmentManager, SimpleAlertDialog.TAG);
            } else {
                Timber.e("Another dialog already on screen !!!");
            }
        } catch (IllegalStateException e) {
            Timber.e("IllegalStateException while trying to show alert dialog: %s", e.getMessage());
        }
    }

    /**
     * A title or message resource id of 0 means unset, so that field stays out. Builder setters
     * take differently named getters: setFullScreen takes isRetryable and setPriority takes
     * getIconRes.
     */
    public static SimpleAlertDialogModel buildAlertModel(
          Resources res,
          final ErrorModel errorModel,
          boolean isRetryable,
          String secondaryLabel) {
        SimpleAlertDialogModel.SimpleAlertDialogModelBuilder modelBuilder = SimpleAlertDialogModel.builder();
        if (errorModel.getTitleRes() != 0) {
            modelBuilder.setTitle(ReactModules.getLocaliser().getLabel(res, errorModel.getTitleRes()));
        }
        if (errorModel.getMessageRes() != 0) {
            modelBuilder.setMessage(ReactModules.getLocaliser().getLabel(res, errorModel.getMessageRes()));
        }
        // setPrimaryLabel takes the model's message, while setRetryable takes the caller's
        // argument rather than the model's own retryable flag.
        modelBuilder
                .setPrimaryLabel(errorModel.getMessage())
                .setPriority(errorModel.getIconRes())
                .setCancelable(errorModel.isCancelable())
                .setDismissible(errorModel.isDismissible())
                .setFullScreen(errorModel.isRetryable())
                .setRetryable(isRetryable)
                .setExtras(errorModel.getExtras())
                .setPrimaryAction(errorModel.getPrimaryAction())
                .setSecondaryAction(errorModel.getSecondaryAction())
                .setIconRes(errorModel.getIconRes())
                .setDetails(errorModel.getDetails())
                .setSecondaryLabel(secondaryLabel);
        return modelBuilder.build();
    }

    /**
     * Returns the shown or reused picker, or null when showing threw IllegalStateException.
     */
    public static NowTvPickerDialog showPickerDialog(
          FragmentManager fragmentManager,
          NowTvDialogLocalisedPickerModel model,
          NowTvPickerDialog.PickerListener listener) {
        try {
            NowTvPickerDialog dialogFragment =
                  (NowTvPickerDialog) fragmentManager.findFragmentByTag(NowTvPickerDialog.TAG);

            if (dialogFragment == null) { // Can only show one at a time.
                dialogFragment = NowTvPickerDialog.newInstance(model);
            }
            // An existing picker keeps the model it was created with and only its listener is
            // replaced, so the latest caller receives the picks.
            dialogFragment.setListener(listener);
            // Skips show for a fragment that is already added, so the same fragment is not added
            // twice.
            if (!dialogFragment.isAdded()) {
                dialogFragment.show(fragmentManager, NowTvPickerDialog.TAG);
            }

            return dialogFragment;
        } catch (IllegalStateException e) {
            Timber.e("IllegalStateException while trying to show alert dialog: %s", e.getMessage());
            return null;
        }
    }

}
