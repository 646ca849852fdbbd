/*
 * Shows the details of one stop, passed in as a DistrictsData through the arguments Bundle: its
 * text fields, header image, bus times, and lists of matching explore items, reviews and a
 * what's-on entry. Each list section parses one of the JSON strings held in AppApplication and
 * keeps only the entries whose ref stop id equals this stop's uid. The previous and next buttons
 * rebuild the stop list from AppApplication.stopInfo and replace this fragment with a new instance
 * for the neighbouring station. The write button adds a DistrictsWriteFragment on top. onCreate
 * must run before onViewCreated, and the layout fields must be bound before the init methods use
 * them.
 */
package hk.org.velvivio.hkartinmotion.fragment.districts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import hk.org.velvivio.hkartinmotion.AppApplication;
import hk.org.velvivio.hkartinmotion.MainActivity;
import hk.org.velvivio.hkartinmotion.R;
import hk.org.velvivio.hkartinmotion.adapter.ImagePagerAdapter;
import hk.org.velvivio.hkartinmotion.fragment.ArtBusFragment;
import hk.org.velvivio.hkartinmotion.listener.SimpleImageListener;
import hk.org.velvivio.hkartinmotion.obj.DistrictsData;
import hk.org.velvivio.hkartinmotion.obj.ExploreData;
import hk.org.velvivio.hkartinmotion.obj.ReviewData;
import hk.org.velvivio.hkartinmotion.obj.WhatsOnData;
import hk.org.velvivio.hkartinmotion.provider.Constant;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictsDetailFragment extends ArtBusFragment {
    /**
     * Each Temp list holds every entry parsed from the shared JSON. The matching list without the
     * suffix keeps only the entries for this stop.
     */
    private ArrayList<ReviewData> reviewData, reviewDataTemp;
    private ArrayList<ExploreData> exploreData, exploreDataTemp;
    private ArrayList<WhatsOnData> whatsOnData,whatsOnDataTemp;
    private View writeBtn, previousBtn, nextBtn, reviewLayout, exploreLayout;
    private ViewGroup reviewContent, exploreContent;
    private ImageView titleIv;
    private ViewPager imageViewpager;
    private ImagePagerAdapter mAdapter;

    /**
     * A month of 99 has the schedule pick a month from the event dates and hides the next-bus and
     * navigation views. When totalStation and nowStation are both 99, the previous and next
     * buttons stay visible.
     */
    private int month, totalStation, nowStation;
    private DistrictsData districtsData;
    private Calendar calendar;
    /**
     * Indexed by station number: entry n is the uid the previous/next handler looks up when it
     * moves to station n.
     */
    private ArrayList<String> stationUid;

    /**
     * One inflated row per matching review or explore item, in list order; the read-more listeners
     * reach back into review by index.
     */
    View[] review, explore;

    /**
     * Uses add rather than replace, so this fragment's view stays underneath the write screen, and
     * addToBackStack lets Back remove the write screen and return here.
     */
    private View.OnClickListener writeBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Fragment f = DistrictsWriteFragment.newInstance(districtsData);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .addToBackStack(null)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .add(R.id.fragment_content, f)
                    .commit();
        }
    };

    /**
     * Values are kept in the arguments Bundle, the stop as JSON, so a fragment that the system
     * rebuilds with the no-argument constructor reads them back in onCreate.
     */
    public static DistrictsDetailFragment newInstance(DistrictsData districtsData, int month
                                                        , int totalStation, int nowStation, ArrayList<String> stationUid) {
        DistrictsDetailFragment f = new DistrictsDetailFragment();
        Bundle args = new Bundle();
        args.putString("districtsData", new Gson().toJson(districtsData));
        args.putInt("month", month);
        args.putInt("totalStation", totalStation);
        args.putInt("nowStation", nowStation);
        args.putStringArrayList("stationUid", stationUid);
        f.setArguments(args);
        return f;
    }

    /**
     * Restores every value from the arguments, so districtsData and the station fields are set
     * before onViewCreated reads them, whether newInstance built the fragment or the system
     * recreated it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        districtsData = new Gson().fromJson(getArguments().getString("districtsData"), DistrictsData.class);
        month = getArguments().getInt("month");
        totalStation = getArguments().getInt("totalStation");
        nowStation = getArguments().getInt("nowStation");
        stationUid = getArguments().getStringArrayList("stationUid");
    }

    /**
     * Works out the target station number, finds that station's stop by uid in the parsed
     * stopInfo, and replaces this fragment with a new one for that stop. It passes on the same
     * month, total and uid list.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Stays 0 if the clicked view is neither button, so such a click would move to station
            // 0.
            int nextPageNumber = 0;
            switch(v.getId()) {
                case R.id.previous_btn:
                    // Station 1 maps to 0, the same as subtracting one; station 3 goes to 2.
                    nextPageNumber = nowStation == 1 ? 0 : nowStation - 1;
                    break;
                case R.id.next_btn:
                    // Wraps around: with totalStation 5, next from station 5 gives 0, while next
                    // from station 2 gives 3.
                    nextPageNumber = totalStation == nowStation ? 0 : nowStation + 1;
                    break;
            }

            // The stop list is parsed again from AppApplication.stopInfo on every click rather
            // than kept in a field.
            ArrayList<DistrictsData> nextPageTemp = new ArrayList<>();
            DistrictsData nextPage = null;
            // A status other than 1 or a JSONException leaves nextPageTemp empty or partly filled,
            // so the lookup below may find nothing.
            try {
                JSONObject jsonObject = new JSONObject(AppApplication.stopInfo);
                int result = jsonObject.getInt("status");
                if(result == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    Gson gson = new Gson();
                    for (int i=0;i<jsonArray.length();i++) {
                        DistrictsData districtsData = gson.fromJson(jsonArray.getJSONObject(i).toString(), DistrictsData.class);
                        nextPageTemp.add(districtsData);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Takes the first stop whose uid equals stationUid[nextPageNumber]; stationUid must
            // have at least nextPageNumber + 1 entries.
            for(int i=0;i<nextPageTemp.size();i++) {
                if(stationUid.get(nextPageNumber).equals(nextPageTemp.get(i).getUid())) {
                    nextPage = nextPageTemp.get(i);
                    break;
                }
            }
            // When no stop matches, the click does nothing. Otherwise replace plus addToBackStack
            // lets Back return to the current station.
            if(nextPage != null) {
                Fragment f = DistrictsDetailFragment.newInstance(nextPage, month, totalStation, nextPageNumber, stationUid);
                getFragmentManager()
                        .beginTransaction()
                        .addToBackStack(null)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .replace(R.id.fragment_content, f)
                        .commit();
            }
        }
    };

    @Override
    public MainActivity.FragmentType getFragmentType() {
        return MainActivity.FragmentType.TYPE_ART_THROUGHOUT_DISTRICTS_DETAIL;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_districts_detail, container, false);
    }

    /**
     * Fills the static text first and binds the view fields, because initExploreLayout and
     * initReviewLayout write into exploreContent, exploreLayout, reviewContent and reviewLayout.
     * Then it builds the sections and the bus schedule, and finally sets the button visibility and
     * listeners.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ((TextView) view.findViewById(R.id.location_tv)).setText(districtsData.getLocation(AppApplication.currentLanguage));
        ((TextView) view.findViewById(R.id.title_tv)).setText(Html.fromHtml(districtsData.getTitle(AppApplication.currentLanguage)));
        ((TextView) view.findViewById(R.id.station_tv)).setText(
                getString(R.string.districts_detail_station_text) + " "
                        + districtsData.getStation(AppApplication.currentLanguage));
        // Html.fromHtml collapses raw newlines like any HTML whitespace, so each newline becomes a
        // br tag to keep the line breaks of the introduction.
        String introductionTxt = districtsData.getIntroduction(AppApplication.currentLanguage).replaceAll("\\n", "<br>");
        ((TextView) view.findViewById(R.id.introduction_tv)).setText(Html.fromHtml(introductionTxt));
        ((TextView) view.findViewById(R.id.open_hour_tv)).setText(districtsData.getOpeningHours(AppApplication.currentLanguage));

        //url
        TextView url = ((TextView)view.findViewById(R.id.url_tv));
        // An empty URL hides both the link text and its icon instead of showing a blank, clickable
        // row.
        if(!districtsData.getUrl().equals("")) {
            url.setText(districtsData.getUrl());
            url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the link with an ACTION_VIEW intent, so the system picks an app, such
                    // as a browser, to handle the URI.
                    if(!districtsData.getUrl().equals("")) {
                        Uri uri = Uri.parse(districtsData.getUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            });
        } else {
            url.setVisibility(View.GONE);
            view.findViewById(R.id.url_iv).setVisibility(View.GONE);
        }

        writeBtn = view.findViewById(R.id.write_btn);
        previousBtn = view.findViewById(R.id.previous_btn);
        nextBtn = view.findViewById(R.id.next_btn);

        titleIv = (ImageView) view.findViewById(R.id.title_iv);
        exploreLayout = view.findViewById(R.id.explore_layout);
        exploreContent = (ViewGroup) view.findViewById(R.id.explore_content);
        reviewLayout = view.findViewById(R.id.review_layout);
        reviewContent = (ViewGroup) view.findViewById(R.id.review_content);
        // Only the first image becomes the header. Its picture value is appended to
        // Constant.URL_IMAGE and requested from AppApplication.imageLoader with a
        // SimpleImageListener wrapping titleIv.
        if(districtsData.images.size() != 0){
            String link = Constant.URL_IMAGE + districtsData.images.get(0).picture.toString();
            AppApplication.imageLoader.get(link, new SimpleImageListener(titleIv));
        }

        // Checked before initbusSchedule runs, because that method replaces month = 99 with a real
        // month.
        if(month == 99) {
            view.findViewById(R.id.next_bus_tv).setVisibility(View.GONE);
            view.findViewById(R.id.next_bus_text_tv).setVisibility(View.GONE);
            view.findViewById(R.id.next_previous_view).setVisibility(View.GONE);
        }
        initExploreLayout(view);
        initReviewLayout(view);
        initWhatOnLayout(view);
        initbusSchedule(view);

        // Unless both values are 99, station 0 hides the previous button and the last station
        // hides the next button. With totalStation 4 and nowStation 4 only next is hidden. Because
        // of the else-if, at most one button is hidden, so totalStation 0 with nowStation 0 hides
        // only previous.
        if(!(totalStation == 99 && nowStation == 99)) {
            if(nowStation == 0) {
                previousBtn.setVisibility(View.INVISIBLE);
            } else if(nowStation == totalStation) {
                nextBtn.setVisibility(View.INVISIBLE);
            }
        }
        previousBtn.setOnClickListener(btnOnClickListener);
        nextBtn.setOnClickListener(btnOnClickListener);
        writeBtn.setOnClickListener(writeBtnOnClickListener);
    }

    //Initialize bus schedule
    private void initbusSchedule(View view) {
        ArrayList<String> allTime, twoTime;

        // Chooses a month when none was given, and overwrites the month field for the rest of this
        // fragment's life. Subtracting one from the event dates lets them be compared with
        // Calendar.MONTH, which is zero-based.
        if(month == 99) {
            int monthTemp, start, end;
            start = districtsData.getEventStartDate()-1;
            end = districtsData.getEventEndDate()-1;
            if(start == end) {
                month = start;
            } else {
                calendar = Calendar.getInstance();
                monthTemp = calendar.get(Calendar.MONTH);
                // Example with start 3 and end 10: in July (6), 6 < SEPTEMBER (8) gives month 3;
                // in October (9) it gives 9; in December (11), 11 > 10 gives month 10.
                if(end >= monthTemp) {
                    month = monthTemp < Calendar.SEPTEMBER ? start : monthTemp;
                } else {
                    month = end;
                }
            }
        }

        // Both lists come from DistrictsData for the chosen month; either may be null.
        allTime = districtsData.getAllTime(month);
        twoTime = districtsData.getTwoTime(month);
        String buss="";
        // Joins all the times with " / " and no trailing separator, so ["10:00", "14:00", "16:00"]
        // becomes "10:00 / 14:00 / 16:00". A null or empty list leaves the layout's own text.
        if(allTime != null && allTime.size() != 0) {
            for(int i=0; i<allTime.size(); i++){
                if(i == allTime.size()-1) {
                    buss = buss + allTime.get(i).toString();
                }
                else{
                    buss = buss + allTime.get(i).toString() + " / ";
                }
            }
            ((TextView)view.findViewById(R.id.bus_schedule_tv)).setText(buss);
        }
        // Only the first entry of twoTime is shown in the next-bus view.
        if(twoTime != null) {
            ((TextView) view.findViewById(R.id.next_bus_tv)).setText(twoTime.get(0).toString());
        }
    }

    /**
     * Parses AppApplication.newInfo, keeps the items for this stop and shows only the first match.
     * With no match, the whole what's-on layout is hidden.
     */
    private void initWhatOnLayout(View view) {
        whatsOnDataTemp = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(AppApplication.newInfo);
            int result = jsonObject.getInt("status");
            if(result == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                Gson gson = new Gson();
                for (int i=0;i<jsonArray.length();i++) {
                    WhatsOnData whatsOnData = gson.fromJson(jsonArray.getJSONObject(i).toString(), WhatsOnData.class);
                    whatsOnDataTemp.add(whatsOnData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        whatsOnData = new ArrayList<>();
        for(int i=0;i<whatsOnDataTemp.size();i++) {
            if(whatsOnDataTemp.get(i).getRefStopId().equals(districtsData.getUid())) {
                whatsOnData.add(whatsOnDataTemp.get(i));
            }
        }
        if(whatsOnData.size() != 0) {
            ((TextView) view.findViewById(R.id.what_on_title_tv)).setText(Html.fromHtml(whatsOnData.get(0).getTitle(AppApplication.currentLanguage)));
            // A newline becomes a br tag for the same reason as in the stop introduction.
            String introductionTxt = whatsOnData.get(0).getDescription(AppApplication.currentLanguage).replaceAll("\\n", "<br/>");
            ((TextView) view.findViewById(R.id.what_on_description_tv)).setText(Html.fromHtml(introductionTxt));

            TextView url = (TextView) view.findViewById(R.id.what_on_url_tv);
            if (!whatsOnData.get(0).getUrl().equals("")) {
                url.setText(whatsOnData.get(0).getUrl());
                url.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!whatsOnData.get(0).getUrl().equals("")) {
                            Uri uri = Uri.parse(whatsOnData.get(0).getUrl());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                view.findViewById(R.id.what_on_url_iv).setVisibility(View.GONE);
                url.setVisibility(View.GONE);
            }
            // Each image value is appended to Constant.URL_IMAGE, and the pager is shown only when
            // there is at least one link.
            if(whatsOnData.get(0).images != null && whatsOnData.get(0).images.size() != 0) {
                ArrayList<String> link = new ArrayList<>();
                for(int i=0;i<whatsOnData.get(0).images.size();i++) {
                    link.add(Constant.URL_IMAGE + whatsOnData.get(0).images.get(i).image.toString());
                }
                initImageViewPager(link, view);
            } else {
                view.findViewById(R.id.what_on_viewpager).setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.what_on_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Makes the pager visible and gives it a new ImagePagerAdapter over the links, replacing any
     * earlier adapter.
     */
    private void initImageViewPager(ArrayList<String> link,View view) {
        imageViewpager = ((ViewPager) view.findViewById(R.id.what_on_viewpager));
        imageViewpager.setVisibility(View.VISIBLE);
        mAdapter = new ImagePagerAdapter(getContext(), link);
        imageViewpager.setAdapter(mAdapter);
    }

    /**
     * Parses AppApplication.exploreInfo the same way as the other sections and adds one row to
     * exploreContent per item for this stop. With no items, the whole explore layout is hidden.
     */
    private void initExploreLayout (View view) {
        exploreDataTemp = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(AppApplication.exploreInfo);
            int result = jsonObject.getInt("status");
            if(result == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                Gson gson = new Gson();
                for (int i=0;i<jsonArray.length();i++) {
                    ExploreData exploreData = gson.fromJson(jsonArray.getJSONObject(i).toString(), ExploreData.class);
                    exploreDataTemp.add(exploreData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        exploreData = new ArrayList<>();
        for(int i=0;i<exploreDataTemp.size();i++) {
            if(exploreDataTemp.get(i).getRefStopId().equals(districtsData.getUid())) {
                exploreData.add(exploreDataTemp.get(i));
            }
        }
        if(exploreData.size() != 0) {
            explore = new View[exploreData.size()];
            for(int i=0;i<exploreData.size();i++) {
                // Inflated with no parent and then added to exploreContent, so rows appear in list
                // order below any views already in that container.
                explore[i] = View.inflate(getContext(), R.layout.other_districts_detail_explore_layout, null);
                exploreContent.addView(explore[i]);

                ((TextView)explore[i].findViewById(R.id.explore_title_tv)).setText(exploreData.get(i).getTitle(AppApplication.currentLanguage));
                ((TextView)explore[i].findViewById(R.id.explore_description_tv)).setText(exploreData.get(i).getDescription(AppApplication.currentLanguage));
                // An empty shop name or address hides only that line of the row; the title and
                // description are always set.
                if(exploreData.get(i).getShopName(AppApplication.currentLanguage).equals("")) {
                    explore[i].findViewById(R.id.explore_shop_name_tv).setVisibility(View.GONE);
                } else {
                    ((TextView) explore[i].findViewById(R.id.explore_shop_name_tv)).setText(exploreData.get(i).getShopName(AppApplication.currentLanguage));
                }
                if(exploreData.get(i).getAddress(AppApplication.currentLanguage).equals("")) {
                    explore[i].findViewById(R.id.explore_shop_location_tv).setVisibility(View.GONE);
                } else {
                    ((TextView) explore[i].findViewById(R.id.explore_shop_location_tv)).setText(exploreData.get(i).getAddress(AppApplication.currentLanguage));
                }
            }
        } else {
            exploreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Parses AppApplication.reviewInfo, keeps the reviews for this stop, shows their count as
     * "(n)", e.g. "(3)", and adds one row per review to reviewContent. With none, the review
     * layout is hidden.
     */
    private void initReviewLayout(final View view) {
        reviewDataTemp = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(AppApplication.reviewInfo);
            int result = jsonObject.getInt("status");
            if(result == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                Gson gson = new Gson();
                for (int i=0;i<jsonArray.length();i++) {
                    ReviewData reviewData = gson.fromJson(jsonArray.getJSONObject(i).toString(), ReviewData.class);
                    reviewDataTemp.add(reviewData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        reviewData = new ArrayList<>();
        for(int i=0;i<reviewDataTemp.size();i++) {
            if(reviewDataTemp.get(i).getRefStopId().equals(districtsData.getUid())) {
                reviewData.add(reviewDataTemp.get(i));
            }
        }
        if(reviewData.size() != 0) {
            ((TextView) view.findViewById(R.id.reviews_number_tv)).setText("(" + reviewData.size() + ")");
            review = new View[reviewData.size()];

            // The rating text is the stored value halved, so "7" shows as 3.5 and "10" as 5.0.
            // getRating must return a numeric string, or Double.valueOf throws
            // NumberFormatException.
            for(int i=0;i<reviewData.size();i++) {
                review[i] = View.inflate(getContext(), R.layout.other_districts_detail_review_layout, null);
                reviewContent.addView(review[i]);

                ((TextView)review[i].findViewById(R.id.review_rating_tv)).setText(Double.toString(Double.valueOf(reviewData.get(i).getRating())/2));
                ((TextView)review[i].findViewById(R.id.review_title_tv)).setText(reviewData.get(i).getTitle(AppApplication.currentLanguage));
                ((TextView)review[i].findViewById(R.id.review_description_tv)).setText(reviewData.get(i).getDescription(AppApplication.currentLanguage));

                // Copies the loop index into a final local, so each listener opens the details of
                // its own row and not the last one.
                final int number = i;
                // On the first click the button hides itself and reveals the extra section,
                // filling in the writer's name and intro only at that point.
                review[i].findViewById(R.id.review_read_more_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                        review[number].findViewById(R.id.reviews_content_more_layout).setVisibility(View.VISIBLE);
                        ((TextView)review[number].findViewById(R.id.reviews_content_more_writer_tv)).setText(reviewData.get(number).getName(AppApplication.currentLanguage));
                        ((TextView)review[number].findViewById(R.id.reviews_content_more_des_tv)).setText(reviewData.get(number).getRevIntro(AppApplication.currentLanguage));
                    }
                });

                // The writer image is requested only when the review has one; otherwise the image
                // view keeps its layout default.
                if((reviewData.get(i).getRevImage()) != null) {
                    String link = Constant.URL_IMAGE + reviewData.get(i).getRevImage();
                    AppApplication.imageLoader.get(link, new SimpleImageListener((ImageView)(review[i].findViewById(R.id.reviews_content_more_writer_iv))));
                }

                Bitmap none = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.districts_none_point);
                Bitmap normal = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.districts_normal_point);

                // Each rating string from "0" to "9" has its own branch that sets some of the five
                // point images to the none or normal bitmap. Images a branch leaves alone keep
                // what the inflated row layout gives them, and a rating outside that range changes
                // none of them.
                if(reviewData.get(i).getRating().equals("0")) {
                    ((ImageView)(review[i].findViewById(R.id.router_one_iv))).setImageBitmap(none);
                    ((ImageView)(review[i].findViewById(R.id.router_two_iv))).setImageBitmap(none);
                    ((ImageView)(review[i].findViewById(R.id.router_three_iv))).setImageBitmap(none);
                    ((ImageView)(review[i].findViewById(R.id.router_four_iv))).setImageBitmap(none);
                    ((ImageView)(review[i].findViewById(R.id.router_five_iv))).setImageBitmap(none);
                } else if(reviewData.get(i).getRating().equals("1")) {
                    ((ImageView)(review[i].findViewById(R.id.router_one_iv))).setImageBitmap(normal);
                    ((ImageView)(review[i].findViewById(R.id.router_two_iv))).setImageBitmap(none);
                    ((ImageView)(review[i].findViewById(R.id.router_three_iv))).setImageBitmap(none);
                    ((ImageView)(review[i].findViewById(R.id.router_four_iv))).setImageBitmap(none);
                    ((ImageView)(review[i].findViewById(R.id.router_five_iv))).setImageBitmap(none);
                } else if(reviewData.get(i).getRating().equals("2")) {
                    ((ImageView)(review[i].findViewById(R.id.router_two_iv))).setImageBitmap(none);
                    ((ImageView)(review[i].findViewById(R.id.router_three_iv))).setImageBitmap(none);
                    ((ImageView)(review[i].findViewById(R.id.router_four_iv))).setImageBitmap(none);
                    ((ImageView)(review[i].findViewById(R.id.router_five_iv))).setImageBitmap(none);
                } else if(reviewData.get(i).getRating().equals("3")) {
                    ((ImageView)(review[i].findViewById(R.id.router_two_iv))).setImageBitmap(normal);
                    ((ImageView)(review[i].findViewById(R.id.router_three_iv))).setImageBitmap(none);
                    ((ImageView)(review[i].findViewById(R.id.router_four_iv))).setImageBitmap(none);
                    ((ImageView)(review[i].findViewById(R.id.router_five_iv))).setImageBitmap(none);
                } else if(reviewData.get(i).getRating().equals("4")) {
                    ((ImageView)(review[i].findViewById(R.id.router_three_iv))).setImageBitmap(none);
                    ((ImageView)(review[i].findViewById(R.id.router_four_iv))).setImageBitmap(none);
                    ((ImageView)(review[i].findViewById(R.id.router_five_iv))).setImageBitmap(none);
                } else if(reviewData.get(i).getRating().equals("5")) {
                    ((ImageView)(review[i].findViewById(R.id.router_three_iv))).setImageBitmap(normal);
                    ((ImageView)(review[i].findViewById(R.id.router_four_iv))).setImageBitmap(none);
                    ((ImageView)(review[i].findViewById(R.id.router_five_iv))).setImageBitmap(none);
                } else if(reviewData.get(i).getRating().equals("6")) {
                    ((ImageView)(review[i].findViewById(R.id.router_four_iv))).setImageBitmap(none);
                    ((ImageView)(review[i].findViewById(R.id.router_five_iv))).setImageBitmap(none);
                } else if(reviewData.get(i).getRating().equals("7")) {
                    ((ImageView)(review[i].findViewById(R.id.router_four_iv))).setImageBitmap(normal);
                    ((ImageView)(review[i].findViewById(R.id.router_five_iv))).setImageBitmap(none);
                } else if(reviewData.get(i).getRating().equals("8")) {
                    ((ImageView)(review[i].findViewById(R.id.router_five_iv))).setImageBitmap(none);

                } else if(reviewData.get(i).getRating().equals("9")) {
                    ((ImageView)(review[i].findViewById(R.id.router_five_iv))).setImageBitmap(normal);
                }
            }
        } else {
            // Hides the whole review section, including its count, when no review matches this
            // stop.
            reviewLayout.setVisibility(View.GONE);
        }
    }
}
