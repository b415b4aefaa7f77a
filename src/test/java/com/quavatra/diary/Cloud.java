package com.quavatra.diary;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.os.Looper;

import com.hjq.http.EasyConfig;
import com.quavatra.diary.http.glide.GlideApp;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import standin.LeanCloudServer;

/** The LeanCloud stand-in at the app's configured address, one for the test JVM. */
public final class Cloud {

    private static LeanCloudServer server;

    /**
     * The stand-in, started once and emptied for each test; grants the app the permissions a device
     * grants at install.
     */
    public static synchronized LeanCloudServer server() {
        // Permissions are granted on every call, not only on first start, because Robolectric
        // gives each test a fresh application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE);
        if (server == null) {
            // The port is taken from the app's leancloud_server string, so the app reaches this
            // server with its normal configuration.
            int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.leancloud_server)).getPort();
            try {
                server = new LeanCloudServer(port, null);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        // Clearing here means a test never sees objects left by an earlier test, even though the
        // server lives for the whole JVM.
        server.clear();
        return server;
    }

    /** Stops the stand-in, as a backend out of reach; the next server() starts it again. */
    public static synchronized void stop() {
        server.stop();
        server = null;
    }

    /**
     * Lets the image requests in flight end, then tears Glide down: a request failing after that
     * would be rescheduled on Glide's stopped executor and crash the app. A failed request hands its
     * job back to Glide, which starts the next loader's request a moment later, so the requests have
     * to stay idle for a while.
     */
    public static void stopImageLoads() {
        Dispatcher requests = EasyConfig.getInstance().getClient().dispatcher();
        // Long.MAX_VALUE means "not idle yet". now minus it stays negative, so the wait goes on.
        long[] idleSince = {Long.MAX_VALUE};
        await(() -> {
            long now = System.currentTimeMillis();
            boolean idle = requests.runningCallsCount() + requests.queuedCallsCount() == 0;
            // The earliest idle moment is kept, and any busy check resets it, so the wait ends
            // only after 300 ms of unbroken idleness.
            idleSince[0] = idle ? Math.min(idleSince[0], now) : Long.MAX_VALUE;
            return now - idleSince[0] >= 300;
        });
        GlideApp.tearDownGlide();
    }

    /** Runs the main looper, where the SDK delivers its results, until done holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Posted main-thread tasks run first, so results delivered there are visible to done.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the method returns without failing, leaving
                // the interrupt to the caller.
                Thread.currentThread().interrupt();
                return;
            }
        }
        // Reached only after 10 s without done holding.
        fail("the backend did not answer in time");
    }
}
