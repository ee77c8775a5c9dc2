/*
 * Declares what the series detail screen asks its host to do: prompt login before streaming or
 * downloading, and open or download a SeriesItem together with its DownloadPresenter (downloads
 * also pass the item's index). PdpViewListener only re-exposes the episode adapter's listener
 * under a screen-level name.
 */
package com.selnelix.pdp;

import com.selnelix.data.model.SeriesItem;
import com.selnelix.downloads.presenter2.DownloadPresenter;
import com.selnelix.view.adapter.SeriesEpisodesAdapter;

public interface PdpEvents {

    interface PdpNavigationEvents {
        void requestLoginForStream();

        void onItemSelected(SeriesItem seriesItem, DownloadPresenter downloadPresenter);

        void onItemDownloadRequested(DownloadPresenter downloadPresenter, SeriesItem seriesItem, int index);

        void requestLoginForDownload();
    }

    interface PdpViewListener extends SeriesEpisodesAdapter.EpisodeListener {
    }
}
