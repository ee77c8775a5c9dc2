/*
 * Navigation contract. Presenter takes a request as a page name and a React Native ReadableMap,
 * plus close-button, horizontal-transition and animation flags. View2 has one method per
 * destination: pop-up and default pages by url, the watchlist, downloads and continue-watching
 * lists, detail pages for linear, live, catalog, programme, episode and collection items, and kids
 * details and kids downloads.
 */
package com.selnelix.callbacks;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.data.model.DetailsItem;
import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.Series;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.domain.model2.Programme;
import com.selnelix.view.model.LinearViewModel;

public interface ViewHelperContract {

    interface Presenter {

        void onAttach();

        void onNavigate(String page, ReadableMap data, boolean showCloseButton, boolean horizontalTransition, boolean animate);
    }

    interface View2 {

        void navigateToPopUpPage(String url, ReadableMap data);

        void navigateToWatchlist();

        void navigateToDownloads();

        void navigateToContinueWatching();

        void navigateToDefaultPage(String url, ReadableMap data);

        void navigateToLinearPdp(LinearViewModel viewModel, String title);

        void navigateToWatchLivePdp(WatchLiveItem watchLiveItem, String title);

        void navigateToDefaultPdp(DetailsItem data, CatalogItem item);

        void navigateToProgrammePdp(DetailsItem data, Programme programme);

        void navigateToEpisodePdp(DetailsItem episodeDetails, Series currentSeries);

        void navigateToCollectionPdp(DetailsItem data, Series series);

        void navigateToKidsDetails(KidsItem kidsItem);

        void navigateToKidsMyDownloads();
    }
}
