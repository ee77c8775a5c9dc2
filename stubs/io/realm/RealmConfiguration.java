// Stand-in for Realm's database configuration (io.realm:realm-android-library): names the in-memory store of the Realm stand-in (its file in the
// files directory of the app that initialised Realm).
package io.realm;

import java.io.File;

public class RealmConfiguration {

    private final File directory;
    private final String realmFileName;
    private final long schemaVersion;
    private final RealmMigration migration;

    private RealmConfiguration(File directory, String realmFileName, long schemaVersion, RealmMigration migration) {
        this.directory = directory;
        this.realmFileName = realmFileName;
        this.schemaVersion = schemaVersion;
        this.migration = migration;
    }

    public String getPath() {
        return new File(directory, realmFileName).getPath();
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public RealmMigration getMigration() {
        return migration;
    }

    public static class Builder {

        private final File directory = Realm.directory;
        private String name = "default.realm";
        private long schemaVersion;
        private RealmMigration migration;

        /**
         * The name is not checked here, while Realm rejects a null or empty name.
         */
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        /**
         * Modules are ignored here; Realm limits the schema to the modules' classes.
         */
        public Builder modules(Object baseModule, Object... additionalModules) {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(directory, name, schemaVersion, migration);
        }
    }
}
