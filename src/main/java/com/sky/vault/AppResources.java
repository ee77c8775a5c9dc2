/*
 * Holds integer resource identifiers for strings; VaultManager reads account_type and
 * shared_account_name through them to set up its account store.
 */
package com.sky.vault;

public final class AppResources {

    public static final class Strings {
        public static final int account_name = 0x7f11001d;
        public static final int app_name = 0x7f110025;
        public static final int account_type = 0x7f11001f;
        public static final int blt_region_timezone = 0x7f11002a;
        public static final int shared_account_name = 0x7f11015f;
    }
}
