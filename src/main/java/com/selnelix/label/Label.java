package com.selnelix.label;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * Holds one label key/value pair. Localiser queries these by the "key" field and reads the value
 * through b().
 */
public class Label extends RealmObject {

    public String key;
    public String value;

    /**
     * realm$injectObjectContext runs only when this instance is also a RealmObjectProxy; a plain Label skips it.
     */
    public Label() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    // label key
    public String a() {
        return this.key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    // label value
    public String b() {
        return this.value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
