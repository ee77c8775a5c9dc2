/*
 * Turns an Android data-binding layout resource id, plus the tag on the inflated root view, into
 * the matching binding object, and answers the reverse lookups the data-binding library asks a
 * mapper for. A layout id is first turned into a dense internal code from 1 to 51 through
 * layoutCodes. getDataBinder then splits the codes into groups of fifty and hands the code and tag
 * to bindLayoutGroupOne or bindLayoutGroupTwo, which choose the binding class by comparing the tag
 * with fixed tag strings, one per resource folder variant. getLayoutId goes from a tag string back
 * to a layout id through LayoutTagLookup, and convertBrIdToString turns a numeric variable id into
 * its name through BrIdLookup. All three tables are static and filled once, and
 * collectDependencies returns the base-adapters mapper as the only dependency.
 */
package com.selnelix;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import com.selnelix.databinding.CatalogLandscapeBinding;
import com.selnelix.databinding.HeroCatalogBinding;
import com.selnelix.databinding.FrameCatalogLandscapeBinding;
import com.selnelix.databinding.CatalogItemLandscapeBinding;
import com.selnelix.databinding.CatalogItemDetailedBinding;
import com.selnelix.databinding.CatalogItemDetailedLandscapeBinding;
import com.selnelix.databinding.ChannelLogoSheetBinding;
import com.selnelix.databinding.HeroItemMetadataBinding;
import com.selnelix.databinding.HeroItemMetadataAltBinding;
import com.selnelix.databinding.CatalogItemInfoBinding;
import com.selnelix.databinding.SingleViewBinding;
import com.selnelix.databinding.EpisodeCellBinding;
import com.selnelix.databinding.SeasonTitleBinding;
import com.selnelix.databinding.SeriesItemTitleBinding;
import com.selnelix.databinding.KidsGridItemBinding;
import com.selnelix.databinding.KidsDownloadBinding;
import com.selnelix.databinding.KidsGridBinding;
import com.selnelix.databinding.KidsRailsImageBinding;
import com.selnelix.databinding.MoreLikeThisBinding;
import com.selnelix.databinding.MoreLikeThisListBinding;
import com.selnelix.databinding.WatchLiveBinding;
import com.selnelix.databinding.AddToMyTvBinding;
import com.selnelix.databinding.ChannelLogoBinding;
import com.selnelix.databinding.MoreActionsBinding;
import com.selnelix.databinding.LiveDownloadBinding;
import com.selnelix.databinding.ChannelDownloadBinding;
import com.selnelix.databinding.ChannelDownloadAltBinding;
import com.selnelix.databinding.DownloadAfterBinding;
import com.selnelix.databinding.DetailsEntsBinding;
import com.selnelix.databinding.DetailsSnapshotBinding;
import com.selnelix.databinding.SeasonEpisodeBinding;
import com.selnelix.databinding.PdpLinearDetailsBinding;
import com.selnelix.databinding.PdpLinearDetailsTabletBinding;
import com.selnelix.databinding.MovieDetailsBinding;
import com.selnelix.databinding.MovieHeaderBinding;
import com.selnelix.databinding.PdpMovieMetadataBindingImpl;
import com.selnelix.databinding.WatchLiveMetadataBindingImpl;
import com.selnelix.databinding.WatchLiveCardBindingImpl;
import com.selnelix.databinding.ThumbnailBindingImpl;
import com.selnelix.databinding.ImageOnlyBindingImpl;
import com.selnelix.databinding.RecentlyWatchedItemBindingImpl;
import com.selnelix.databinding.RecentlyWatchedItemAltBindingImpl;
import com.selnelix.databinding.RecentlyWatchedItemDetailsBindingImpl;
import com.selnelix.databinding.RecentlyWatchedItemDetailsAltBindingImpl;
import com.selnelix.databinding.TvItemDetailsBindingImpl;
import com.selnelix.databinding.RecentlyWatchedItemImageBindingImpl;
import com.selnelix.databinding.RecentlyWatchedItemBindingImpl2;
import com.selnelix.databinding.MoreLikeThisEntertainmentItemBindingImpl;
import com.selnelix.databinding.MoreLikeThisMoviesItemBindingImpl;
import com.selnelix.databinding.WatchLiveSmallItemBindingImpl;
import com.selnelix.databinding.WatchLiveMediumItemBindingImpl;
import com.selnelix.databinding.WatchLiveMediumSwappedBindingImpl;
import com.selnelix.databinding.WatchLiveItemsInLandscapeBinding;
import com.selnelix.databinding.WatchLiveItemsInLandscapeTabletBinding;
import com.selnelix.databinding.WatchLiveItemsInPortraitBinding;
import com.selnelix.databinding.WatchLiveItemsInPortraitLandBinding;
import com.selnelix.databinding.WatchLiveSmallItemBinding;
import com.selnelix.databinding.WatchLiveMediumItemBinding;
import com.selnelix.databinding.WatchLivePlayIconMediumBindingImpl;
import com.selnelix.databinding.WatchLivePlayIconSmallBindingImpl;
import com.selnelix.databinding.PdpMovieDetailsBinding;
import com.selnelix.databinding.PdpMovieAltBinding;
import com.selnelix.databinding.PdpEntertainmentBinding;
import com.selnelix.databinding.EntertainmentDetailsBinding;
import com.selnelix.databinding.FrameFloatBinding;
import com.selnelix.databinding.ActivityStartUpBinding;
import com.selnelix.databinding.EpisodeImageBinding;
import com.selnelix.databinding.NotificationPopupBinding;
import com.selnelix.databinding.ExpandableTextViewBinding;
import com.selnelix.databinding.SeriesSynopsisItemBinding;
import com.selnelix.databinding.TabPagerBinding;
import com.selnelix.databinding.CatalogItemCardBinding;
import com.selnelix.databinding.CatalogItemBindingImpl;

import de.sky.online.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app's data-binding layouts and their tags to the generated binding classes.
 */
public class LayoutDataBinderMapper extends DataBinderMapper {
  /**
   * Internal codes run densely from 1 to 51 with no gaps; 0 is left free because
   * SparseIntArray.get returns 0 for an absent key, and getDataBinder treats 0 as "not a layout of
   * this mapper". Each constant must equal the literal stored for its layout in layoutCodes, since
   * the switch cases test these constants while the table stores plain numbers.
   */
  private final static int LAYOUT_ACTIVITYPDPLINEAR = 1;

  /**
   * Code 2 has three tag variants in bindLayoutGroupOne: the default folder, the sw600dp folder
   * and the sw600dp-land folder, each bound to a different class.
   */
  private final static int LAYOUT_ACTIVITYPDPPROGRAMME = 2;

  private final static int LAYOUT_ACTIVITYSERIESDETAILS = 3;

  private final static int LAYOUT_ACTIVITYSTARTUP = 4;

  private final static int LAYOUT_CUEUPIMAGE = 5;

  private final static int LAYOUT_DROPDOWNTOOLBAR = 6;

  private final static int LAYOUT_ENTSDETAILSEXPANDABLESHOWSYNOPSIS = 7;

  private final static int LAYOUT_ENTSSYNOPSIS = 8;

  private final static int LAYOUT_FRAGMENTPAGINGGRID = 9;

  private final static int LAYOUT_GRIDHEROITEM = 10;

  private final static int LAYOUT_GRIDITEM = 11;

  private final static int LAYOUT_GRIDITEMLANDSCAPE = 12;

  /**
   * Codes 13 and 14 each have a single default-folder variant, so any other tag for these layouts
   * ends in the IllegalArgumentException of their case.
   */
  private final static int LAYOUT_GRIDITEMNOWTVCOMINGSOONLIST = 13;

  private final static int LAYOUT_GRIDITEMNOWTVSINGLELIST = 14;

  private final static int LAYOUT_GRIDITEMTVGUIDE = 15;

  private final static int LAYOUT_GRIDLAYOUT = 16;

  /**
   * Code 17 has a default and an sw600dp-land variant; a plain sw600dp tag for this layout is not
   * accepted.
   */
  private final static int LAYOUT_GRIDTVGUIDEHEROITEM = 17;

  private final static int LAYOUT_GRIDTVGUIDEHEROITEMMETADATA = 18;

  private final static int LAYOUT_ITEMEMPTY = 19;

  private final static int LAYOUT_ITEMEPISODE = 20;

  private final static int LAYOUT_ITEMEPISODESEASON = 21;

  private final static int LAYOUT_ITEMSEASON = 22;

  private final static int LAYOUT_KIDSDOWNLOADIMAGE = 23;

  private final static int LAYOUT_KIDSDOWNLOADITEM = 24;

  private final static int LAYOUT_KIDSRAILITEM = 25;

  private final static int LAYOUT_KIDSRAILSIMAGE = 26;

  private final static int LAYOUT_MORELIKETHISCONTAINER = 27;

  private final static int LAYOUT_MOVIENOWNEXTSNAPSHOTLIGHT = 28;

  /**
   * Codes 29 and 30 carry the most variants: three for the button container and four for the movie
   * button container, which is the only layout with an sw720dp-land tag.
   */
  private final static int LAYOUT_PDPBUTTONCONTAINER = 29;

  private final static int LAYOUT_PDPBUTTONCONTAINERMOVIE = 30;

  private final static int LAYOUT_PDPENTERTAINMENTDETAILSHEADERBODY = 31;

  private final static int LAYOUT_PDPLINEARDETAILS = 32;

  private final static int LAYOUT_PDPMOVIEDETAILSHEADERBODY = 33;

  private final static int LAYOUT_PDPMOVIEMETADATA = 34;

  private final static int LAYOUT_PDPMOVIEMETADATAWATCHLIVENEXT = 35;

  private final static int LAYOUT_PDPMOVIEMETADATAWATCHLIVENOW = 36;

  private final static int LAYOUT_PLAYICONSMALL = 37;

  private final static int LAYOUT_PLAYICONSMALLBINGE = 38;

  private final static int LAYOUT_RECENTLYWATCHEDITEM = 39;

  private final static int LAYOUT_RECENTLYWATCHEDITEMDETAILS = 40;

  private final static int LAYOUT_RECENTLYWATCHEDITEMDETAILSMYTVTRAY = 41;

  private final static int LAYOUT_RECENTLYWATCHEDITEMIMAGE = 42;

  private final static int LAYOUT_RECENTLYWATCHEDITEMMYTVTRAY = 43;

  private final static int LAYOUT_RECOMMENDATIONITEMSINLANDSCAPE = 44;

  private final static int LAYOUT_RECOMMENDATIONITEMSINPORTRAIT = 45;

  /**
   * Code 46 has three variants (default, sw600dp, sw600dp-land), while code 49 right after it has
   * only two, so the accepted folders differ per layout and cannot be inferred from a neighbouring
   * code.
   */
  private final static int LAYOUT_WATCHLIVEENTERTAINMENTITEM = 46;

  private final static int LAYOUT_WATCHLIVEITEMSINLANDSCAPE = 47;

  private final static int LAYOUT_WATCHLIVEITEMSINPORTRAIT = 48;

  private final static int LAYOUT_WATCHLIVEMOVIESITEM = 49;

  private final static int LAYOUT_WATCHLIVEPLAYICONMEDIUM = 50;

  /**
   * The only code above 50, so it is the only one dispatched to bindLayoutGroupTwo: (51 - 1) / 50
   * = 1 in getDataBinder.
   */
  private final static int LAYOUT_WATCHLIVEPLAYICONSMALL = 51;

  /**
   * Maps a resource layout id to its internal code; sized 51 for the 51 entries below. A layout id
   * missing from here yields 0, which makes both getDataBinder overloads return null without
   * reading any tag.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(51);
  static {
    // Each stored value is the literal code of the matching LAYOUT_ constant, e.g.
    // R.layout.activity_pdp_linear stores 1 = LAYOUT_ACTIVITYPDPLINEAR; changing one side without
    // the other would send the layout into the wrong switch case and throw on its tag.
    layoutCodes.put(R.layout.activity_pdp_linear, 1);
    layoutCodes.put(R.layout.activity_pdp_programme, 2);
    layoutCodes.put(R.layout.activity_series_details, 3);
    layoutCodes.put(R.layout.activity_start_up, 4);
    layoutCodes.put(R.layout.cue_up_image, 5);
    layoutCodes.put(R.layout.dropdown_toolbar, 6);
    layoutCodes.put(R.layout.ents_details_expandable_show_synopsis, 7);
    layoutCodes.put(R.layout.ents_synopsis, 8);
    layoutCodes.put(R.layout.fragment_paging_grid, 9);
    layoutCodes.put(R.layout.grid_hero_item, 10);
    layoutCodes.put(R.layout.grid_item, 11);
    layoutCodes.put(R.layout.grid_item_landscape, 12);
    layoutCodes.put(R.layout.grid_item_nowtv_coming_soon_list, 13);
    layoutCodes.put(R.layout.grid_item_nowtv_single_list, 14);
    layoutCodes.put(R.layout.grid_item_tv_guide, 15);
    layoutCodes.put(R.layout.grid_layout, 16);
    layoutCodes.put(R.layout.grid_tv_guide_hero_item, 17);
    layoutCodes.put(R.layout.grid_tv_guide_hero_item_metadata, 18);
    layoutCodes.put(R.layout.item_empty, 19);
    layoutCodes.put(R.layout.item_episode, 20);
    layoutCodes.put(R.layout.item_episode_season, 21);
    layoutCodes.put(R.layout.item_season, 22);
    layoutCodes.put(R.layout.kids_download_image, 23);
    layoutCodes.put(R.layout.kids_download_item, 24);
    layoutCodes.put(R.layout.kids_rail_item, 25);
    layoutCodes.put(R.layout.kids_rails_image, 26);
    layoutCodes.put(R.layout.more_like_this_container, 27);
    layoutCodes.put(R.layout.movie_now_next_snapshot_light, 28);
    layoutCodes.put(R.layout.pdp_button_container, 29);
    layoutCodes.put(R.layout.pdp_button_container_movie, 30);
    layoutCodes.put(R.layout.pdp_entertainment_details_header_body, 31);
    layoutCodes.put(R.layout.pdp_linear_details, 32);
    layoutCodes.put(R.layout.pdp_movie_details_header_body, 33);
    layoutCodes.put(R.layout.pdp_movie_metadata, 34);
    layoutCodes.put(R.layout.pdp_movie_metadata_watch_live_next, 35);
    layoutCodes.put(R.layout.pdp_movie_metadata_watch_live_now, 36);
    layoutCodes.put(R.layout.play_icon_small, 37);
    layoutCodes.put(R.layout.play_icon_small_binge, 38);
    layoutCodes.put(R.layout.recently_watched_item, 39);
    layoutCodes.put(R.layout.recently_watched_item_details, 40);
    layoutCodes.put(R.layout.recently_watched_item_details_mytv_tray, 41);
    layoutCodes.put(R.layout.recently_watched_item_image, 42);
    layoutCodes.put(R.layout.recently_watched_item_mytv_tray, 43);
    layoutCodes.put(R.layout.recommendation_items_in_landscape, 44);
    layoutCodes.put(R.layout.recommendation_items_in_portrait, 45);
    layoutCodes.put(R.layout.watch_live_entertainment_item, 46);
    layoutCodes.put(R.layout.watch_live_items_in_landscape, 47);
    layoutCodes.put(R.layout.watch_live_items_in_portrait, 48);
    layoutCodes.put(R.layout.watch_live_movies_item, 49);
    layoutCodes.put(R.layout.watch_live_play_icon_medium, 50);
    // Storing 51 here is what routes this layout to the second group; every earlier entry lands in
    // the first group because its (code - 1) / 50 is 0.
    layoutCodes.put(R.layout.watch_live_play_icon_small, 51);
  }

  /**
   * Builds the binding for internal codes 1 to 50. Each case compares the view tag with the tag
   * strings known for that layout and constructs the class tied to the matching string, passing on
   * the component and the view; a tag that matches none of them throws rather than falling
   * through. Codes outside this range skip the switch and give null.
   */
  private final ViewDataBinding bindLayoutGroupOne(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    // The tag comparisons use "literal".equals(tag), so a non-String tag object simply matches
    // nothing and reaches the throw instead of causing a ClassCastException.
    switch(internalId) {
      // Same layout name, two folders: the default layout binds to DetailsScreenBinding and the
      // sw600dp-land layout to ActivityPdpLinearLandBinding, which is how one layout id can yield
      // different binding classes on different screen sizes.
      case  LAYOUT_ACTIVITYPDPLINEAR: {
        if ("layout/activity_pdp_linear_0".equals(tag)) {
          return new com.selnelix.databinding.DetailsScreenBinding(bindingComponent, view);
        }
        if ("layout-sw600dp-land/activity_pdp_linear_0".equals(tag)) {
          return new com.selnelix.databinding.ActivityPdpLinearLandBinding(bindingComponent, view);
        }
        // Reached when the layout id was known but its root view carries a tag of another layout
        // or an unlisted folder; the message includes the received tag so the mismatch can be
        // traced.
        throw new IllegalArgumentException("The tag for activity_pdp_linear is invalid. Received: " + tag);
      }
      // The checks inside a case can be reordered freely: the tag strings of one layout are all
      // different, so at most one of them can equal the tag.
      case  LAYOUT_ACTIVITYPDPPROGRAMME: {
        if ("layout-sw600dp/activity_pdp_programme_0".equals(tag)) {
          return new FrameFloatBinding(bindingComponent, view);
        }
        if ("layout/activity_pdp_programme_0".equals(tag)) {
          return new PdpMovieDetailsBinding(bindingComponent, view);
        }
        if ("layout-sw600dp-land/activity_pdp_programme_0".equals(tag)) {
          return new PdpMovieAltBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_pdp_programme is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSERIESDETAILS: {
        if ("layout-sw600dp-land/activity_series_details_0".equals(tag)) {
          return new EntertainmentDetailsBinding(bindingComponent, view);
        }
        if ("layout/activity_series_details_0".equals(tag)) {
          return new PdpEntertainmentBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_series_details is invalid. Received: " + tag);
      }
      // Layouts with a single variant only accept their default-folder tag; an sw600dp copy of
      // such a layout would need its own check here before it could be bound.
      case  LAYOUT_ACTIVITYSTARTUP: {
        if ("layout/activity_start_up_0".equals(tag)) {
          return new ActivityStartUpBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_start_up is invalid. Received: " + tag);
      }
      case  LAYOUT_CUEUPIMAGE: {
        if ("layout/cue_up_image_0".equals(tag)) {
          return new EpisodeImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for cue_up_image is invalid. Received: " + tag);
      }
      case  LAYOUT_DROPDOWNTOOLBAR: {
        if ("layout/dropdown_toolbar_0".equals(tag)) {
          return new NotificationPopupBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dropdown_toolbar is invalid. Received: " + tag);
      }
      case  LAYOUT_ENTSDETAILSEXPANDABLESHOWSYNOPSIS: {
        if ("layout/ents_details_expandable_show_synopsis_0".equals(tag)) {
          return new ExpandableTextViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ents_details_expandable_show_synopsis is invalid. Received: " + tag);
      }
      case  LAYOUT_ENTSSYNOPSIS: {
        if ("layout/ents_synopsis_0".equals(tag)) {
          return new SeriesSynopsisItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ents_synopsis is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPAGINGGRID: {
        if ("layout/fragment_paging_grid_0".equals(tag)) {
          return new TabPagerBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_paging_grid is invalid. Received: " + tag);
      }
      case  LAYOUT_GRIDHEROITEM: {
        if ("layout/grid_hero_item_0".equals(tag)) {
          return new CatalogItemCardBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for grid_hero_item is invalid. Received: " + tag);
      }
      // Like several cases below, the constructed class here has an Impl suffix; the switch does
      // not care which class it builds, only that it is a ViewDataBinding.
      case  LAYOUT_GRIDITEM: {
        if ("layout/grid_item_0".equals(tag)) {
          return new CatalogItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for grid_item is invalid. Received: " + tag);
      }
      case  LAYOUT_GRIDITEMLANDSCAPE: {
        if ("layout/grid_item_landscape_0".equals(tag)) {
          return new CatalogLandscapeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for grid_item_landscape is invalid. Received: " + tag);
      }
      case  LAYOUT_GRIDITEMNOWTVCOMINGSOONLIST: {
        if ("layout/grid_item_nowtv_coming_soon_list_0".equals(tag)) {
          return new HeroCatalogBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for grid_item_nowtv_coming_soon_list is invalid. Received: " + tag);
      }
      case  LAYOUT_GRIDITEMNOWTVSINGLELIST: {
        if ("layout/grid_item_nowtv_single_list_0".equals(tag)) {
          return new FrameCatalogLandscapeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for grid_item_nowtv_single_list is invalid. Received: " + tag);
      }
      // Three variants: default maps to CatalogItemLandscapeBinding, sw600dp-land to
      // CatalogItemDetailedLandscapeBinding and sw600dp to CatalogItemDetailedBinding, so
      // "layout-sw600dp-land/grid_item_tv_guide_0" picks the second class, not the third.
      case  LAYOUT_GRIDITEMTVGUIDE: {
        if ("layout/grid_item_tv_guide_0".equals(tag)) {
          return new CatalogItemLandscapeBinding(bindingComponent, view);
        }
        if ("layout-sw600dp-land/grid_item_tv_guide_0".equals(tag)) {
          return new CatalogItemDetailedLandscapeBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/grid_item_tv_guide_0".equals(tag)) {
          return new CatalogItemDetailedBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for grid_item_tv_guide is invalid. Received: " + tag);
      }
      case  LAYOUT_GRIDLAYOUT: {
        if ("layout/grid_layout_0".equals(tag)) {
          return new ChannelLogoSheetBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for grid_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_GRIDTVGUIDEHEROITEM: {
        if ("layout/grid_tv_guide_hero_item_0".equals(tag)) {
          return new HeroItemMetadataBinding(bindingComponent, view);
        }
        if ("layout-sw600dp-land/grid_tv_guide_hero_item_0".equals(tag)) {
          return new HeroItemMetadataAltBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for grid_tv_guide_hero_item is invalid. Received: " + tag);
      }
      case  LAYOUT_GRIDTVGUIDEHEROITEMMETADATA: {
        if ("layout/grid_tv_guide_hero_item_metadata_0".equals(tag)) {
          return new CatalogItemInfoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for grid_tv_guide_hero_item_metadata is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEMPTY: {
        if ("layout/item_empty_0".equals(tag)) {
          return new SingleViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEPISODE: {
        if ("layout/item_episode_0".equals(tag)) {
          return new EpisodeCellBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_episode is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMEPISODESEASON: {
        if ("layout/item_episode_season_0".equals(tag)) {
          return new SeasonTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_episode_season is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEASON: {
        if ("layout/item_season_0".equals(tag)) {
          return new SeriesItemTitleBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_season is invalid. Received: " + tag);
      }
      case  LAYOUT_KIDSDOWNLOADIMAGE: {
        if ("layout/kids_download_image_0".equals(tag)) {
          return new KidsGridItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for kids_download_image is invalid. Received: " + tag);
      }
      case  LAYOUT_KIDSDOWNLOADITEM: {
        if ("layout/kids_download_item_0".equals(tag)) {
          return new KidsDownloadBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for kids_download_item is invalid. Received: " + tag);
      }
      case  LAYOUT_KIDSRAILITEM: {
        if ("layout/kids_rail_item_0".equals(tag)) {
          return new KidsGridBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for kids_rail_item is invalid. Received: " + tag);
      }
      case  LAYOUT_KIDSRAILSIMAGE: {
        if ("layout/kids_rails_image_0".equals(tag)) {
          return new KidsRailsImageBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for kids_rails_image is invalid. Received: " + tag);
      }
      // The sw600dp-land tag is tested first here, but since tags are compared for exact equality
      // the default tag "layout/more_like_this_container_0" still reaches its own check.
      case  LAYOUT_MORELIKETHISCONTAINER: {
        if ("layout-sw600dp-land/more_like_this_container_0".equals(tag)) {
          return new MoreLikeThisListBinding(bindingComponent, view);
        }
        if ("layout/more_like_this_container_0".equals(tag)) {
          return new MoreLikeThisBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for more_like_this_container is invalid. Received: " + tag);
      }
      case  LAYOUT_MOVIENOWNEXTSNAPSHOTLIGHT: {
        if ("layout/movie_now_next_snapshot_light_0".equals(tag)) {
          return new WatchLiveBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for movie_now_next_snapshot_light is invalid. Received: " + tag);
      }
      // Three folder variants of the button container each bind to a different class; a tag from a
      // folder outside these three throws even though getLayoutId would not know it either.
      case  LAYOUT_PDPBUTTONCONTAINER: {
        if ("layout/pdp_button_container_0".equals(tag)) {
          return new AddToMyTvBinding(bindingComponent, view);
        }
        if ("layout-sw600dp-land/pdp_button_container_0".equals(tag)) {
          return new MoreActionsBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/pdp_button_container_0".equals(tag)) {
          return new ChannelLogoBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdp_button_container is invalid. Received: " + tag);
      }
      // Four variants; "layout-sw720dp-land/pdp_button_container_movie_0" maps to
      // DownloadAfterBinding and "layout-sw600dp-land/pdp_button_container_movie_0" to
      // ChannelDownloadAltBinding, each selected only by its own exact tag.
      case  LAYOUT_PDPBUTTONCONTAINERMOVIE: {
        if ("layout/pdp_button_container_movie_0".equals(tag)) {
          return new LiveDownloadBinding(bindingComponent, view);
        }
        if ("layout-sw600dp/pdp_button_container_movie_0".equals(tag)) {
          return new ChannelDownloadBinding(bindingComponent, view);
        }
        if ("layout-sw720dp-land/pdp_button_container_movie_0".equals(tag)) {
          return new DownloadAfterBinding(bindingComponent, view);
        }
        if ("layout-sw600dp-land/pdp_button_container_movie_0".equals(tag)) {
          return new ChannelDownloadAltBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdp_button_container_movie is invalid. Received: " + tag);
      }
      // The default folder variant is checked last here, after the two sw600dp variants; the
      // result is the same in any order.
      case  LAYOUT_PDPENTERTAINMENTDETAILSHEADERBODY: {
        if ("layout-sw600dp/pdp_entertainment_details_header_body_0".equals(tag)) {
          return new DetailsSnapshotBinding(bindingComponent, view);
        }
        if ("layout-sw600dp-land/pdp_entertainment_details_header_body_0".equals(tag)) {
          return new SeasonEpisodeBinding(bindingComponent, view);
        }
        if ("layout/pdp_entertainment_details_header_body_0".equals(tag)) {
          return new DetailsEntsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdp_entertainment_details_header_body is invalid. Received: " + tag);
      }
      case  LAYOUT_PDPLINEARDETAILS: {
        if ("layout-sw600dp/pdp_linear_details_0".equals(tag)) {
          return new PdpLinearDetailsTabletBinding(bindingComponent, view);
        }
        if ("layout/pdp_linear_details_0".equals(tag)) {
          return new PdpLinearDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdp_linear_details is invalid. Received: " + tag);
      }
      case  LAYOUT_PDPMOVIEDETAILSHEADERBODY: {
        if ("layout-sw600dp/pdp_movie_details_header_body_0".equals(tag)) {
          return new MovieHeaderBinding(bindingComponent, view);
        }
        if ("layout/pdp_movie_details_header_body_0".equals(tag)) {
          return new MovieDetailsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdp_movie_details_header_body is invalid. Received: " + tag);
      }
      case  LAYOUT_PDPMOVIEMETADATA: {
        if ("layout/pdp_movie_metadata_0".equals(tag)) {
          return new PdpMovieMetadataBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdp_movie_metadata is invalid. Received: " + tag);
      }
      case  LAYOUT_PDPMOVIEMETADATAWATCHLIVENEXT: {
        if ("layout/pdp_movie_metadata_watch_live_next_0".equals(tag)) {
          return new WatchLiveMetadataBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdp_movie_metadata_watch_live_next is invalid. Received: " + tag);
      }
      case  LAYOUT_PDPMOVIEMETADATAWATCHLIVENOW: {
        if ("layout/pdp_movie_metadata_watch_live_now_0".equals(tag)) {
          return new WatchLiveCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pdp_movie_metadata_watch_live_now is invalid. Received: " + tag);
      }
      case  LAYOUT_PLAYICONSMALL: {
        if ("layout/play_icon_small_0".equals(tag)) {
          return new ThumbnailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for play_icon_small is invalid. Received: " + tag);
      }
      case  LAYOUT_PLAYICONSMALLBINGE: {
        if ("layout/play_icon_small_binge_0".equals(tag)) {
          return new ImageOnlyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for play_icon_small_binge is invalid. Received: " + tag);
      }
      // Two variants, the default folder and sw600dp, with no landscape-specific tag for this
      // layout.
      case  LAYOUT_RECENTLYWATCHEDITEM: {
        if ("layout/recently_watched_item_0".equals(tag)) {
          return new RecentlyWatchedItemBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/recently_watched_item_0".equals(tag)) {
          return new RecentlyWatchedItemAltBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recently_watched_item is invalid. Received: " + tag);
      }
      case  LAYOUT_RECENTLYWATCHEDITEMDETAILS: {
        if ("layout/recently_watched_item_details_0".equals(tag)) {
          return new RecentlyWatchedItemDetailsBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/recently_watched_item_details_0".equals(tag)) {
          return new RecentlyWatchedItemDetailsAltBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recently_watched_item_details is invalid. Received: " + tag);
      }
      case  LAYOUT_RECENTLYWATCHEDITEMDETAILSMYTVTRAY: {
        if ("layout/recently_watched_item_details_mytv_tray_0".equals(tag)) {
          return new TvItemDetailsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recently_watched_item_details_mytv_tray is invalid. Received: " + tag);
      }
      case  LAYOUT_RECENTLYWATCHEDITEMIMAGE: {
        if ("layout/recently_watched_item_image_0".equals(tag)) {
          return new RecentlyWatchedItemImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recently_watched_item_image is invalid. Received: " + tag);
      }
      case  LAYOUT_RECENTLYWATCHEDITEMMYTVTRAY: {
        if ("layout/recently_watched_item_mytv_tray_0".equals(tag)) {
          return new RecentlyWatchedItemBindingImpl2(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recently_watched_item_mytv_tray is invalid. Received: " + tag);
      }
      case  LAYOUT_RECOMMENDATIONITEMSINLANDSCAPE: {
        if ("layout/recommendation_items_in_landscape_0".equals(tag)) {
          return new MoreLikeThisEntertainmentItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recommendation_items_in_landscape is invalid. Received: " + tag);
      }
      case  LAYOUT_RECOMMENDATIONITEMSINPORTRAIT: {
        if ("layout/recommendation_items_in_portrait_0".equals(tag)) {
          return new MoreLikeThisMoviesItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for recommendation_items_in_portrait is invalid. Received: " + tag);
      }
      // Three variants map to three classes: sw600dp-land to WatchLiveMediumSwappedBindingImpl,
      // sw600dp to WatchLiveMediumItemBindingImpl and the default folder to
      // WatchLiveSmallItemBindingImpl.
      case  LAYOUT_WATCHLIVEENTERTAINMENTITEM: {
        if ("layout-sw600dp-land/watch_live_entertainment_item_0".equals(tag)) {
          return new WatchLiveMediumSwappedBindingImpl(bindingComponent, view);
        }
        if ("layout-sw600dp/watch_live_entertainment_item_0".equals(tag)) {
          return new WatchLiveMediumItemBindingImpl(bindingComponent, view);
        }
        if ("layout/watch_live_entertainment_item_0".equals(tag)) {
          return new WatchLiveSmallItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for watch_live_entertainment_item is invalid. Received: " + tag);
      }
      // Two variants, sw600dp-land and the default folder; a plain sw600dp tag throws here.
      case  LAYOUT_WATCHLIVEITEMSINLANDSCAPE: {
        if ("layout-sw600dp-land/watch_live_items_in_landscape_0".equals(tag)) {
          return new WatchLiveItemsInLandscapeTabletBinding(bindingComponent, view);
        }
        if ("layout/watch_live_items_in_landscape_0".equals(tag)) {
          return new WatchLiveItemsInLandscapeBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for watch_live_items_in_landscape is invalid. Received: " + tag);
      }
      case  LAYOUT_WATCHLIVEITEMSINPORTRAIT: {
        if ("layout/watch_live_items_in_portrait_0".equals(tag)) {
          return new WatchLiveItemsInPortraitBinding(bindingComponent, view);
        }
        if ("layout-sw600dp-land/watch_live_items_in_portrait_0".equals(tag)) {
          return new WatchLiveItemsInPortraitLandBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for watch_live_items_in_portrait is invalid. Received: " + tag);
      }
      // Binds the same pair of size variants as the case for code 46 above, but to the non-Impl
      // classes WatchLiveMediumItemBinding and WatchLiveSmallItemBinding.
      case  LAYOUT_WATCHLIVEMOVIESITEM: {
        if ("layout-sw600dp/watch_live_movies_item_0".equals(tag)) {
          return new WatchLiveMediumItemBinding(bindingComponent, view);
        }
        if ("layout/watch_live_movies_item_0".equals(tag)) {
          return new WatchLiveSmallItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for watch_live_movies_item is invalid. Received: " + tag);
      }
      // Last case of this group; code 50 gives (50 - 1) / 50 = 0 in getDataBinder, so it belongs
      // here and not in bindLayoutGroupTwo.
      case  LAYOUT_WATCHLIVEPLAYICONMEDIUM: {
        if ("layout/watch_live_play_icon_medium_0".equals(tag)) {
          return new WatchLivePlayIconMediumBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for watch_live_play_icon_medium is invalid. Received: " + tag);
      }
    }
    // Reached only for a code with no case in this switch, such as 51 if it were passed here;
    // getDataBinder never passes 51 to this method.
    return null;
  }

  /**
   * Handles the codes from 51 up; only 51 exists, so this switch holds a single case with the same
   * tag-check-or-throw pattern as the first group.
   */
  private final ViewDataBinding bindLayoutGroupTwo(DataBindingComponent bindingComponent, View view,
      int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_WATCHLIVEPLAYICONSMALL: {
        if ("layout/watch_live_play_icon_small_0".equals(tag)) {
          return new WatchLivePlayIconSmallBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for watch_live_play_icon_small is invalid. Received: " + tag);
      }
    }
    // Reached for any code other than 51, which getDataBinder does not send here.
    return null;
  }
  /**
   * Returns the binding for a single inflated root view, or null when the layout id is not in
   * layoutCodes. A known layout whose view has no tag throws RuntimeException, and a tag that fits
   * none of the layout's variants throws IllegalArgumentException from the group method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // SparseIntArray.get gives 0 for an unknown id, and 0 is never a valid code, so the check
    // below doubles as the membership test.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts; for foreign layout ids the view is never
      // inspected.
      final Object tag = view.getTag();
      // A null tag is rejected here so the group methods can assume a non-null tag; it is reported
      // as RuntimeException, not as the IllegalArgumentException used for a wrong tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Splits codes into groups of fifty: code 1 gives 0 / 50 = 0 and code 50 gives 49 / 50 = 0,
      // both to the first group, while code 51 gives 50 / 50 = 1, the second group. A code of 101
      // or more would match no case and end in the final null.
      switch((localizedLayoutId - 1) / 50) {
        case 0: {
          return bindLayoutGroupOne(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return bindLayoutGroupTwo(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Returned for layout ids this mapper does not hold and for codes whose group index has no
    // case.
    return null;
  }

  /**
   * Overload for layouts whose roots are several views. For a null or empty array, or a layout id
   * not in layoutCodes, it returns null; for a known layout it only checks that the first view has
   * a tag, throwing RuntimeException if not, and then returns null as well, since none of the 51
   * layouts is bound here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Guards the views[0] access below; without it an empty array would throw
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the tags of the other views in the array are never
      // looked at.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every layout in this mapper is handled by the single-view overload, so a known layout
      // still produces null on this path once the tag is present.
      return null;
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string such as "layout/grid_item_0" to its resource layout id. A
   * null tag or a tag not present in LayoutTagLookup yields 0, so callers can use 0 as the
   * "unknown" answer, just as getDataBinder does for codes.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Several tags can give the same id: "layout/grid_item_tv_guide_0",
    // "layout-sw600dp/grid_item_tv_guide_0" and "layout-sw600dp-land/grid_item_tv_guide_0" all
    // give R.layout.grid_item_tv_guide.
    Integer tmpVal = LayoutTagLookup.layoutIdsByTag.get(tag);
    // The null check comes before unboxing; returning tmpVal directly for an unknown tag would
    // throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a numeric variable id into its name, e.g. 7 gives "item" and 0 gives "_all". The first
   * call triggers loading of BrIdLookup and runs its static initializer.
   */
  @Override
  public String convertBrIdToString(int id) {
    // SparseArray.get returns null for a missing key, so any id outside 0 to 17 yields null rather
    // than an exception.
    String tmpVal = BrIdLookup.brNames.get(id);
    return tmpVal;
  }

  /**
   * Returns a new list holding one new DataBinderMapperImpl from the base-adapters library
   * package; the list is built again on every call and has room for exactly that one entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds a fresh instance on each call; no mapper instance is cached or shared across calls.
    result.add(new DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the id-to-name table in its own nested class, so the table is built only when
   * convertBrIdToString first reads it, under the JVM's class-initialization rules.
   */
  private static class BrIdLookup {
    /**
     * Sized 18 for the 18 ids from 0 to 17 filled below; ids are consecutive, so the SparseArray
     * stays a dense table.
     */
    static final SparseArray<String> brNames = new SparseArray<String>(18);

    static {
      // Id 0 is stored as "_all"; the remaining ids follow in alphabetical order of their names,
      // from "catalog" at 1 to "width" at 17.
      brNames.put(0, "_all");
      brNames.put(1, "catalog");
      brNames.put(2, "channel");
      brNames.put(3, "channelLogoUrl");
      brNames.put(4, "data");
      brNames.put(5, "downloadItem");
      brNames.put(6, "entertainment");
      brNames.put(7, "item");
      brNames.put(8, "kidsItem");
      brNames.put(9, "listener");
      brNames.put(10, "logoWidth");
      brNames.put(11, "myTvTray");
      brNames.put(12, "placeholder");
      brNames.put(13, "programme");
      brNames.put(14, "progressDrawable");
      brNames.put(15, "series");
      brNames.put(16, "watchLiveItem");
      brNames.put(17, "width");
    }
  }

  /**
   * Holds the tag-to-layout table in its own nested class, so it is filled only when getLayoutId
   * first reads it. It covers the same tag strings that the bind methods compare, one entry per
   * folder variant.
   */
  private static class LayoutTagLookup {
    /**
     * Sized 75 for the 75 entries below, one per tag, not per layout; 51 layouts with extra folder
     * variants add up to 75 tags.
     */
    static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(75);

    static {
      // Both variants of a layout map to the same R.layout id, so this table loses the folder
      // information; only the bind methods use it to pick the class.
      layoutIdsByTag.put("layout/activity_pdp_linear_0", R.layout.activity_pdp_linear);
      layoutIdsByTag.put("layout-sw600dp-land/activity_pdp_linear_0", R.layout.activity_pdp_linear);
      layoutIdsByTag.put("layout-sw600dp/activity_pdp_programme_0", R.layout.activity_pdp_programme);
      layoutIdsByTag.put("layout/activity_pdp_programme_0", R.layout.activity_pdp_programme);
      layoutIdsByTag.put("layout-sw600dp-land/activity_pdp_programme_0", R.layout.activity_pdp_programme);
      layoutIdsByTag.put("layout-sw600dp-land/activity_series_details_0", R.layout.activity_series_details);
      layoutIdsByTag.put("layout/activity_series_details_0", R.layout.activity_series_details);
      layoutIdsByTag.put("layout/activity_start_up_0", R.layout.activity_start_up);
      layoutIdsByTag.put("layout/cue_up_image_0", R.layout.cue_up_image);
      layoutIdsByTag.put("layout/dropdown_toolbar_0", R.layout.dropdown_toolbar);
      layoutIdsByTag.put("layout/ents_details_expandable_show_synopsis_0", R.layout.ents_details_expandable_show_synopsis);
      layoutIdsByTag.put("layout/ents_synopsis_0", R.layout.ents_synopsis);
      layoutIdsByTag.put("layout/fragment_paging_grid_0", R.layout.fragment_paging_grid);
      layoutIdsByTag.put("layout/grid_hero_item_0", R.layout.grid_hero_item);
      layoutIdsByTag.put("layout/grid_item_0", R.layout.grid_item);
      layoutIdsByTag.put("layout/grid_item_landscape_0", R.layout.grid_item_landscape);
      layoutIdsByTag.put("layout/grid_item_nowtv_coming_soon_list_0", R.layout.grid_item_nowtv_coming_soon_list);
      layoutIdsByTag.put("layout/grid_item_nowtv_single_list_0", R.layout.grid_item_nowtv_single_list);
      layoutIdsByTag.put("layout/grid_item_tv_guide_0", R.layout.grid_item_tv_guide);
      layoutIdsByTag.put("layout-sw600dp-land/grid_item_tv_guide_0", R.layout.grid_item_tv_guide);
      layoutIdsByTag.put("layout-sw600dp/grid_item_tv_guide_0", R.layout.grid_item_tv_guide);
      layoutIdsByTag.put("layout/grid_layout_0", R.layout.grid_layout);
      layoutIdsByTag.put("layout/grid_tv_guide_hero_item_0", R.layout.grid_tv_guide_hero_item);
      layoutIdsByTag.put("layout-sw600dp-land/grid_tv_guide_hero_item_0", R.layout.grid_tv_guide_hero_item);
      layoutIdsByTag.put("layout/grid_tv_guide_hero_item_metadata_0", R.layout.grid_tv_guide_hero_item_metadata);
      layoutIdsByTag.put("layout/item_empty_0", R.layout.item_empty);
      layoutIdsByTag.put("layout/item_episode_0", R.layout.item_episode);
      layoutIdsByTag.put("layout/item_episode_season_0", R.layout.item_episode_season);
      layoutIdsByTag.put("layout/item_season_0", R.layout.item_season);
      layoutIdsByTag.put("layout/kids_download_image_0", R.layout.kids_download_image);
      layoutIdsByTag.put("layout/kids_download_item_0", R.layout.kids_download_item);
      layoutIdsByTag.put("layout/kids_rail_item_0", R.layout.kids_rail_item);
      layoutIdsByTag.put("layout/kids_rails_image_0", R.layout.kids_rails_image);
      layoutIdsByTag.put("layout-sw600dp-land/more_like_this_container_0", R.layout.more_like_this_container);
      layoutIdsByTag.put("layout/more_like_this_container_0", R.layout.more_like_this_container);
      layoutIdsByTag.put("layout/movie_now_next_snapshot_light_0", R.layout.movie_now_next_snapshot_light);
      layoutIdsByTag.put("layout/pdp_button_container_0", R.layout.pdp_button_container);
      layoutIdsByTag.put("layout-sw600dp-land/pdp_button_container_0", R.layout.pdp_button_container);
      layoutIdsByTag.put("layout-sw600dp/pdp_button_container_0", R.layout.pdp_button_container);
      layoutIdsByTag.put("layout/pdp_button_container_movie_0", R.layout.pdp_button_container_movie);
      layoutIdsByTag.put("layout-sw600dp/pdp_button_container_movie_0", R.layout.pdp_button_container_movie);
      // The only sw720dp-land tag in the table, matching the fourth variant checked for the movie
      // button container in bindLayoutGroupOne.
      layoutIdsByTag.put("layout-sw720dp-land/pdp_button_container_movie_0", R.layout.pdp_button_container_movie);
      layoutIdsByTag.put("layout-sw600dp-land/pdp_button_container_movie_0", R.layout.pdp_button_container_movie);
      layoutIdsByTag.put("layout-sw600dp/pdp_entertainment_details_header_body_0", R.layout.pdp_entertainment_details_header_body);
      layoutIdsByTag.put("layout-sw600dp-land/pdp_entertainment_details_header_body_0", R.layout.pdp_entertainment_details_header_body);
      layoutIdsByTag.put("layout/pdp_entertainment_details_header_body_0", R.layout.pdp_entertainment_details_header_body);
      layoutIdsByTag.put("layout-sw600dp/pdp_linear_details_0", R.layout.pdp_linear_details);
      layoutIdsByTag.put("layout/pdp_linear_details_0", R.layout.pdp_linear_details);
      layoutIdsByTag.put("layout-sw600dp/pdp_movie_details_header_body_0", R.layout.pdp_movie_details_header_body);
      layoutIdsByTag.put("layout/pdp_movie_details_header_body_0", R.layout.pdp_movie_details_header_body);
      layoutIdsByTag.put("layout/pdp_movie_metadata_0", R.layout.pdp_movie_metadata);
      layoutIdsByTag.put("layout/pdp_movie_metadata_watch_live_next_0", R.layout.pdp_movie_metadata_watch_live_next);
      layoutIdsByTag.put("layout/pdp_movie_metadata_watch_live_now_0", R.layout.pdp_movie_metadata_watch_live_now);
      layoutIdsByTag.put("layout/play_icon_small_0", R.layout.play_icon_small);
      layoutIdsByTag.put("layout/play_icon_small_binge_0", R.layout.play_icon_small_binge);
      layoutIdsByTag.put("layout/recently_watched_item_0", R.layout.recently_watched_item);
      layoutIdsByTag.put("layout-sw600dp/recently_watched_item_0", R.layout.recently_watched_item);
      layoutIdsByTag.put("layout/recently_watched_item_details_0", R.layout.recently_watched_item_details);
      layoutIdsByTag.put("layout-sw600dp/recently_watched_item_details_0", R.layout.recently_watched_item_details);
      layoutIdsByTag.put("layout/recently_watched_item_details_mytv_tray_0", R.layout.recently_watched_item_details_mytv_tray);
      layoutIdsByTag.put("layout/recently_watched_item_image_0", R.layout.recently_watched_item_image);
      layoutIdsByTag.put("layout/recently_watched_item_mytv_tray_0", R.layout.recently_watched_item_mytv_tray);
      layoutIdsByTag.put("layout/recommendation_items_in_landscape_0", R.layout.recommendation_items_in_landscape);
      layoutIdsByTag.put("layout/recommendation_items_in_portrait_0", R.layout.recommendation_items_in_portrait);
      layoutIdsByTag.put("layout-sw600dp-land/watch_live_entertainment_item_0", R.layout.watch_live_entertainment_item);
      layoutIdsByTag.put("layout-sw600dp/watch_live_entertainment_item_0", R.layout.watch_live_entertainment_item);
      layoutIdsByTag.put("layout/watch_live_entertainment_item_0", R.layout.watch_live_entertainment_item);
      layoutIdsByTag.put("layout-sw600dp-land/watch_live_items_in_landscape_0", R.layout.watch_live_items_in_landscape);
      layoutIdsByTag.put("layout/watch_live_items_in_landscape_0", R.layout.watch_live_items_in_landscape);
      layoutIdsByTag.put("layout/watch_live_items_in_portrait_0", R.layout.watch_live_items_in_portrait);
      layoutIdsByTag.put("layout-sw600dp-land/watch_live_items_in_portrait_0", R.layout.watch_live_items_in_portrait);
      layoutIdsByTag.put("layout-sw600dp/watch_live_movies_item_0", R.layout.watch_live_movies_item);
      layoutIdsByTag.put("layout/watch_live_movies_item_0", R.layout.watch_live_movies_item);
      layoutIdsByTag.put("layout/watch_live_play_icon_medium_0", R.layout.watch_live_play_icon_medium);
      // Last tag; its layout id has code 51 in layoutCodes, the one layout bound by
      // bindLayoutGroupTwo.
      layoutIdsByTag.put("layout/watch_live_play_icon_small_0", R.layout.watch_live_play_icon_small);
    }
  }
}
