package hk.org.velvivio.hkartinmotion;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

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
        // Other activities' intents (a permission request of an earlier MainActivity) are passed.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            while ((next[0] = shadowOf(splash).getNextStartedActivity()) != null) {
                if (next[0].getComponent() != null && next[0].getComponent().getClassName().equals(MainActivity.class.getName())) {
                    return true;
                }
            }
            return false;
        });
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }

    /** Opens the menu with its button, taps a row and lets the fade finish. */
    public static void openPage(MainActivity main, int rowId) {
        main.findViewById(R.id.menu_main_btn).performClick();
        idle(600);
        main.findViewById(rowId).performClick();
        idle(600);
    }

    /** Rebuilds the page as the system does after a recreation: no-argument constructor, same arguments. */
    public static Fragment rebuild(MainActivity main) {
        Fragment rebuilt = Fragment.instantiate(main, page(main).getClass().getName(), page(main).getArguments());
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_content, rebuilt).commit();
        idle(600);
        return rebuilt;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static Fragment page(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
