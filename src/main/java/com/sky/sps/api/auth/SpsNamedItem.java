/*
 * Single {"name": ...} entry that SpsSegmentation reads directly through the public field.
 */
package com.sky.sps.api.auth;

import com.google.gson.annotations.SerializedName;

class SpsNamedItem {

    @SerializedName(value = "name")
    public String name;

}
