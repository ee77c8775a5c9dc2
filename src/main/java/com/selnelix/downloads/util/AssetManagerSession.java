package com.selnelix.downloads.util;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.Observable;

import java.util.concurrent.atomic.AtomicInteger;

public class AssetManagerSession {

    private AtomicInteger sessionCount = new AtomicInteger(0);

    private c_2 stateSubject = PublishSubject.i();

    /**
     * Clamps first, so a count left negative by extra endSession calls restarts from zero; this
     * call then makes it 1.
     */
    public synchronized void startSession() {
        clampSessionCount();
        sessionCount.incrementAndGet();
        timber.log.Timber.d("initializeAssetManagerCalled called numberOfInitSessions = %s", sessionCount);
    }

    public synchronized void endSession() {
        final int nbSessions = sessionCount.decrementAndGet();
        timber.log.Timber.d("shutdownAssetManagerCalled called, numberOfInitSessions = %s", sessionCount);
        // A count at or below zero emits true and any other count emits false, once per
        // endSession.
        if (nbSessions <= 0) {
            stateSubject.a_(true);
        } else {
            stateSubject.a_(false);
        }
    }

    public Observable<Boolean> observeState() {
        return stateSubject;
    }

    private void clampSessionCount() {
        sessionCount.set(Math.max(sessionCount.get(), 0));
    }
}
