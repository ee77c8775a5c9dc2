package com.selnelix.downloads.database.realm;

import io.realm.aa;
import io.realm.w;

class DownloadsRealmMigration implements w {

    /**
     * Steps are cumulative and run in ascending order. Example: oldVersion 4 runs the 5 through 9
     * steps and adds 8 + 2 + 1 + 1 + 1 = 13 fields.
     */
    @Override
    public void a(io.realm.c_2 realm, long oldVersion, long newVersion) {
        aa schema = realm.p().a("Download");

        // With no Download schema there is nothing to change, so every step is skipped.
        if (schema == null) {
            return;
        }

        // Each step applies the schema changes of one version
        if (oldVersion < 2) {
            schema.a("errorCode", String.class);
        }
        if (oldVersion < 3) {
            schema.a("channelName", String.class);
        }
        if (oldVersion < 4) {
            schema.a("status");
        }
        if (oldVersion < 5) {
            schema.a("endpoint", String.class);
            schema.a("cast", String.class);
            schema.a("genres", String.class);
            schema.a("directors", String.class);
            schema.a("yearOfRelease", String.class);
            schema.a("starRating", float.class);
            schema.a("channelLogoUrlAlt", String.class);
            schema.a("portraitImageUrl", String.class);
        }
        if (oldVersion < 6) {
            schema.a("seriesEndpoint", String.class);
            schema.a("seriesUuid", String.class);
        }
        if (oldVersion < 7) {
            schema.a("playerTitleForEpisode", String.class);
        }
        if (oldVersion < 8) {
            schema.a("startOfCredits", double.class);
        }
        if (oldVersion < 9) {
            schema.a("startTime", double.class);
        }
    }

    /**
     * Every instance compares equal, and the constant hash code keeps this consistent with equals.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadsRealmMigration;
    }

    @Override
    public int hashCode() {
        return 32;
    }
}
