package com.sky.core.player.sdk.addon;

public final class R {
    private R() {}

    public static final class raw {
        public static final int omsdk_v1 = 2131755016;

        private raw() {}
    }
}
