package com.js.xhz;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import shopbackend.BackendServer;

/** Starts the backend replacement for a test and waits on the app's asynchronous replies. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Starts the backend replacement (once; later calls give it fresh seed state) and points
     * URLS.BASE_URL at it through the system property xhz.base_url.
     */
    public static int startBackend() {
        try {
            return BackendServer.start();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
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
