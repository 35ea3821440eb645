package com.quanelio.Tamilpoetryonphotos;

import android.os.AsyncTask;
import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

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

    /** A local server that gives every request this status and JSON body; returns its base URL. */
    public static String serve(final int status, String json) throws IOException {
        final byte[] body = json.getBytes(StandardCharsets.UTF_8);
        HttpServer one = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        one.createContext("/", ex -> {
            ex.sendResponseHeaders(status, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        one.start();
        return "http://localhost:" + one.getAddress().getPort() + "/";
    }

    /** The base URL of a local port that nothing listens on. */
    public static String unreachable() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return "http://localhost:" + socket.getLocalPort() + "/";
        }
    }

    /** Waits until the AsyncTasks started so far have run and handed their results to the main looper. */
    public static void waitForTasks() throws Exception {
        final AtomicBoolean done = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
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
