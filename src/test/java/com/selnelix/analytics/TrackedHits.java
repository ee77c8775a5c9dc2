package com.selnelix.analytics;

import static org.junit.Assert.fail;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/** The page views and actions the analytics tracker logs as it hands each hit to Adobe. */
public final class TrackedHits extends Timber.Tree {

    public final List<String> hits = new CopyOnWriteArrayList<>();

    @Override
    protected void log(int priority, String tag, String message, Throwable t) {
        if (message.startsWith("trackPage") || message.startsWith("trackAction")) {
            hits.add(message);
        }
    }

    public TrackedHits plant() {
        Timber.plant(this);
        return this;
    }

    public void uproot() {
        if (Timber.forest().contains(this)) {
            Timber.uproot(this);
        }
    }

    /** The context data of the first hit whose log line starts with the prefix, waiting up to 5 s. */
    public Map<?, ?> await(String prefix) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (String hit : hits) {
                if (hit.startsWith(prefix)) {
                    return new Gson().fromJson(hit.substring(hit.indexOf(" - ") + 3), Map.class);
                }
            }
            Thread.sleep(50);
        }
        fail("no " + prefix + "in " + hits);
        return null;
    }
}
