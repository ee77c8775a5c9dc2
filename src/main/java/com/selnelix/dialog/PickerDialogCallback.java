/*
 * Shows a picker dialog described by a ReadableMap and reports the choice back through a React
 * Native Callback. show reads the title, the message, the "checkbox" string (passed as the image
 * URL) and the buttons array, then puts each button into the primary or secondary slot. The same
 * instance is passed to the dialog as its listener, so the dialog's onClick reports the chosen
 * action and the remember flag to the callback.
 */
package com.selnelix.dialog;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.selnelix.error.ErrorAction;
import com.selnelix.util.DialogHelper;
import com.selnelix.view.model.NowTvDialogLocalisedPickerModel;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;

public class PickerDialogCallback implements NowTvPickerDialog.PickerListener {

    private final FragmentActivity activity;
    private final Callback callback;

    public PickerDialogCallback(FragmentActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show(ReadableMap pickerModel) {
        // getArray is called on the map without a presence check, and the loop then reads
        // buttons.size().
        ReadableArray buttons = pickerModel.getArray("buttons");

        NowTvDialogLocalisedPickerModel.NowTvDialogLocalisedPickerModelBuilder builder = NowTvDialogLocalisedPickerModel.builder()
                .setTitle(pickerModel.getString("title"))
                .setMessage(pickerModel.getString("message"))
                .setImageUrl(pickerModel.getString("checkbox"));

        for (int i = 0; i < buttons.size(); i++) {
            ReadableMap button = buttons.getMap(i);
            // Only type 0 counts as positive. Every other value, such as 1 or -1, goes to the
            // secondary slot.
            if(button.getInt("type") == 0) {
                addPositiveButton(builder, button);
            } else {
                addNegativeButton(builder, button);
            }
        }
        // The dialog is shown only when a support fragment manager is returned.
        if (activity.getSupportFragmentManager() != null) {
            DialogHelper.showPickerDialog(activity.getSupportFragmentManager(), builder.build(),this);
        }
    }

    private void addPositiveButton(NowTvDialogLocalisedPickerModel.NowTvDialogLocalisedPickerModelBuilder builder, ReadableMap button) {
        builder.setPrimaryAction(ErrorAction.ACTION_POSITIVE)
                .setPrimaryLabel(button.getString("title"));
    }

    private void addNegativeButton(NowTvDialogLocalisedPickerModel.NowTvDialogLocalisedPickerModelBuilder builder, ReadableMap button) {
        builder.setSecondaryAction(ErrorAction.ACTION_NEGATIVE)
                    .setSecondaryLabel(button.getString("title"));
    }

    @Override
    public void onClick(ErrorAction action, boolean rememberDecision) {
        // Actions other than the three cases listed invoke nothing, so the callback is not called
        // for them.
        switch (action) {
            case ACTION_POSITIVE:
                this.callback.invoke(0, rememberDecision);
                break;
            case ACTION_NEGATIVE:
            case ACTION_CANCEL:
                // Negative and cancel both report 1, so the receiver cannot tell a dismissal from
                // the negative button.
                this.callback.invoke(1, rememberDecision);
        }
    }

}
