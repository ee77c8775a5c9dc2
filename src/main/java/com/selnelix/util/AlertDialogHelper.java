/*
 * Static helpers for launching the parental PIN screen and for building and showing alert dialogs,
 * mostly for a pass that is entitled but not active. The launch methods get their Intent from a
 * ParentalPinIntentFactory and start it for a result. The dialog methods turn an ErrorModel or
 * ErrorModelProvider plus localised labels into a SimpleAlertDialogModel. They hand that model to
 * showAlertDialog, which absorbs any IllegalStateException thrown by DialogHelper.
 */
package com.selnelix.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.selnelix.corecomponents.util.NetworkUtils;
import com.selnelix.data.model.NamedState;
import com.selnelix.domain.player.entity.PlayerContentType;
import com.selnelix.error.ErrorAction;
import com.selnelix.error.codes.ErrorModelProvider;
import com.selnelix.parentalpin.ParentalPinIntentFactory;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.react.LocalizationHelper;
import com.selnelix.services.ReactModules;
import com.selnelix.view.model.ErrorModel;
import com.selnelix.view.model.SimpleAlertDialogModel;
import com.selnelix.view.widget.dialog.SimpleAlertDialog;

import de.sky.online.R;
import timber.log.Timber;

public class AlertDialogHelper {

    /**
     * Returns without launching when the fragment has no activity. The extras carry the stream URL
     * under the "certificate" key and the landscape lock flag copied from the activity's own
     * launch intent. isLiveStream is true only for LINEAR_OTT content. The result returns to the
     * fragment under request code 435.
     */
    public static void launchWithMetadata(VideoMetaData metaData, Fragment fragment, ParentalPinIntentFactory intentFactory) {
        final FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        final Bundle extras = new Bundle();
        extras.putString("certificate", metaData.getStreamUrl());
        extras.putBoolean("enableLandscapeLock", isLandscapeLockEnabled(activity));
        extras.putBoolean("isLiveStream", metaData.getVideoType() == PlayerContentType.LINEAR_OTT);
        startFragmentForResult(extras, fragment, 435, intentFactory);
    }

    public static void startActivityForResult(Bundle extras, Activity activity, int requestCode, ParentalPinIntentFactory intentFactory) {
        // Passes null as the factory's second argument, as startFragmentForResult also does.
        activity.startActivityForResult(intentFactory.createIntent(activity, null, extras), requestCode);
    }

    public static void startFragmentForResult(Bundle extras, Fragment fragment, int requestCode, ParentalPinIntentFactory intentFactory) {
        Context context = fragment.getContext();
        // Does nothing when the fragment has no context, so a detached fragment launches nothing
        // and receives no result.
        if (context != null) {
            fragment.startActivityForResult(intentFactory.createIntent(context, null, extras), requestCode);
        }
    }

    public static String getLocalizedString(int res, Context context, String parameter) {
        return PassLabelHelper.formatPassLabel(res, context.getResources(), parameter);
    }

    public static String getPassRequiredTitle(Context context) {
        return ReactModules.getLocaliser().getLabel(context.getResources(), R.array.error_sps_pass_required_title);
    }

    public static void showPassNotActiveDialog(NamedState entitlement, int code, ErrorModel errorModel, Context context, FragmentManager fragmentManager, SimpleAlertDialog.ButtonClickListener listener) {
        LocalizationHelper localiser = ReactModules.getLocaliser();
        // The title is the not-active template formatted with the pass name taken from the
        // entitlement label.
        String title = String.format(localiser.getLabel(context.getResources(),
                R.array.pass_entitled_not_active_title), PassLabelHelper.getPassName(entitlement.getLabel()));
        // The duration label resource is chosen from the entitlement code and formatted into the
        // message after the pass name.
        int passStringId = PassLabelHelper.getPassDurationArray(entitlement.getCode());
        String message = String.format(localiser.getLabel(context.getResources(),
                R.array.pass_entitled_not_active_message),
                PassLabelHelper.getPassName(entitlement.getLabel()),
                localiser.getLabel(context.getResources(), passStringId));

        // code is used as the icon resource and errorModel's message as the primary button label.
        // The primary action activates the pass and the secondary action cancels.
        SimpleAlertDialogModel simpleAlertDialogModel = SimpleAlertDialogModel.builder()
                .setTitle(title)
                .setMessage(message)
                .setIconRes(code)
                .setPrimaryLabel(errorModel.getMessage())
                .setPrimaryAction(ErrorAction.ACTION_ACTIVATE_PASS_OK)
                .setSecondaryAction(ErrorAction.ACTION_CANCEL)
                .build();
        showAlertDialog(simpleAlertDialogModel, fragmentManager, listener);
    }

    public static void showPassNotActiveDialogForError(NamedState entitlement, int code,
                                                       ErrorModelProvider errorModelProvider,
                                                       Context context, FragmentManager fragmentManager,
                                                       SimpleAlertDialog.ButtonClickListener listener) {
        // Converts the provider and otherwise behaves exactly like showPassNotActiveDialog.
        final ErrorModel errorModel = errorModelProvider.toErrorModel();
        showPassNotActiveDialog(entitlement, code, errorModel, context, fragmentManager, listener);
    }

    public static boolean isConnected() {
        return NetworkUtils.isConnected();
    }

    public static void showAlertDialog(SimpleAlertDialogModel newInstance, FragmentManager supportFragmentManager, SimpleAlertDialog.ButtonClickListener listener) {
        // An IllegalStateException from DialogHelper is logged at debug level and the dialog is
        // not shown. The caller is not told.
        try {
            DialogHelper.showAlertDialog(supportFragmentManager, newInstance, listener);
        } catch (IllegalStateException e) {
            Timber.d("IllegalStateException while trying to show alert dialog: %s", e.getMessage());
        }
    }

    private static boolean isLandscapeLockEnabled(Activity activity) {
        // Defaults to false when the launching intent lacks the extra.
        return activity.getIntent().getBooleanExtra("enableLandscapeLock", false);
    }

    public static SimpleAlertDialogModel buildAlertModel(ErrorModelProvider error, String title, String url) {
        return buildAlertModel(error.toErrorModel(), title, url);
    }

    /**
     * The url argument becomes the dialog message. The icon, primary label and both actions come
     * from the ErrorModel.
     */
    public static SimpleAlertDialogModel buildAlertModel(ErrorModel model, String title, String url) {
        return SimpleAlertDialogModel.builder()
                .setMessage(url)
                .setIconRes(model.getIconRes())
                .setPrimaryLabel(model.getMessage())
                .setTitle(title)
                .setSecondaryAction(model.getSecondaryAction())
                .setPrimaryAction(model.getPrimaryAction())
                .build();
    }
}
