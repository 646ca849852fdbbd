/*
 * Checks the main screen under Robolectric against the local ApiServer: the menu toggle, each menu
 * row's page and header title, the back-home button and the two-press exit, switching among
 * English, traditional and simplified Chinese with a check that every resource text is translated,
 * the email, WhatsApp and Facebook share actions, and the FAQ, announcement, about us and
 * acknowledgement pages. Each test launches through SplashActivity, setUp drains the intents
 * started during launch, and pages are opened through the menu with AppHost.openPage.
 */
package hk.org.velvivio.hkartinmotion;

import static hk.org.velvivio.hkartinmotion.AppHost.idle;
import static hk.org.velvivio.hkartinmotion.AppHost.openPage;
import static hk.org.velvivio.hkartinmotion.AppHost.page;
import static hk.org.velvivio.hkartinmotion.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

import hk.org.velvivio.hkartinmotion.fragment.about.AboutUsFragment;
import hk.org.velvivio.hkartinmotion.fragment.ackowledgement.AcknowledgementFragment;
import hk.org.velvivio.hkartinmotion.fragment.announcement.AnnouncementFragment;
import hk.org.velvivio.hkartinmotion.fragment.districts.DistrictsFragment;
import hk.org.velvivio.hkartinmotion.fragment.faq.FAQFragment;
import hk.org.velvivio.hkartinmotion.fragment.questionnaire.QuestionnaireFragment;
import hk.org.velvivio.hkartinmotion.fragment.route.RouteScheduleFragment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** Jobs 2 (main screen and menu), 3 (language), 5 (share) and the pages of jobs 12 to 15. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private ApiServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        main = AppHost.launch().get();
        // getNextStartedActivity takes one intent off the queue per call, so the empty loop clears
        // it and later checks see only intents the test itself causes.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops the map's permission request
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private String title() {
        return shown(R.id.menu_title_tv);
    }

    private String shown(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void menuOpensEachPageWithItsTitleAndTheHeaderButtonsWork() {
        // The announcement count shows twice, plainly on the main screen and padded to two digits
        // in the menu: three items read "3" and "03".
        assertEquals("3", shown(R.id.announcement_tv));
        assertEquals("03", shown(R.id.menu_announcement_number_tv));
        View menu = main.findViewById(R.id.menu_container);
        // The menu starts hidden and the same button toggles it; the 600 ms idles let each fade
        // end before visibility is read.
        assertEquals(View.GONE, menu.getVisibility());
        main.findViewById(R.id.menu_main_btn).performClick();
        idle(600);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals(MainActivity.MenuState.SHOWN, main.currentMenuState);
        main.findViewById(R.id.menu_main_btn).performClick();
        idle(600);
        assertEquals(View.GONE, menu.getVisibility());

        // Each row pairs a menu button with the page class it opens and the string shown as the
        // header title.
        Object[][] rows = {
                {R.id.menu_about_us_btn, AboutUsFragment.class, R.string.menu_hong_kong_art_in_motion},
                {R.id.menu_art_throughout_districts_btn, DistrictsFragment.class, R.string.menu_art_though},
                {R.id.menu_faqs_btn, FAQFragment.class, R.string.menu_faqs},
                {R.id.menu_announcement_btn, AnnouncementFragment.class, R.string.menu_announcement},
                {R.id.menu_questionnaire_btn, QuestionnaireFragment.class, R.string.menu_questionnaire},
                {R.id.menu_acknowledgement_btn, AcknowledgementFragment.class, R.string.menu_acknowledgement},
                {R.id.menu_route_n_schedule_btn, RouteScheduleFragment.class, R.string.menu_route}};
        // openPage opens the menu before tapping the row, so after each row the menu has to be
        // hidden again.
        for (Object[] row : rows) {
            openPage(main, (Integer) row[0]);
            assertEquals(row[1], page(main).getClass());
            assertEquals(main.getString((Integer) row[2]), title());
            assertEquals(View.GONE, menu.getVisibility());
        }

        openPage(main, R.id.menu_faqs_btn);
        // Away from the route page, a back-home button shows and returns to RouteScheduleFragment.
        assertEquals(View.VISIBLE, main.menuBackHomeBtn.getVisibility());
        main.menuBackHomeBtn.performClick();
        idle(600);
        assertTrue(page(main) instanceof RouteScheduleFragment);

        // On the home page the first back press only shows the comm_press_to_exit toast; the
        // second one finishes the activity.
        main.onBackPressed();
        assertEquals(main.getString(R.string.comm_press_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void languageButtonsRelabelTheMenuAndRebuildThePage() throws Exception {
        openPage(main, R.id.menu_about_us_btn);
        Object before = page(main);
        openPage(main, R.id.lang_tc_btn);

        // The choice is held both in AppApplication.currentLanguage and in the default shared
        // preferences under sp_language.
        assertEquals(AppApplication.TC, AppApplication.currentLanguage);
        assertEquals(AppApplication.TC, PreferenceManager.getDefaultSharedPreferences(main).getInt("sp_language", 0));
        assertEquals("關於我們", title());
        assertEquals("路線及時間表", shown(R.id.menu_route_n_schedule_tv));
        assertEquals("問卷", shown(R.id.menu_questionnalre_tv));
        assertEquals("語言", shown(R.id.menu_langage_tv));
        // The page is replaced by a new instance, so its text is inflated again in the new
        // language.
        assertNotSame(before, page(main));
        assertTrue(text(page(main).getView(), R.id.about_us_tv).startsWith("藝術巴士"));
        // The selected language button takes ac_green_lake and the others menu_text_color.
        assertEquals(main.getResources().getColor(R.color.ac_green_lake), ((TextView) main.findViewById(R.id.lang_tc_btn)).getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.menu_text_color), ((TextView) main.findViewById(R.id.lang_en_btn)).getCurrentTextColor());
        assertEveryTextTranslatedButTheNames();

        main.findViewById(R.id.lang_sc_btn).performClick();
        idle(600);
        assertEquals("关于我们", title());
        assertEveryTextTranslatedButTheNames();
    }

    /** Each resource text reads otherwise than its English one, but EN, 繁, 简, WhatsApp, Facebook and GPS. */
    private void assertEveryTextTranslatedButTheNames() throws Exception {
        // A copy of the configuration set to English gives a context whose getString returns the
        // English texts, which are compared with main's current-language texts.
        Configuration english = new Configuration(main.getResources().getConfiguration());
        english.setLocale(Locale.ENGLISH);
        Context en = main.createConfigurationContext(english);
        List<String> names = Arrays.asList("lang_en", "lang_tc", "lang_sc", "share_whatsapp", "share_facebook", "dialog_gps");
        // Each field of R.string holds a resource id, read with getInt(null) because the fields
        // are static.
        for (Field field : R.string.class.getFields()) {
            if (!names.contains(field.getName())) {
                assertNotEquals(field.getName(), en.getString(field.getInt(null)), main.getString(field.getInt(null)));
            }
        }
    }

    @Test
    public void shareOffersEmailWhatsappAndFacebook() {
        main.findViewById(R.id.share_email).performClick();
        // Email goes through a chooser that wraps an ACTION_SEND intent of type text/html.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("text/html", email.getType());

        main.findViewById(R.id.share_facebook).performClick();
        // While Robolectric does not check that a target activity exists, the Facebook share
        // addresses the com.facebook.katana app directly.
        assertEquals("com.facebook.katana", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

        // A device with neither app: only a browser answers.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(main.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        packages.addActivityIfNotPresent(browser);
        // The filter accepts https VIEW intents in the default category, which matches the
        // Facebook sharer address.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);

        main.findViewById(R.id.share_whatsapp).performClick();
        // With WhatsApp missing, the share only shows a toast and starts nothing.
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.share_facebook).performClick();
        // With the Facebook app missing, the share falls back to the sharer page opened in the
        // browser.
        Intent sharer = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sharer.getAction());
        assertTrue(sharer.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));
    }

    private static ViewGroup rows(MainActivity main, int id) {
        return (ViewGroup) page(main).getView().findViewById(id);
    }

    @Test
    public void faqPageReadsTheBundledDatabaseInTheCurrentLanguage() {
        openPage(main, R.id.menu_faqs_btn);
        ViewGroup faq = rows(main, R.id.faq_content);
        // Three rows, in the database's position order.
        assertEquals(3, faq.getChildCount());
        assertEquals("Is the art bus free?", text(faq.getChildAt(0), R.id.faq_title_tv));
        assertEquals("Only guide dogs are allowed on board.", text(faq.getChildAt(2), R.id.faq_answer_tv));

        // The language button rebuilds the FAQ page, which reads the same rows in the new
        // language.
        main.findViewById(R.id.lang_sc_btn).performClick();
        idle(600);
        assertEquals("艺术巴士免费吗？", text(rows(main, R.id.faq_content).getChildAt(0), R.id.faq_title_tv));
    }

    @Test
    public void announcementPageListsTheItemsOrNoneWhenTheDataFails() {
        openPage(main, R.id.menu_announcement_btn);
        ViewGroup items = rows(main, R.id.announcement_content);
        assertEquals(3, items.getChildCount());
        assertEquals("2016-11-01", text(items.getChildAt(2), R.id.announcement_date_tv));
        assertEquals("Extra buses run on 27 November.", text(items.getChildAt(2), R.id.announcement_detail_tv));

        main.findViewById(R.id.lang_tc_btn).performClick();
        idle(600);
        assertEquals("11月27日加開班次。", text(rows(main, R.id.announcement_content).getChildAt(2), R.id.announcement_detail_tv));

        // The two failures are a status other than 1 with data present and text that is not JSON,
        // and both leave the page empty. Opening the FAQ page in between makes the announcement
        // page be created again, so it parses announcementInfo anew.
        for (String broken : new String[]{"{\"status\":0,\"data\":[{\"date\":\"x\"}]}", "not json"}) {
            AppApplication.announcementInfo = broken;
            openPage(main, R.id.menu_faqs_btn);
            openPage(main, R.id.menu_announcement_btn);
            assertEquals(0, rows(main, R.id.announcement_content).getChildCount());
        }
    }

    @Test
    public void aboutUsPageShowsItsText() {
        openPage(main, R.id.menu_about_us_btn);
        // The page shows the about_us_text resource unchanged.
        assertEquals(main.getString(R.string.about_us_text), text(page(main).getView(), R.id.about_us_tv));
        assertTrue(main.getString(R.string.about_us_text).startsWith("The art bus"));
    }

    @Test
    public void acknowledgementPageShowsItsTextInTheCurrentLanguage() {
        openPage(main, R.id.menu_acknowledgement_btn);
        assertTrue(text(page(main).getView(), R.id.acknowledgement_tv).startsWith("We thank"));
        // The language button rebuilds the page, so the acknowledgement text reloads in simplified
        // Chinese.
        main.findViewById(R.id.lang_sc_btn).performClick();
        idle(600);
        assertTrue(text(page(main).getView(), R.id.acknowledgement_tv).startsWith("我们衷心感谢"));
    }
}
