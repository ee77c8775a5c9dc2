package com.dortano.persistence.database

import com.newrelic.agent.android.instrumentation.Instrumented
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
import com.dortano.feature.browse.db.dao.BrowseMetaDao
import com.dortano.feature.browse.db.dao.BrowseMetaDaoImpl
import com.dortano.feature.browse.db.dao.BrowseStateDao
import com.dortano.feature.browse.db.dao.BrowseStateDaoImpl
import com.dortano.feature.profiles.db.dao.ProfilesDao
import com.dortano.feature.profiles.db.dao.ProfilesDaoImpl
import com.dortano.feature.profiles.db.dao.ProfilesV2Dao
import com.dortano.feature.profiles.db.dao.ProfilesV2DaoImpl
import entries.EntriesDao
import entries.EntriesDaoImpl
import items.ItemsDao
import items.ItemsDaoImpl
import j7.b_2
import kotlin.reflect.KClass
import nh0.o_2
import nh0.p_2
import records.RecordsDao
import records.RecordsDaoImpl

@Instrumented
public class Database_Impl : Database() {
    /**
     * Each provider wraps a factory that hands this same database to its DAO implementation, so
     * every DAO works against the instance that owns it. The lambdas capture this while fields are
     * still being initialised. Adding a DAO takes three matching pieces: a provider here, a
     * factory in the companion and an entry in B. The interfaces listed in B must stay distinct,
     * because mapOf keeps only the last value for a repeated key and would drop the earlier entry
     * without any error.
     */
    private val entriesDaoProvider: o_2<EntriesDao> = p_2.a { createEntriesDao(this) }

    private val audioSubtitlesDaoProvider: o_2<AudioSubtitlesDao> = p_2.a { createAudioSubtitlesDao(this) }

    private val accountDaoProvider: o_2<AccountDao> = p_2.a { createAccountDao(this) }

    private val bookmarkDaoProvider: o_2<BookmarkDao> = p_2.a { createBookmarkDao(this) }

    private val browseDaoProvider: o_2<BrowseDao> = p_2.a { createBrowseDao(this) }

    private val browseIndexDaoProvider: o_2<BrowseIndexDao> = p_2.a { createBrowseIndexDao(this) }

    private val profilesDaoProvider: o_2<ProfilesDao> = p_2.a { createProfilesDao(this) }

    private val profilesV2DaoProvider: o_2<ProfilesV2Dao> = p_2.a { createProfilesV2Dao(this) }

    private val browseLinkDaoProvider: o_2<BrowseLinkDao> = p_2.a { createBrowseLinkDao(this) }

    private val browseStateDaoProvider: o_2<BrowseStateDao> = p_2.a { createBrowseStateDao(this) }

    private val recordsDaoProvider: o_2<RecordsDao> = p_2.a { createRecordsDao(this) }

    private val browseMetaDaoProvider: o_2<BrowseMetaDao> = p_2.a { createBrowseMetaDao(this) }

    private val itemsDaoProvider: o_2<ItemsDao> = p_2.a { createItemsDao(this) }

    private val browseDetailDaoProvider: o_2<BrowseDetailDao> = p_2.a { createBrowseDetailDao(this) }

    private val browseCacheDaoProvider: o_2<BrowseCacheDao> = p_2.a { createBrowseCacheDao(this) }

    // Maps each DAO interface to the classes its implementation depends on.
    override fun B(): Map<KClass<*>, List<KClass<*>>> = mapOf(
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

    /**
     * The factories are private and take the database as a parameter instead of capturing it, so
     * within this file they are reached only through the providers above, each of which passes its
     * own instance.
     */
    public companion object {
        // Returns the concrete implementation type; the provider field exposes it only through the
        // DAO interface.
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

        private fun createBrowseCacheDao(database: Database_Impl): BrowseCacheDaoImpl = BrowseCacheDaoImpl(database)

        // Adds no checks before forwarding the connection to the instance's P, so any precondition
        // on the connection is left to P and to whoever calls this method.
        public fun initializeInternal(instance: Database_Impl, connection: b_2): Unit {
            instance.P(connection)
        }
    }
}
