/*
 * Picks the binding class for an inflated layout from two inputs: its layout resource id and the
 * tag on its root view. It also answers the reverse lookups a data binding mapper must provide. A
 * layout id is first turned into a local number from 1 to 40 through a SparseIntArray. A switch on
 * that number then compares the view's tag with each folder-qualified tag string known for the
 * layout, and builds the binding class of the variant that matches. Two nested holder classes keep
 * the tag-to-layout table and the binding-id-to-name table; each is filled once in a static
 * initializer, and no method here writes to it afterwards. All tables are static, so every
 * instance of the mapper reads the same data.
 */
package com.selnelix;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.sky.online.R;

import databinding.ActivityPdpLinearBindingImpl;
import databinding.ActivityPdpLinearBindingSw600dpLandImpl;
import databinding.ActivityPdpProgrammeBindingImpl;
import databinding.ActivityPdpProgrammeBindingSw600dpImpl;
import databinding.ActivityPdpProgrammeBindingSw600dpLandImpl;
import databinding.ActivitySeriesDetailsBindingImpl;
import databinding.ActivitySeriesDetailsBindingSw600dpLandImpl;
import databinding.ActivitySeriesDetailsBindingSw720dpLandImpl;
import databinding.ActivityStartUpBindingImpl;
import databinding.AssetLinearSubtitleIconBindingImpl;
import databinding.AssetLinearSubtitleIconLightBindingImpl;
import databinding.AssetLinearSubtitleIconOpacity100BindingImpl;
import databinding.CueUpImageBindingImpl;
import databinding.DropdownToolbarBindingImpl;
import databinding.EntsDetailsExpandableShowSynopsisBindingImpl;
import databinding.EntsSynopsisBindingImpl;
import databinding.ItemEmptyBindingImpl;
import databinding.ItemEpisodeBindingImpl;
import databinding.ItemEpisodeSeasonBindingImpl;
import databinding.ItemSeasonBindingImpl;
import databinding.KidsDownloadImageBindingImpl;
import databinding.KidsDownloadItemBindingImpl;
import databinding.KidsRailItemBindingImpl;
import databinding.KidsRailsImageBindingImpl;
import databinding.MoreLikeThisContainerBindingImpl;
import databinding.MoreLikeThisContainerBindingSw600dpLandImpl;
import databinding.PassesCarouselLayoutBindingImpl;
import databinding.PdpButtonContainerBindingImpl;
import databinding.PdpButtonContainerBindingSw600dpImpl;
import databinding.PdpButtonContainerBindingSw600dpLandImpl;
import databinding.PdpButtonContainerMovieBindingImpl;
import databinding.PdpButtonContainerMovieBindingSw600dpImpl;
import databinding.PdpButtonContainerMovieBindingSw600dpLandImpl;
import databinding.PdpButtonContainerMovieBindingSw720dpLandImpl;
import databinding.PdpEntertainmentDetailsHeaderBodyBindingImpl;
import databinding.PdpEntertainmentDetailsHeaderBodyBindingSw600dpImpl;
import databinding.PdpEntertainmentDetailsHeaderBodyBindingSw600dpLandImpl;
import databinding.PdpLinearDetailsBindingImpl;
import databinding.PdpLinearDetailsBindingSw600dpImpl;
import databinding.PdpMovieDetailsHeaderBodyBindingImpl;
import databinding.PdpMovieDetailsHeaderBodyBindingSw600dpImpl;
import databinding.PdpMovieMetadataBindingImpl;
import databinding.PlayIconSmallBindingImpl;
import databinding.PlayIconSmallBingeBindingImpl;
import databinding.RecentlyWatchedItemBindingImpl;
import databinding.RecentlyWatchedItemBindingSw600dpImpl;
import databinding.RecentlyWatchedItemDetailsBindingImpl;
import databinding.RecentlyWatchedItemDetailsBindingSw600dpImpl;
import databinding.RecentlyWatchedItemDetailsMytvTrayBindingImpl;
import databinding.RecentlyWatchedItemImageBindingImpl;
import databinding.RecentlyWatchedItemMytvTrayBindingImpl;
import databinding.RecommendationItemsInLandscapeBindingImpl;
import databinding.RecommendationItemsInPortraitBindingImpl;
import databinding.SearchResultsItemBindingImpl;
import databinding.SearchResultsItemBindingSw600dpLandImpl;
import databinding.SearchResultsItemBindingSw600dpPortImpl;
import databinding.SearchSuggestionsItemBindingImpl;
import databinding.StartupLogoBindingImpl;
import databinding.ViewLoadingPdpBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields, and every method reads only the static tables, so separate instances
 * behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1, not 0, because SparseIntArray.get returns 0 for an absent key, and
   * getDataBinder treats 0 as a layout it does not handle. A layout given the number 0 could never
   * be reached.
   */
  private static final int LAYOUT_ACTIVITYPDPLINEAR = 1;

  private static final int LAYOUT_ACTIVITYPDPPROGRAMME = 2;

  private static final int LAYOUT_ACTIVITYSERIESDETAILS = 3;

  private static final int LAYOUT_ACTIVITYSTARTUP = 4;

  private static final int LAYOUT_ASSETLINEARSUBTITLEICON = 5;

  private static final int LAYOUT_ASSETLINEARSUBTITLEICONLIGHT = 6;

  private static final int LAYOUT_ASSETLINEARSUBTITLEICONOPACITY100 = 7;

  private static final int LAYOUT_CUEUPIMAGE = 8;

  private static final int LAYOUT_DROPDOWNTOOLBAR = 9;

  private static final int LAYOUT_ENTSDETAILSEXPANDABLESHOWSYNOPSIS = 10;

  private static final int LAYOUT_ENTSSYNOPSIS = 11;

  private static final int LAYOUT_ITEMEMPTY = 12;

  private static final int LAYOUT_ITEMEPISODE = 13;

  private static final int LAYOUT_ITEMEPISODESEASON = 14;

  private static final int LAYOUT_ITEMSEASON = 15;

  private static final int LAYOUT_KIDSDOWNLOADIMAGE = 16;

  private static final int LAYOUT_KIDSDOWNLOADITEM = 17;

  private static final int LAYOUT_KIDSRAILITEM = 18;

  private static final int LAYOUT_KIDSRAILSIMAGE = 19;

  private static final int LAYOUT_MORELIKETHISCONTAINER = 20;

  private static final int LAYOUT_PASSESCAROUSELLAYOUT = 21;

  private static final int LAYOUT_PDPBUTTONCONTAINER = 22;

  private static final int LAYOUT_PDPBUTTONCONTAINERMOVIE = 23;

  private static final int LAYOUT_PDPENTERTAINMENTDETAILSHEADERBODY = 24;

  private static final int LAYOUT_PDPLINEARDETAILS = 25;

  private static final int LAYOUT_PDPMOVIEDETAILSHEADERBODY = 26;

  private static final int LAYOUT_PDPMOVIEMETADATA = 27;

  private static final int LAYOUT_PLAYICONSMALL = 28;

  private static final int LAYOUT_PLAYICONSMALLBINGE = 29;

  private static final int LAYOUT_RECENTLYWATCHEDITEM = 30;

  private static final int LAYOUT_RECENTLYWATCHEDITEMDETAILS = 31;

  private static final int LAYOUT_RECENTLYWATCHEDITEMDETAILSMYTVTRAY = 32;

  private static final int LAYOUT_RECENTLYWATCHEDITEMIMAGE = 33;

  private static final int LAYOUT_RECENTLYWATCHEDITEMMYTVTRAY = 34;

  private static final int LAYOUT_RECOMMENDATIONITEMSINLANDSCAPE = 35;

  private static final int LAYOUT_RECOMMENDATIONITEMSINPORTRAIT = 36;

  private static final int LAYOUT_SEARCHRESULTSITEM = 37;

  private static final int LAYOUT_SEARCHSUGGESTIONSITEM = 38;

  private static final int LAYOUT_STARTUPLOGO = 39;

  /**
   * This is the highest local number. The count of 40 matches the initial capacity of
   * INTERNAL_LAYOUT_ID_LOOKUP and the number of switch cases in getDataBinder. A new layout needs
   * a new constant, a put in the static block and a new case, or it silently falls through to
   * null.
   */
  private static final int LAYOUT_VIEWLOADINGPDP = 40;

  /**
   * The keys are R.layout resource ids, which need not be small or contiguous. The values are the
   * dense numbers 1 to 40 that the switch in getDataBinder branches on.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(40);

  static {
    // Each layout is registered once, under its base resource id. Its screen-size variants share
    // that id and are told apart later, by the view tag. For example, R.layout.activity_pdp_linear
    // maps to 1, so both its default tag and its sw600dp-land tag end up in case 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdp_linear, LAYOUT_ACTIVITYPDPLINEAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pdp_programme, LAYOUT_ACTIVITYPDPPROGRAMME);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_series_details, LAYOUT_ACTIVITYSERIESDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_start_up, LAYOUT_ACTIVITYSTARTUP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.asset_linear_subtitle_icon, LAYOUT_ASSETLINEARSUBTITLEICON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.asset_linear_subtitle_icon_light, LAYOUT_ASSETLINEARSUBTITLEICONLIGHT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.asset_linear_subtitle_icon_opacity_100, LAYOUT_ASSETLINEARSUBTITLEICONOPACITY100);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cue_up_image, LAYOUT_CUEUPIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dropdown_toolbar, LAYOUT_DROPDOWNTOOLBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ents_details_expandable_show_synopsis, LAYOUT_ENTSDETAILSEXPANDABLESHOWSYNOPSIS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ents_synopsis, LAYOUT_ENTSSYNOPSIS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_empty, LAYOUT_ITEMEMPTY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_episode, LAYOUT_ITEMEPISODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_episode_season, LAYOUT_ITEMEPISODESEASON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_season, LAYOUT_ITEMSEASON);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.kids_download_image, LAYOUT_KIDSDOWNLOADIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.kids_download_item, LAYOUT_KIDSDOWNLOADITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.kids_rail_item, LAYOUT_KIDSRAILITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.kids_rails_image, LAYOUT_KIDSRAILSIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.more_like_this_container, LAYOUT_MORELIKETHISCONTAINER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.passes_carousel_layout, LAYOUT_PASSESCAROUSELLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdp_button_container, LAYOUT_PDPBUTTONCONTAINER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdp_button_container_movie, LAYOUT_PDPBUTTONCONTAINERMOVIE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdp_entertainment_details_header_body, LAYOUT_PDPENTERTAINMENTDETAILSHEADERBODY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdp_linear_details, LAYOUT_PDPLINEARDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdp_movie_details_header_body, LAYOUT_PDPMOVIEDETAILSHEADERBODY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdp_movie_metadata, LAYOUT_PDPMOVIEMETADATA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.play_icon_small, LAYOUT_PLAYICONSMALL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.play_icon_small_binge, LAYOUT_PLAYICONSMALLBINGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recently_watched_item, LAYOUT_RECENTLYWATCHEDITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recently_watched_item_details, LAYOUT_RECENTLYWATCHEDITEMDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recently_watched_item_details_mytv_tray, LAYOUT_RECENTLYWATCHEDITEMDETAILSMYTVTRAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recently_watched_item_image, LAYOUT_RECENTLYWATCHEDITEMIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recently_watched_item_mytv_tray, LAYOUT_RECENTLYWATCHEDITEMMYTVTRAY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recommendation_items_in_landscape, LAYOUT_RECOMMENDATIONITEMSINLANDSCAPE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recommendation_items_in_portrait, LAYOUT_RECOMMENDATIONITEMSINPORTRAIT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_results_item, LAYOUT_SEARCHRESULTSITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_suggestions_item, LAYOUT_SEARCHSUGGESTIONSITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.startup_logo, LAYOUT_STARTUPLOGO);
        // A second put for the same layout id would overwrite the earlier value rather than add an
        // entry, so each resource id must appear once.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_loading_pdp, LAYOUT_VIEWLOADINGPDP);
  }

  /**
   * Returns a binding for a layout with a single root view, or null when layoutId is not one of
   * the 40 layouts registered here. The class chosen depends on both layoutId and the root view's
   * tag, which names the resource folder and the file. For example, R.layout.item_empty gives
   * local number 12, the tag "layout/item_empty_0" matches in case 12, and a new
   * ItemEmptyBindingImpl wrapping the view is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId comes back as 0, because SparseIntArray.get returns its default for a
    // missing key. That skips the whole block and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here, so views from other layouts
      // may carry no tag without raising an error.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root view has no tag cannot be matched to any variant, so this
        // throws instead of returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Every case from 1 to 40 either returns a binding or throws. Control never leaves the
      // switch normally, so the trailing return null is reached only when the lookup gave 0.
      switch(localizedLayoutId) {
        // This layout has two variants, the default folder and sw600dp-land. The tag strings are
        // distinct, so the order of the checks changes only which comparisons run, not which
        // binding is chosen.
        case  LAYOUT_ACTIVITYPDPLINEAR: {
          // With the literal on the left, String.equals returns false for a tag of any non-String
          // type instead of throwing. Such a tag falls through every check to the
          // IllegalArgumentException.
          if ("layout/activity_pdp_linear_0".equals(tag)) {
            return new ActivityPdpLinearBindingImpl(component, view);
          }
          if ("layout-sw600dp-land/activity_pdp_linear_0".equals(tag)) {
            return new ActivityPdpLinearBindingSw600dpLandImpl(component, view);
          }
          // Reached when the tag matches no known variant of this layout, for example a view from
          // a different layout passed in with this layoutId. The message carries the received tag
          // so the mismatch can be traced.
          throw new IllegalArgumentException("The tag for activity_pdp_linear is invalid. Received: " + tag);
        }
        // This layout has three variants, and sw600dp and sw600dp-land each get a binding class
        // separate from the default one.
        case  LAYOUT_ACTIVITYPDPPROGRAMME: {
          if ("layout/activity_pdp_programme_0".equals(tag)) {
            return new ActivityPdpProgrammeBindingImpl(component, view);
          }
          if ("layout-sw600dp/activity_pdp_programme_0".equals(tag)) {
            return new ActivityPdpProgrammeBindingSw600dpImpl(component, view);
          }
          if ("layout-sw600dp-land/activity_pdp_programme_0".equals(tag)) {
            return new ActivityPdpProgrammeBindingSw600dpLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pdp_programme is invalid. Received: " + tag);
        }
        // The default-folder tag is tested last here. Each tag is compared by exact equality, so
        // moving it first would not change the result.
        case  LAYOUT_ACTIVITYSERIESDETAILS: {
          if ("layout-sw600dp-land/activity_series_details_0".equals(tag)) {
            return new ActivitySeriesDetailsBindingSw600dpLandImpl(component, view);
          }
          if ("layout-sw720dp-land/activity_series_details_0".equals(tag)) {
            return new ActivitySeriesDetailsBindingSw720dpLandImpl(component, view);
          }
          if ("layout/activity_series_details_0".equals(tag)) {
            return new ActivitySeriesDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_series_details is invalid. Received: " + tag);
        }
        // Layouts with one variant, like this one, accept only the default-folder tag. Any other
        // tag throws, including a qualified one such as a sw600dp form.
        case  LAYOUT_ACTIVITYSTARTUP: {
          if ("layout/activity_start_up_0".equals(tag)) {
            return new ActivityStartUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_start_up is invalid. Received: " + tag);
        }
        // The three asset_linear_subtitle_icon layouts are separate resources with local numbers
        // 5, 6 and 7, not folder variants of one layout. Each accepts only its own default-folder
        // tag.
        case  LAYOUT_ASSETLINEARSUBTITLEICON: {
          if ("layout/asset_linear_subtitle_icon_0".equals(tag)) {
            return new AssetLinearSubtitleIconBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for asset_linear_subtitle_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_ASSETLINEARSUBTITLEICONLIGHT: {
          if ("layout/asset_linear_subtitle_icon_light_0".equals(tag)) {
            return new AssetLinearSubtitleIconLightBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for asset_linear_subtitle_icon_light is invalid. Received: " + tag);
        }
        case  LAYOUT_ASSETLINEARSUBTITLEICONOPACITY100: {
          if ("layout/asset_linear_subtitle_icon_opacity_100_0".equals(tag)) {
            return new AssetLinearSubtitleIconOpacity100BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for asset_linear_subtitle_icon_opacity_100 is invalid. Received: " + tag);
        }
        case  LAYOUT_CUEUPIMAGE: {
          if ("layout/cue_up_image_0".equals(tag)) {
            return new CueUpImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cue_up_image is invalid. Received: " + tag);
        }
        case  LAYOUT_DROPDOWNTOOLBAR: {
          if ("layout/dropdown_toolbar_0".equals(tag)) {
            return new DropdownToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dropdown_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_ENTSDETAILSEXPANDABLESHOWSYNOPSIS: {
          if ("layout/ents_details_expandable_show_synopsis_0".equals(tag)) {
            return new EntsDetailsExpandableShowSynopsisBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ents_details_expandable_show_synopsis is invalid. Received: " + tag);
        }
        case  LAYOUT_ENTSSYNOPSIS: {
          if ("layout/ents_synopsis_0".equals(tag)) {
            return new EntsSynopsisBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ents_synopsis is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEMPTY: {
          if ("layout/item_empty_0".equals(tag)) {
            return new ItemEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_empty is invalid. Received: " + tag);
        }
        // item_episode and item_episode_season are distinct layouts with numbers 13 and 14. A tag
        // from one, passed with the other's layoutId, throws here.
        case  LAYOUT_ITEMEPISODE: {
          if ("layout/item_episode_0".equals(tag)) {
            return new ItemEpisodeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_episode is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEPISODESEASON: {
          if ("layout/item_episode_season_0".equals(tag)) {
            return new ItemEpisodeSeasonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_episode_season is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEASON: {
          if ("layout/item_season_0".equals(tag)) {
            return new ItemSeasonBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_season is invalid. Received: " + tag);
        }
        case  LAYOUT_KIDSDOWNLOADIMAGE: {
          if ("layout/kids_download_image_0".equals(tag)) {
            return new KidsDownloadImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kids_download_image is invalid. Received: " + tag);
        }
        case  LAYOUT_KIDSDOWNLOADITEM: {
          if ("layout/kids_download_item_0".equals(tag)) {
            return new KidsDownloadItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kids_download_item is invalid. Received: " + tag);
        }
        case  LAYOUT_KIDSRAILITEM: {
          if ("layout/kids_rail_item_0".equals(tag)) {
            return new KidsRailItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kids_rail_item is invalid. Received: " + tag);
        }
        case  LAYOUT_KIDSRAILSIMAGE: {
          if ("layout/kids_rails_image_0".equals(tag)) {
            return new KidsRailsImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kids_rails_image is invalid. Received: " + tag);
        }
        // This layout has two variants, with the sw600dp-land tag tested before the default one.
        // Either tag gives its own binding class.
        case  LAYOUT_MORELIKETHISCONTAINER: {
          if ("layout-sw600dp-land/more_like_this_container_0".equals(tag)) {
            return new MoreLikeThisContainerBindingSw600dpLandImpl(component, view);
          }
          if ("layout/more_like_this_container_0".equals(tag)) {
            return new MoreLikeThisContainerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for more_like_this_container is invalid. Received: " + tag);
        }
        case  LAYOUT_PASSESCAROUSELLAYOUT: {
          if ("layout/passes_carousel_layout_0".equals(tag)) {
            return new PassesCarouselLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for passes_carousel_layout is invalid. Received: " + tag);
        }
        // A tag such as "layout-sw600dp-land/pdp_button_container_0" passes the first two checks
        // and yields PdpButtonContainerBindingSw600dpLandImpl. The same layoutId with the plain
        // "layout/" tag yields PdpButtonContainerBindingImpl.
        case  LAYOUT_PDPBUTTONCONTAINER: {
          if ("layout-sw600dp/pdp_button_container_0".equals(tag)) {
            return new PdpButtonContainerBindingSw600dpImpl(component, view);
          }
          if ("layout/pdp_button_container_0".equals(tag)) {
            return new PdpButtonContainerBindingImpl(component, view);
          }
          if ("layout-sw600dp-land/pdp_button_container_0".equals(tag)) {
            return new PdpButtonContainerBindingSw600dpLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdp_button_container is invalid. Received: " + tag);
        }
        // With four variants, more than any other layout here, each of sw600dp, sw720dp-land,
        // sw600dp-land and the default folder maps to its own binding class.
        case  LAYOUT_PDPBUTTONCONTAINERMOVIE: {
          if ("layout-sw600dp/pdp_button_container_movie_0".equals(tag)) {
            return new PdpButtonContainerMovieBindingSw600dpImpl(component, view);
          }
          if ("layout-sw720dp-land/pdp_button_container_movie_0".equals(tag)) {
            return new PdpButtonContainerMovieBindingSw720dpLandImpl(component, view);
          }
          if ("layout-sw600dp-land/pdp_button_container_movie_0".equals(tag)) {
            return new PdpButtonContainerMovieBindingSw600dpLandImpl(component, view);
          }
          if ("layout/pdp_button_container_movie_0".equals(tag)) {
            return new PdpButtonContainerMovieBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdp_button_container_movie is invalid. Received: " + tag);
        }
        // This layout has three variants; a plain sw600dp tag and a sw600dp-land tag lead to
        // different classes, not to one shared tablet binding.
        case  LAYOUT_PDPENTERTAINMENTDETAILSHEADERBODY: {
          if ("layout-sw600dp/pdp_entertainment_details_header_body_0".equals(tag)) {
            return new PdpEntertainmentDetailsHeaderBodyBindingSw600dpImpl(component, view);
          }
          if ("layout-sw600dp-land/pdp_entertainment_details_header_body_0".equals(tag)) {
            return new PdpEntertainmentDetailsHeaderBodyBindingSw600dpLandImpl(component, view);
          }
          if ("layout/pdp_entertainment_details_header_body_0".equals(tag)) {
            return new PdpEntertainmentDetailsHeaderBodyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdp_entertainment_details_header_body is invalid. Received: " + tag);
        }
        // This layout has only default and sw600dp variants, with no landscape-specific tag, so a
        // sw600dp-land tag for it throws.
        case  LAYOUT_PDPLINEARDETAILS: {
          if ("layout/pdp_linear_details_0".equals(tag)) {
            return new PdpLinearDetailsBindingImpl(component, view);
          }
          if ("layout-sw600dp/pdp_linear_details_0".equals(tag)) {
            return new PdpLinearDetailsBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdp_linear_details is invalid. Received: " + tag);
        }
        // The sw600dp tag is checked before the default one, and each produces a different binding
        // class.
        case  LAYOUT_PDPMOVIEDETAILSHEADERBODY: {
          if ("layout-sw600dp/pdp_movie_details_header_body_0".equals(tag)) {
            return new PdpMovieDetailsHeaderBodyBindingSw600dpImpl(component, view);
          }
          if ("layout/pdp_movie_details_header_body_0".equals(tag)) {
            return new PdpMovieDetailsHeaderBodyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdp_movie_details_header_body is invalid. Received: " + tag);
        }
        case  LAYOUT_PDPMOVIEMETADATA: {
          if ("layout/pdp_movie_metadata_0".equals(tag)) {
            return new PdpMovieMetadataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for pdp_movie_metadata is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYICONSMALL: {
          if ("layout/play_icon_small_0".equals(tag)) {
            return new PlayIconSmallBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for play_icon_small is invalid. Received: " + tag);
        }
        // play_icon_small_binge has its own local number, 29, and does not share a case with
        // play_icon_small.
        case  LAYOUT_PLAYICONSMALLBINGE: {
          if ("layout/play_icon_small_binge_0".equals(tag)) {
            return new PlayIconSmallBingeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for play_icon_small_binge is invalid. Received: " + tag);
        }
        // The sw600dp tag and the default tag each produce their own binding class; any other
        // qualifier throws.
        case  LAYOUT_RECENTLYWATCHEDITEM: {
          if ("layout-sw600dp/recently_watched_item_0".equals(tag)) {
            return new RecentlyWatchedItemBindingSw600dpImpl(component, view);
          }
          if ("layout/recently_watched_item_0".equals(tag)) {
            return new RecentlyWatchedItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recently_watched_item is invalid. Received: " + tag);
        }
        // This is the same pair of folders as recently_watched_item, but the default tag is tested
        // first. The order has no effect, since the tags differ.
        case  LAYOUT_RECENTLYWATCHEDITEMDETAILS: {
          if ("layout/recently_watched_item_details_0".equals(tag)) {
            return new RecentlyWatchedItemDetailsBindingImpl(component, view);
          }
          if ("layout-sw600dp/recently_watched_item_details_0".equals(tag)) {
            return new RecentlyWatchedItemDetailsBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recently_watched_item_details is invalid. Received: " + tag);
        }
        // The mytv_tray layouts are separate resources from the plain recently_watched ones, each
        // with a single default-folder tag.
        case  LAYOUT_RECENTLYWATCHEDITEMDETAILSMYTVTRAY: {
          if ("layout/recently_watched_item_details_mytv_tray_0".equals(tag)) {
            return new RecentlyWatchedItemDetailsMytvTrayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recently_watched_item_details_mytv_tray is invalid. Received: " + tag);
        }
        case  LAYOUT_RECENTLYWATCHEDITEMIMAGE: {
          if ("layout/recently_watched_item_image_0".equals(tag)) {
            return new RecentlyWatchedItemImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recently_watched_item_image is invalid. Received: " + tag);
        }
        case  LAYOUT_RECENTLYWATCHEDITEMMYTVTRAY: {
          if ("layout/recently_watched_item_mytv_tray_0".equals(tag)) {
            return new RecentlyWatchedItemMytvTrayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recently_watched_item_mytv_tray is invalid. Received: " + tag);
        }
        // The landscape and portrait recommendation items are two separate layouts, numbered 35
        // and 36, not folder variants. Each therefore has only a default-folder tag.
        case  LAYOUT_RECOMMENDATIONITEMSINLANDSCAPE: {
          if ("layout/recommendation_items_in_landscape_0".equals(tag)) {
            return new RecommendationItemsInLandscapeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recommendation_items_in_landscape is invalid. Received: " + tag);
        }
        case  LAYOUT_RECOMMENDATIONITEMSINPORTRAIT: {
          if ("layout/recommendation_items_in_portrait_0".equals(tag)) {
            return new RecommendationItemsInPortraitBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recommendation_items_in_portrait is invalid. Received: " + tag);
        }
        // This is the only layout here with a sw600dp-port variant as well as sw600dp-land, giving
        // three distinct bindings together with the default.
        case  LAYOUT_SEARCHRESULTSITEM: {
          if ("layout-sw600dp-land/search_results_item_0".equals(tag)) {
            return new SearchResultsItemBindingSw600dpLandImpl(component, view);
          }
          if ("layout-sw600dp-port/search_results_item_0".equals(tag)) {
            return new SearchResultsItemBindingSw600dpPortImpl(component, view);
          }
          if ("layout/search_results_item_0".equals(tag)) {
            return new SearchResultsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_results_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHSUGGESTIONSITEM: {
          if ("layout/search_suggestions_item_0".equals(tag)) {
            return new SearchSuggestionsItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_suggestions_item is invalid. Received: " + tag);
        }
        case  LAYOUT_STARTUPLOGO: {
          if ("layout/startup_logo_0".equals(tag)) {
            return new StartupLogoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for startup_logo is invalid. Received: " + tag);
        }
        // This is the last local number, 40, and it ends the range the switch covers.
        case  LAYOUT_VIEWLOADINGPDP: {
          if ("layout/view_loading_pdp_0".equals(tag)) {
            return new ViewLoadingPdpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_loading_pdp is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP. Callers get null rather
    // than an exception.
    return null;
  }

  /**
   * This overload takes several root views. It checks the first view's tag for layouts registered
   * here, but returns null on every path that does not throw, because no case in it builds a
   * binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty input returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same lookup as the single-view overload, so 0 again means the layout is not registered
    // here.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the other views in the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // A registered layout whose first view lacks a tag throws the same RuntimeException as in
        // the single-view overload.
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached both for known layouts with a tagged first view and for unknown layouts.
    return null;
  }

  /**
   * Reverse lookup from a view tag to its R.layout id. Several tags can map to one id: the three
   * pdp_button_container tags all return R.layout.pdp_button_container. A null or unrecognised tag
   * returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // The early return keeps a null tag from touching InnerLayoutIdLookup, so that holder class is
    // not initialised for it.
    if (tag == null) {
      return 0;
    }
    // The first non-null call initialises InnerLayoutIdLookup, which fills its 59 entries once;
    // later calls only read the map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The value is unboxed only when it is non-null, so a missing tag yields 0 instead of a
    // NullPointerException from unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding id from 0 to 11 to its property name. Any other id returns null, since
   * SparseArray.get gives null for an absent key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initialises InnerBrLookup and fills its twelve entries; later calls only read
    // the array.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a new one-element list on each call, holding a fresh instance of the data binding
   * library's base adapter mapper. Callers get their own list and may change it without affecting
   * later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so its table is built on first access from convertBrIdToString rather
   * than when the outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 12 matches the ids 0 to 11 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      // Id 0 maps to "_all", and ids 1 to 11 follow the property names in alphabetical order. A
      // new name inserted into that order would shift the ids of the names after it.
      sKeys.put(0, "_all");
      sKeys.put(1, "channelLogoUrl");
      sKeys.put(2, "data");
      sKeys.put(3, "downloadItem");
      sKeys.put(4, "item");
      sKeys.put(5, "kidsItem");
      sKeys.put(6, "listener");
      sKeys.put(7, "logoWidth");
      sKeys.put(8, "myTvTray");
      sKeys.put(9, "progressDrawable");
      sKeys.put(10, "series");
      sKeys.put(11, "visibleGone");
    }
  }

  /**
   * Nested holder class, loaded on first use by getLayoutId, so the tag strings are not put into
   * the map until a tag is first looked up.
   */
  private static class InnerLayoutIdLookup {
    /**
     * There are 59 tags for 40 layouts, one per resource-folder variant. Layouts with screen-size
     * variants contribute two to four keys each.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(59);

    static {
      // The keys are the same tag strings compared in getDataBinder, and each key maps to its
      // layout's base resource id, which is also the key of INTERNAL_LAYOUT_ID_LOOKUP. A tag
      // resolved here therefore leads back to the matching case there.
      sKeys.put("layout/activity_pdp_linear_0", R.layout.activity_pdp_linear);
      sKeys.put("layout-sw600dp-land/activity_pdp_linear_0", R.layout.activity_pdp_linear);
      sKeys.put("layout/activity_pdp_programme_0", R.layout.activity_pdp_programme);
      sKeys.put("layout-sw600dp/activity_pdp_programme_0", R.layout.activity_pdp_programme);
      sKeys.put("layout-sw600dp-land/activity_pdp_programme_0", R.layout.activity_pdp_programme);
      sKeys.put("layout-sw600dp-land/activity_series_details_0", R.layout.activity_series_details);
      sKeys.put("layout-sw720dp-land/activity_series_details_0", R.layout.activity_series_details);
      sKeys.put("layout/activity_series_details_0", R.layout.activity_series_details);
      sKeys.put("layout/activity_start_up_0", R.layout.activity_start_up);
      sKeys.put("layout/asset_linear_subtitle_icon_0", R.layout.asset_linear_subtitle_icon);
      sKeys.put("layout/asset_linear_subtitle_icon_light_0", R.layout.asset_linear_subtitle_icon_light);
      sKeys.put("layout/asset_linear_subtitle_icon_opacity_100_0", R.layout.asset_linear_subtitle_icon_opacity_100);
      sKeys.put("layout/cue_up_image_0", R.layout.cue_up_image);
      sKeys.put("layout/dropdown_toolbar_0", R.layout.dropdown_toolbar);
      sKeys.put("layout/ents_details_expandable_show_synopsis_0", R.layout.ents_details_expandable_show_synopsis);
      sKeys.put("layout/ents_synopsis_0", R.layout.ents_synopsis);
      sKeys.put("layout/item_empty_0", R.layout.item_empty);
      sKeys.put("layout/item_episode_0", R.layout.item_episode);
      sKeys.put("layout/item_episode_season_0", R.layout.item_episode_season);
      sKeys.put("layout/item_season_0", R.layout.item_season);
      sKeys.put("layout/kids_download_image_0", R.layout.kids_download_image);
      sKeys.put("layout/kids_download_item_0", R.layout.kids_download_item);
      sKeys.put("layout/kids_rail_item_0", R.layout.kids_rail_item);
      sKeys.put("layout/kids_rails_image_0", R.layout.kids_rails_image);
      // Both more_like_this_container tags resolve to one id; the tag, not this id, decides which
      // binding class getDataBinder builds.
      sKeys.put("layout-sw600dp-land/more_like_this_container_0", R.layout.more_like_this_container);
      sKeys.put("layout/more_like_this_container_0", R.layout.more_like_this_container);
      sKeys.put("layout/passes_carousel_layout_0", R.layout.passes_carousel_layout);
      sKeys.put("layout-sw600dp/pdp_button_container_0", R.layout.pdp_button_container);
      sKeys.put("layout/pdp_button_container_0", R.layout.pdp_button_container);
      sKeys.put("layout-sw600dp-land/pdp_button_container_0", R.layout.pdp_button_container);
      sKeys.put("layout-sw600dp/pdp_button_container_movie_0", R.layout.pdp_button_container_movie);
      // Four keys share R.layout.pdp_button_container_movie, matching its four checks in
      // getDataBinder.
      sKeys.put("layout-sw720dp-land/pdp_button_container_movie_0", R.layout.pdp_button_container_movie);
      sKeys.put("layout-sw600dp-land/pdp_button_container_movie_0", R.layout.pdp_button_container_movie);
      sKeys.put("layout/pdp_button_container_movie_0", R.layout.pdp_button_container_movie);
      sKeys.put("layout-sw600dp/pdp_entertainment_details_header_body_0", R.layout.pdp_entertainment_details_header_body);
      sKeys.put("layout-sw600dp-land/pdp_entertainment_details_header_body_0", R.layout.pdp_entertainment_details_header_body);
      sKeys.put("layout/pdp_entertainment_details_header_body_0", R.layout.pdp_entertainment_details_header_body);
      sKeys.put("layout/pdp_linear_details_0", R.layout.pdp_linear_details);
      sKeys.put("layout-sw600dp/pdp_linear_details_0", R.layout.pdp_linear_details);
      sKeys.put("layout-sw600dp/pdp_movie_details_header_body_0", R.layout.pdp_movie_details_header_body);
      sKeys.put("layout/pdp_movie_details_header_body_0", R.layout.pdp_movie_details_header_body);
      sKeys.put("layout/pdp_movie_metadata_0", R.layout.pdp_movie_metadata);
      sKeys.put("layout/play_icon_small_0", R.layout.play_icon_small);
      sKeys.put("layout/play_icon_small_binge_0", R.layout.play_icon_small_binge);
      sKeys.put("layout-sw600dp/recently_watched_item_0", R.layout.recently_watched_item);
      sKeys.put("layout/recently_watched_item_0", R.layout.recently_watched_item);
      sKeys.put("layout/recently_watched_item_details_0", R.layout.recently_watched_item_details);
      sKeys.put("layout-sw600dp/recently_watched_item_details_0", R.layout.recently_watched_item_details);
      sKeys.put("layout/recently_watched_item_details_mytv_tray_0", R.layout.recently_watched_item_details_mytv_tray);
      sKeys.put("layout/recently_watched_item_image_0", R.layout.recently_watched_item_image);
      sKeys.put("layout/recently_watched_item_mytv_tray_0", R.layout.recently_watched_item_mytv_tray);
      sKeys.put("layout/recommendation_items_in_landscape_0", R.layout.recommendation_items_in_landscape);
      sKeys.put("layout/recommendation_items_in_portrait_0", R.layout.recommendation_items_in_portrait);
      sKeys.put("layout-sw600dp-land/search_results_item_0", R.layout.search_results_item);
      // The sw600dp-port key appears only for search_results_item. A port-qualified tag for any
      // other layout returns 0 from getLayoutId.
      sKeys.put("layout-sw600dp-port/search_results_item_0", R.layout.search_results_item);
      sKeys.put("layout/search_results_item_0", R.layout.search_results_item);
      sKeys.put("layout/search_suggestions_item_0", R.layout.search_suggestions_item);
      sKeys.put("layout/startup_logo_0", R.layout.startup_logo);
      // This is the last of the 59 entries, matching the capacity hint given when the map was
      // created.
      sKeys.put("layout/view_loading_pdp_0", R.layout.view_loading_pdp);
    }
  }
}
