/*
 * Declares the offline database's file name and table names, once as interface constants and again
 * on a nested Companion whose single instance is exposed as the Companion field. Implementers
 * supply the two DAOs, one for offline entries and one for states.
 */
package com.sky.core.player.sdk.db;

import org.jetbrains.annotations.NotNull;

public interface OfflineInfoDatabase {

    @NotNull
    String OFFLINE_DATABASE = "offline.db";
    @NotNull
    String OFFLINE_TABLE_NAME = "offline";
    @NotNull
    String STATES_TABLE_NAME = "states";

    @NotNull OfflineInfoDao offlineInfoDao();

    @NotNull OfflineStateDao offlineStateDao();

    // Qualified so that the nested class instance is read, not this field itself.
    @NotNull public static final Companion Companion = OfflineInfoDatabase.Companion.$$INSTANCE;

    Object dispatch(int p0, Object... p1);

    /**
     * Repeats the three names as static constants so they can be read through the Companion
     * instance.
     */
    public static final class Companion {
        @NotNull
        public static final String OFFLINE_TABLE_NAME = "offline";
        @NotNull
        public static final String STATES_TABLE_NAME = "states";
        @NotNull
        public static final String OFFLINE_DATABASE = "offline.db";

        /**
         * Created once when the class is initialized and shared by every reader of Companion.
         */
        public static final Companion $$INSTANCE = new Companion();

    }

}
