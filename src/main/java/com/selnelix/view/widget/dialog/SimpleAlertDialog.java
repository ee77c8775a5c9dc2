/*
 * Builds an AlertDialog from a parcelable model read from the fragment arguments. The dialog has a
 * title, a message that may be extended with an error-code placeholder and formatted with model
 * values, and up to two buttons mapped to the model's primary and secondary actions. Clicks and
 * cancellation go to buttonClickListener when it is set, otherwise to multiChoiceListener, which
 * also receives the model's details as an array and its priority. When the model is
 * outside-dismissible, a warning event is sent to the analytics tracker once it is bound.
 */
package com.selnelix.view.widget.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selnelix.analytics.AnalyticsTracker;
import com.selnelix.error.ErrorAction;
import com.selnelix.error.codes.DrmError2;
import com.selnelix.services.AnalyticsHolder;
import com.selnelix.services.ReactModules;
import com.selnelix.view.model.SimpleAlertDialogModel;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.IllegalFormatException;

public class SimpleAlertDialog extends DialogFragment {

    public static final String TAG = SimpleAlertDialog.class.getSimpleName();

    private SimpleAlertDialogModel model;
    private ButtonClickListener buttonClickListener;
    private MultiChoiceListener multiChoiceListener;

    public static SimpleAlertDialog newInstance(SimpleAlertDialogModel model) {
        SimpleAlertDialog simpleAlertDialog = new SimpleAlertDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAG, model);
        simpleAlertDialog.setArguments(bundle);
        return simpleAlertDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(),
                R.style.AppCompatAlertDialogStyle));

        final String extra;

        model = getArguments().getParcelable(TAG);

        // The later setCancelable(model.isRetryable()) call overrides this value on the same
        // builder.
        builder.setCancelable(false);

        if (model.getTitle() != null) {
            builder.setTitle(model.getTitle());
        }

        String message = model.getMessage();

        try {
            // The localised generic playback error text is compared with the message to decide
            // whether an error code is appended.
            String genericDRMError2 = ReactModules.getLocaliser().getLabel(getResources(), DrmError2.GENERIC_PLAYBACK_ERROR.getMessageRes());
            // If isCancelable is true and message is null, contains throws; the catch below
            // absorbs this and message stays null.
            if (model.isCancelable() || (message != null && genericDRMError2 != null && message.equals(genericDRMError2))) {
                // The placeholder string is appended after a space only when it is not already
                // present, so it appears once.
                if (!message.contains(getResources().getString(R.string.errorcode_placeholder))) {
                    message = model.getMessage() + " " + getResources().getString(R.string.errorcode_placeholder);
                }
                // With extras, the placeholder text is replaced by the same resource formatted
                // with the icon resource value. Without extras, the whole message is formatted
                // with that single argument.
                message = model.getExtras() != null
                        ? message.replace(getResources().getString(R.string.errorcode_placeholder), getResources().getString(R.string.errorcode_placeholder, model.getIconRes()))
                        : String.format(message, model.getIconRes());
            }
            if (model.getExtras() != null) {
                ArrayList<String> details = model.getExtras();
                // Extras fill the message's format specifiers in order. For example, "Error %1$s"
                // with extras ["42"] becomes "Error 42".
                message = String.format(message, (Object[]) details.toArray(new String[details.size()]));
            }
        } catch (IllegalFormatException e) {
            timber.log.Timber.d("format not found");
        } catch (Exception e) {
            timber.log.Timber.d("format not found");
        }

        // extra always holds the message plus the primary label for analytics. The label is added
        // to the shown message only when the model is dismissible. With no primary label, extra is
        // empty.
        if (model.getPrimaryLabel() != null) {
            extra = message + " " + model.getPrimaryLabel();
            if (model.isDismissible()) {
                message = message + " " + model.getPrimaryLabel();
            }
        } else {
            extra = "";
        }

        if (model.isOutsideDismissible()) {
            // Tracking waits until the analytics service is bound. extra is final so this lambda
            // can capture it.
            AnalyticsHolder.notifyWhenBound(getActivity(), tracker -> trackEvent(extra, tracker));
        }

        builder.setMessage(message);

        if (model.getPrimaryAction() != null) {

            builder.setPositiveButton(model.getPrimaryAction().getText(getResources()), clickHandler);
        }

        if (model.getSecondaryAction() != null) {
            builder.setNegativeButton(model.getSecondaryAction().getText(getResources()), clickHandler);
        }

        builder.setCancelable(model.isRetryable());

        return builder.create();
    }

    /**
     * Sends extra as the warning text, together with the icon resource, full-screen flag and
     * secondary label read from the model at call time.
     */
    private void trackEvent(String extra, AnalyticsTracker analyticsTracker) {
        analyticsTracker.trackWarning(
                extra,
                model.getIconRes(),
                model.isFullScreen(),
                model.getSecondaryLabel()
        );
    }

    public void setButtonClickListener(ButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setMultiChoiceListener(MultiChoiceListener multiChoiceListener) {
        this.multiChoiceListener = multiChoiceListener;
    }

    public interface ButtonClickListener {

        void onClick(DialogInterface dialog, ErrorAction action);
    }

    public interface MultiChoiceListener {

        void onClick(DialogInterface dialog, ErrorAction action, String[] items, int priority);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // buttonClickListener takes priority. multiChoiceListener is used only when it is unset,
        // and it also receives the details array and priority.
        if (this.buttonClickListener != null) {
            this.buttonClickListener.onClick(dialog, ErrorAction.ACTION_CANCEL);
        } else if (this.multiChoiceListener != null) {
            this.multiChoiceListener.onClick(dialog, ErrorAction.ACTION_CANCEL, model.getDetails().toArray(new String[model.getDetails().size()]), model.getPriority());
        } else {
            timber.log.Timber.d("onCancel: listener is null, please call dialog.setListener");
        }
    }

    /**
     * Maps the positive and negative buttons to the model's primary and secondary actions. Other
     * button ids are ignored after the listener check.
     */
    private final DialogInterface.OnClickListener clickHandler = (dialog, id) -> {
        if (buttonClickListener == null && multiChoiceListener == null) {
            timber.log.Timber.d("DialogInterface.OnClickListener: listener is null, please call dialog.setListener");
            return;
        }
        if (id == DialogInterface.BUTTON_POSITIVE) {
            if (buttonClickListener != null) {
                buttonClickListener.onClick(dialog, model.getPrimaryAction());
            } else {
                multiChoiceListener.onClick(dialog, model.getPrimaryAction(), model.getDetails().toArray(new String[model.getDetails().size()]), model.getPriority());
            }
        } else if (id == DialogInterface.BUTTON_NEGATIVE) {
            if (buttonClickListener != null) {
                buttonClickListener.onClick(dialog, model.getSecondaryAction());
            } else {
                multiChoiceListener.onClick(dialog, model.getSecondaryAction(), model.getDetails().toArray(new String[model.getDetails().size()]), model.getPriority());
            }

        }
    };
}
