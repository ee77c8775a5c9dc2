package com.selnelix.view.widget;

import android.content.res.Resources;

import com.selnelix.data.model.PickerModel;
import com.selnelix.react.LocalizationHelper;
import com.selnelix.view.model.NowTvDialogLocalisedPickerModel;

/**
 * Maps a PickerModel to a dialog model with its texts already resolved.
 */
public class NowTvPickerMapper {

    private LocalizationHelper stringResolver;
    private Resources resources;

    public NowTvPickerMapper(final LocalizationHelper stringResolver, final Resources resources) {
        this.stringResolver = stringResolver;
        this.resources = resources;
    }

    public NowTvDialogLocalisedPickerModel toLocalisedModel(final PickerModel pickerModel) {
        NowTvDialogLocalisedPickerModel.NowTvDialogLocalisedPickerModelBuilder builder = NowTvDialogLocalisedPickerModel.builder();
        // Title precedence: a non-empty key first, then a non-zero resource id. With neither, no
        // title is set.
        if (pickerModel.getTitleKey() != null && !pickerModel.getTitleKey().isEmpty()) {
            builder.title(stringResolver.getLabel(pickerModel.getTitleKey()));
        } else if (pickerModel.getTitleResId() != 0) {
            builder.title(stringResolver.getLabel(resources, pickerModel.getTitleResId()));
        }
        // The message comes only from a resource id; 0 means no message.
        if (pickerModel.getMessageResId() != 0) {
            builder.message(stringResolver.getLabel(resources, pickerModel.getMessageResId()));
        }

        // Explicit non-empty text wins. Otherwise the button's label resource is used, so the
        // button must be non-null when the text is empty. The same rule applies to the secondary
        // button.
        if (pickerModel.getPrimaryButtonText() != null && !pickerModel.getPrimaryButtonText().isEmpty()) {
            builder.primaryButtonText(pickerModel.getPrimaryButtonText());
        } else {
            builder.primaryButtonText(stringResolver.getLabel(resources, pickerModel.getPrimaryButton().getLabelResId()));
        }

        if (pickerModel.getSecondaryButtonText() != null && !pickerModel.getSecondaryButtonText().isEmpty()) {
            builder.secondaryButtonText(pickerModel.getSecondaryButtonText());
        } else {
            builder.secondaryButtonText(stringResolver.getLabel(resources, pickerModel.getSecondaryButton().getLabelResId()));
        }

        // Buttons, selection and items are passed through unchanged.
        builder.primaryButton(pickerModel.getPrimaryButton())
                .secondaryButton(pickerModel.getSecondaryButton())
                .selectedPosition(pickerModel.getSelectedPosition())
                .pickerItems(pickerModel.getPickerItems());
        return builder.build();
    }
}
