/*
 * Exposes download completion and download failure as two Completable signals.
 */
package com.selnelix.downloads.status;

import io.reactivex.Completable;

public interface DownloadStatusSource {

    Completable getDownloadComplete();

    Completable getDownloadFailure();

}
