package com.dortano.persistence.database

import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.account.db.dao.AccountDao
import com.dortano.feature.audiosubtitles.dao.AudioSubtitlesDao
import com.dortano.feature.bookmark.db.dao.BookmarkDao
import com.dortano.feature.browse.db.dao.BrowseDao
import com.dortano.feature.browse.db.dao.BrowseLookaheadDao
import com.dortano.feature.browse.db.dao.BrowsePageDao
import com.dortano.feature.browse.db.dao.BrowseRailDao
import com.dortano.feature.browse.db.dao.BrowseRailTileDao
import com.dortano.feature.browse.db.dao.BrowseTileDao
import com.dortano.feature.browse.db.dao.BrowseTileLiveDetailsDao
import com.dortano.feature.profiles.db.dao.ProfilesDao
import com.dortano.feature.profiles.db.dao.ProfilesV2Dao
import kotlin.reflect.KClass
import lazyvalue.LazyValue
import localisation.LocalisationDao
import mystuff.MyStuffDao
import recentchannels.RecentChannelsDao

// Room database implementation: the accessors that hand out each DAO from its provider, the list
// of auto-migrations, and the setup of the invalidation tracker.
@Instrumented
class Database_Impl : Database() {
  /**
   * Each DAO accessor below returns the value held by its provider. None of them constructs a DAO
   * itself.
   */
  private val localisationDaoProvider: LazyValue<LocalisationDao>
  private val audioSubtitlesDaoProvider: LazyValue<AudioSubtitlesDao>
  private val accountDaoProvider: LazyValue<AccountDao>
  private val bookmarkDaoProvider: LazyValue<BookmarkDao>
  private val browseDaoProvider: LazyValue<BrowseDao>
  private val browsePageDaoProvider: LazyValue<BrowsePageDao>
  private val profilesDaoProvider: LazyValue<ProfilesDao>
  private val profilesV2DaoProvider: LazyValue<ProfilesV2Dao>
  private val browseRailDaoProvider: LazyValue<BrowseRailDao>
  private val browseTileDaoProvider: LazyValue<BrowseTileDao>
  private val recentChannelsDaoProvider: LazyValue<RecentChannelsDao>
  private val browseRailTileDaoProvider: LazyValue<BrowseRailTileDao>
  private val myStuffDaoProvider: LazyValue<MyStuffDao>
  private val browseTileLiveDetailsDaoProvider: LazyValue<BrowseTileLiveDetailsDao>
  private val browseLookaheadDaoProvider: LazyValue<BrowseLookaheadDao>
  override fun bookmarkDao(): BookmarkDao = bookmarkDaoProvider.value
  override fun browseDao(): BrowseDao = browseDaoProvider.value
  override fun myStuffDao(): MyStuffDao = myStuffDaoProvider.value
  override fun profilesDao(): ProfilesDao = profilesDaoProvider.value
  override fun audioSubtitlesDao(): AudioSubtitlesDao = audioSubtitlesDaoProvider.value
  override fun browseLookaheadDao(): BrowseLookaheadDao = browseLookaheadDaoProvider.value
  override fun localisationDao(): LocalisationDao = localisationDaoProvider.value
  override fun recentChannelsDao(): RecentChannelsDao = recentChannelsDaoProvider.value
  /**
   * The spec map is never read, because every auto-migration here is built without a spec. Room
   * looks migrations up by their start and end versions, so a new schema version needs its own
   * AutoMigration entry added to this list.
   */
  public override fun getAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val migrations = ArrayList<Migration>()
    migrations.add(AutoMigration1())
    migrations.add(AutoMigration2())
    migrations.add(AutoMigration3())
    migrations.add(AutoMigration4())
    migrations.add(AutoMigration5())
    migrations.add(AutoMigration6())
    migrations.add(AutoMigration7())
    migrations.add(AutoMigration8())
    migrations.add(AutoMigration9())
    migrations.add(AutoMigration10())
    migrations.add(AutoMigration11())
    migrations.add(AutoMigration12())
    migrations.add(AutoMigration13())
    migrations.add(AutoMigration14())
    migrations.add(AutoMigration15())
    migrations.add(AutoMigration16())
    migrations.add(AutoMigration17())
    migrations.add(AutoMigration18())
    migrations.add(AutoMigration19())
    migrations.add(AutoMigration20())
    migrations.add(AutoMigration21())
    migrations.add(AutoMigration22())
    migrations.add(AutoMigration23())
    migrations.add(AutoMigration24())
    migrations.add(AutoMigration25())
    migrations.add(AutoMigration26())
    migrations.add(AutoMigration27())
    migrations.add(AutoMigration28())
    migrations.add(AutoMigration29())
    migrations.add(AutoMigration30())
    migrations.add(AutoMigration31())
    migrations.add(AutoMigration32())
    migrations.add(AutoMigration33())
    migrations.add(AutoMigration34())
    migrations.add(AutoMigration35())
    migrations.add(AutoMigration36())
    migrations.add(AutoMigration37())
    migrations.add(AutoMigration38())
    migrations.add(AutoMigration39())
    migrations.add(AutoMigration40())
    migrations.add(AutoMigration41())
    migrations.add(AutoMigration42())
    migrations.add(AutoMigration43())
    migrations.add(AutoMigration44())
    migrations.add(AutoMigration45())
    migrations.add(AutoMigration46())
    migrations.add(AutoMigration47())
    migrations.add(AutoMigration48())
    migrations.add(AutoMigration49())
    migrations.add(AutoMigration50())
    migrations.add(AutoMigration51())
    migrations.add(AutoMigration52())
    migrations.add(AutoMigration53())
    migrations.add(AutoMigration54())
    migrations.add(AutoMigration55())
    migrations.add(AutoMigration56())
    migrations.add(AutoMigration57())
    migrations.add(AutoMigration58())
    migrations.add(AutoMigration59())
    migrations.add(AutoMigration60())
    migrations.add(AutoMigration61())
    migrations.add(AutoMigration62())
    migrations.add(AutoMigration63())
    return migrations
  }

  /**
   * This set is empty because no auto-migration in getAutoMigrations takes a spec. It has to stay
   * consistent with how those migrations are constructed.
   */
  override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf<KClass<out AutoMigrationSpec>>()

  override fun browsePageDao(): BrowsePageDao = browsePageDaoProvider.value

  override fun profilesV2Dao(): ProfilesV2Dao = profilesV2DaoProvider.value

  override fun browseRailDao(): BrowseRailDao = browseRailDaoProvider.value

  /**
   * Builds the tracker that tells observers which tables changed. Reactive queries on a view are
   * re-run when any table the view reads from is written. For example, an insert into browse_tile
   * invalidates queries on browse_tile_content_permissions_view. The shadow-table map is left
   * empty, so no table is redirected to another.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTablesMap: MutableMap<String, Set<String>> = mutableMapOf()
    val _shadowTablesMap_inner_0: MutableSet<String> = mutableSetOf("user_details_account_segments")
    val _shadowTablesMap_inner_1: MutableSet<String> = mutableSetOf("browse_rail")
    // The set passed here is the union of both sets. A write to either
    // user_details_account_segments or browse_rail invalidates browse_rail_show_ads_view. If the
    // view's SQL gains a source table, that table must be added to this set, or observers of the
    // view miss its changes.
    _viewTablesMap.put("browse_rail_show_ads_view", _shadowTablesMap_inner_0 + _shadowTablesMap_inner_1)
    val _shadowTablesMap_2: MutableSet<String> = mutableSetOf("user_details_content_segments")
    val _shadowTablesMap_inner_2: MutableSet<String> = mutableSetOf("browse_tile")
    val _shadowTablesMap_inner_3: MutableSet<String> = mutableSetOf("browse_tile_content_segment")
    // The three sets are joined into one. A change to user_details_content_segments, browse_tile
    // or browse_tile_content_segment marks this view as changed.
    _viewTablesMap.put("browse_tile_content_permissions_view", _shadowTablesMap_2 + _shadowTablesMap_inner_2 + _shadowTablesMap_inner_3)
    // Each name must match an entity's table name exactly. A table left off this list is not
    // tracked, so reactive queries that read it are not re-run when it changes. The views are not
    // listed here because they are resolved through _viewTablesMap.
    return InvalidationTracker(this, _shadowTablesMap, _viewTablesMap, "language_asset",
        "localisation", "user_details", "user_details_account_segments", "user_details_content_segments",
        "user_details_discovery_segments", "user_details_entitlements", "user_details_notification_segments",
        "bookmark", "series_bookmark", "browse_page", "browse_page_refresh_policy_event",
        "browse_page_asset_campaign_image", "browse_rail", "browse_rail_asset_campaign_image",
        "browse_rail_content_segment", "browse_rail_image", "browse_rail_privacy_restriction",
        "browse_rail_refresh_policy_event", "browse_rail_sponsor", "browse_rail_sponsor_image",
        "browse_tile", "browse_tile_advisory", "browse_tile_alternative_date",
        "browse_tile_asset_campaign_image", "browse_tile_sponsor", "browse_tile_sponsor_images",
        "browse_tile_badging_audio_track", "browse_tile_badging_video_format", "browse_tile_call_to_action_set",
        "browse_tile_channel_advisory", "browse_tile_channel_image_template", "browse_tile_content_segment",
        "browse_tile_fan_critic_rating", "browse_tile_hd_format_audio_track", "browse_tile_image",
        "browse_tile_placement_tag", "browse_tile_privacy_restriction", "browse_tile_refresh_policy_event",
        "browse_tile_sd_format_audio_track", "browse_tile_unknown_format_audio_track",
        "browse_tile_lookahead", "browse_tile_live_details", "browse_page_rail_cross_ref",
        "browse_rail_tile_cross_ref", "browse_rail_tile_lookaheads_cross_ref", "vv_seen_bookmark",
        "avatar", "current_persona", "persona", "personas_metadata", "channel_recent",
        "my_stuff")
  }

  override fun browseRailTileDao(): BrowseRailTileDao = browseRailTileDaoProvider.value

  override fun browseTileDao(): BrowseTileDao = browseTileDaoProvider.value

  override fun accountDao(): AccountDao = accountDaoProvider.value

  override fun browseTileLiveDetailsDao(): BrowseTileLiveDetailsDao = browseTileLiveDetailsDaoProvider.value
}
