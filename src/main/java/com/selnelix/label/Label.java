package com.selnelix.label;

import io.realm.ai;
import io.realm.internal.m;
import io.realm.y;

/**
 * Holds one label key/value pair. Localiser queries these by the "key" field and reads the value
 * through b().
 */
public class Label extends y implements ai {

    public String key;
    public String value;

    /**
     * V_ runs only when this instance is also an m; a plain Label skips it.
     */
    public Label() {
        if (this instanceof m) {
            ((m) this).V_();
        }
    }

    // label key
    @Override
    public String a() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    // label value
    @Override
    public String b() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
