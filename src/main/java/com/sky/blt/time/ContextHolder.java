package com.sky.blt.time;

import android.content.Context;

/**
 *  Simple class to hold a context
 */
public class ContextHolder {

    private Context context;

    /**
     * Constructor
     *
     * @param context the context of the application
     */
    public ContextHolder(Context context) {
        // Keeps a reference to the given context, so that context stays alive as long as this
        // holder does.
        this.context = context;
    }
}
