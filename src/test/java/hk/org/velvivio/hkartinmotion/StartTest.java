/*
 * Robolectric tests of how the app starts: SplashActivity loads the data sets and opens
 * MainActivity, the app falls back to a copy when the server fails, a restored MainActivity sends
 * the user back to the splash, the language is chosen, and the push switch is kept. Each test gets
 * a fresh ApiServer from AppHost.startServer. tearDown stops whichever server the field holds last
 * and puts back the default Locale the test began with. The tests share static state: the data-set
 * fields of AppApplication, the default shared preferences, the default Locale, and ShadowLog,
 * where the push test reads the lines the FirebaseMessaging stub logs.
 */
package hk.org.velvivio.hkartinmotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Switch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import apistub.ApiServer;

import java.util.Locale;

/** Jobs 1 (launch) and 4 (push switch), with the splash fallback and the language detection. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Replaced when a test restarts the server, so that tearDown stops the one that is running.
     */
    private ApiServer server;
    /**
     * Read when JUnit builds the instance for each test; the tests and AppApplication.onCreate
     * change the default Locale, which would otherwise leak into later tests.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
        Locale.setDefault(locale);
    }

    /**
     * Number of entries in the "data" array of a data set's JSON text; for example, the
     * announcements the server sends give 3.
     */
    private static int count(String dataSet) throws Exception {
        return new JSONObject(dataSet).getJSONArray("data").length();
    }

    @Test
    public void launchRefreshesTheDataSetsAndOpensMainActivityOnce() throws Exception {
        // Left and resumed while the requests are under way: a second round, still one MainActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().start().postCreate(null).resume().pause().resume().get();
        // A one-element array, because the lambda below may capture only an effectively final
        // local; it carries the started intent out.
        Intent[] next = new Intent[1];
        // Each check idles for 100 and then takes the next started activity;
        // getNextStartedActivity removes the intent from the shadow's list, so a later call sees
        // only new starts.
        AppHost.idleUntil(() -> {
            AppHost.idle(100);
            return (next[0] = shadowOf(splash).getNextStartedActivity()) != null;
        });
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The requests run on network threads outside the looper, so real time must pass before
        // idling delivers the answers of the second round; a second start of MainActivity would
        // then show up below.
        Thread.sleep(300);
        AppHost.idle(3000);
        assertNull("MainActivity is started once", shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());

        // Counts of the data sets served by the server started in setUp; the fallback test shows
        // that the bundled announcements hold 2.
        assertEquals(3, count(AppApplication.announcementInfo));
        assertEquals(4, count(AppApplication.reviewInfo));
        assertEquals(6, count(AppApplication.stopInfo));
        assertEquals(26, count(AppApplication.stationInfo));
        assertEquals(3, count(AppApplication.exploreInfo));
        assertEquals(1, count(AppApplication.newInfo));
        assertEquals(4, AppApplication.enTypefaceSet.size());
    }

    @Test
    public void splashFallsBackToTheSavedCopyWhenTheServerFails() throws Exception {
        // With the server down on the first launch, only the bundled copy is available.
        server.stop();
        AppHost.launch();
        assertEquals("first launch, server down: the bundled copy", 2, count(AppApplication.announcementInfo));

        server = AppHost.startServer();
        AppHost.launch();
        assertEquals(3, count(AppApplication.announcementInfo));

        // The order matters: this step passes only because the previous launch saved the server's
        // answers.
        server.stop();
        AppHost.launch();
        assertEquals("server down again: the copy saved from the server", 3, count(AppApplication.announcementInfo));
        assertEquals(4, count(AppApplication.reviewInfo));
    }

    @Test
    public void aProcessRestoredIntoTheMainScreenStartsAtTheSplash() {
        Bundle saved = new Bundle();
        AppHost.launch().pause().saveInstanceState(saved).stop();
        // A new process: the data sets that the splash loaded are gone.
        AppApplication.stopInfo = AppApplication.exploreInfo = AppApplication.reviewInfo = null;
        AppApplication.newInfo = AppApplication.announcementInfo = AppApplication.stationInfo = null;
        // MainActivity, rebuilt from the saved state with no data sets loaded, must start
        // SplashActivity and finish itself.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).create(saved).get();
        assertEquals(SplashActivity.class.getName(), shadowOf(restored).getNextStartedActivity().getComponent().getClassName());
        assertTrue(restored.isFinishing());
    }

    @Test
    public void languageComesFromTheSavedChoiceElseTheSystemLocale() {
        AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        // Each row pairs a system locale with the expected language; France, which is neither
        // English nor Chinese, falls back to TC.
        Object[][] cases = {{Locale.US, AppApplication.EN}, {Locale.SIMPLIFIED_CHINESE, AppApplication.SC},
                {Locale.TRADITIONAL_CHINESE, AppApplication.TC}, {Locale.FRANCE, AppApplication.TC}};
        for (Object[] c : cases) {
            // With no saved choice, onCreate must detect the language; commit writes at once,
            // before onCreate reads.
            sp.edit().clear().commit();
            Locale.setDefault((Locale) c[0]);
            app.onCreate();
            assertEquals(c[0].toString(), c[1], AppApplication.currentLanguage);
            assertEquals(c[1], sp.getInt("sp_language", 0));
        }
        // A saved SC outranks the US system locale, and onCreate then sets the default Locale to
        // Chinese.
        sp.edit().putInt("sp_language", AppApplication.SC).commit();
        Locale.setDefault(Locale.US);
        app.onCreate();
        assertEquals(AppApplication.SC, AppApplication.currentLanguage);
        assertEquals("zh", Locale.getDefault().getLanguage());
    }

    @Test
    public void pushSwitchIsSavedAndAnOffChoiceOutlivesARelaunch() {
        MainActivity main = AppHost.launch().get();
        Switch push = (Switch) main.findViewById(R.id.setting_push_notification_btn);
        assertTrue(push.isChecked());
        // The stub logs "subscribed to " plus the topic, so this line shows that the topic all was
        // subscribed at launch.
        assertTrue(logged("subscribed to all"));

        push.setChecked(false);
        assertTrue(logged("unsubscribed from all"));
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("sp_push_notification", true));

        // Clears the log so that the checks after the relaunch see only its lines.
        ShadowLog.clear();
        AppApplication.pushNotificationOn = true; // a new process starts from the field's initial value
        ((AppApplication) RuntimeEnvironment.getApplication()).onCreate();
        MainActivity again = AppHost.launch().get();
        assertFalse(((Switch) again.findViewById(R.id.setting_push_notification_btn)).isChecked());
        // The saved false must win over the field's initial true, so nothing is subscribed.
        assertFalse("no subscription at start", logged("subscribed to all"));

        ((Switch) again.findViewById(R.id.setting_push_notification_btn)).setChecked(true);
        assertTrue(logged("subscribed to all"));
    }

    /**
     * Matches by prefix, since each stub log line ends with the current topic set.
     */
    private static boolean logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseMessaging")) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
