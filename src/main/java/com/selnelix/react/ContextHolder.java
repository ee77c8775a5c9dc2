package com.selnelix.react;

import android.content.Context;

/**
 * Holds the context of the screen a React request works for, until the screen lets it go.
 */
public class ContextHolder {

    private Context context;

    protected void setContext(final Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    protected void clearContext() {
        context = null;
    }
}
