package com.selnelix.view.widget;

import android.content.res.Resources;

import com.selnelix.data.model.PickerModel;
import com.selnelix.error.ErrorAction;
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
        // Title precedence: a non-empty title (a label key or a text) first, then a non-zero
        // resource id. With neither, the title is empty.
        if (pickerModel.getTitle() != null && !pickerModel.getTitle().isEmpty()) {
            builder.setTitle(stringResolver.getLabelOrKey(pickerModel.getTitle()));
        } else if (pickerModel.getTitleRes() != 0) {
            builder.setTitle(stringResolver.getLabel(resources, pickerModel.getTitleRes()));
        } else {
            builder.setTitle("");
        }
        // The message comes only from a resource id; 0 means no message.
        if (pickerModel.getMessageRes() != 0) {
            builder.setMessage(stringResolver.getLabel(resources, pickerModel.getMessageRes()));
        } else {
            builder.setMessage("");
        }

        // Explicit non-empty text wins. Otherwise the button's label is its action's label
        // resource; a missing action has no label. The same rule applies to the secondary button.
        if (pickerModel.getPrimaryButtonText() != null && !pickerModel.getPrimaryButtonText().isEmpty()) {
            builder.setPrimaryLabel(pickerModel.getPrimaryButtonText());
        } else {
            builder.setPrimaryLabel(labelOf(pickerModel.getPrimaryAction()));
        }

        if (pickerModel.getSecondaryButtonText() != null && !pickerModel.getSecondaryButtonText().isEmpty()) {
            builder.setSecondaryLabel(pickerModel.getSecondaryButtonText());
        } else {
            builder.setSecondaryLabel(labelOf(pickerModel.getSecondaryAction()));
        }
        builder.setImageUrl("");

        // Buttons, selection and items are passed through unchanged: the selected position (how far
        // the programme has run, the picker's asset item type) and its colour (the play type) are
        // the progress and colour of the dialog's progress bar.
        builder.setPrimaryAction(pickerModel.getPrimaryAction())
                .setSecondaryAction(pickerModel.getSecondaryAction())
                .setPriority(pickerModel.getAssetItemType())
                .setIconRes(pickerModel.getPlayType());
        return builder.build();
    }

    private String labelOf(final ErrorAction action) {
        return action != null ? stringResolver.getLabel(resources, action.getResourceId()) : "";
    }
}
