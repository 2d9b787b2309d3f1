package com.js.xhz;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import shopbackend.BackendServer;

/** Starts the backend replacement for a test and waits on the app's asynchronous replies. */
public final class TestSupport {
    private TestSupport() {
    }

    private static int port = -1;

    /**
     * Starts the backend replacement on a free port once per class loader and points URLS.BASE_URL
     * at it (URLS reads it once); later calls keep that server.
     */
    public static int startBackend() {
        if (port < 0) {
            port = BackendServer.start();
            System.setProperty("xhz.base_url", "http://api.shop.example:" + port + "/");
        }
        return port;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                Thread.sleep(20);
                ShadowLooper.shadowMainLooper().idle();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the main looper run for the given time, for replies that change nothing a test can poll. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.shadowMainLooper().idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.shadowMainLooper().idle();
    }
}
