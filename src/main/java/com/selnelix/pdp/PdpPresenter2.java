/*
 * Defines the details page presenter's lifecycle and play actions, along with nested callback
 * types: a factory that creates a download playout handler from content info and a programme, and
 * a playout listener that is a picker listener for programmes.
 */
package com.selnelix.pdp;

import com.selnelix.callbacks.PickerCallbacks;
import com.selnelix.domain.model2.Programme;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.playout.DownloadPlayoutHandler;

public interface PdpPresenter2
{
    void onBack();

    void onShown();

    void onHidden();

    void onPlayClicked();

    interface PdpEventListener {

    }

    interface PlayoutFactory {

        DownloadPlayoutHandler<Programme> createPlayout(DownloadContentInfo contentInfo, Programme programme);
    }

    interface PlayoutListener extends PickerCallbacks.PickerListener<Programme> {

    }

}
