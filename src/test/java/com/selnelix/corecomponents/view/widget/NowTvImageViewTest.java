/*
 * Serves a generated PNG from a local HTTP server and drives a NowTvImageView through the app's
 * image loader factory. The test sets the static factory, builds the view with a placeholder
 * attribute and attaches it. It then sets an empty URI and then the server's URI. The load
 * completes asynchronously, so the test alternates between idling the main looper and sleeping
 * until the drawable becomes a TransitionDrawable or 20 seconds pass. tearDown clears the static
 * factory and stops the server so that neither carries into later tests.
 */
package com.selnelix.corecomponents.view.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;

import com.f.image.ImagePrefetcherHolder;
import com.sun.net.httpserver.HttpServer;

import de.sky.online.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/** An image view shows its placeholder without an address and loads the image at its address through the app's image loader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NowTvImageViewTest {

    /**
     * Null until the test starts it, which is why tearDown checks it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // The factory is static on NowTvImageView, so leaving it set would affect other tests in
        // the same process.
        NowTvImageView.setImageLoaderFactory(null);
        if (server != null) {
            // A delay of 0 stops the server at once without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void showsThePlaceholderThenTheLoadedImage() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 RGB image encoded as PNG; the final assertion reads its width of 4 back.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        AtomicInteger requests = new AtomicInteger();
        // Port 0 on the loopback address lets the system pick a free port, and a backlog of 0 uses
        // the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same PNG, and the counter records how many requests arrived.
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            // Sending the exact body length lets the client read the response without chunked
            // encoding.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        NowTvImageView.setImageLoaderFactory(ImagePrefetcherHolder.getInstance().getBuilderFactory());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NowTvImageView view = new NowTvImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.placeholderResId, "@drawable/placeholder_16_9").build());
        activity.setContentView(view);
        // Runs pending main-thread work so the attached view is ready before any URI is set.
        shadowOf(Looper.getMainLooper()).idle();

        // With an empty URI, the drawable is the one created from the placeholderResId attribute.
        view.setImageURI("");
        Drawable placeholder = view.getDrawable();
        assertEquals(R.drawable.placeholder_16_9, shadowOf(placeholder).getCreatedFromResId());

        // The URL is built from the address and port that the server actually bound.
        view.setImageURI("http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/poster.png");
        long end = System.currentTimeMillis() + 20000;
        // Idling the main looper lets posted delivery run, and the sleep gives the loader's
        // background work time; the loop stops as soon as the TransitionDrawable appears.
        while (!(view.getDrawable() instanceof TransitionDrawable) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The image was fetched exactly once.
        assertEquals(1, requests.get());
        // The loaded image fades in over the placeholder.
        assertEquals(4, ((BitmapDrawable) ((TransitionDrawable) view.getDrawable()).getDrawable(1)).getBitmap().getWidth());
    }
}
