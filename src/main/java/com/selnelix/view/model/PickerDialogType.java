/*
 * Enumerates two-choice dialogs. Each constant fixes a title array resource, a message array
 * resource, and a primary and a secondary ErrorAction. The three factory methods copy those four
 * values into a PickerModel builder and add caller data. toPickerModel adds a message plus asset
 * item and play types, toPickerModelWithMessage also adds a literal title, and
 * toDefaultPickerModel adds nothing.
 */
package com.selnelix.view.model;

import com.selnelix.data.model.PickerModel;
import com.selnelix.error.ErrorAction;

import de.sky.online.R;

public enum PickerDialogType {

    /**
     * Picks between playing VOD from beginning or playing the linear channel
     */
    WATCH_FROM_START_OR_LIVE_MOVIES(R.array.movie_started_title, 0,
            ErrorAction.ACTION_PLAY_FROM_CURRENT_POSITION,
            ErrorAction.ACTION_PLAY_FROM_BEGINNING),

    /**
     * Picks between resume the VOD from current position or starting it again
     */
    WATCH_FROM_RESUME_POINT_OR_START(R.array.content_started_title, R.array.content_started_message,
            ErrorAction.ACTION_PLAY_RESUME,
            ErrorAction.ACTION_PLAY_START_AGAIN),

    /**
     * Watchlist is full, user can go to the watchlist or cancel
     */
    ADD_TO_MY_TV_FAILED_WATCH_LIST_IS_FULL(R.array.label_add_to_to_failed_list_full,
            R.array.label_add_to_to_failed_list_full_message,
            ErrorAction.ACTION_WATCHLIST,
            ErrorAction.ACTION_CANCEL),

    /**
     * Picks between streaming the video or playing it from the download
     */
    PLAY_DOWNLOAD_OR_STREAM(R.array.play_downloaded_content_title, 0,
            ErrorAction.ACTION_PLAY_STREAM,
            ErrorAction.ACTION_PLAY_FROM_DOWNLOAD);


    private final int titleRes;
    /**
     * WATCH_FROM_START_OR_LIVE_MOVIES and PLAY_DOWNLOAD_OR_STREAM pass 0 here, and the factory
     * methods copy that 0 through unchanged.
     */
    private final int messageRes;
    private final ErrorAction primaryAction;
    private final ErrorAction secondaryAction;

    PickerDialogType(int titleRes, int messageRes, ErrorAction primaryAction, ErrorAction secondaryAction) {
        this.titleRes = titleRes;
        this.messageRes = messageRes;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
    }

    /**
     * The String argument becomes the message, the first int becomes the asset item type and the
     * second int becomes the play type. For example, toPickerModel("movie", 2, 1) gives message
     * "movie", asset item type 2 and play type 1.
     */
    public PickerModel toPickerModel(String assetItemType, int time, int type) {
        return PickerModel.builder()
                .setTitleRes(titleRes)
                .setMessageRes(messageRes)
                .setPrimaryAction(primaryAction)
                .setMessage(assetItemType)
                .setSecondaryAction(secondaryAction)
                .setAssetItemType(time)
                .setPlayType(type)
                .build();
    }


    /**
     * Sets both the title resource and the literal title, so the PickerModel receives both.
     */
    public PickerModel toPickerModelWithMessage(String title, String message, int assetItemType, int playType) {
        return PickerModel.builder()
                .setTitleRes(titleRes)
                .setTitle(title)
                .setMessageRes(messageRes)
                .setPrimaryAction(primaryAction)
                .setMessage(message)
                .setSecondaryAction(secondaryAction)
                .setAssetItemType(assetItemType)
                .setPlayType(playType)
                .build();
    }

    /**
     * Copies only the enum's four values. Every other PickerModel property keeps whatever
     * PickerModel.builder() supplies.
     */
    public PickerModel toDefaultPickerModel() {
        return PickerModel.builder()
                .setTitleRes(titleRes)
                .setMessageRes(messageRes)
                .setPrimaryAction(primaryAction)
                .setSecondaryAction(secondaryAction)
                .build();
    }
}
