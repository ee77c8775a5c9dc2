/*
 * Turns a navigation request from React Native, an id plus a ReadableMap of properties, into one
 * call on a ViewHelperContract.View2 navigator. navigate dispatches on the id. For "pdp" it also
 * reads the content type from the map to choose a collection, episode, programme, watch-live,
 * linear or default detail page. Episode and programme pages may carry a Programme built by
 * pdpMapper, and linear pages a view model built by linearMapper. After detach no navigator call
 * is made, because each route checks navigator for null, although some conversions still run
 * first.
 */
package com.selnelix.react;

import com.facebook.react.bridge.ReadableMap;
import com.selnelix.callbacks.ViewHelperContract;
import com.selnelix.data.converter.DetailsConverter;
import com.selnelix.data.converter.ViewHelperRepository;
import com.selnelix.data.model.CatalogItem;
import com.selnelix.data.model.DetailsItem;
import com.selnelix.data.model.KidsItem;
import com.selnelix.data.model.WatchLiveItem;
import com.selnelix.domain.convert.ContentType;
import com.selnelix.domain.convert.ListMapper;
import com.selnelix.domain.model2.Programme;
import com.selnelix.util.ReadableMapConverter;
import com.selnelix.view.model.LinearViewModel;

public class ReactNavigator implements ViewHelperContract.Presenter {

    private ViewHelperContract.View2 navigator;
    private ViewHelperRepository linearMapper;
    private ListMapper<ReadableMap, Programme> pdpMapper;

    public ReactNavigator(ViewHelperContract.View2 navigator,
                          ViewHelperRepository linearMapper,
                          ListMapper<ReadableMap, Programme> pdpMapper) {
        this.navigator = navigator;
        this.linearMapper = linearMapper;
        this.pdpMapper = pdpMapper;
    }

    @Override
    public void navigate(final String propId,
                         final ReadableMap propValue,
                         final boolean needEpisodePdp,
                         final boolean isDownloadable,
                         final boolean isSubtitlesAvailable) {
        // A null or empty id is ignored. Any id not listed below goes to the default page with the
        // id and map unchanged.
        if (propId == null || propId.isEmpty()) return;
        switch (propId) {
            case "kidsDownloads":
                navigateToKidsMyDownloads2();
                break;
            case "kidsDetails":
                navigateToKidsDetails2(propValue);
                break;
            case "pdp":
                navigateToPdp(propValue, needEpisodePdp, isDownloadable, isSubtitlesAvailable);
                break;
            case "MyTv":
                navigateToMyTv(propValue);
                break;
            case "InProductNotificationModal":
                // The pop-up route passes the id so the navigator receives it together with the
                // map.
                navigateToPopUpPage2(propId, propValue);
                break;
            default:
                navigateToDefaultPage2(propId, propValue);
                break;
        }
    }

    @Override
    public void detach() {
        // Once the reference is dropped, later requests no longer reach the view.
        navigator = null;
    }

    private void navigateToMyTv(ReadableMap propValue) {
        if (navigator == null) return;
        // The section must match one of the three values exactly; any other value, or none,
        // navigates nowhere.
        String section = ReadableMapConverter.getString(propValue, "section");
        if ("CONTINUE_WATCHING".equals(section)) {
            navigator.navigateToContinueWatching();
        } else if ("WATCHLIST".equals(section)) {
            navigator.navigateToWatchlist();
        } else if ("DOWNLOADS".equals(section)) {
            navigator.navigateToDownloads();
        }
    }

    private void navigateToPdp(ReadableMap map, final boolean needEpisodePdp, final boolean isDownloadable, final boolean isSubtitleAvailable) {
        // The DetailsItem is built before any navigator check, so this conversion runs even after
        // detach.
        DetailsItem detailsItem = DetailsConverter.toDetailsItem(map);
        String contentType = detailsItem.getContentType();
        // Branch order decides the page. Series and season go to the collection page first, then
        // episodes, then programmes and any shortform type, then watch live and linear. Everything
        // else goes to the default page.
        if (ContentType.TYPE_CATALOGUE_SERIES.getValue().equals(contentType)
                || ContentType.TYPE_CATALOGUE_SEASON.getValue().equals(contentType)) {
            navigateToCollectionPdp2(detailsItem);
        } else if (ContentType.TYPE_ASSET_EPISODE.getValue().equals(contentType)) {
            navigateToEpisode(map, needEpisodePdp, isDownloadable, isSubtitleAvailable, detailsItem);
        } else if (ContentType.TYPE_ASSET_PROGRAMME.getValue().equals(contentType)
                || ContentType.fromValue(contentType).isShortform()) {
            navigateToProgramme(map, needEpisodePdp, isDownloadable, isSubtitleAvailable, detailsItem);
        } else if (ContentType.TYPE_WATCH_LIVE.getValue().equals(contentType)) {
            navigateToWatchLivePdp2(map, detailsItem.getImageUri());
        } else if (ContentType.TYPE_LINEAR.getValue().equals(contentType)) {
            navigateToLinearPdp2(map, detailsItem.getImageUri());
        } else {
            // The default page receives a minimal CatalogItem built from the details item's id,
            // endpoint and title.
            CatalogItem catalogItem = CatalogItem.builder()
                                                 .id(detailsItem.getId())
                                                 .endpoint(detailsItem.getEndpoint())
                                                 .title(detailsItem.getTitle())
                                                 .build();
            navigateToDefaultPdp2(detailsItem, catalogItem);
        }
    }

    private void navigateToLinearPdp2(final ReadableMap map, final String imageUri) {
        if (navigator == null) return;
        // The linear view model is built only after the navigator is known to be attached.
        LinearViewModel modelLinear = linearMapper.toLinearViewModel(map);
        navigator.navigateToLinearPdp(modelLinear, imageUri);
    }

    private void navigateToWatchLivePdp2(final ReadableMap map, final String imageUri) {
        if (navigator == null) return;
        // The watch-live page gets the item converted from the map plus the image URI taken from
        // the details item.
        WatchLiveItem watchLiveItem = DetailsConverter.toWatchLiveItem(map);
        navigator.navigateToWatchLivePdp(watchLiveItem, imageUri);
    }

    private void navigateToEpisode(ReadableMap map, final boolean needEpisodePdp, final boolean isDownloadable, final boolean isSubtitleAvailable, final DetailsItem detailsItem) {
        // When needEpisodePdp is true, the episode page opens with a series derived from the
        // details item. When false, the raw map becomes a Programme and the programme page opens
        // instead.
        if (needEpisodePdp) {
            navigateToEpisodePdp2(detailsItem);
        } else {
            Programme programme = pdpMapper.map(map);
            // The flags are ANDed, so a programme marked downloadable stays downloadable only if
            // the caller also passes true: true && false gives false. Subtitles follow the same
            // rule.
            programme.setIsDownloadable(programme.getIsDownloadable() && isDownloadable);
            programme.setSubtitlesAvailable(programme.getSubtitlesAvailable() && isSubtitleAvailable);
            navigateToProgrammePdp2(detailsItem, programme);
        }
    }

    private void navigateToProgramme(ReadableMap map, final boolean needEpisodePdp, final boolean isDownloadable, final boolean isSubtitleAvailable, final DetailsItem item) {
        if (needEpisodePdp) {
            // With needEpisodePdp set, the programme page gets only the details item and a null
            // Programme.
            navigateToProgrammePdp2(item, null);
        } else {
            Programme programme = pdpMapper.map(map);
            programme.setIsDownloadable(programme.getIsDownloadable() && isDownloadable);
            programme.setSubtitlesAvailable(programme.getSubtitlesAvailable() && isSubtitleAvailable);
            navigateToProgrammePdp2(item, programme);
        }
    }

    private void navigateToCollectionPdp2(final DetailsItem detailsItem) {
        if (navigator != null) {
            // The series passed along is derived from the same details item.
            navigator.navigateToCollectionPdp(detailsItem, DetailsConverter.toSeries(detailsItem));
        }
    }

    private void navigateToProgrammePdp2(DetailsItem detailsItem, Programme programme) {
        if (navigator != null) {
            navigator.navigateToProgrammePdp(detailsItem, programme);
        }
    }

    private void navigateToEpisodePdp2(final DetailsItem detailsItem) {
        if (navigator != null) {
            navigator.navigateToEpisodePdp(detailsItem, DetailsConverter.toSeries(detailsItem));
        }
    }

    private void navigateToKidsDetails2(ReadableMap propValue) {
        if (navigator != null) {
            KidsItem kidsItem = DetailsConverter.toKidsItem(propValue);
            navigator.navigateToKidsDetails(kidsItem);
        }
    }


    private void navigateToDefaultPage2(String propId,
                                        final ReadableMap propValue) {
        if (navigator != null) {
            navigator.navigateToDefaultPage(propId, propValue);
        }
    }

    private void navigateToPopUpPage2(String propId,
                                      final ReadableMap propValue) {
        if (navigator != null) {
            navigator.navigateToPopUpPage(propId, propValue);
        }
    }


    private void navigateToDefaultPdp2(final DetailsItem detailsItem,
                                       CatalogItem catalogItem) {
        if (navigator != null) {
            navigator.navigateToDefaultPdp(detailsItem, catalogItem);
        }
    }

    private void navigateToKidsMyDownloads2() {
        if (navigator != null) {
            navigator.navigateToKidsMyDownloads();
        }
    }
}
