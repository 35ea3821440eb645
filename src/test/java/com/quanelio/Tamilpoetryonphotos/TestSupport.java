package com.quanelio.Tamilpoetryonphotos;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the stub server once, points the app's service settings at it, and waits on the main looper. */
public final class TestSupport {
    private static StubServer server;

    private TestSupport() {
    }

    public static synchronized String startServer() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
            String base = "http://localhost:" + server.getPort() + "/";
            System.setProperty("poetry.service.url", base);
            System.setProperty("photo.search.url", base + "search");
            System.setProperty("crossapp.ads.url", base + "crossapp");
        }
        return "http://localhost:" + server.getPort() + "/";
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }
}
