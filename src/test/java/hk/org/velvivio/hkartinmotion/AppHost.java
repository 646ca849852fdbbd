package hk.org.velvivio.hkartinmotion;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import apistub.ApiServer;

import hk.org.velvivio.hkartinmotion.provider.Constant;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part, as a device would do it: the API stand-in on this machine, the launcher's
 * start of SplashActivity, and the main looper turned until the app has done its work.
 */
public final class AppHost {

    public static ApiServer startServer() throws Exception {
        ApiServer server = new ApiServer(0, new File("stubs/server/data")).start();
        Constant.URL_AUTHORITY = server.authority();
        Constant.URL_IMAGE = server.imageUrl();
        return server;
    }

    /** Idles the main looper, with short sleeps for the worker threads, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts SplashActivity as the launcher does and returns the MainActivity it opens. */
    public static ActivityController<MainActivity> launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next[0] = shadowOf(splash).getNextStartedActivity();
            return next[0] != null;
        });
        if (!MainActivity.class.getName().equals(next[0].getComponent().getClassName())) {
            throw new AssertionError("SplashActivity started " + next[0]);
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }
}
