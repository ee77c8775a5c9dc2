package com.selnelix.downloads.converters;

import android.text.TextUtils;

import com.selnelix.downloads.model.DownloadState;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;

/**
 * Responsible for converting a {@link SideloadState} into a {@link DownloadState}
 * Any error during the conversion will result into a {@link DownloadState} equal to {@link DownloadState#NOT_INITIATED}
 */
public class DownloadStateConverter {

    public static DownloadStateConverter newInstance() {
        return new DownloadStateConverter();
    }

    /**
     * @param sideloadState from player framework model
     * @return equivalent download state according to our model
     */
    public DownloadState toDownloadState(final SideloadState sideloadState) {
        // The mapping works by enum constant name. Only states that share a name in both enums
        // convert; any other state hits valueOf's exception, which is logged and not rethrown.
        if (sideloadState != null && !TextUtils.isEmpty(sideloadState.name())) {
            try {
                return DownloadState.valueOf(sideloadState.name());
            } catch (Exception ex) {
                timber.log.Timber.e("Unable to convert SideloadState, "
                        + sideloadState.name() + " to DownloadState. Exception: " + ex.getMessage());
            }
        }
        // Null input and failed matches both end here, so callers never receive null.
        return DownloadState.NOT_INITIATED;
    }

    /**
     * @param state from our model
     * @return equivalent player framework model according to our model
     */
    public SideloadState toSideloadState(final DownloadState state) {
        // Same name-based mapping in the other direction, with the same NOT_INITIATED fallback.
        if (state != null && !TextUtils.isEmpty(state.name())) {
            try {
                return SideloadState.valueOf(state.name());
            } catch (Exception ex) {
                timber.log.Timber.e("Unable to convert DownloadState, "
                        + state.name() + " to SideloadState. Exception: " + ex.getMessage());
            }
        }
        return SideloadState.NOT_INITIATED;
    }

}
