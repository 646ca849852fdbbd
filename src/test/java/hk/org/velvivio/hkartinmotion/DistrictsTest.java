/*
 * Drives the stop detail, districts list and review form end to end under Robolectric. Each test
 * starts the local ApiServer over stubs/server/data, launches through SplashActivity into
 * MainActivity, then clicks views and idles the main looper so fades and network answers finish
 * before it checks texts, drawables, started intents, toasts, dialogs and the posts the server
 * kept. The review tests cover the order of the form's field checks, the posted body, the return
 * to the stop page, and a post whose answer arrives while the activity is recreated or stopped.
 */
package hk.org.velvivio.hkartinmotion;

import static hk.org.velvivio.hkartinmotion.AppHost.idle;
import static hk.org.velvivio.hkartinmotion.AppHost.idleUntil;
import static hk.org.velvivio.hkartinmotion.AppHost.openPage;
import static hk.org.velvivio.hkartinmotion.AppHost.page;
import static hk.org.velvivio.hkartinmotion.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.mapbox.mapboxsdk.maps.MapView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

import hk.org.velvivio.hkartinmotion.fragment.districts.DistrictsDetailFragment;
import hk.org.velvivio.hkartinmotion.fragment.districts.DistrictsWriteFragment;
import hk.org.velvivio.hkartinmotion.fragment.route.RouteScheduleFragment;
import hk.org.velvivio.hkartinmotion.provider.Constant;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** Jobs 8 (stop detail), 9 (districts list) and 10 (write a review), with their rules. */
@RunWith(RobolectricTestRunner.class)
public class DistrictsTest {

    /**
     * A new server for each test, so server.kept holds only the posts that test made.
     */
    private ApiServer server;
    /**
     * Kept so a test can recreate, pause, stop and resume the same activity; after recreate,
     * controller.get returns the new instance.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        controller = AppHost.launch();
        main = controller.get();
    }

    @After
    public void tearDown() {
        // Constant.URL_AUTHORITY and URL_IMAGE are static; the next setUp's startServer sets them
        // again, also after the refusing-server test changed the authority.
        server.stop();
    }

    private static void click(ListView list, int position) {
        // A row view is built from the adapter for the position and handed to performItemClick,
        // which calls the list's item click listener as a tap does; the 600 ms idle lets the page
        // change finish.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle(600);
    }

    /** 27 November lists the stops 6, 5, 4, 3, 2, 1: row 2 is stop 4. */
    private View openStopFourFromTheRouteList() {
        // The route list shows the 27 November stops in the order 6, 5, 4, 3, 2, 1, so index 2 is
        // stop 4.
        click((ListView) main.findViewById(R.id.location_list), 2);
        assertTrue(page(main) instanceof DistrictsDetailFragment);
        return page(main).getView();
    }

    private static int pointOf(View row, int id) {
        // Reads which drawable resource a rating point was decoded from: the ImageView must hold a
        // BitmapDrawable, and Robolectric's shadow bitmap keeps the resource id it was created
        // from.
        return shadowOf(((BitmapDrawable) ((ImageView) row.findViewById(id)).getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void stopDetailShowsTheStopWhatsOnExploreAndReviews() {
        View detail = openStopFourFromTheRouteList();
        assertEquals("Kowloon Art Yard", text(detail, R.id.title_tv));
        assertEquals("Tsim Sha Tsui", text(detail, R.id.location_tv));
        assertEquals("Station Salisbury Road", text(detail, R.id.station_tv));
        assertEquals("Stop 4 of the art bus.\nArt works by local artists are shown here.", text(detail, R.id.introduction_tv));
        assertEquals("Sat & Sun\n10:00 - 18:00", text(detail, R.id.open_hour_tv));
        assertEquals("10:30 / 12:00 / 13:30 / 15:00 / 16:30 / 18:00", text(detail, R.id.bus_schedule_tv));
        ImageView title = (ImageView) detail.findViewById(R.id.title_iv);
        // The title image comes through the image loader from the server's image URL, so the test
        // idles until a drawable is set.
        idleUntil(() -> title.getDrawable() != null);

        assertEquals("Open studio weekend", text(detail, R.id.what_on_title_tv));
        assertEquals("Meet the artists.\nFree entry.", text(detail, R.id.what_on_description_tv));
        // The what's-on pager has one page per image link, which is ImagePagerAdapter's count.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.what_on_viewpager)).getAdapter().getCount());

        ViewGroup explore = (ViewGroup) detail.findViewById(R.id.explore_content);
        assertEquals(2, explore.getChildCount());
        assertEquals("Pier Cafe", text(explore.getChildAt(0), R.id.explore_shop_name_tv));
        assertEquals(View.GONE, explore.getChildAt(1).findViewById(R.id.explore_shop_name_tv).getVisibility());

        ViewGroup reviews = (ViewGroup) detail.findViewById(R.id.review_content);
        assertEquals("(3)", text(detail, R.id.reviews_number_tv));
        // For the 3.5 review the third point is full, the fourth shows districts_normal_point and
        // the fifth districts_none_point, so the half point uses the normal drawable.
        View seven = reviews.getChildAt(0);
        assertEquals("3.5", text(seven, R.id.review_rating_tv));
        assertEquals(R.drawable.districts_full_point, pointOf(seven, R.id.router_three_iv));
        assertEquals(R.drawable.districts_normal_point, pointOf(seven, R.id.router_four_iv));
        assertEquals(R.drawable.districts_none_point, pointOf(seven, R.id.router_five_iv));
        // The second review is full through its second point and empty from the third.
        View four = reviews.getChildAt(1);
        assertEquals(R.drawable.districts_full_point, pointOf(four, R.id.router_two_iv));
        assertEquals(R.drawable.districts_none_point, pointOf(four, R.id.router_three_iv));
        // Read more expands the first review and shows its writer and description.
        seven.findViewById(R.id.review_read_more_btn).performClick();
        assertEquals(View.VISIBLE, seven.findViewById(R.id.reviews_content_more_layout).getVisibility());
        assertEquals("Amy", text(seven, R.id.reviews_content_more_writer_tv));
        assertEquals("Amy likes painting.", text(seven, R.id.reviews_content_more_des_tv));

        detail.findViewById(R.id.url_tv).performClick();
        // Earlier started intents, such as the map's permission request, are skipped until the
        // ACTION_VIEW intent that the link opened.
        Intent browser = shadowOf(main).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(browser.getAction())) {
            browser = shadowOf(main).getNextStartedActivity();
        }
        assertEquals("http://127.0.0.1/artyard", browser.getDataString());

        // Next and previous follow the route's stop order: from stop 4, next gives Hillside Art
        // Lane, and two previous steps from there give Craft House.
        detail.findViewById(R.id.next_btn).performClick();
        idle(600);
        assertEquals("Hillside Art Lane", text(page(main).getView(), R.id.title_tv));
        page(main).getView().findViewById(R.id.previous_btn).performClick();
        idle(600);
        page(main).getView().findViewById(R.id.previous_btn).performClick();
        idle(600);
        assertEquals("Craft House", text(page(main).getView(), R.id.title_tv));
    }

    @Test
    public void stopDetailOpensFromAMapMarkerAndFromTheDistrictsList() {
        // Markers are found among the MapView's children by content description, and every child
        // that matches is clicked.
        MapView map = (MapView) main.findViewById(R.id.mapview);
        for (int i = 0; i < map.getChildCount(); i++) {
            if ("Harbourfront Gallery".equals(map.getChildAt(i).getContentDescription())) {
                map.getChildAt(i).performClick();
            }
        }
        idle(600);
        assertEquals("Harbourfront Gallery", text(page(main).getView(), R.id.title_tv));
        // The page opened from a marker shows the header back button; pressing it leaves no entry
        // on the fragment back stack.
        assertEquals(View.VISIBLE, main.menuBackBtn.getVisibility());
        main.menuBackBtn.performClick();
        idle(600);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());

        openPage(main, R.id.menu_art_throughout_districts_btn);
        click((ListView) page(main).getView().findViewById(R.id.listView), 2);
        View detail = page(main).getView();
        assertEquals("Hillside Art Lane", text(detail, R.id.title_tv));
        // Opened from the districts list instead of the route list, the detail hides its next-bus
        // line and its next and previous buttons.
        assertEquals(View.GONE, detail.findViewById(R.id.next_bus_tv).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.next_previous_view).getVisibility());
        assertEquals("October only: its October times", "10:00 / 11:30 / 13:00 / 14:30 / 16:00 / 17:30", text(detail, R.id.bus_schedule_tv));
    }

    /**
     * One token per row: the district title when the row's header is visible, else "-", each
     * followed by "|", so a whole list compares as one string.
     */
    private static String headers(ListView list) {
        StringBuilder headers = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            headers.append(row.findViewById(R.id.districts_title).getVisibility() == View.VISIBLE ? text(row, R.id.districts_title_tv) : "-").append('|');
        }
        return headers.toString();
    }

    @Test
    public void districtsListFiltersByTabAndHeadsEachDistrict() {
        openPage(main, R.id.menu_art_throughout_districts_btn);
        ListView list = (ListView) page(main).getView().findViewById(R.id.listView);
        // Six rows in all, and the third has no header of its own.
        assertEquals("Central and Western|Wan Chai|-|Yau Tsim Mong|Sham Shui Po|Kowloon City|", headers(list));
        assertEquals("SEP - NOV", text(list.getAdapter().getView(0, null, list), R.id.date_tv));
        // Each row carries its own period text, a range such as "SEP - NOV" or a single month such
        // as "OCT".
        assertEquals("OCT", text(list.getAdapter().getView(2, null, list), R.id.date_tv));

        // The HK tab keeps the first three rows and KLN the last three; the 1000 ms idles give
        // each filter time to apply.
        page(main).getView().findViewById(R.id.hk_btn).performClick();
        idle(1000);
        assertEquals("Central and Western|Wan Chai|-|", headers(list));
        page(main).getView().findViewById(R.id.kln_btn).performClick();
        idle(1000);
        assertEquals("Yau Tsim Mong|Sham Shui Po|Kowloon City|", headers(list));
        page(main).getView().findViewById(R.id.all_btn).performClick();
        idle(1000);
        assertEquals(6, list.getAdapter().getCount());
    }

    private View openWriteForm() {
        openStopFourFromTheRouteList().findViewById(R.id.write_btn).performClick();
        idle(600);
        assertTrue(page(main) instanceof DistrictsWriteFragment);
        return page(main).getView();
    }

    private static void fill(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void reviewIsPostedWithAProgressDialogAfterEveryFieldIsFilled() {
        View form = openWriteForm();
        // Each pair is a form field and the toast shown while it is still empty. The loop presses
        // confirm, checks that the toast names the first empty field, then fills it, which proves
        // the checks run in this order.
        Object[][] fields = {{R.id.title_tv, R.string.districts_write_title_not_fill}, {R.id.descrition_tv, R.string.districts_write_content_not_fill},
                {R.id.name_tv, R.string.districts_write_name_not_fill}, {R.id.profile_tv, R.string.districts_write_profile_not_fill}};
        for (Object[] field : fields) {
            form.findViewById(R.id.confrim_btn).performClick();
            assertEquals(main.getString((Integer) field[1]), ShadowToast.getTextOfLatestToast());
            fill(form, (Integer) field[0], "text " + field[0]);
        }
        ((Spinner) form.findViewById(R.id.spinner)).setSelection(9);
        form.findViewById(R.id.confrim_btn).performClick();
        // With every field filled, confirm shows a ProgressDialog that stays up until the answer
        // arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(progress.isShowing());

        // The post completes off the main thread, so the test polls until the ok_to_submit toast
        // shows.
        idleUntil(() -> main.getString(R.string.ok_to_submit).equals(ShadowToast.getTextOfLatestToast()));
        // Exactly one post reached the server, carrying the spinner's rating and the stop's title.
        assertEquals(1, server.kept.size());
        assertTrue(server.kept.get(0).contains("rating=4.5"));
        assertTrue(server.kept.get(0).contains("stop_title=Kowloon Art Yard"));
        assertTrue(!progress.isShowing());
        idle(600);
        assertTrue("back on the stop", page(main) instanceof DistrictsDetailFragment);
    }

    private static void fillAndSend(View form) {
        for (int id : new int[]{R.id.title_tv, R.id.descrition_tv, R.id.name_tv, R.id.profile_tv}) {
            // Each text field gets "x" and the spinner keeps its default, which is enough to pass
            // the form's checks.
            fill(form, id, "x");
        }
        form.findViewById(R.id.confrim_btn).performClick();
    }

    @Test
    public void reviewFormRebuiltFromItsArgumentsPostsItsStop() {
        openWriteForm();
        // rebuild makes the form again through its no-argument constructor and its saved
        // arguments, so the posted stop title has to come from those arguments.
        fillAndSend(AppHost.rebuild(main).getView());
        idleUntil(() -> server.kept.size() == 1);
        assertTrue(server.kept.get(0).contains("stop_title=Kowloon Art Yard"));
    }

    @Test
    public void stopPagesOutliveARecreationAndAnswersThatComeWhileAwayDoNotCrash() {
        // Recreated while the review is posted: the stop page is rebuilt, the answer finds its form gone.
        fillAndSend(openWriteForm());
        // The post is still in flight when the activity is recreated: the new activity opens on
        // its route page, and the answer for the destroyed form must not crash.
        controller.recreate();
        idleUntil(() -> server.kept.size() == 1);
        idle(600);
        main = controller.get();
        assertTrue("the main screen starts on its route page", page(main) instanceof RouteScheduleFragment);

        // Home while the review is posted: the answer is told, the form goes back when the app shows again.
        fillAndSend(openWriteForm());
        // Once state is saved and the activity stopped, fragment transactions can not be
        // committed, so the form stays on screen until start and resume; only then does it go back
        // to the stop page.
        controller.pause().saveInstanceState(new Bundle()).stop();
        idleUntil(() -> main.getString(R.string.ok_to_submit).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page(main) instanceof DistrictsWriteFragment);
        controller.start().resume();
        idle(600);
        assertTrue(page(main) instanceof DistrictsDetailFragment);
    }

    @Test
    public void reviewAnsweredWithAnotherStatusStaysOnTheForm() throws Exception {
        // A second HTTP server on a free loopback port answers every path with status 0, which the
        // form treats as a failed post.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"status\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        try {
            // Points the app's API calls at the refusing server for this test only.
            Constant.URL_AUTHORITY = "http://127.0.0.1:" + refusing.getAddress().getPort();
            fillAndSend(openWriteForm());
            idleUntil(() -> main.getString(R.string.fail_to_submit).equals(ShadowToast.getTextOfLatestToast()));
            idle(600);
            assertTrue(page(main) instanceof DistrictsWriteFragment);
        } finally {
            // stop(0) closes the server at once without waiting for open exchanges.
            refusing.stop(0);
        }
    }
}
