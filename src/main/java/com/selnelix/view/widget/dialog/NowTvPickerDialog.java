/*
 * Shows a non-cancelable alert dialog built from a parcelable model passed in the fragment
 * arguments: an optional title, message, checkbox row and progress bar, a primary button and an
 * optional secondary button. The checkbox value is kept in checked and passed with every callback
 * to the single PickerListener, which is set with setListener. Showing, cancelling and each button
 * click are reported as ErrorAction values. The fragment retains its instance, so its fields,
 * including the listener and checked, are kept when the host is recreated.
 */
package com.selnelix.view.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selnelix.error.ErrorAction;
import com.selnelix.view.model.NowTvDialogLocalisedPickerModel;
import com.selnelix.view.widget.ThemedProgressBar;

import de.sky.online.R;

public class NowTvPickerDialog extends DialogFragment implements CompoundButton.OnCheckedChangeListener {

    public static final String TAG = NowTvPickerDialog.class.getSimpleName();

    private NowTvDialogLocalisedPickerModel model;
    private boolean checked;
    private PickerListener listener;

    public static NowTvPickerDialog newInstance(NowTvDialogLocalisedPickerModel model) {
        NowTvPickerDialog nowTvPickerDialog = new NowTvPickerDialog();
        Bundle bundle = new Bundle();
        // The model is stored under TAG, which is the key onCreateDialog reads it back from.
        bundle.putParcelable(TAG, model);
        nowTvPickerDialog.setArguments(bundle);
        nowTvPickerDialog.setRetainInstance(true);
        return nowTvPickerDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        model = getArguments().getParcelable(TAG);
        // Inflated with a null parent because the AlertDialog hosts this view as its content.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.nowtv_picker_dialog, null);

        //Title
        if (model.getTitle() != null && !model.getTitle().isEmpty()) {
            TextView titleTV = view.findViewById(R.id.txt_title);
            titleTV.setText(model.getTitle());
        } else {
            view.findViewById(R.id.txt_title).setVisibility(View.GONE);

        }

        //Message
        if (model.getMessage() != null && !model.getMessage().isEmpty()) {
            TextView descTV = view.findViewById(R.id.txt_message);
            descTV.setText(model.getMessage());
        } else {
            view.findViewById(R.id.txt_message).setVisibility(View.GONE);
        }

        //Checkbox message
        if (model.getImageUrl() != null && !model.getImageUrl().isEmpty()) {
            final TextView txtMessage = view.findViewById(R.id.txt_checkbox_message);
            // The checkbox label is filled from the model's image URL field. The checkbox row is
            // shown and wired to this fragment only when that value is non-empty.
            txtMessage.setText(model.getImageUrl());
            final CheckBox checkBox = view.findViewById(R.id.check_box);
            checkBox.setOnCheckedChangeListener(this);
        } else {
            view.findViewById(R.id.checkbox_container).setVisibility(View.GONE);
        }

        //Positive button
        final Button buttonPositive = view.findViewById(R.id.btn_positive);
        // A null transformation method keeps the label's own letter case instead of applying any
        // all-caps button style.
        buttonPositive.setTransformationMethod(null);
        final Resources resources = getContext().getResources();
        // A non-empty primary label wins. Otherwise the text comes from the primary action
        // resolved against resources, so the primary action must be non-null whenever the label is
        // empty.
        if (model.getPrimaryLabel() != null && !model.getPrimaryLabel().isEmpty()) {
            buttonPositive.setText(model.getPrimaryLabel());
        } else {
            buttonPositive.setText(model.getPrimaryAction().getText(resources));
        }
        buttonPositive.setOnClickListener(buttonClickHandler);

        //Negative button
        Button buttonNegative = view.findViewById(R.id.btn_negative);
        // With no secondary action the negative button is hidden and never gets a click handler.
        if (model.getSecondaryAction() == null) {
            buttonNegative.setVisibility(View.GONE);
        } else {
            buttonNegative.setTransformationMethod(null);
            if (model.getSecondaryLabel() != null && !model.getSecondaryLabel().isEmpty()) {
                buttonNegative.setText(model.getSecondaryLabel());
            } else {
                buttonNegative.setText(model.getSecondaryAction().getText(resources));
            }
            buttonNegative.setOnClickListener(buttonClickHandler);
        }

        //Progress bar
        final ThemedProgressBar progressBar = view.findViewById(R.id.picker_dialog_progress_bar);

        int progress = model.getPriority();

        // A priority of zero hides the progress bar. Any other value becomes its progress, with
        // the bar themed from the progressbar_empty colour and the model's icon resource.
        if (progress != 0) {
            progressBar.applyTheme(getResources().getColor(R.color.progressbar_empty), model.getIconRes());
            progressBar.setProgress(progress);
        } else {
            progressBar.setVisibility(View.GONE);
        }

        return buildAlertDialog(view);
    }

    private AlertDialog buildAlertDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
                R.style.AppCompatAlertDialogStyle));
        builder.setView(view);
        builder.setView(view)
               .setCancelable(false)
               .create();


        AlertDialog dialog = builder.create();
        // Reports ACTION_SHOW with the current checkbox value each time the dialog is shown, but
        // only if a listener is already set by then.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (listener != null) {
                    listener.onClick(ErrorAction.ACTION_SHOW, checked);
                }
            }
        });
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            // Reports ACTION_CANCEL with the checkbox value, then dismisses the fragment whether
            // or not a listener was set.
            listener.onClick(ErrorAction.ACTION_CANCEL, checked);
        } else {
            timber.log.Timber.d("onCancel: listener is null, please call dialog.setListener");
        }
        dismiss();
    }

    public void setListener(PickerListener listener) {
        this.listener = listener;
    }

    public interface PickerListener {

        void onClick(ErrorAction action, boolean checked);
    }

    private final View.OnClickListener buttonClickHandler = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Dismissal happens before the listener check, so a click closes the dialog even when
            // no listener is set.
            dismiss();
            if (listener == null) {
                timber.log.Timber.d("DialogInterface.OnClickListener: listener is null, please call dialog.setListener");
                return;
            }
            // The button id selects which model action is reported. The positive button reports
            // the primary action even when its text came from the primary label.
            switch (view.getId()) {
                case R.id.btn_positive:
                    listener.onClick(model.getPrimaryAction(), checked);
                    break;
                case R.id.btn_negative:
                    listener.onClick(model.getSecondaryAction(), checked);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        // Only stores the latest value. It is read when a callback fires, so each show, cancel or
        // click report carries the state at that moment.
        checked = isChecked;
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Clear the dismiss message of a retained dialog before its view is destroyed
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
