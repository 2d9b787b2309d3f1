package com.js.xhz;

import com.js.xhz.util.net.HttpUtils_2;
import com.loopj.android.http.AsyncHttpClient;

import org.robolectric.shadows.ShadowLooper;

import java.io.InterruptedIOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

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

    /**
     * Ends a test: waits until the app's HTTP client runs no request and the main looper has run
     * every reply, so no reply of this test arrives during the next one.
     */
    public static void settle() {
        ThreadPoolExecutor pool;
        try {
            Field client = HttpUtils_2.class.getDeclaredField("client");
            client.setAccessible(true);
            pool = (ThreadPoolExecutor) ((AsyncHttpClient) client.get(null)).getThreadPool();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        // Quiet on three steps in a row: a request just handed to the pool may not count as active yet.
        int[] quiet = { 0 };
        waitFor(() -> (quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                && ShadowLooper.shadowMainLooper().isIdle() ? quiet[0] + 1 : 0) == 3);
    }

    /** Runs the call on a thread of its own, as a WebView runs a page's bridge calls; fails with what it throws. */
    public static void onOtherThread(Runnable call) {
        Throwable[] thrown = { null };
        Thread t = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        if (thrown[0] != null) {
            throw new AssertionError(thrown[0]);
        }
        idleFor(100);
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
