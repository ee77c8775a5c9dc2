/*
 * Upgrades the stored Download class from the file's old schema version to the current one, one
 * version step at a time, adding or removing fields. The target version comes from the
 * configuration in DownloadsRealmStore, not from this class.
 */
package com.selnelix.downloads.database.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;

class DownloadsRealmMigration implements RealmMigration {

    /**
     * Only oldVersion decides which blocks run; newVersion is not read, so a new step needs its
     * own block here plus a higher schemaVersion in DownloadsRealmStore.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmObjectSchema schema = realm.getSchema().get("Download");

        // A file without a Download class has nothing to upgrade, so the method returns before any
        // step runs.
        if (schema == null) {
            return;
        }

        // Each step applies the schema changes of one version
        if (oldVersion < 2) {
            schema.addField("errorCode", String.class);
        }
        if (oldVersion < 3) {
            schema.addField("channelName", String.class);
        }
        if (oldVersion < 4) {
            // Removing the column drops its stored value from every existing record.
            schema.removeField("status");
        }
        if (oldVersion < 5) {
            schema.addField("endpoint", String.class);
            schema.addField("cast", String.class);
            schema.addField("genres", String.class);
            schema.addField("directors", String.class);
            schema.addField("yearOfRelease", String.class);
            schema.addField("starRating", float.class);
            schema.addField("channelLogoUrlAlt", String.class);
            schema.addField("portraitImageUrl", String.class);
        }
        if (oldVersion < 6) {
            schema.addField("seriesEndpoint", String.class);
            schema.addField("seriesUuid", String.class);
        }
        // The blocks are cumulative, not exclusive: a file at version 6 passes the checks for 7, 8
        // and 9 and gains playerTitleForEpisode, startOfCredits and startTime, in that order.
        if (oldVersion < 7) {
            schema.addField("playerTitleForEpisode", String.class);
        }
        if (oldVersion < 8) {
            schema.addField("startOfCredits", double.class);
        }
        if (oldVersion < 9) {
            schema.addField("startTime", double.class);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadsRealmMigration;
    }

    @Override
    public int hashCode() {
        return 32;
    }
}
