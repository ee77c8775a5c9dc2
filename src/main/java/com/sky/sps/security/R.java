package com.sky.sps.security;

public final class R {

    private R() {
    }

    public static final class array {

        private array() {
        }

        final static public int date_format_am_pm = 0x7f03002b;
        final static public int sps_pin_mandatory = 0x7f0300f9;
        final static public int sps_pin_values = 0x7f0300fa;
    }

    public static final class string {

        private string() {
        }

        final static public int blt_region_timezone = 0x7f11002a;
    }
}
