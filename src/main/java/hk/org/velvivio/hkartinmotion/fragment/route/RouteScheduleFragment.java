/*
 * Shows a bus stop schedule by date through three linked views: a horizontal date slider, a list
 * of the stops for the chosen date, and a Mapbox map with a marker for each of that date's stops.
 * Stop details are parsed once from AppApplication.stopInfo into stopData. The per-date schedule
 * is parsed from AppApplication.stationInfo each time markers are drawn, and its stop uids are
 * matched against stopData. A date change (slider tap or month arrow) updates nowMonth, the list
 * adapter, the month label and the markers in that order. The map arrives asynchronously, so myMap
 * stays null until onMapReady. A Handler loop refreshes the list with the user's location every 10
 * seconds between onResume and onPause.
 */
package hk.org.velvivio.hkartinmotion.fragment.route;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.rohit.recycleritemclicksupport.RecyclerItemClickSupport;

import hk.org.velvivio.hkartinmotion.AppApplication;
import hk.org.velvivio.hkartinmotion.MainActivity;
import hk.org.velvivio.hkartinmotion.R;
import hk.org.velvivio.hkartinmotion.adapter.DateSliderAdapter;
import hk.org.velvivio.hkartinmotion.adapter.LocationListViewAdapter;
import hk.org.velvivio.hkartinmotion.fragment.ArtBusFragment;
import hk.org.velvivio.hkartinmotion.fragment.districts.DistrictsDetailFragment;
import hk.org.velvivio.hkartinmotion.obj.DistrictsData;
import hk.org.velvivio.hkartinmotion.obj.StationData;
import hk.org.velvivio.hkartinmotion.ui.MainPageCustomDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteScheduleFragment extends ArtBusFragment {
    /**
     * Each slider click flips this value. At 0 the next click slides the panel down; at 1 it
     * slides the panel back up.
     */
    private int slideBtnStatus = 0;
    /**
     * This is set only by the global layout listener in onViewCreated. Until the first layout pass
     * it is 0, and the slider animation targets are computed from it.
     */
    private int fragmentHeight;
    private int deviceHeight;
    /**
     * Read by valueAnimation to pin the location button to the right edge, as a left margin of
     * deviceWidth minus the button width.
     */
    private int deviceWidth;

    private MapView mapView;
    private ListView locationList;
    private LocationListViewAdapter locationListViewAdapter;
    private RecyclerView dateSlider;
    private DateSliderAdapter dateSliderAdapter;
    private View districtsView, sliderBtn, monthLeftBtn, monthRightBtn, myLocationBtn;
    private ArrayList<DistrictsData> stopData;
    private ImageView sliderLogoIv;
    private TextView districtsViewMonthTv;
    private MapboxMap myMap;
    private AnimationDrawable animationDrawable;
    private LinearLayoutManager dateSliderLayoutManager;
    private Calendar calendar;
    /**
     * nowMonth is the month on screen, as a 0-based Calendar constant. realNowMonth and nowDay
     * hold the initial month and day from getInitDate. Adapters are told "isNowMonth" whenever
     * nowMonth equals realNowMonth.
     */
    private int nowMonth, realNowMonth, nowDay;
    /**
     * routeHandler drives the repeating location refresh. routeScheduleHandler only posts the
     * one-off scroll of the date slider.
     */
    private Handler routeHandler, routeScheduleHandler;

    /**
     * This request code is passed by all three places that ask for the location permissions: the
     * refresh loop, the my-location button and onMapReady.
     */
    public static final int PERMISSIONS_REQUEST_LOCATION = 111;

    /**
     * Takes no arguments; all state is built in onViewCreated and getInitDate.
     */
    public static RouteScheduleFragment newInstance() {
        RouteScheduleFragment fragment = new RouteScheduleFragment();
        return fragment;
    }

    @Override
    public MainActivity.FragmentType getFragmentType() {
        return MainActivity.FragmentType.TYPE_ROUTE_AND_SCHEDULE;
    }

    /**
     * Every 10 seconds, refreshes the list view with the current location,
     * or asks for the location permissions if they are not granted.
     */
    private Runnable getNowLocation = new Runnable() {
        // This runs on routeHandler, which is first posted in onResume.
        @Override
        public void run() {
            if ((ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED) &&
                    (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED)) {
                // Type 99 refreshes the list only and never moves the camera.
                updateLocation(99);
            } else {
                // When permission is missing, the request is repeated on every tick of the loop,
                // once every 10 seconds.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},PERMISSIONS_REQUEST_LOCATION);
            }
            // The task reposts itself whichever branch ran. The loop only stops when something
            // calls removeCallbacks: onPause, the districts button or a list item click.
            routeHandler.postDelayed(getNowLocation, 10000);
        }
    };

    /**
     * When the user clicks on the month left/right button, the slider, list and map
     * are switched to the previous/next month.
     */
    private View.OnClickListener leftRightOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.month_left_btn:
                    // Months move only within September to November. The button is hidden only after a click at
                    // the limit, not when the limit is reached.
                    if (nowMonth > Calendar.SEPTEMBER) {  // limit
                        monthRightBtn.setVisibility(View.VISIBLE);
                        // Old markers are cleared before setMapViewMarker adds the new month's
                        // markers, because that method only adds.
                        if (myMap != null) myMap.clear();
                        nowMonth = nowMonth - 1;
                        Boolean isNowMonth = false;
                        if (realNowMonth == nowMonth) {
                            isNowMonth = true;
                        }
                        // The day string given to setDate depends on both the target month and the
                        // direction of travel. The right arrow uses a different set of values for
                        // the same months.
                        String date;
                        if (nowMonth == Calendar.NOVEMBER) {
                            date = "27";
                        } else if (nowMonth == Calendar.OCTOBER) {
                            date = "30";
                        } else {
                            date = "25";
                        }
                        dateSliderAdapter.setDate(nowMonth, isNowMonth, date);
                        String blueTemp = dateSliderAdapter.getNowBlueDay();
                        String todayTemp = dateSliderAdapter.getInitDay();
                        Boolean firstOpenAppDate = false;
                        // getInitDay must not return null, because equals is called on it.
                        // firstOpenAppDate is true only when the adapter's highlighted day matches
                        // its initial day.
                        if (todayTemp.equals(blueTemp)) {
                            firstOpenAppDate = true;
                        }
                        locationListViewAdapter.setDateStation(nowMonth, blueTemp, firstOpenAppDate);
                        initMonthView(nowMonth);
                        setMapViewMarker(blueTemp);
                    } else {
                        monthLeftBtn.setVisibility(View.INVISIBLE);
                    }
                    break;

                case R.id.month_right_btn:
                    // This is the upper bound of the September to November range. It mirrors the left button.
                    if (nowMonth < Calendar.NOVEMBER) {   // limit
                        monthLeftBtn.setVisibility(View.VISIBLE);
                        if (myMap != null) myMap.clear();
                        nowMonth = nowMonth + 1;
                        Boolean isNowMonth = false;
                        if (realNowMonth == nowMonth) {
                            isNowMonth = true;
                        }
                        String date;
                        if (nowMonth == Calendar.NOVEMBER) {
                            date = "5";
                        } else if (nowMonth == Calendar.OCTOBER) {
                            date = "1";
                        } else {
                            date = "3";
                        }
                        dateSliderAdapter.setDate(nowMonth, isNowMonth, date);
                        String blueTemp = dateSliderAdapter.getNowBlueDay();
                        String todayTemp = dateSliderAdapter.getInitDay();
                        Boolean firstOpenAppDate = false;
                        if (todayTemp.equals(blueTemp)) {
                            firstOpenAppDate = true;
                        }
                        locationListViewAdapter.setDateStation(nowMonth, blueTemp, firstOpenAppDate);
                        initMonthView(nowMonth);
                        setMapViewMarker(blueTemp);
                    } else {
                        monthRightBtn.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
            // This runs after either arrow, even when the month did not change, so the current
            // location is applied to the list again.
            updateLocation(99);
        }
    };

    /**
     * Handles the "my location" button and the "view districts" button,
     * which switches to the districts page.
     */
    private View.OnClickListener otherBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_location_btn:
                    if ((ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED) &&
                            (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.ACCESS_FINE_LOCATION) ==
                                    PackageManager.PERMISSION_GRANTED)) {
                        // Type 1 also moves the camera: to the user's position at zoom 15, or to a
                        // fixed fallback position at zoom 10.
                        updateLocation(1);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},PERMISSIONS_REQUEST_LOCATION);
                    }
                    break;

                case R.id.view_districts_btn:
                    ((MainActivity)getActivity()).switchFragment(MainActivity.FragmentType.TYPE_ART_THROUGHOUT_DISTRICTS);
                    // The fragment is about to be replaced, so the loop is stopped here rather
                    // than left to onPause.
                    routeHandler.removeCallbacks(getNowLocation);
                    break;
            }
        }
    };

    /*
     * Scrolls the date slider back to its first item.
     */
    private Runnable scrollToTop = new Runnable() {
        @Override
        public void run() {
            // initDateSlider jumps to the last item at once and posts this task 500 ms later, so
            // the slider then scrolls visibly back to the first item.
            dateSlider.smoothScrollToPosition(0);
        }
    };

    /**
     * Slider button on click listener,
     * handle the animation to show(slide up)/hide(slide down) the location list view.
     * Use three layout to represent this animation.
     */
    private View.OnClickListener sliderBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Worked example with fragmentHeight 1000 and a slider button 100 high. Sliding down
            // sends the button to 1020, then (type 1) back to 900, and the districts view to 1120,
            // then (type 2) to 1000. Sliding up sends the button to 1000 / 10 * 2 = 200, the
            // location button to 170 and the districts view to 300. The division runs first in
            // integers, so a height of 1005 also gives 200.
            if (slideBtnStatus == 0) {
                slideBtnStatus = 1;
                // The logo turns half a turn on each click. 0 to 180 and then 180 to 360 end the
                // round trip where it started.
                sliderLogoAnimation(0, 180);
                valueAnimation(v, (int) v.getY(), fragmentHeight - v.getHeight() + 120, 1);
                // Types 5 and 6 place the location button with right-pinned, wrap-content params.
                // Type 5 also runs 60 ms shorter than the panel animations.
                valueAnimation(myLocationBtn, (int) myLocationBtn.getY(), fragmentHeight-myLocationBtn.getHeight(), 5);
                valueAnimation(districtsView, (int) districtsView.getY(), fragmentHeight + 120, 2);
            } else {
                slideBtnStatus = 0;
                sliderLogoAnimation(180, 360);
                valueAnimation(v, (int) v.getY(), fragmentHeight / 10 * 2, 99);
                valueAnimation(myLocationBtn, (int) myLocationBtn.getY(), fragmentHeight / 10 * 2-30, 6);
                valueAnimation(districtsView, (int) districtsView.getY(), fragmentHeight / 10 * 2 + v.getHeight(), 99);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // SC and TC share the same layout. Every other value uses the default layout.
        if (AppApplication.currentLanguage == AppApplication.SC) {
            return inflater.inflate(R.layout.fragment_route_schedule_zh, container, false);
        } else if (AppApplication.currentLanguage == AppApplication.TC) {
            return inflater.inflate(R.layout.fragment_route_schedule_zh, container, false);
        } else {
            return inflater.inflate(R.layout.fragment_route_schedule, container, false);
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // The height is only known after layout. The listener removes itself first, so it runs
        // once, and it uses the older method name below API 16.
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                System.out.println(view.getMeasuredHeight());
                // The height is stored in AppApplication and read back from there, so
                // fragmentHeight holds the shared value.
                AppApplication.setFragmentHeight(view.getMeasuredHeight());
                fragmentHeight = AppApplication.getFragmentHeight();
            }
        });

        // Get device display metrics.
        Display mDisplay = getActivity().getWindowManager().getDefaultDisplay();
        // deviceWidth feeds the location button's margin in valueAnimation.
        deviceHeight = mDisplay.getHeight();
        deviceWidth = mDisplay.getWidth();

        // Init data.
        initStopData();
        // This is created here because onResume, which runs after this method, posts the location
        // loop to it.
        routeHandler = new Handler();

        /**
         * Show the gps warning dialog once.
         */
        if (!((MainActivity) getActivity()).gpsAlert) {
            ((MainActivity) getActivity()).gpsAlert = true;
            MainPageCustomDialog gpsDialog = new MainPageCustomDialog(getActivity());
            gpsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            gpsDialog.show();
        }

        // Initialize view.
        myLocationBtn = view.findViewById(R.id.my_location_btn);
        myLocationBtn.setOnClickListener(otherBtnOnClickListener);

        sliderBtn = view.findViewById(R.id.slider_btn);
        sliderBtn.setOnClickListener(sliderBtnOnClickListener);
        districtsView = view.findViewById(R.id.districts_view);
        locationList = (ListView) view.findViewById(R.id.location_list);
        dateSlider = (RecyclerView) view.findViewById(R.id.date_slider);

        sliderLogoIv = (ImageView) view.findViewById(R.id.slider_logo_iv);
        districtsViewMonthTv = (TextView) view.findViewById(R.id.districts_view_month);

        View viewDistrictsBtn = view.findViewById(R.id.view_districts_btn);
        viewDistrictsBtn.setOnClickListener(otherBtnOnClickListener);

        monthLeftBtn = view.findViewById(R.id.month_left_btn);
        monthLeftBtn.setOnClickListener(leftRightOnClickListener);

        monthRightBtn = view.findViewById(R.id.month_right_btn);
        monthRightBtn.setOnClickListener(leftRightOnClickListener);

        // Initialize slider.
        initsliderIconAnimation();
        initDateSlider();
        initMonthView(nowMonth);

        // Initialize map view.
        mapView = (MapView) view.findViewById(R.id.mapview);
        // MapView needs onCreate before getMapAsync and before the lifecycle calls forwarded in
        // onResume and the later callbacks.
        mapView.onCreate(savedInstanceState);
        setMapView();
    }

    /**
     * Parse all stop data from the stored stop info.
     */
    private void initStopData() {
        // The expected shape is an object with an integer "status" and a "data" array. Any status
        // other than 1 leaves stopData empty. A JSONException is printed and keeps the entries
        // already added. getInitDate runs in every case.
        stopData = new ArrayList<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(AppApplication.stopInfo);
            int result = jsonObject.getInt("status");
            if (result == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each array element is converted back to a string and mapped onto
                    // DistrictsData by Gson field names.
                    DistrictsData temp = gson.fromJson(jsonArray.getJSONObject(i).toString(), DistrictsData.class);
                    stopData.add(temp);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        getInitDate();
    }

    /**
     * Set the calendar to the fixed initial date, 27 November 2016.
     */
    private void getInitDate() {
        // The two reads of the current month are overwritten by the second pair of reads, after
        // the set calls. Both fields therefore end up as Calendar.NOVEMBER (10).
        calendar = Calendar.getInstance();
        nowMonth = calendar.get(Calendar.MONTH); // 0-11
        realNowMonth = calendar.get(Calendar.MONTH); // 0-11
        calendar.set(Calendar.MONTH, Calendar.NOVEMBER);
        calendar.set(Calendar.DAY_OF_MONTH, 27);
        calendar.set(Calendar.YEAR, 2016);
        nowMonth = calendar.get(Calendar.MONTH); // 0-11
        realNowMonth = calendar.get(Calendar.MONTH); // 0-11
        nowDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void initsliderIconAnimation() {
        // The image's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) sliderLogoIv.getDrawable();
        animationDrawable.start();
        // The left arrow drifts 40 px left and the right arrow 40 px right, repeating for as long
        // as the view lives.
        sliderBtnAnimation(0, -40, monthLeftBtn);
        sliderBtnAnimation(0, 40, monthRightBtn);
    }

    /**
     * Update the location list view everytime when find the location.
     * @param location: current location
     */
    private void updateRecentLocation(Location location) {
        // The adapter receives the raw Location; what it shows with it is decided inside
        // LocationListViewAdapter.
        locationListViewAdapter.showNowLocation(location);
    }

    /**
     * Check whether the user is on line.
     * @return true if a network connection is available or being established
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Update the list with the current location; for type 1 the camera is moved too,
     * falling back to a default position when no location is available.
     * @param type 1 to move the camera
     */
    private void updateLocation(int type) {
        // The catch swallows every exception. A call made before onMapReady has set myMap
        // therefore does nothing instead of crashing.
        try {
            if (myMap.getMyLocation() != null && isOnline()) {
                Location location = myMap.getMyLocation();
                updateRecentLocation(location);
                // Any type other than 1, such as 99, only refreshes the list.
                if (type == 1) {
                    myMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));
                }
            } else if (type == 1) {
                myMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(22.298854, 114.17051),10));
            }
        } catch (Exception e) { }
    }

    private void initMonthView(int month) {
        // This changes the shared calendar. Its day of month is the 27 set in getInitDate, which
        // every month has, so setting only the month never rolls over into the next month.
        calendar.set(Calendar.MONTH, month);
        // "MMM" gives the short month name in the default locale. setAllCaps then shows it in
        // upper case.
        SimpleDateFormat month_date = new SimpleDateFormat("MMM");
        districtsViewMonthTv.setText(month_date.format(calendar.getTime()));
        districtsViewMonthTv.setAllCaps(true);
    }

    private void setLocationList(String data) {
        Boolean isNowMonth = false;
        if (realNowMonth == nowMonth) {
            isNowMonth = true;
        }
        // The adapter is rebuilt here with the slider's initial date string. Later date changes go
        // through setDateStation on this same instance.
        locationListViewAdapter = new LocationListViewAdapter(getContext(), stopData, nowMonth, isNowMonth, data);
        locationList.setAdapter(locationListViewAdapter);
        locationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the marker click, this replaces the fragment without adding to the back
                // stack.
                routeHandler.removeCallbacks(getNowLocation); // Stop loop while changed to districts view
                ((MainActivity)getActivity()).menuBackHomeBtn.setVisibility(View.VISIBLE);
                DistrictsData districtsData = locationListViewAdapter.getItem(position);
                DistrictsDetailFragment f = DistrictsDetailFragment.newInstance(districtsData,
                        nowMonth, locationListViewAdapter.getCount()-1, position, locationListViewAdapter.getDayStationUid());
                getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.fragment_content, f).commit();
            }
        });
    }

    private void initDateSlider() {
        Boolean isNowMonth = false;
        if (realNowMonth == nowMonth) {
            isNowMonth = true;
        }
        // The slider starts at the month and day from getInitDate, with the day passed as a
        // string.
        dateSliderAdapter = new DateSliderAdapter(getActivity(), nowMonth, isNowMonth, Integer.toString(nowDay));
        dateSlider.setAdapter(dateSliderAdapter);
        dateSlider.setHasFixedSize(true);
        initLayoutManager();
        dateSlider.setLayoutManager(dateSliderLayoutManager);
        // The jump to the last item is undone 500 ms later by scrollToTop, posted at the end of
        // this method.
        dateSlider.scrollToPosition(dateSliderAdapter.getItemCount() - 1);

        RecyclerItemClickSupport.addTo(dateSlider).setOnItemClickListener(
                new RecyclerItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                        // Markers are cleared here because setMapViewMarker only adds.
                        if (myMap != null) myMap.clear();
                        dateSliderAdapter.setSelectedPosition(position);
                        String date = dateSliderAdapter.getDate(position);
                        String todayTemp = dateSliderAdapter.getInitDay();
                        Boolean firstOpenAppDate = false;
                        if (todayTemp.equals(date)) {
                            firstOpenAppDate = true;
                        }
                        // The list uses the tapped position's date. The markers below use
                        // getNowBlueDay, read after setSelectedPosition, so they follow whichever
                        // day the adapter reports as highlighted.
                        locationListViewAdapter.setDateStation(nowMonth, date, firstOpenAppDate);
                        updateLocation(99);

                        String dateTemp = dateSliderAdapter.getNowBlueDay();
                        setMapViewMarker(dateTemp);
                    }
                });

        // setLocationList must run after the slider adapter exists, because the initial date for
        // the list comes from it.
        String data = dateSliderAdapter.initGetDate();
        setLocationList(data);

        routeScheduleHandler = new Handler();
        routeScheduleHandler.postDelayed(scrollToTop, 500);
    }

    private void initLayoutManager() {
        // A horizontal, non-reversed layout manager with no overridden behaviour.
        dateSliderLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
        };
    }

    private void setMapView() {
        // The callback may run after other code has already used this fragment. Until it runs,
        // myMap is null and marker drawing is skipped.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(MapboxMap mapboxMap) {
                myMap = mapboxMap;
                myMap.getUiSettings().setAttributionEnabled(false);
                myMap.getUiSettings().setLogoEnabled(false);
                // The location layer is only enabled when online and both permissions are granted.
                // Offline, no permission request is made here.
                if (isOnline()) {
                    if ((ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_COARSE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED) &&
                            (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.ACCESS_FINE_LOCATION) ==
                                    PackageManager.PERMISSION_GRANTED)) {
                        mapboxMap.setMyLocationEnabled(true);
                        mapboxMap.getTrackingSettings().setDismissAllTrackingOnGesture(false);
                        // The value 4 is passed to the Mapbox tracking settings unchanged.
                        mapboxMap.getTrackingSettings().setMyBearingTrackingMode(4);
                    } else {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},PERMISSIONS_REQUEST_LOCATION);
                    }
                }
                // This moves the camera to the user or to the fallback position. The markers then
                // show the day the slider highlights.
                updateLocation(1);
                setMapViewMarker(dateSliderAdapter.getNowBlueDay());
                myMap.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        DistrictsData districtsData = null;
                        int position = 0;

                        // A marker is matched to a stop by the first six characters of its
                        // latitude and longitude text. Markers are placed from float values, whose
                        // double form carries extra digits. For example, 22.301f widened to a
                        // double prints longer, but both start with "22.301".
                        for (int i = 0; i < stopData.size(); i++) {
                            double getLat = marker.getPosition().getLatitude();
                            String getLatTemp = Double.toString(getLat);
                            String latTemp = stopData.get(i).getLat();

                            double getLng = marker.getPosition().getLongitude();
                            String getLngTemp = Double.toString(getLng);
                            String lngTemp = stopData.get(i).getLng();

                            // substring(0, 6) needs every coordinate string to have at least six
                            // characters, or it throws StringIndexOutOfBoundsException.
                            getLatTemp = getLatTemp.substring(0, 6);
                            latTemp = latTemp.substring(0, 6);
                            getLngTemp = getLngTemp.substring(0, 6);
                            lngTemp = lngTemp.substring(0, 6);

                            if (latTemp.equals(getLatTemp) && lngTemp.equals(getLngTemp)) {
                                districtsData = stopData.get(i);
                                break;
                            }
                        }

                        // This finds the matched stop's index in the day's uid list. If the uid is
                        // absent, position stays 0.
                        for (int i = 0; i < locationListViewAdapter.getDayStationUid().size(); i++) {
                            if (locationListViewAdapter.getDayStationUid().get(i).equals(districtsData.getUid())) {
                                position = i;
                                break;
                            }
                        }

                        DistrictsDetailFragment f = DistrictsDetailFragment.newInstance(districtsData,
                                nowMonth, locationListViewAdapter.getCount()-1, position, locationListViewAdapter.getDayStationUid());
                        // Unlike the list click, the detail page is added over this fragment with
                        // a back stack entry. Returning false leaves the click unconsumed, so the
                        // map's default marker handling still runs.
                        getFragmentManager().beginTransaction().addToBackStack(null).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).add(R.id.fragment_content, f).commit();
                        return false;
                    }
                });
            }
        });
    }

    private void setMapViewMarker(String date) {
        // Before the map is ready there is nothing to mark; onMapReady marks the date shown then.
        if (myMap == null) return;

        ArrayList<StationData> stationDataTemp = new ArrayList<>();
        JSONObject jsonObject;
        try {
            // The schedule JSON is parsed again on every call, with the same status and data shape
            // as stopInfo.
            jsonObject = new JSONObject(AppApplication.stationInfo);
            int result = jsonObject.getInt("status");
            if (result == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    StationData temp = gson.fromJson(jsonArray.getJSONObject(i).toString(), StationData.class);
                    stationDataTemp.add(temp);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StationData stationData =null;

        for(int i=0; i<stationDataTemp.size(); i++){
            // Months in the data count from 1, so one is subtracted. For example, "11" becomes 10,
            // which is Calendar.NOVEMBER. The month must be numeric text, or valueOf throws
            // NumberFormatException.
            int monthTemp = Integer.valueOf(stationDataTemp.get(i).getMonth());
            monthTemp--;
            // Dates compare as exact strings, so "5" and "05" do not match. Only the first
            // matching entry is used.
            if(stationDataTemp.get(i).getDate().equals(date) && monthTemp == nowMonth){
                stationData = stationDataTemp.get(i);
                break;
            }
        }

        // With no matching schedule entry, the uid list is empty and no markers are drawn.
        ArrayList<String> stationUid = stationData == null ? new ArrayList<String>() : stationData.getStopUid();
        ArrayList<DistrictsData> markerData = new ArrayList<>();

        // Markers follow the schedule's uid order. A uid with no stop in stopData is skipped, and
        // when several stops share a uid, the first one is used.
        for (int i = 0; i<stationUid.size(); i++){
            for(int t=0; t<stopData.size();t++){
                if(stopData.get(t).getUid().equals(stationUid.get(i))){
                    markerData.add(stopData.get(t));
                    break;
                }
            }
        }

        IconFactory iconFactory = IconFactory.getInstance(getActivity());
        Drawable iconDrawable = ContextCompat.getDrawable(getContext(), R.drawable.map_point);
        // A single icon built from one drawable is shared by all markers.
        Icon icon = iconFactory.fromDrawable(iconDrawable);

        for(int i=0; i<markerData.size(); i++) {
            float lat = Float.parseFloat(markerData.get(i).getLat());
            float lng = Float.parseFloat(markerData.get(i).getLng());
            // The title uses the current language and has bold tags stripped, since a marker title
            // is plain text.
            String title = markerData.get(i).getTitle(AppApplication.currentLanguage).replaceAll("<b>","").replaceAll("</b>","");

            myMap.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .icon(icon)
                    .title(title));
        }
    }

    private void sliderLogoAnimation(int start, int end) {
        // The image rotates about its own centre. fillAfter keeps the end angle, because the
        // animation does not change the view's own rotation.
        Animation rotateAnimation = new RotateAnimation(start, end,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(600);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation.setFillAfter(true);
        sliderLogoIv.startAnimation(rotateAnimation);
    }

    private void sliderBtnAnimation(int start, int end, View view) {
        // This moves x from start to end pixels over 2 seconds, forever. With the default restart
        // mode, each cycle jumps back to the start.
        Animation am = new TranslateAnimation(start, end, 0, 0);
        am.setDuration(2000);
        am.setRepeatCount(Animation.INFINITE);
        view.setAnimation(am);
        am.startNow();
    }

    /**
     * Type 5 or 6 positions a right-pinned, wrap-content view. Any other type positions a
     * full-width view. Type 1 or 2 also chain a second leg when the first ends.
     */
    private void valueAnimation(final View v, int start, int end, final int type) {
        ValueAnimator va = ValueAnimator.ofInt(start, end);

        if(type == 5){
            va.setDuration(940); //in millis
        }else{
            va.setDuration(1000); //in millis
        }

        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer)animation.getAnimatedValue();
                System.out.println("type  "+type);
                System.out.println("value  "+value);
                System.out.println("----");
                if(type ==5 || type ==6){
                    // New RelativeLayout params replace the view's params on every frame. Rules
                    // set in the layout are dropped, and the parent must be a RelativeLayout.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(deviceWidth - v.getWidth(), value, 0, 0);
                    v.setLayoutParams(params);
                }else{
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(0, value, 0, 0);
                    v.setLayoutParams(params);
                }
            }
        });
        va.addListener(new AnimatorListenerAdapter(){
            public void onAnimationEnd(Animator animation) {
                // The second leg starts from where the view ended. Type 1 settles at
                // fragmentHeight minus the view height, and type 2 at fragmentHeight. Both use
                // type 99, so the chain stops after one extra leg.
                if(type == 1){
                    valueAnimation(v,(int)v.getY(), fragmentHeight-v.getHeight(), 99);
                }else if(type ==2){
                    valueAnimation(v,(int)v.getY(), fragmentHeight, 99);
                }
            }
        });
        va.start();
    }

    @Override
    public void onResume() {
        super.onResume();

        // MapView needs each lifecycle call forwarded from the fragment.
        mapView.onResume();
        // The first refresh comes 10 seconds after resume, not at once. onPause removes the
        // callback, so each resume starts one loop.
        routeHandler.postDelayed(getNowLocation, 10000);
        // Resets the date fields and calendar to the fixed date. The slider, list and markers keep
        // what they showed, and so does nowMonth, which their clicks read.
        int shownMonth = nowMonth;
        getInitDate();
        nowMonth = shownMonth;
    }

    @Override
    public void onPause() {
        super.onPause();

        mapView.onPause();
        // Removing the callback here keeps the loop from touching the activity while the fragment
        // is not in the foreground.
        routeHandler.removeCallbacks(getNowLocation);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // MapView writes its own state into the same bundle. onViewCreated passes that bundle to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        mapView.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Forwarded last, so the map releases its resources when the fragment is destroyed.
        mapView.onDestroy();
    }

}
