/*
 * Immutable ad-system name and version, with null or empty values stored as empty strings so the
 * getters never return null.
 */
package com.velnodex.analytics.model;

import android.text.TextUtils;

public class AdSystem
{
    private final String name;
    private final String version;

    public AdSystem(String name, String version)
    {
        this.name = TextUtils.isEmpty(name) ? "" : name;
        this.version = TextUtils.isEmpty(version) ? "" : version;
    }

    public String getName()
    {
        return name;
    }

    public String getVersion()
    {
        return version;
    }
}
