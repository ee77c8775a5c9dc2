package com.selnelix.downloads.status;

import io.reactivex.b_2;

public interface DownloadStatusSource {

    b_2 getDownloadComplete();

    b_2 getDownloadFailure();

}
