package com.js.xhz;

import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.shadows.ShadowLooper;

import java.io.InterruptedIOException;
import java.time.Duration;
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
        // loopj shares one HttpContext between its threads; with HttpClient 4.5 on the JVM a request
        // can then meet another's released connection before it is sent ("Connection has been shut
        // down"). Such a request is safe to send again.
        AsyncHttpClient.allowRetryExceptionClass(InterruptedIOException.class);
        try {
            return BackendServer.start();
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper, its clock going with real time, until the condition holds; fails after 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        try {
            for (int i = 0; !condition.call(); i++) {
                if (i == 500) {
                    throw new AssertionError("condition not met in 10 s");
                }
                step();
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the main looper run for the given time, its clock going with real time. */
    public static void idleFor(long millis) {
        for (long i = 0; i < millis / 20; i++) {
            step();
        }
    }

    private static void step() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        ShadowLooper.shadowMainLooper().idleFor(Duration.ofMillis(20));
    }
}
