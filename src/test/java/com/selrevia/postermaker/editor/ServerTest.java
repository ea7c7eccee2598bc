/*
 * Each test gets a fresh server on a free port. Both the first and the second poster and sticker
 * bases point at it, so a switch to the second URLs still reaches a working server. The statics
 * that tests change, the StickerActivity.thumbnail_bg list and the billing flag, are reset before
 * every test.
 */
package com.selrevia.postermaker.editor;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import billing.BillingService;
import posterserver.PosterServer;

/** Starts the stand-in poster server for each test and points AllConstants at it. */
public abstract class ServerTest {
    protected PosterServer server;

    @Before
    public void startServer() throws IOException {
        server = new PosterServer(0);
        // The chained assignment gives both bases the same server address.
        AllConstants.BASE_URL_POSTER = AllConstants.BASE_URL_POSTER_SECOND = server.url();
        AllConstants.BASE_URL_STICKER = AllConstants.BASE_URL_STICKER_SECOND = server.url() + "images/";
        StickerActivity.thumbnail_bg = new ArrayList<>();
        BillingService.setPaidForTest(false);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A ten-second deadline, after which the assertion fails with the message timed out.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            // Sleeping between looper passes gives the network threads time to answer.
            Thread.sleep(10);
        }
    }
}
