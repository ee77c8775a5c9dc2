/*
 * Checks end to end that GlideImagePreloader, run through CompositePrefetcher, fetches an image
 * over HTTP into the cache that CachedImageChecker reads. A local HTTP server on the loopback
 * address serves a small generated PNG for every path and counts the requests. The test confirms
 * that the URL is not cached, preloads it, then confirms it is cached without a second request.
 * await polls each result while draining the main looper, since Robolectric holds posted
 * main-thread work until the looper is idled.
 */
package com.f.image;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import io.reactivex.observers.TestObserver;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlideImagePreloaderTest {

    private HttpServer server;
    /**
     * Incremented on the server's thread and read on the test thread, hence atomic.
     */
    private final AtomicInteger requests = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 4 by 4 RGB image encoded as PNG gives the server a small but valid image to
        // serve.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        byte[] bytes = png.toByteArray();
        // Port 0 lets the system pick a free port; the test later builds the URL from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // Sending the exact length lets the client know when the whole image has arrived.
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static <T> void await(TestObserver<T> observer) throws InterruptedException {
        // Polls for up to 20 seconds and returns as soon as a value, an error or a completion
        // arrives; on timeout it returns quietly, and the assertion that follows reports the
        // failure.
        long end = System.currentTimeMillis() + 20000;
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && observer.completions() == 0
                && System.currentTimeMillis() < end) {
            // Runs main-thread work that Robolectric queues instead of executing, since a pending
            // result may be waiting on it.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void preloadsAnImageIntoTheCache() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        String url = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/poster.png";
        CachedImageChecker checker = new CachedImageChecker(context);

        TestObserver<Boolean> before = checker.isCached(url).test();
        await(before);
        // The URL must not be cached before the preload, or the later true would prove nothing.
        before.assertValue(false);

        TestObserver<Void> preload = new CompositePrefetcher(new GlideImagePreloader(context)).preload(url).test();
        await(preload);
        preload.assertComplete();
        assertTrue(requests.get() > 0);

        TestObserver<Boolean> after = checker.isCached(url).test();
        await(after);
        after.assertValue(true);
        // The check after the preload must be answered from the cache; any second request to the
        // server fails here.
        assertFalse(requests.get() > 1);
    }
}
