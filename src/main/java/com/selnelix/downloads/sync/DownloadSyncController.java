package com.selnelix.downloads.sync;

import com.selnelix.downloads.DownloadManager;

import io.reactivex.c.f;
import io.reactivex.c.g;
import io.reactivex.o;
import io.reactivex.r;

import java.util.Stack;

/**
 * Runs the four download checks once for a group of overlapping downloads. Only the number of
 * pending keys matters here, since the ids pushed are never read back.
 */
public class DownloadSyncController {

    /**
     * Each start adds one entry and each stop removes one; the checks run only while this is
     * empty, and dispose runs once it is empty again.
     */
    private Stack<String> pendingKeys;
    private io.reactivex.b.a_2 disposables;

    public DownloadSyncController() {
        pendingKeys = new Stack<>();
        disposables = new io.reactivex.b.a_2();
    }

    public void start(String downloadContentId, o<DownloadManager> managerObservable) {
        // The checks only run when no download is pending yet
        if (pendingKeys.empty()) {

            o<Boolean> connectivityCheck = checkConnectivity(managerObservable);
            o<Boolean> entitlementCheck = checkEntitlement(managerObservable);
            o<Boolean> endSession = endSession(managerObservable);
            o<Boolean> playbackCheck = checkPlayback(managerObservable);

            // The combining lambda is true only when all four checks are true, so any single false
            // makes the result false.
            o.a(connectivityCheck, entitlementCheck, endSession, playbackCheck,
                    (connectivityOk, entitlementOk, sessionClosed, playbackOk)
                            -> connectivityOk && entitlementOk && sessionClosed && playbackOk)
                    .g();
        }

        // Pushed on every call, including duplicate ids, so each start needs its own stop.
        // Example: start(a), start(a), stop() leaves one entry and nothing is disposed.
        pendingKeys.push(downloadContentId);
    }

    private o<Boolean> checkPlayback(o<DownloadManager> managerObservable) {
        return managerObservable
                .a((g<DownloadManager, r<Boolean>>) manager -> manager.checkPlayback())
                .a((g<Boolean, r<Boolean>>) ok -> o.a(true))
                .d(error -> false)
                .a(io.reactivex.g.a_2.b())
                .b(io.reactivex.g.a_2.b());
    }

    /**
     * Calling stop with nothing pending still reaches dispose.
     */
    public void stop() {
        if (!pendingKeys.empty()) {
            pendingKeys.pop();
        }
        if (pendingKeys.empty()) {
            dispose();
        }
    }

    public void dispose() {
        disposables.c();
    }

    private o<Boolean> checkConnectivity(o<DownloadManager> managerObservable) {

       return managerObservable
                .a((g<DownloadManager, r<Boolean>>) manager -> manager.checkConnectivity())
                .a((g<Boolean, r<Boolean>>) ok -> o.a(true))
                .d(error -> false)
                .a(io.reactivex.g.a_2.b())
                .b(io.reactivex.g.a_2.b());
    }

    private o<Boolean> checkEntitlement(o<DownloadManager> managerObservable) {
        return managerObservable
                .a((g<DownloadManager, r<Boolean>>) manager -> manager.checkEntitlement())
                .a((g<Boolean, r<Boolean>>) ok -> o.a(true))
                .d(error -> false)
                .a(io.reactivex.g.a_2.b())
                .b(io.reactivex.g.a_2.b());
    }

    /**
     * The value returned by endSession is not used; once a manager arrives this emits true, and
     * the error lambda yields false.
     */
    private o<Boolean> endSession(o<DownloadManager> managerObservable) {
        return managerObservable
                .a((f<DownloadManager>) manager -> manager.endSession())
                .a((g<DownloadManager, r<Boolean>>) manager -> o.a(true))
                .d(error -> false)
                .a(io.reactivex.g.a_2.b())
                .b(io.reactivex.g.a_2.b());
    }

}
