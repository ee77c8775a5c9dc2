/*
 * Shows an alert whose title, message and button texts arrive already localised in a parcelled
 * model. It reports the message to analytics unless the dialog is IGNORED, and forwards button
 * presses and cancellation to a single optional listener. Either button may be absent, and
 * cancelability comes from the model.
 */
package com.selnelix.view.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;

import timber.log.Timber;
import com.selnelix.actions.DialogAction;
import com.selnelix.common.Tracker;
import com.selnelix.view.model.NowTvDialogLocalisedModel;

import de.sky.online.R;

/**
 * A simple Now TV alert dialog.
 */
public class NowTvAlertLocalisedDialog extends DialogFragment {
    public static final String modelArgumentKey = NowTvAlertLocalisedDialog.class.getSimpleName();

    public interface LocalisedActionListener {
        void onAction(DialogInterface dialog, DialogAction action);
    }

    private NowTvDialogLocalisedModel model;

    private LocalisedActionListener actionListener;

    public static NowTvAlertLocalisedDialog newInstance(final NowTvDialogLocalisedModel model) {
        final NowTvAlertLocalisedDialog dialog = new NowTvAlertLocalisedDialog();
        final Bundle args = new Bundle();
        args.putParcelable(modelArgumentKey, model);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(getActivity(), R.style.AppCompatAlertDialogStyle));

        model = getArguments().getParcelable(modelArgumentKey);
        // The title is set as given, with no check, and the message is used as is, with no
        // formatting.
        builder.setTitle(model.getTitle());

        String message = model.getMessage();

        // The lambda captures message directly, because it is never reassigned and so is
        // effectively final.
        if (model.getType() != NowTvDialogLocalisedModel.DialogType.IGNORED) {
            Tracker.track(getActivity(), analytics -> analytics.trackAlert(message, model.getErrorCode()));
        }

        builder.setMessage(message);

        // A button is added only when its action exists, so a model with neither action gives a
        // dialog with no buttons.
        if (model.getPositiveAction() != null) {
            builder.setPositiveButton(model.getPositiveButtonText(), clickListener);
        }
        if (model.getNegativeAction() != null) {
            builder.setNegativeButton(model.getNegativeButtonText(), clickListener);
        }
        // The flag is set on both the builder and the fragment, because DialogFragment applies its
        // own cancelable flag to the dialog it shows.
        builder.setCancelable(model.isCancelable());
        setCancelable(model.isCancelable());

        return builder.create();
    }

    public void setActionListener(final LocalisedActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        if (actionListener != null) {
            this.actionListener.onAction(dialog, DialogAction.ACTION_CANCEL);
        } else {
            Timber.d("onCancel: listener is null, please call dialog.setListener");
        }
    }

    /**
     * Without a listener, a press is only logged, and the dialog still closes as AlertDialog
     * buttons normally do.
     */
    private final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int buttonRef) {
            if (actionListener == null) {
                Timber.d("DialogInterface.OnClickListener: listener is null, please call dialog.setListener");
                return;
            }
            if (buttonRef == Dialog.BUTTON_POSITIVE) {
                actionListener.onAction(dialog, model.getPositiveAction());
            } else if (buttonRef == Dialog.BUTTON_NEGATIVE) {
                actionListener.onAction(dialog, model.getNegativeAction());
            }
        }
    };
}
