/*
 * An IntentService that cancels a download when it receives the cancel action together with a
 * content id extra. Each intent is handled on the service's worker thread by subscribing to the
 * app's DownloadsProvider observable, with cancelDownload wired into that chain. Every
 * subscription is added to one shared field, which is released in onDestroy.
 */
package com.selnelix.notifications.download;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.selnelix.NowTVApp;
import com.selnelix.downloads.DownloadsProvider;

import rx.Subscription;

public class DownloadsNotificationService extends IntentService {

	private rx.i.b_2 subscriptions = new rx.i.b_2();

    public DownloadsNotificationService() {
        super("Downloads Notification Handler");
    }

    @Override
    protected void onHandleIntent(@Nullable final Intent intent) {
        c.a.a_2.b("handle notification intent !!!");
		NowTVApp application = NowTVApp.from(getApplicationContext());
        // When no application instance is found, the intent is only logged and nothing is
        // cancelled.
        if (application != null) {
            Subscription disposable = application.getDownloadsProvider()
                    .b(downloadsProvider -> cancelDownload(downloadsProvider, intent))
                    .a(downloadsProvider -> c.a.a_2.b("subscribed to downloadschanged !!!"), throwable -> c.a.a_2.b("failed to get downloadsProvider !!!"));

            subscriptions.a(disposable);
        } else {
            c.a.a_2.b("application -> %s", application);
        }
    }

    private static void cancelDownload(final DownloadsProvider downloadsProvider, final Intent intent) {
        String action = intent.getAction();
        String bundleContentId = intent.getStringExtra("de.sky.onlineBUNDLE_CONTENT_ID");
        // Both the cancel action and the content id extra are required; any other intent reaching
        // the service is ignored.
        if (action != null && bundleContentId != null && "de.sky.onlinedownload.handleIntent.cancel_download".equals(action)) {
            c.a.a_2.b("cancelDownloadAsync download -> %s", bundleContentId);
            downloadsProvider.cancelDownloadAsync(bundleContentId);
        }
    }

	@Override
	public void onDestroy() {
		subscriptions.a();
		super.onDestroy();
	}
}
