/*
 * This test runs a download end to end. A loopback HttpServer serves a short playlist body for
 * every path, and the DRM session is initialised and activated as in the other DRM tests.
 * DrmPlayerFactory supplies a DownloadController through createDefaultPlayer and a SideloadManager
 * catalogue through createAlternatePlayerFactory. Listeners record each callback as a string, and
 * the created details are kept so the catalogue can be asked for the asset's state by id. After
 * the catalogue and the controller start, the download begins, and idleUntil waits until the
 * catalogue reports COMPLETED.
 */
package com.sky.playerframework.player.coreplayer.drm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sky.core.player.sdk.drm.DrmTokenProvider;
import com.sky.playerframework.player.coreplayer.api.drm.DrmActivationCallback;
import com.sky.playerframework.player.coreplayer.api.drm.DrmInitialisationListener;
import com.sky.playerframework.player.coreplayer.api.drm.DrmSession;
import com.sky.playerframework.player.coreplayer.api.drm.PlaybackErrorType;
import com.sky.playerframework.player.coreplayer.api.sideload.AssetManagerListener;
import com.sky.playerframework.player.coreplayer.api.sideload.DownloadController;
import com.sky.playerframework.player.coreplayer.api.sideload.DownloadError;
import com.sky.playerframework.player.coreplayer.api.sideload.DownloadingAssetObserver;
import com.sky.playerframework.player.coreplayer.api.sideload.SideloadDetails;
import com.sky.playerframework.player.coreplayer.api.sideload.SideloadManager;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.DownloadMetadata;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.DownloadParams;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadParams;
import com.sky.playerframework.player.coreplayer.drm.impl.sideload.SideloadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.selnelix.downloads.SignedInDownloads;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrmPlayerFactoryTest {

    /**
     * As the app's download dependencies use it: with the device activated, a download is created,
     * runs to completion, and the catalogue then reports it completed.
     */
    @Test
    public void downloadsAnAssetAndTheCatalogueReportsItCompleted() throws Exception {
        // The downloader fetches the asset: a loopback server of the test's own serves it.
        HttpServer content = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A context on "/" matches every request path, so the film.mpd request is served here too.
        content.createContext("/", exchange -> {
            byte[] body = "#EXTM3U\n".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            // The body is written and the exchange is then closed, which ends the response.
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        content.start();
        Application app = RuntimeEnvironment.getApplication();
        DrmSession drm = new DrmFactory().getDrmInstance(app);
        DrmTokenProvider tokens = DrmTokenProvider.Companion.getOrCreateInstance();
        tokens.setToken("user", "licence-token");
        // Same order as session() in the controller test: clear any earlier registration, release,
        // then register the provider.
        drm.clearDrmActivationDataProvider(tokens);
        drm.release();
        drm.setDrmActivationDataProvider(tokens);
        drm.requestDrmInitialization(new DrmInitialisationListener() {
            public void onInitialisationSuccess() { }
            public void onInitialisationError(PlaybackErrorType error, int errorCode) { }
            public void onInitialisationLost() { }
        });
        // Idling after each request lets initialisation, and then activation, finish before any
        // download starts.
        shadowOf(Looper.getMainLooper()).idle();
        drm.requestDrmActivation(new DrmActivationCallback() {
            public void onActivationSuccess() { }
            public void onActivationError(PlaybackErrorType error, int errorCode) { }
            public void onActivationLost() { }
        });
        shadowOf(Looper.getMainLooper()).idle();

        DrmPlayerFactory factory = new DrmPlayerFactory();
        DownloadController downloads = factory.createDefaultPlayer(app);
        SideloadManager catalogue = factory.createAlternatePlayerFactory(app);
        final List<String> events = new ArrayList<>();
        final List<SideloadDetails> created = new ArrayList<>();
        downloads.setListener(new DownloadingAssetObserver() {
            // The ref is the one passed in DownloadParams, and the details give the id that the
            // catalogue's getState takes.
            public void onAssetCreated(String ref, SideloadDetails details, SideloadParams params) { events.add("created " + ref); created.add(details); }
            public void onDownloadStateChanged(String ref, SideloadDetails details) { events.add("state " + ref); }
            public void onProgressUpdate(String ref, SideloadDetails details) { events.add("progress " + ref); }
            public void onDownloadError(String ref, SideloadDetails details, DownloadError error, int code, int format) { events.add("error " + error); }
        });
        catalogue.setInitializationListener(new AssetManagerListener() {
            public void onAssetManagerInitSuccess() { events.add("catalogue up"); }
            public void onAssetManagerInitError() { events.add("catalogue failed"); }
        });
        // The catalogue is started before the controller and before the download, so "catalogue
        // up" can be the first event.
        catalogue.start();
        downloads.start();
        // The fifth argument, ref-1, is the reference every download callback reports.
        downloads.startDownload(new DownloadParams("http://127.0.0.1:" + content.getAddress().getPort() + "/film.mpd", new DownloadMetadata(), "drm-token", "asset-1", "ref-1", "test"));
        // The && checks that an asset was created before get(0) is called, so the condition never
        // reads an empty list.
        SignedInDownloads.idleUntil(() -> !created.isEmpty() && catalogue.getState(created.get(0).getId()) == SideloadState.COMPLETED);
        // The server stops only after the catalogue reports the asset completed.
        content.stop(0);

        // Only the first two positions and the last are checked, because the number of progress
        // and state events in between can vary.
        assertEquals("catalogue up", events.get(0));
        assertEquals("created ref-1", events.get(1));
        // The last callback is a state change, the one that carried the download to completion.
        assertEquals("state ref-1", events.get(events.size() - 1));
        assertEquals(SideloadState.COMPLETED, catalogue.getState(created.get(0).getId()));
    }
}
