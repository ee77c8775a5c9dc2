/*
 * Builds the concrete Room database behind Database by supplying DAO instances, the ordered
 * auto-migration list and the invalidation tracker with its table and view mappings. Each DAO
 * accessor reads a lazily created object that a companion factory builds on first use, passing in
 * this database, so all DAOs share one database instance. getRequiredTypeConverterClasses gathers
 * per-DAO dependency lists from each implementation's getDependencies. createInvalidationTracker
 * registers every observed table and ties two views to the tables they read, so a write to one of
 * those tables also reaches observers of the view. initializeInternal in the companion takes an
 * instance and a connection and passes the connection on for tracker setup.
 */
package com.dortano.persistence.database

import androidx.room.InvalidationTracker
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import com.dortano.feature.account.db.dao.AccountDao
import com.dortano.feature.account.db.dao.AccountDaoImpl
import com.dortano.feature.audiosubtitles.dao.AudioSubtitlesDao
import com.dortano.feature.audiosubtitles.dao.AudioSubtitlesDaoImpl
import com.dortano.feature.bookmark.db.dao.BookmarkDao
import com.dortano.feature.bookmark.db.dao.BookmarkDaoImpl
import com.dortano.feature.browse.db.dao.BrowseCacheDao
import com.dortano.feature.browse.db.dao.BrowseCacheDaoImpl
import com.dortano.feature.browse.db.dao.BrowseDao
import com.dortano.feature.browse.db.dao.BrowseDaoImpl
import com.dortano.feature.browse.db.dao.BrowseDetailDao
import com.dortano.feature.browse.db.dao.BrowseDetailDaoImpl
import com.dortano.feature.browse.db.dao.BrowseIndexDao
import com.dortano.feature.browse.db.dao.BrowseIndexDaoImpl
import com.dortano.feature.browse.db.dao.BrowseLinkDao
import com.dortano.feature.browse.db.dao.BrowseLinkDaoImpl
import com.dortano.feature.browse.db.dao.BrowseLookaheadDao
import com.dortano.feature.browse.db.dao.BrowseMetaDao
import com.dortano.feature.browse.db.dao.BrowseMetaDaoImpl
import com.dortano.feature.browse.db.dao.BrowsePageDao
import com.dortano.feature.browse.db.dao.BrowseRailDao
import com.dortano.feature.browse.db.dao.BrowseRailTileDao
import com.dortano.feature.browse.db.dao.BrowseStateDao
import com.dortano.feature.browse.db.dao.BrowseStateDaoImpl
import com.dortano.feature.browse.db.dao.BrowseTileDao
import com.dortano.feature.browse.db.dao.BrowseTileLiveDetailsDao
import com.dortano.feature.profiles.db.dao.ProfilesDao
import com.dortano.feature.profiles.db.dao.ProfilesDaoImpl
import com.dortano.feature.profiles.db.dao.ProfilesV2Dao
import com.dortano.feature.profiles.db.dao.ProfilesV2DaoImpl
import com.newrelic.agent.android.instrumentation.Instrumented
import entries.EntriesDao
import entries.EntriesDaoImpl
import items.ItemsDao
import items.ItemsDaoImpl
import kotlin.reflect.KClass
import localisation.LocalisationDao
import mystuff.MyStuffDao
import recentchannels.RecentChannelsDao
import records.RecordsDao
import records.RecordsDaoImpl

// Room database implementation: the accessors that hand out each DAO from its provider, the list
// of auto-migrations, and the setup of the invalidation tracker.
@Instrumented
public class Database_Impl : Database() {
    /**
     * Each provider wraps a factory that hands this same database to its DAO implementation, so
     * every DAO works against the instance that owns it. The lambdas capture this while fields are
     * still being initialised. Adding a DAO takes three matching pieces: a provider here, a
     * factory in the companion and an entry in getRequiredTypeConverterClasses. The interfaces listed there must stay distinct,
     * because mapOf keeps only the last value for a repeated key and would drop the earlier entry
     * without any error.
     */
    private val entriesDaoProvider: Lazy<EntriesDao> = lazy { createEntriesDao(this) }

    /**
     * Built at most once, because lazy's default mode synchronises the first read; concurrent
     * first calls to audioSubtitlesDao() therefore still share a single AudioSubtitlesDaoImpl.
     */
    private val audioSubtitlesDaoProvider: Lazy<AudioSubtitlesDao> = lazy { createAudioSubtitlesDao(this) }

    /**
     * The companion factory returns AccountDaoImpl, but this field's declared type exposes it to
     * accountDao() only as AccountDao.
     */
    private val accountDaoProvider: Lazy<AccountDao> = lazy { createAccountDao(this) }

    private val bookmarkDaoProvider: Lazy<BookmarkDao> = lazy { createBookmarkDao(this) }

    /**
     * No provider here holds a DAO until it is read, so constructing the database object builds
     * none of the implementations; each one is built at its first accessor call.
     */
    private val browseDaoProvider: Lazy<BrowseDao> = lazy { createBrowseDao(this) }

    private val browseIndexDaoProvider: Lazy<BrowseIndexDao> = lazy { createBrowseIndexDao(this) }

    private val profilesDaoProvider: Lazy<ProfilesDao> = lazy { createProfilesDao(this) }

    /**
     * ProfilesDao and ProfilesV2Dao use separate providers and different implementation classes,
     * so their accessors never return the same object, even though both are built with the same
     * database.
     */
    private val profilesV2DaoProvider: Lazy<ProfilesV2Dao> = lazy { createProfilesV2Dao(this) }

    private val browseLinkDaoProvider: Lazy<BrowseLinkDao> = lazy { createBrowseLinkDao(this) }

    private val browseStateDaoProvider: Lazy<BrowseStateDao> = lazy { createBrowseStateDao(this) }

    private val recordsDaoProvider: Lazy<RecordsDao> = lazy { createRecordsDao(this) }

    private val browseMetaDaoProvider: Lazy<BrowseMetaDao> = lazy { createBrowseMetaDao(this) }

    private val itemsDaoProvider: Lazy<ItemsDao> = lazy { createItemsDao(this) }

    private val browseDetailDaoProvider: Lazy<BrowseDetailDao> = lazy { createBrowseDetailDao(this) }

    /**
     * After the first read the value is cached, so every later read returns the same
     * BrowseCacheDaoImpl for the life of this database object.
     */
    private val browseCacheDaoProvider: Lazy<BrowseCacheDao> = lazy { createBrowseCacheDao(this) }

    // Maps each DAO interface to the classes its implementation depends on.
    override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> = mapOf(
        EntriesDao::class to EntriesDaoImpl.getDependencies(),
        AudioSubtitlesDao::class to AudioSubtitlesDaoImpl.getDependencies(),
        AccountDao::class to AccountDaoImpl.getDependencies(),
        BookmarkDao::class to BookmarkDaoImpl.getDependencies(),
        BrowseDao::class to BrowseDaoImpl.getDependencies(),
        BrowseIndexDao::class to BrowseIndexDaoImpl.getDependencies(),
        ProfilesDao::class to ProfilesDaoImpl.getDependencies(),
        ProfilesV2Dao::class to ProfilesV2DaoImpl.getDependencies(),
        BrowseLinkDao::class to BrowseLinkDaoImpl.getDependencies(),
        BrowseStateDao::class to BrowseStateDaoImpl.getDependencies(),
        RecordsDao::class to RecordsDaoImpl.getDependencies(),
        BrowseMetaDao::class to BrowseMetaDaoImpl.getDependencies(),
        ItemsDao::class to ItemsDaoImpl.getDependencies(),
        BrowseDetailDao::class to BrowseDetailDaoImpl.getDependencies(),
        BrowseCacheDao::class to BrowseCacheDaoImpl.getDependencies(),
    )

    private val localisationDaoProvider: Lazy<LocalisationDao>
    private val browsePageDaoProvider: Lazy<BrowsePageDao>
    private val browseRailDaoProvider: Lazy<BrowseRailDao>
    private val browseTileDaoProvider: Lazy<BrowseTileDao>
    private val recentChannelsDaoProvider: Lazy<RecentChannelsDao>
    private val browseRailTileDaoProvider: Lazy<BrowseRailTileDao>
    private val myStuffDaoProvider: Lazy<MyStuffDao>
    private val browseTileLiveDetailsDaoProvider: Lazy<BrowseTileLiveDetailsDao>
    private val browseLookaheadDaoProvider: Lazy<BrowseLookaheadDao>
    /**
     * Each accessor returns its provider's value. The first call runs the factory and later calls
     * return the cached object, so a caller may hold the result or call again and get the same
     * instance either way.
     */
    override fun bookmarkDao(): BookmarkDao = bookmarkDaoProvider.value
    override fun browseDao(): BrowseDao = browseDaoProvider.value
    override fun myStuffDao(): MyStuffDao = myStuffDaoProvider.value
    override fun profilesDao(): ProfilesDao = profilesDaoProvider.value
    override fun audioSubtitlesDao(): AudioSubtitlesDao = audioSubtitlesDaoProvider.value
    override fun browseLookaheadDao(): BrowseLookaheadDao = browseLookaheadDaoProvider.value
    override fun localisationDao(): LocalisationDao = localisationDaoProvider.value
    override fun recentChannelsDao(): RecentChannelsDao = recentChannelsDaoProvider.value
    /**
     * A new list is built on every call, so no caller shares or alters another caller's copy. It
     * holds one new instance of each class from AutoMigration1 through AutoMigration63, 63 entries
     * in all.
     */
    public override fun getAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        val migrations = ArrayList<Migration>()
        // The list order follows these add calls exactly. Nothing in this body sorts or removes
        // duplicates, so adding the same class twice would put two separate instances in the
        // result.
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
        // Although the object is an ArrayList, the declared return type is the read-only
        // List<Migration>, so callers using that type see no add or remove methods.
        return migrations
    }

    /**
     * Returns a new empty mutable set on each call, so no AutoMigrationSpec class is reported as
     * required. This matches getAutoMigrations, which builds every migration with no spec
     * argument.
     */
    override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> = mutableSetOf<KClass<out AutoMigrationSpec>>()

    override fun browsePageDao(): BrowsePageDao = browsePageDaoProvider.value

    override fun profilesV2Dao(): ProfilesV2Dao = profilesV2DaoProvider.value

    override fun browseRailDao(): BrowseRailDao = browseRailDaoProvider.value

    /**
     * Room calls this to build the tracker that records writes to the listed tables and notifies
     * observers. The tracker takes this database, an empty shadow-table map, the view map built
     * below and the table names.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker {
        // This map stays empty, so no table is registered as a shadow of another and each name
        // below is tracked under its own name only.
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        // Keyed by view name, with each value holding the set of tables that view reads. A change
        // to any table in the set is then reported to observers of the view as well.
        val _viewTablesMap: MutableMap<String, Set<String>> = mutableMapOf()
        val _shadowTablesMap_inner_0: MutableSet<String> = mutableSetOf("user_details_account_segments")
        val _shadowTablesMap_inner_1: MutableSet<String> = mutableSetOf("browse_rail")
        // Set plus set yields a new set holding the union, so this view maps to
        // {user_details_account_segments, browse_rail}.
        _viewTablesMap.put("browse_rail_show_ads_view", _shadowTablesMap_inner_0 + _shadowTablesMap_inner_1)
        val _shadowTablesMap_2: MutableSet<String> = mutableSetOf("user_details_content_segments")
        val _shadowTablesMap_inner_2: MutableSet<String> = mutableSetOf("browse_tile")
        val _shadowTablesMap_inner_3: MutableSet<String> = mutableSetOf("browse_tile_content_segment")
        // Chaining plus over three one-element sets gives {user_details_content_segments,
        // browse_tile, browse_tile_content_segment}. Like the sets above, it goes only into the
        // view map, not into the shadow map.
        _viewTablesMap.put("browse_tile_content_permissions_view", _shadowTablesMap_2 + _shadowTablesMap_inner_2 + _shadowTablesMap_inner_3)
        // The names after the two maps are passed as a vararg, and a table left out of them is not
        // observed. Every table named in the view map also appears in this list, so each view's
        // change notice traces back to a tracked table.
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

    /**
     * accountDaoProvider is initialised with createAccountDao, so the first call here builds
     * AccountDaoImpl around this database, and later calls reuse that object.
     */
    override fun accountDao(): AccountDao = accountDaoProvider.value

    override fun browseTileLiveDetailsDao(): BrowseTileLiveDetailsDao = browseTileLiveDetailsDaoProvider.value

    public companion object {
        /**
         * Each factory takes the database as an explicit argument instead of reaching for an
         * instance itself, so the provider lambda decides which database the DAO is built around.
         * Each factory returns the concrete Impl type.
         */
        private fun createEntriesDao(database: Database_Impl): EntriesDaoImpl = EntriesDaoImpl(database)

        private fun createAudioSubtitlesDao(database: Database_Impl): AudioSubtitlesDaoImpl = AudioSubtitlesDaoImpl(database)

        private fun createAccountDao(database: Database_Impl): AccountDaoImpl = AccountDaoImpl(database)

        private fun createBookmarkDao(database: Database_Impl): BookmarkDaoImpl = BookmarkDaoImpl(database)

        private fun createBrowseDao(database: Database_Impl): BrowseDaoImpl = BrowseDaoImpl(database)

        private fun createBrowseIndexDao(database: Database_Impl): BrowseIndexDaoImpl = BrowseIndexDaoImpl(database)

        private fun createProfilesDao(database: Database_Impl): ProfilesDaoImpl = ProfilesDaoImpl(database)

        private fun createProfilesV2Dao(database: Database_Impl): ProfilesV2DaoImpl = ProfilesV2DaoImpl(database)

        private fun createBrowseLinkDao(database: Database_Impl): BrowseLinkDaoImpl = BrowseLinkDaoImpl(database)

        private fun createBrowseStateDao(database: Database_Impl): BrowseStateDaoImpl = BrowseStateDaoImpl(database)

        private fun createRecordsDao(database: Database_Impl): RecordsDaoImpl = RecordsDaoImpl(database)

        private fun createBrowseMetaDao(database: Database_Impl): BrowseMetaDaoImpl = BrowseMetaDaoImpl(database)

        private fun createItemsDao(database: Database_Impl): ItemsDaoImpl = ItemsDaoImpl(database)

        private fun createBrowseDetailDao(database: Database_Impl): BrowseDetailDaoImpl = BrowseDetailDaoImpl(database)

        /**
         * Like the other factories, this builds a new object on every call; only the lazy provider
         * turns that into one shared instance.
         */
        private fun createBrowseCacheDao(database: Database_Impl): BrowseCacheDaoImpl = BrowseCacheDaoImpl(database)

        // Adds no checks before forwarding the connection to the instance's internalInitInvalidationTracker, so any
        // precondition on the connection is left to it and to whoever calls this method.
        public fun initializeInternal(instance: Database_Impl, connection: SQLiteConnection): Unit {
            // Nothing here catches or returns a value, so any exception thrown by
            // internalInitInvalidationTracker reaches whoever called initializeInternal.
            instance.internalInitInvalidationTracker(connection)
        }
    }
}
