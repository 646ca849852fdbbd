/*
 * Checks the route page and two of the classes behind it. On the page, it covers the GPS dialog,
 * the weekend date slider, the stop list with its times and order, the map markers, the month
 * arrows, the nearest-stop highlight and the My Location button. DateSliderAdapter and
 * DistrictsData are also tested alone, fed directly with months, days and JSON. The ApiServer
 * starts before each test, and each test launches its own activity. Rows are rendered through the
 * list adapter with no recycled view, so every row can be inspected, even off screen. Markers are
 * counted as MapView children that carry a content description.
 */
package hk.org.velvivio.hkartinmotion;

import static hk.org.velvivio.hkartinmotion.AppHost.idle;
import static hk.org.velvivio.hkartinmotion.AppHost.page;
import static hk.org.velvivio.hkartinmotion.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import apistub.ApiServer;

import hk.org.velvivio.hkartinmotion.adapter.DateSliderAdapter;
import hk.org.velvivio.hkartinmotion.adapter.LocationListViewAdapter;
import hk.org.velvivio.hkartinmotion.fragment.districts.DistrictsFragment;
import hk.org.velvivio.hkartinmotion.obj.DistrictsData;
import hk.org.velvivio.hkartinmotion.ui.MainPageCustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** Jobs 6 (route and schedule) and 7 (nearest stop), with the date and schedule rules. */
@RunWith(RobolectricTestRunner.class)
public class RouteScheduleTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The stop list on the route page.
     */
    private static ListView stops(MainActivity main) {
        return (ListView) main.findViewById(R.id.location_list);
    }

    /**
     * Collects each row's uid rather than its shown title, so the asserts compare stop order as
     * the uid strings "1" to "6".
     */
    private static String[] titles(MainActivity main) {
        ListView list = stops(main);
        String[] titles = new String[list.getAdapter().getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = ((DistrictsData) list.getAdapter().getItem(i)).getUid();
        }
        return titles;
    }

    /**
     * Builds a fresh row view from the adapter with no convertView, so it works for positions that
     * are not laid out.
     */
    private static View row(MainActivity main, int position) {
        ListView list = stops(main);
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * A child of the map counts as a marker only if it has a content description.
     */
    private static int markers(MainActivity main) {
        MapView map = (MapView) main.findViewById(R.id.mapview);
        int markers = 0;
        for (int i = 0; i < map.getChildCount(); i++) {
            markers += map.getChildAt(i).getContentDescription() != null ? 1 : 0;
        }
        return markers;
    }

    /**
     * A one-element array holds the callback result, since a lambda cannot assign a local; the
     * short idle lets the callback run, otherwise null is returned.
     */
    private static MapboxMap map(MainActivity main) {
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) main.findViewById(R.id.mapview)).getMapAsync(m -> map[0] = m);
        idle(10);
        return map[0];
    }

    /**
     * Sets a 400 by 720 dp screen for the layout checks.
     */
    @Test
    @Config(qualifiers = "w400dp-h720dp") // the start's screen
    public void routePageShowsTheDaysStopsTimesAndMarkersAndFollowsTheSliderAndMonths() {
        // With no location fix available, the GPS dialog shows; its button closes the dialog and
        // opens the system location settings.
        MainActivity main = AppHost.launch().get();
        Dialog gps = ShadowDialog.getLatestDialog();
        assertTrue(gps instanceof MainPageCustomDialog);
        assertTrue(gps.isShowing());
        gps.findViewById(R.id.gps_btn).performClick();
        assertFalse(gps.isShowing());
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // 27 November 2016, a Sunday: the day's stops in its order, the next two times, a marker each.
        RecyclerView slider = (RecyclerView) main.findViewById(R.id.date_slider);
        // The slider holds one item per Saturday and Sunday of the month, eight here, and day 27
        // is the one selected.
        assertEquals(8, slider.getAdapter().getItemCount());
        assertEquals("27", ((DateSliderAdapter) slider.getAdapter()).getNowBlueDay());
        // Sunday lists the stops in reverse uid order, 6 down to 1; the Saturday case below lists
        // them 1 to 6.
        assertEquals(Arrays.asList("6", "5", "4", "3", "2", "1"), Arrays.asList(titles(main)));
        assertEquals("Cattle Depot Corner", text(row(main, 0), R.id.title_tv));
        // Each row's two times must match getTwoTime for month index 10, the same index the slider
        // uses for this month.
        for (int i = 0; i < 6; i++) {
            DistrictsData stop = (DistrictsData) stops(main).getAdapter().getItem(i);
            assertEquals(stop.getTwoTime(10).get(0), text(row(main, i), R.id.time1_tv));
            assertEquals(stop.getTwoTime(10).get(1), text(row(main, i), R.id.time2_tv));
        }
        assertEquals(6, markers(main));
        CameraPosition camera = map(main).getCameraPosition();
        assertEquals("no location fix: the default view", 10, camera.zoom, 0);

        // Saturday 5 November from the slider: Saturday's order, times only on the first row.
        slider.scrollToPosition(0);
        idle(100);
        slider.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle(100);
        assertEquals(Arrays.asList("1", "2", "3", "4", "5", "6"), Arrays.asList(titles(main)));
        assertEquals(" - ", text(row(main, 1), R.id.time1_tv));
        assertEquals(6, markers(main));

        // Month arrows: November is the last month, October ends on Sunday the 30th, September is the first.
        main.findViewById(R.id.month_right_btn).performClick();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.month_right_btn).getVisibility());
        main.findViewById(R.id.month_left_btn).performClick();
        idle(100);
        assertEquals(View.VISIBLE, main.findViewById(R.id.month_right_btn).getVisibility());
        assertEquals("OCT", month(main));
        assertEquals(10, slider.getAdapter().getItemCount());
        assertEquals("30", ((DateSliderAdapter) slider.getAdapter()).getNowBlueDay());
        assertEquals("6", titles(main)[0]);
        main.findViewById(R.id.month_left_btn).performClick();
        main.findViewById(R.id.month_left_btn).performClick();
        idle(100);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.month_left_btn).getVisibility());
        assertEquals("25", ((DateSliderAdapter) slider.getAdapter()).getNowBlueDay());
        assertEquals(8, slider.getAdapter().getItemCount());
        main.findViewById(R.id.month_right_btn).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.month_left_btn).getVisibility());

        // The "Me" button stays below the date bar at start, with the panel down and up again.
        View me = main.findViewById(R.id.my_location_btn);
        int dateBarBottom = main.findViewById(R.id.date_bar).getBottom();
        assertTrue(me.getTop() >= dateBarBottom);
        View panel = main.findViewById(R.id.districts_view);
        float top = panel.getY();
        main.findViewById(R.id.slider_btn).performClick();
        idle(3000);
        assertTrue(panel.getY() > top);
        assertTrue(me.getTop() >= dateBarBottom);
        main.findViewById(R.id.slider_btn).performClick();
        idle(3000);
        assertTrue(me.getTop() >= dateBarBottom);

        // Going to the districts page and back must not show the GPS dialog a second time.
        main.findViewById(R.id.view_districts_btn).performClick();
        idle(600);
        assertTrue(page(main) instanceof DistrictsFragment);
        assertEquals(main.getString(R.string.menu_art_though), text(main.findViewById(android.R.id.content), R.id.menu_title_tv));
        main.menuBackHomeBtn.performClick();
        idle(600);
        assertEquals("the GPS dialog shows once", 1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Upper-cases the month label so it can be compared with "OCT" and "SEP".
     */
    private static String month(MainActivity main) {
        return text(main.findViewById(android.R.id.content), R.id.districts_view_month).toUpperCase();
    }

    /**
     * Opens the route page through switchFragment and runs its transactions at once, so the arrow
     * is clicked before the map is ready. The markers for that day must still appear once the map
     * is ready, and after a pause and resume the arrow carries on from the month shown.
     */
    @Test
    public void monthArrowsWorkBeforeTheMapIsReadyAndGoOnFromTheShownMonthAfterAResume() {
        ActivityController<MainActivity> controller = AppHost.launch();
        MainActivity main = controller.get();
        main.findViewById(R.id.view_districts_btn).performClick();
        idle(600);
        main.switchFragment(MainActivity.FragmentType.TYPE_ROUTE_AND_SCHEDULE);
        main.getSupportFragmentManager().executePendingTransactions();
        main.findViewById(R.id.month_left_btn).performClick();
        idle(600);
        assertEquals("OCT", month(main));
        assertEquals("the map, once ready, marks 30 October", 6, markers(main));

        controller.pause().resume();
        main.findViewById(R.id.month_left_btn).performClick();
        idle(100);
        assertEquals("SEP", month(main));
    }

    /**
     * Removes the station entry for month "11" and date "27", then writes the rest back with
     * status 1. The round trip through the districts page rebuilds the route page from the edited
     * data.
     */
    @Test
    public void aDayWithoutAStationEntryShowsNoStopsWhateverTheStopCount() throws Exception {
        MainActivity main = AppHost.launch().get();
        JSONArray stations = new JSONObject(AppApplication.stationInfo).getJSONArray("data");
        for (int i = 0; i < stations.length(); i++) {
            if (stations.getJSONObject(i).getString("month").equals("11") && stations.getJSONObject(i).getString("date").equals("27")) {
                stations.remove(i);
            }
        }
        AppApplication.stationInfo = new JSONObject().put("status", 1).put("data", stations).toString();
        main.findViewById(R.id.view_districts_btn).performClick();
        idle(600);
        main.menuBackHomeBtn.performClick();
        idle(600);
        assertEquals(0, stops(main).getAdapter().getCount());
        assertEquals(0, markers(main));
        RecyclerView slider = (RecyclerView) main.findViewById(R.id.date_slider);
        // Each pair is a slider position and its expected row count: position 6 gives 6 rows, then
        // position 7 gives 0, so the stops of the day before are not carried over.
        int[][] daysAndStops = {{6, 6}, {7, 0}}; // 26 November, then 27: not the day before's stops
        for (int[] day : daysAndStops) {
            slider.scrollToPosition(day[0]);
            idle(100);
            slider.findViewHolderForAdapterPosition(day[0]).itemView.performClick();
            idle(100);
            assertEquals(day[1], stops(main).getAdapter().getCount());
        }

        // With a hundred other stops listed first, the day's stops are still found, once each.
        ArrayList<DistrictsData> many = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            many.add(new Gson().fromJson("{\"uid\":\"other" + i + "\"}", DistrictsData.class));
        }
        JSONArray stopData = new JSONObject(AppApplication.stopInfo).getJSONArray("data");
        for (int i = 0; i < stopData.length(); i++) {
            many.add(new Gson().fromJson(stopData.getJSONObject(i).toString(), DistrictsData.class));
        }
        Context app = RuntimeEnvironment.getApplication();
        // getCount runs on its own thread with a 10 second limit, so a hang fails the test with a
        // timeout instead of blocking it; the count must be exactly 6.
        Future<Integer> rows = Executors.newSingleThreadExecutor().submit(() -> new LocationListViewAdapter(app, many, 10, true, "26").getCount());
        assertEquals(6, (int) rows.get(10, TimeUnit.SECONDS));
    }

    /**
     * A GPS fix stamped with the current time.
     */
    private static Location at(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    @Test
    public void nearestStopIsHighlightedAndMyLocationMovesTheCamera() {
        Context app = RuntimeEnvironment.getApplication();
        // Grants both location permissions and enables GPS with a last known fix, so no settings
        // screen is started. Row 5 is highlighted white and row 0 stays black, while the camera
        // centres on the fix at zoom 15, not the default 10.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(22.2866, 114.1581));

        MainActivity main = AppHost.launch().get();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(Color.WHITE, ((TextView) row(main, 5).findViewById(R.id.title_tv)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) row(main, 0).findViewById(R.id.title_tv)).getCurrentTextColor());
        CameraPosition camera = map(main).getCameraPosition();
        assertEquals(22.2866, camera.target.getLatitude(), 1e-9);
        assertEquals(15, camera.zoom, 0);

        // A new last known fix followed by a My Location click moves the camera there and the
        // white highlight to row 2.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(22.2990, 114.1704));
        main.findViewById(R.id.my_location_btn).performClick();
        camera = map(main).getCameraPosition();
        assertEquals(22.2990, camera.target.getLatitude(), 1e-9);
        assertEquals(114.1704, camera.target.getLongitude(), 1e-9);
        assertEquals(Color.WHITE, ((TextView) row(main, 2).findViewById(R.id.title_tv)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) row(main, 5).findViewById(R.id.title_tv)).getCurrentTextColor());
    }

    @Test
    public void dateSliderHoldsTheWeekendDaysAndSelectsTheFirstOnOrAfterTheDay() {
        Context app = RuntimeEnvironment.getApplication();
        // Month 10 from day "21" gives eight items starting "5" and "6", with "26", the first
        // weekend day on or after 21, selected. For month 9 with an empty day, "1" is selected.
        // For month 8, "11" selects itself, while "12" moves on to "17".
        DateSliderAdapter november = new DateSliderAdapter(app, 10, true, "21");
        assertEquals(8, november.getItemCount());
        assertEquals("5", november.getDate(0));
        assertEquals("6", november.getDate(1));
        assertEquals("26", november.getNowBlueDay());
        november.setDate(9, false, "");
        assertEquals(10, november.getItemCount());
        assertEquals("1", november.getNowBlueDay());
        november.setDate(8, false, "11");
        assertEquals("11", november.getNowBlueDay());
        november.setDate(8, false, "12");
        assertEquals("17", november.getNowBlueDay());
    }

    @Test
    public void stopMonthsAndNextTimesFollowTheirRules() {
        // The start and end months are written as 9 to 11 and shown as SEP to NOV. Setting the end
        // equal to the start shows a single month.
        DistrictsData stop = new Gson().fromJson("{\"start_date\":\"9\",\"end_date\":\"11\","
                + "\"bus_schedule\":[{\"time\":\"00:00\"}],\"bus_schedule_10\":[{\"time\":\"00:00\"},{\"time\":\"23:59\"}],"
                + "\"bus_schedule_11\":[]}", DistrictsData.class);
        assertEquals("SEP - NOV", stop.getDate(AppApplication.EN));
        assertEquals("九月 - 十一月", stop.getDate(AppApplication.TC));
        stop.end_date = "9";
        assertEquals("SEP", stop.getDate(AppApplication.EN));

        // These asserts show month 9 reading bus_schedule_10 and month 10 reading the empty
        // bus_schedule_11, which yields null. Month 9 gives "23:59" with a dash in the second
        // slot, while getAllTime(9) returns both times in order.
        assertEquals(Arrays.asList("-", "-"), stop.getTwoTime(8));
        assertEquals(Arrays.asList("23:59", "-"), stop.getTwoTime(9));
        assertNull("an empty schedule", stop.getTwoTime(10));
        assertEquals(Arrays.asList("00:00", "23:59"), stop.getAllTime(9));
    }
}
