package com.selnelix.downloads.status;

import io.reactivex.Completable;

public interface DownloadStatusSource {

    b_2 getDownloadComplete();

    b_2 getDownloadFailure();

}
