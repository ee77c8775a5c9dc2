/*
 * Builds an alert from a parcelled model: onCreateDialog localises the title, message and button
 * labels from resource ids, formats and extends the message, reports it to analytics and attaches
 * one shared click listener to both buttons. Presses and cancellation go to the action listener if
 * one is set, otherwise to the item listener, which also receives the model's list items and
 * selected index; with neither set, the event is only logged.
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
import com.selnelix.common.Localisation;
import com.selnelix.common.Tracker;
import com.selnelix.react.Localiser;
import com.selnelix.view.model.NowTvDialogModel;

import de.sky.online.R;

import java.util.ArrayList;

/**
 * A simple Now TV alert dialog.
 */
public class NowTvAlertDialog extends DialogFragment {
    public static final String modelArgumentKey = NowTvAlertDialog.class.getSimpleName();

    public interface ActionListener {
        void onAction(DialogInterface dialog, DialogAction action);
    }

    public interface ItemActionListener {
        void onItemAction(DialogInterface dialog, DialogAction action, String[] listItems, int selectedItemIndex);
    }

    private NowTvDialogModel model;

    private ActionListener actionListener;

    private ItemActionListener itemListener;

    /**
     * The model goes into the arguments Bundle, so the framework can restore it when it recreates
     * the fragment.
     */
    public static NowTvAlertDialog newInstance(final NowTvDialogModel model) {
        final NowTvAlertDialog dialog = new NowTvAlertDialog();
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
        Localiser localiser = Localisation.getLocaliser();

        model = getArguments().getParcelable(modelArgumentKey);
        builder.setCancelable(false);
        // A title id of 0 means no title, since 0 is never a valid resource id.
        if (model.getTitleResId() != 0) {
            builder.setTitle(localiser.localise(getResources(), model.getTitleResId()));
        }

        String message = localiser.localise(getResources(), model.getMessageResId());
        // Both formatting steps can apply in turn: "Error %s" with error code E12 becomes "Error
        // E12", and any message arguments are then formatted into that result.
        if (model.shouldFormatWithErrorCode()) {
            message = String.format(message, model.getErrorCode());
        }
        if(model.getMessageArguments() != null) {
            // For "Codes %1$s and %2$s" with arguments A1 and B2, the array fills the placeholders
            // in order, giving "Codes A1 and B2".
            final ArrayList<String> vanityCodes = model.getMessageArguments();
            message = String.format(message, (Object[]) vanityCodes.toArray(new String[vanityCodes.size()]));
        }
        // Appended after formatting, with one space between, so a % in the extra text is never
        // read as a format specifier.
        if (model.shouldAppendExtraMessage()) {
            message = message + " " + model.getExtraMessage();
        }

        if (model.getType() != NowTvDialogModel.DialogType.IGNORED) {
            // The copy is needed because a lambda can capture only an effectively final local, and
            // message is reassigned above; IGNORED dialogs are not tracked at all.
            final String finalMessage = message;
            Tracker.track(getActivity(), analytics -> analytics.trackAlert(finalMessage, model.getErrorCode()));
        }

        builder.setMessage(message);

        // The positive action is required, since its label is read without a null check.
        builder.setPositiveButton(localiser.localise(getResources(), model.getPositiveAction().getLabel()), clickListener);
        if (model.getNegativeAction() != null) {
            builder.setNegativeButton(localiser.localise(getResources(), model.getNegativeAction().getLabel()), clickListener);
        }
        builder.setCancelable(false);

        return builder.create();
    }

    public void setActionListener(final ActionListener listener) {
        this.actionListener = listener;
    }

    public void setItemListener(final ItemActionListener listener) {
        this.itemListener = listener;
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        super.onCancel(dialog);
        if (actionListener != null) {
            this.actionListener.onAction(dialog, DialogAction.ACTION_CANCEL);
        } else if (itemListener != null) {
            this.itemListener.onItemAction(dialog, DialogAction.ACTION_CANCEL, model.getListItems().toArray(new String[model.getListItems().size()]), model.getSelectedItemIndex());
        } else {
            Timber.d("onCancel: listener is null, please call dialog.setListener");
        }
    }

    /**
     * Initialised when the fragment is constructed, so it already exists when onCreateDialog hands
     * it to the builder; it tells the buttons apart by the button constant and ignores any other
     * button.
     */
    private final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int buttonRef) {
            if (actionListener == null && itemListener == null) {
                Timber.d("DialogInterface.OnClickListener: listener is null, please call dialog.setListener");
                return;
            }
            if (buttonRef == Dialog.BUTTON_POSITIVE) {
                if (actionListener != null) {
                    actionListener.onAction(dialog, model.getPositiveAction());
                } else {
                    // The list items are copied into a new array, sized to the list, on every
                    // call.
                    itemListener.onItemAction(dialog, model.getPositiveAction(), model.getListItems().toArray(new String[model.getListItems().size()]), model.getSelectedItemIndex());
                }
            } else if (buttonRef == Dialog.BUTTON_NEGATIVE) {
                if (actionListener != null) {
                    actionListener.onAction(dialog, model.getNegativeAction());
                } else {
                    itemListener.onItemAction(dialog, model.getNegativeAction(), model.getListItems().toArray(new String[model.getListItems().size()]), model.getSelectedItemIndex());
                }
            }
        }
    };
}
