/*
 * Turns list events from a kids listing into calls on its ListHost. A selection starts playback
 * when signed in and opens the startup stack otherwise; a click reports the selection before
 * opening details; a download request starts download playback. The constructor registers this
 * presenter on the host, so the host has a presenter as soon as this object exists.
 */
package com.selnelix.view.kids2;

import com.selnelix.callbacks.AccountInfo;
import com.selnelix.callbacks.ListEvents;
import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.KidsRail;
import com.selnelix.downloads.model.DownloadContentInfo;
import com.selnelix.player.VideoMetaDataMapper;
import com.selnelix.player.model.VideoMetaData;
import com.selnelix.view.widget.dialog.NowTvPickerDialog;

public class KidsPresenter implements ListEvents.ListEventListener {
    private final AccountInfo userSession;
    private final boolean autoPlay;
    private ListEvents.ListHost view;

    public KidsPresenter(ListEvents.ListHost view, AccountInfo accountInfo, boolean autoPlay) {
        this.userSession = accountInfo;
        this.autoPlay = autoPlay;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void onItemSelected(KidsItem item, KidsRail.RailType kidsRailType) {
        if (userSession.isSignedIn()) {
            VideoMetaData metaData = toMetaData(item, kidsRailType);
            // autoPlay chooses between startPlayback and startStreamPlayback for the same
            // metadata.
            if (autoPlay) {
                view.startPlayback(metaData);
            } else {
                view.startStreamPlayback(metaData);
            }
        } else {
            view.openStartupStack();
        }
    }

    @Override
    public void onItemClicked(KidsItem item, int groupIndex, int listIndex, String title, KidsRail.RailType kidsRailType) {
        view.reportItemSelected(item, groupIndex, listIndex, title, kidsRailType);
        view.openKidsDetails(item, title, 20);
    }

    @Override
    public void onEmpty() {
        view.showContent();
    }

    @Override
    public void onDownloadRequested(DownloadContentInfo download) {
        view.startDownloadPlayback(VideoMetaDataMapper.fromDownload(download));
    }

    @Override
    public void onPickerOpened(NowTvPickerDialog.PickerListener listener) {
        view.showPickerDialog(listener);
    }

    /**
     * Live rails use linear mapping and Details rails use item mapping; any other rail type
     * returns null, which is passed on to the playback call.
     */
    private VideoMetaData toMetaData(KidsItem item, KidsRail.RailType kidsRailType) {
        if (kidsRailType == KidsRail.RailType.Live) {
            return VideoMetaDataMapper.fromKidsItemLinear(item);
        } else if (kidsRailType == KidsRail.RailType.Details) {
            return VideoMetaDataMapper.fromKidsItem(item);
        }
        return null;
    }
}
