/*
 * Hosts the app's one screen: a header with an animated menu button, a menu of pages with
 * language, push and share controls, and a content area that shows one ArtBusFragment at a time.
 * onCreate sends a process restored without its data back to the splash screen; otherwise it
 * builds the menu through initMenu and opens the route page through switchFragment. Opening and
 * closing the menu move through the four MenuState values, which animation callbacks advance and
 * which page taps, the menu button and the back key all check. Pages change through
 * switchFragment, which clears the back stack before replacing the content, while a back-stack
 * listener swaps the back and home buttons.
 */
package hk.org.velvivio.hkartinmotion;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

import hk.org.velvivio.hkartinmotion.fragment.ArtBusFragment;
import hk.org.velvivio.hkartinmotion.fragment.about.AboutUsFragment;
import hk.org.velvivio.hkartinmotion.fragment.ackowledgement.AcknowledgementFragment;
import hk.org.velvivio.hkartinmotion.fragment.announcement.AnnouncementFragment;
import hk.org.velvivio.hkartinmotion.fragment.districts.DistrictsFragment;
import hk.org.velvivio.hkartinmotion.fragment.faq.FAQFragment;
import hk.org.velvivio.hkartinmotion.fragment.questionnaire.QuestionnaireFragment;
import hk.org.velvivio.hkartinmotion.fragment.route.RouteScheduleFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the support FragmentActivity so pages can be swapped with the support FragmentManager
 * inside R.id.fragment_content.
 */
public class MainActivity extends FragmentActivity {


    private View menuMainBtn;
    private ImageView menuMainIv;
    /**
     * Frame animation of the menu icon; it is fetched again each time the icon resource is
     * swapped, because the new resource brings a new drawable.
     */
    private AnimationDrawable animationDrawable;
    private TextView menuTitleTv;
    /**
     * Returns to the route page; its visibility is set by the page-switch handlers and again by
     * the back-stack listener, whichever runs last wins.
     */
    public View menuBackHomeBtn;
    public View menuBackBtn;
    private TextView enBtn, tcBtn, scBtn;
    private View menuAboutUsBtn, menuRouteNScheduleBtn, menuAnnouncementBtn, menuArtThroughoutDistrictsBtn, menuQuestionnaireBtn, menuFaqsBtn, menuAcknowledgementBtn;
    private View shareEmail, shareWhatsapp, shareFacebook;
    private View menuContainer;
    /**
     * Starts HIDDEN to match the menu container, which is hidden after its first layout pass.
     */
    public MenuState currentMenuState = MenuState.HIDDEN;
    private TextView menu_route_n_schedule_tv, menu_about_us_tv, menu_faqs_tv, menu_announcement_tv, menu_art_throughout_districts_tv, menu_questionnalre_tv, menu_acknowledgement_tv, announcement_tv,menu_announcement_number_tv;
    private TextView menu_langage_tv, menu_notifications_tv;
    private Switch pushToggleBtn;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; a second press
     * within TIME_INTERVAL of it leaves the screen.
     */
    private long mBackPressedTime;
    private long TIME_INTERVAL = 2000;
    /**
     * Count of entries in the announcement data array, left at 0 unless the stored JSON parses
     * with status 1.
     */
    public int announcementNumber;

    public Boolean gpsAlert = false;
    /**
     * Handles the three share buttons by view id; each branch hands a ready-made ACTION_SEND
     * intent to another app.
     */
    private View.OnClickListener shareBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Only the Facebook branch uses this short link; the email and WhatsApp branches send
            // the full bilingual text.
            String shareLine = "www.velvivio.org.hk/hkartinmotion/app";

            switch (v.getId()) {
                case R.id.share_email:
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/html");
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "下載藝術發現號 Download Hong Kong Art-in-Motion");
                    emailIntent.putExtra(Intent.EXTRA_TEXT, "藝術發現號 Hong Kong Art-in-Motion\n輕鬆遊走本地藝文熱點Hop on and off as you like to start the art and cultural journey!\nwww.facebook.com/HKArtinMotion/ \n\n立即下載Download the app NOW\nwww.velvivio.org.hk/hkartinmotion/app");
                    // The chooser lets the user pick any installed app that accepts ACTION_SEND
                    // with this MIME type.
                    startActivity(Intent.createChooser(emailIntent, "Send Email"));

                    break;
                case R.id.share_whatsapp:
                    Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                    whatsappIntent.setType("text/plain");
                    // setPackage limits the intent to that one app, so when it is not installed
                    // startActivity throws ActivityNotFoundException and the catch shows a toast.
                    whatsappIntent.setPackage("com.whatsapp");
                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, "藝術發現號 Hong Kong Art-in-Motion\n輕鬆遊走本地藝文熱點Hop on and off as you like to start the art and cultural journey!\nwww.facebook.com/HKArtinMotion/ \n\n立即下載Download the app NOW\nwww.velvivio.org.hk/hkartinmotion/app");
                    try {
                        startActivity(whatsappIntent);
                    } catch (ActivityNotFoundException ex) {
                        AppApplication.easyToast(MainActivity.this, "Whatsapp have not been installed.");
                    }


                    break;
                case R.id.share_facebook:

                    try {
                        Intent shareIntent = new Intent();
                        // Targets one named activity inside the Facebook app; if that class or app
                        // is missing, startActivity throws and the catch opens the web sharer
                        // instead.
                        shareIntent.setClassName("com.facebook.katana", "com.facebook.katana.activity.composer.ImplicitShareIntentHandler");
                        shareIntent.setAction("android.intent.action.SEND");
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, shareLine);
                        startActivity(shareIntent);
                    } catch (Exception e) {
                        // Facebook app not available: fall back to the web sharer
                        String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + shareLine;
                        // The fallback passes the share link as the u parameter of the sharer URL
                        // and opens it with ACTION_VIEW, usually in a browser.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(sharerUrl));
                        startActivity(intent);
                    }

                    break;
            }

        }
    };

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A process restored straight into this screen has none of the data sets: the splash loads
        // them first, and the pages saved by the old process are not restored.
        boolean restoredWithoutData = AppApplication.stopInfo == null;
        super.onCreate(restoredWithoutData ? null : savedInstanceState);
        if (restoredWithoutData) {
            // The early return skips setContentView and every view lookup below, since this
            // instance is finished at once.
            startActivity(new Intent(this, SplashActivity.class));
            finish();
            return;
        }

        // Window.setStatusBarColor exists only from Lollipop (API 21), so older versions keep
        // their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.ac_menu_yellow));
        }

        // Applied before setContentView, so whatever changeLanguage sets up is in place when the
        // layout and its strings are loaded.
        AppApplication.changeLanguage(this, AppApplication.currentLanguage);

        setContentView(R.layout.activity_main);

        menuMainBtn = findViewById(R.id.menu_main_btn);
        menuMainIv = (ImageView) findViewById(R.id.menu_main_iv);
        // The menu icon's drawable must be an AnimationDrawable, or this cast throws.
        animationDrawable = (AnimationDrawable) menuMainIv.getDrawable();
        menuMainBtn.setOnClickListener(onMenuClickListener);

        menuTitleTv = (TextView) findViewById(R.id.menu_title_tv);

        initMenu();
        // switchFragment writes to menuTitleTv, so it has to follow that lookup; it does not touch
        // menuBackHomeBtn, which is only looked up below.
        switchFragment(FragmentType.TYPE_ROUTE_AND_SCHEDULE);

        // Hidden at start because the route page opens with an empty back stack.
        menuBackBtn = findViewById(R.id.menu_back_btn);
        menuBackBtn.setVisibility(View.GONE);
        menuBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so its rules (close an open menu first, then pop,
                // then the double-press exit) also apply to this button.
                onBackPressed();
            }
        });

        menuBackHomeBtn = findViewById(R.id.menu_back_home_btn);
        menuBackHomeBtn.setVisibility(View.GONE);
        menuBackHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuBackHomeBtn.setVisibility(View.GONE);
                switchFragment(FragmentType.TYPE_ROUTE_AND_SCHEDULE);
            }
        });

        // Any back-stack entry shows the back arrow in place of the home button; once the stack is
        // empty again the home button is shown instead.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    menuBackHomeBtn.setVisibility(View.GONE);
                    menuBackBtn.setVisibility(View.VISIBLE);
                } else {
                    menuBackHomeBtn.setVisibility(View.VISIBLE);
                    menuBackBtn.setVisibility(View.GONE);
                }
            }
        });

        // switch for the push notification setting
        pushToggleBtn = (Switch) findViewById(R.id.setting_push_notification_btn);
        // The stored setting is applied before the listener is attached, so this setChecked
        // triggers no subscribe or unsubscribe.
        pushToggleBtn.setChecked(AppApplication.pushNotificationOn);
        pushToggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The new setting is stored first, then the Firebase topic subscription is changed
                // to match it.
                AppApplication.pushNotificationChanged(isChecked);

                if (isChecked) {
                    // Every device with push turned on listens to the single topic "all".
                    FirebaseMessaging.getInstance().subscribeToTopic("all");

                } else {
                    FirebaseMessaging.getInstance().unsubscribeFromTopic("all");
                }
            }
        });

        // Subscribes again on each creation while push is on, so the topic subscription follows
        // the stored setting; it is skipped when no instance id is returned.
        if (FirebaseInstanceId.getInstance().getId() != null && AppApplication.pushNotificationOn)
            FirebaseMessaging.getInstance().subscribeToTopic("all");

    }

    /**
     * The menu cycles HIDDEN, SHOWING, SHOWN, HIDING and back to HIDDEN; the SHOWING and HIDING
     * values are set in the fade animation callbacks and block menu clicks while a fade runs.
     */
    public enum MenuState {
        SHOWING, SHOWN, HIDDEN, HIDING
    }

    /**
     * The null check on menuContainer means the lookups, listeners and announcement parsing run at
     * most once per activity instance.
     */
    private void initMenu() {
        if (menuContainer == null) {
            menuContainer = findViewById(R.id.menu_container);

            // The container stays in the layout for its first pass and is set to GONE right after
            // it; the listener removes itself so this happens only once.
            menuContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onGlobalLayout() {
                            // removeOnGlobalLayoutListener is used above Jelly Bean and the
                            // deprecated removeGlobalOnLayoutListener on older versions.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                                menuContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                menuContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }
                            menuContainer.setVisibility(View.GONE);
                        }
                    });


            enBtn = (TextView) findViewById(R.id.lang_en_btn);
            tcBtn = (TextView) findViewById(R.id.lang_tc_btn);
            scBtn = (TextView) findViewById(R.id.lang_sc_btn);

            // default style setting
            switch (AppApplication.currentLanguage){
                case AppApplication.EN:
                    enBtn.setTextColor(getResources().getColor(R.color.ac_green_lake));
                    break;
                case AppApplication.TC:
                    tcBtn.setTextColor(getResources().getColor(R.color.ac_green_lake));
                    break;
                case AppApplication.SC:
                    scBtn.setTextColor(getResources().getColor(R.color.ac_green_lake));
                    break;
            }

            // Shared by the three language buttons: it resets all three colors, applies the chosen
            // language, highlights the tapped button, then rebuilds the current page and menu
            // labels.
            View.OnClickListener onLanguageSelectListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // All three are reset first so only the tapped button ends up highlighted.
                    enBtn.setTextColor(getResources().getColor(R.color.menu_text_color));
                    tcBtn.setTextColor(getResources().getColor(R.color.menu_text_color));
                    scBtn.setTextColor(getResources().getColor(R.color.menu_text_color));

                    switch (v.getId()) {
                        case R.id.lang_en_btn:
                            AppApplication.changeLanguage(MainActivity.this, AppApplication.EN);
                            break;
                        case R.id.lang_tc_btn:
                            AppApplication.changeLanguage(MainActivity.this, AppApplication.TC);
                            break;
                        case R.id.lang_sc_btn:
                            AppApplication.changeLanguage(MainActivity.this, AppApplication.SC);
                            break;
                    }


                    ((TextView) v).setTextColor(getResources().getColor(R.color.ac_green_lake));

                    // The rebuild happens only when the content area holds an ArtBusFragment;
                    // otherwise only the button colors and language change.
                    if (getSupportFragmentManager().findFragmentById(R.id.fragment_content) instanceof ArtBusFragment) {
                        ArtBusFragment f = (ArtBusFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_content);

                        ArtBusFragment fragment = null;
                        String tag = "";
                        // Maps the shown page's type to a new instance of the same page so it is
                        // created again after the language change; a district detail page is
                        // replaced by the district list.
                        switch (f.getFragmentType()) {
                            case TYPE_ROUTE_AND_SCHEDULE:
                                // The home button is hidden only for the route page, matching what
                                // the menu handlers do for the same pages.
                                menuBackHomeBtn.setVisibility(View.GONE);
                                fragment = RouteScheduleFragment.newInstance();
                                tag = RouteScheduleFragment.class.getSimpleName();
                                menuTitleTv.setText(MainActivity.this.getString(R.string.menu_route));
                                break;
                            case TYPE_ART_THROUGHOUT_DISTRICTS:
                                menuBackHomeBtn.setVisibility(View.VISIBLE);
                                fragment = DistrictsFragment.newInstance();
                                tag = DistrictsFragment.class.getSimpleName();
                                menuTitleTv.setText(MainActivity.this.getString(R.string.menu_art_though));
                                break;
                            case TYPE_ABOUT_US:
                                menuBackHomeBtn.setVisibility(View.VISIBLE);
                                fragment = AboutUsFragment.newInstance();
                                tag = AboutUsFragment.class.getSimpleName();
                                menuTitleTv.setText(MainActivity.this.getString(R.string.menu_hong_kong_art_in_motion));
                                break;
                            case TYPE_QUESTIONNAIRE:
                                menuBackHomeBtn.setVisibility(View.VISIBLE);
                                fragment = QuestionnaireFragment.newInstance(1, null);
                                tag = QuestionnaireFragment.class.getSimpleName();
                                menuTitleTv.setText(MainActivity.this.getString(R.string.menu_questionnaire));
                                break;
                            case TYPE_FAQ:
                                menuBackHomeBtn.setVisibility(View.VISIBLE);
                                fragment = FAQFragment.newInstance();
                                tag = FAQFragment.class.getSimpleName();
                                menuTitleTv.setText(MainActivity.this.getString(R.string.menu_faqs));
                                break;
                            case TYPE_ACKNOWLEDGEMENT:
                                menuBackHomeBtn.setVisibility(View.VISIBLE);
                                fragment = AcknowledgementFragment.newInstance();
                                tag = AcknowledgementFragment.class.getSimpleName();
                                menuTitleTv.setText(MainActivity.this.getString(R.string.menu_acknowledgement));
                                break;
                            case TYPE_ANNONCEMENT:
                                menuBackHomeBtn.setVisibility(View.VISIBLE);
                                fragment = AnnouncementFragment.newInstance();
                                tag = AnnouncementFragment.class.getSimpleName();
                                menuTitleTv.setText(MainActivity.this.getString(R.string.menu_announcement));
                                break;
                            case TYPE_ART_THROUGHOUT_DISTRICTS_DETAIL:
                                menuBackHomeBtn.setVisibility(View.VISIBLE);
                                fragment = DistrictsFragment.newInstance();
                                tag = DistrictsFragment.class.getSimpleName();
                                menuTitleTv.setText(MainActivity.this.getString(R.string.menu_art_though));
                                break;
                        }

                        if (fragment != null) {

                            FragmentManager fm = getSupportFragmentManager();

                            // recreate the current page in the new language
                            for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                                fm.popBackStack();
                            }

                            // The new instance replaces the page even when it is of the same type,
                            // unlike switchFragment, which skips an unchanged type.
                            fm.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.fragment_content, fragment, tag).commit();

                            // The menu labels are read again from resources so they follow the
                            // language just applied.
                            menu_route_n_schedule_tv.setText(getString(R.string.menu_route));
                            menu_about_us_tv.setText(getString(R.string.menu_hong_kong_art_in_motion));
                            menu_faqs_tv.setText(getString(R.string.menu_faqs));
                            menu_announcement_tv.setText(getString(R.string.menu_announcement));
                            menu_art_throughout_districts_tv.setText(getString(R.string.menu_art_though));
                            menu_questionnalre_tv.setText(getString(R.string.menu_questionnaire));
                            menu_acknowledgement_tv.setText(getString(R.string.menu_acknowledgement));
                            menu_langage_tv.setText(getString(R.string.menu_langage));
                            menu_notifications_tv.setText(getString(R.string.menu_notifications));

                        }

                    }

                }
            };

            enBtn.setOnClickListener(onLanguageSelectListener);
            tcBtn.setOnClickListener(onLanguageSelectListener);
            scBtn.setOnClickListener(onLanguageSelectListener);

            menuAboutUsBtn = findViewById(R.id.menu_about_us_btn);
            menuRouteNScheduleBtn = findViewById(R.id.menu_route_n_schedule_btn);
            menuAnnouncementBtn = findViewById(R.id.menu_announcement_btn);
            menuArtThroughoutDistrictsBtn = findViewById(R.id.menu_art_throughout_districts_btn);
            menuQuestionnaireBtn = findViewById(R.id.menu_questionnaire_btn);
            menuFaqsBtn = findViewById(R.id.menu_faqs_btn);
            menuAcknowledgementBtn = findViewById(R.id.menu_acknowledgement_btn);

            // The share icons all go through shareBtnOnClickListener, which tells them apart by
            // view id.
            shareEmail = findViewById(R.id.share_email);
            shareWhatsapp = findViewById(R.id.share_whatsapp);
            shareFacebook = findViewById(R.id.share_facebook);

            shareEmail.setOnClickListener(shareBtnOnClickListener);
            shareFacebook.setOnClickListener(shareBtnOnClickListener);
            shareWhatsapp.setOnClickListener(shareBtnOnClickListener);

            // The seven page buttons share one listener, which acts only while the menu is fully
            // shown.
            menuFaqsBtn.setOnClickListener(menuBtnOnClickListener);
            menuQuestionnaireBtn.setOnClickListener(menuBtnOnClickListener);
            menuArtThroughoutDistrictsBtn.setOnClickListener(menuBtnOnClickListener);
            menuAnnouncementBtn.setOnClickListener(menuBtnOnClickListener);
            menuRouteNScheduleBtn.setOnClickListener(menuBtnOnClickListener);
            menuAboutUsBtn.setOnClickListener(menuBtnOnClickListener);
            menuAcknowledgementBtn.setOnClickListener(menuBtnOnClickListener);


            menu_route_n_schedule_tv = (TextView) findViewById(R.id.menu_route_n_schedule_tv);
            menu_about_us_tv = (TextView) findViewById(R.id.menu_about_us_tv);
            menu_faqs_tv = (TextView) findViewById(R.id.menu_faqs_tv);
            menu_announcement_tv = (TextView) findViewById(R.id.menu_announcement_tv);
            menu_art_throughout_districts_tv = (TextView) findViewById(R.id.menu_art_throughout_districts_tv);
            menu_questionnalre_tv = (TextView) findViewById(R.id.menu_questionnalre_tv);
            menu_acknowledgement_tv = (TextView) findViewById(R.id.menu_acknowledgement_tv);
            menu_langage_tv = (TextView) findViewById(R.id.menu_langage_tv);
            menu_notifications_tv = (TextView) findViewById(R.id.menu_notifications_tv);
            announcement_tv = (TextView) findViewById(R.id.announcement_tv);
            menu_announcement_number_tv = (TextView)findViewById(R.id.menu_announcement_number_tv);
            // Reads the announcement count from the stored JSON: with status 1 the badge shows the
            // raw count and the menu entry a two-digit one, e.g. 3 gives "3" and "03", 12 gives
            // "12" and "12".
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(AppApplication.announcementInfo);
                int result = jsonObject.getInt("status");
                if (result == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    announcementNumber = jsonArray.length();
                    announcement_tv.setText(Integer.toString(announcementNumber));
                    menu_announcement_number_tv.setText(String.format("%02d", announcementNumber));
                }
            } catch (JSONException e) {
                // A parse error is only printed; the count stays 0 and both labels keep their
                // layout text.
                e.printStackTrace();
            }

        }
    }

    /**
     * Page taps take effect only in SHOWN, so taps during either fade or while hidden do nothing;
     * after switching it clicks the menu button, which starts hideMenu.
     */
    private View.OnClickListener menuBtnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (currentMenuState == MenuState.SHOWN) {
                switch (v.getId()) {
                    case R.id.menu_route_n_schedule_btn:
                        // The route page is the only one that hides the home button, since that
                        // button leads back to it.
                        menuBackHomeBtn.setVisibility(View.GONE);
                        switchFragment(FragmentType.TYPE_ROUTE_AND_SCHEDULE);
                        break;
                    case R.id.menu_about_us_btn:
                        menuBackHomeBtn.setVisibility(View.VISIBLE);
                        switchFragment(FragmentType.TYPE_ABOUT_US);
                        break;
                    case R.id.menu_art_throughout_districts_btn:
                        menuBackHomeBtn.setVisibility(View.VISIBLE);
                        switchFragment(FragmentType.TYPE_ART_THROUGHOUT_DISTRICTS);
                        break;
                    case R.id.menu_faqs_btn:
                        menuBackHomeBtn.setVisibility(View.VISIBLE);
                        switchFragment(FragmentType.TYPE_FAQ);
                        break;
                    case R.id.menu_announcement_btn:
                        menuBackHomeBtn.setVisibility(View.VISIBLE);
                        switchFragment(FragmentType.TYPE_ANNONCEMENT);
                        break;
                    case R.id.menu_questionnaire_btn:
                        menuBackHomeBtn.setVisibility(View.VISIBLE);
                        switchFragment(FragmentType.TYPE_QUESTIONNAIRE);
                        break;
                    case R.id.menu_acknowledgement_btn:
                        menuBackHomeBtn.setVisibility(View.VISIBLE);
                        switchFragment(FragmentType.TYPE_ACKNOWLEDGEMENT);
                        break;
                }

                if (currentMenuState == MenuState.SHOWN) {
                    // performClick runs onMenuClickListener, which sees SHOWN and closes the menu.
                    menuMainBtn.performClick();
                }
            }
        }
    };

    /**
     * switchFragment has no case for TYPE_ART_THROUGHOUT_DISTRICTS_DETAIL, so passing it leaves
     * the title and content as they are; that type is only handled by the language rebuild.
     */
    public enum FragmentType {
        TYPE_ROUTE_AND_SCHEDULE, TYPE_ART_THROUGHOUT_DISTRICTS, TYPE_ABOUT_US, TYPE_QUESTIONNAIRE, TYPE_FAQ, TYPE_ACKNOWLEDGEMENT, TYPE_ART_THROUGHOUT_DISTRICTS_DETAIL, TYPE_ANNONCEMENT
    }

    /**
     * Toggles the menu: clicks during SHOWING or HIDING are dropped, HIDDEN opens it and SHOWN
     * closes it.
     */
    private View.OnClickListener onMenuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (currentMenuState == MenuState.SHOWING || currentMenuState == MenuState.HIDING) return;

            if (currentMenuState == MenuState.HIDDEN) {
                showMenu();
            } else {
                hideMenu();
            }
        }
    };

    /**
     * Fades the whole container in over 500 ms; SHOWING is set when the fade starts and SHOWN when
     * it ends, so page taps wait until then.
     */
    private void showMenu() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The container has to be made VISIBLE here because hideMenu and the first-layout
                // listener leave it GONE.
                menuContainer.setVisibility(View.VISIBLE);
                currentMenuState = MenuState.SHOWING;
                // The announcement badge is hidden while the menu is open and shown again by
                // hideMenu.
                announcement_tv.setVisibility(View.INVISIBLE);

                // Starts the staggered entry of the menu items alongside the container fade.
                startAnimation();

                // Swaps the icon to the open-to-close frames and starts them; the drawable is
                // fetched again since the resource changed.
                menuMainIv.setImageResource(R.drawable.menu_animation_toclose);
                animationDrawable = (AnimationDrawable) menuMainIv.getDrawable();
                animationDrawable.start();

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                currentMenuState = MenuState.SHOWN;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        menuContainer.startAnimation(alphaAnimation);

    }

    /**
     * Fades the container out over 500 ms; it is set to GONE only when the fade ends, so the fade
     * stays visible, and HIDDEN is set at the same time.
     */
    private void hideMenu() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                currentMenuState = MenuState.HIDING;

                announcement_tv.setVisibility(View.VISIBLE);

                // Swaps the icon to the close-to-open frames, mirroring showMenu.
                menuMainIv.setImageResource(R.drawable.menu_animation_toopen);
                animationDrawable = (AnimationDrawable) menuMainIv.getDrawable();
                animationDrawable.start();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                menuContainer.setVisibility(View.GONE);
                currentMenuState = MenuState.HIDDEN;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        menuContainer.startAnimation(alphaAnimation);
    }

    /**
     * Staggers the menu items in 50 ms steps, each running 350 ms: the route button runs from 50
     * to 400 ms, the acknowledgement button from 350 to 700 ms and the share icons from 500 to 850
     * ms, after the 500 ms container fade.
     */
    private void startAnimation() {
        fadeInMoveAnimation(50, menuRouteNScheduleBtn);
        fadeInMoveAnimation(100, menuAboutUsBtn);
        fadeInMoveAnimation(150, menuArtThroughoutDistrictsBtn);
        fadeInMoveAnimation(200, menuFaqsBtn);
        fadeInMoveAnimation(250, menuAnnouncementBtn);
        fadeInMoveAnimation(300, menuQuestionnaireBtn);
        fadeInMoveAnimation(350, menuAcknowledgementBtn);

        fadeInAnimation(400, menu_langage_tv);

        fadeInAnimation(400, enBtn);
        fadeInAnimation(400, tcBtn);
        fadeInAnimation(400, scBtn);

        fadeInAnimation(450, menu_notifications_tv);
        fadeInAnimation(450, pushToggleBtn);

        fadeInAnimation(500, shareEmail);
        fadeInAnimation(500, shareWhatsapp);
        fadeInAnimation(500, shareFacebook);

    }

    /**
     * Fades one view from transparent to opaque after a delay of time milliseconds; fill-after
     * keeps it opaque once the animation ends.
     */
    private void fadeInAnimation(int time, View view) {

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(350);
        fadeIn.setStartOffset(time);
        fadeIn.setFillAfter(true);
        fadeIn.setFillEnabled(true);

        view.startAnimation(fadeIn);

    }

    /**
     * Like fadeInAnimation but also slides the view sideways; both parts run 350 ms after the same
     * start offset.
     */
    private void fadeInMoveAnimation(int time, View view) {

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(350);

        // The deltas are in pixels: the view moves from 30 px left of its layout position to 10 px
        // right of it, and fill-after keeps it drawn 10 px to the right.
        Animation am = new TranslateAnimation(-30, 10, 0, 0);
        am.setDuration(350);
        am.setRepeatCount(0);

        // With false, each child keeps its own interpolator, so only the fade decelerates and the
        // slide uses the default one.
        AnimationSet animation = new AnimationSet(false);

        animation.addAnimation(fadeIn);
        animation.addAnimation(am);

        animation.setStartOffset(time);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);

        view.startAnimation(animation);

    }

    /**
     * Builds the page for fragmentType, sets the header title, and replaces the content only when
     * the page type differs from the one shown; the title is set even when no replacement follows.
     */
    public void switchFragment(FragmentType fragmentType) {

        ArtBusFragment fragment = null;
        String tag = "";
        switch (fragmentType) {
            case TYPE_ROUTE_AND_SCHEDULE:
                fragment = RouteScheduleFragment.newInstance();
                tag = RouteScheduleFragment.class.getSimpleName();
                menuTitleTv.setText(this.getString(R.string.menu_route));
                break;
            case TYPE_ART_THROUGHOUT_DISTRICTS:
                fragment = DistrictsFragment.newInstance();
                tag = DistrictsFragment.class.getSimpleName();
                menuTitleTv.setText(this.getString(R.string.menu_art_though));
                break;
            case TYPE_ABOUT_US:
                fragment = AboutUsFragment.newInstance();
                tag = AboutUsFragment.class.getSimpleName();
                menuTitleTv.setText(this.getString(R.string.menu_hong_kong_art_in_motion));
                break;
            case TYPE_QUESTIONNAIRE:
                fragment = QuestionnaireFragment.newInstance(1, null);
                tag = QuestionnaireFragment.class.getSimpleName();
                menuTitleTv.setText(this.getString(R.string.menu_questionnaire));
                break;
            case TYPE_FAQ:
                fragment = FAQFragment.newInstance();
                tag = FAQFragment.class.getSimpleName();
                menuTitleTv.setText(this.getString(R.string.menu_faqs));
                break;
            case TYPE_ACKNOWLEDGEMENT:
                fragment = AcknowledgementFragment.newInstance();
                tag = AcknowledgementFragment.class.getSimpleName();
                menuTitleTv.setText(this.getString(R.string.menu_acknowledgement));
                break;
            case TYPE_ANNONCEMENT:
                fragment = AnnouncementFragment.newInstance();
                tag = AnnouncementFragment.class.getSimpleName();
                menuTitleTv.setText(this.getString(R.string.menu_announcement));
                break;
        }

        if (fragment != null) {

            FragmentManager fm = getSupportFragmentManager();
            // Whatever sits in fragment_content must be an ArtBusFragment or this cast throws;
            // with nothing shown yet (null) the new page is always added, otherwise only a
            // different type replaces it and a same-type instance is dropped.
            ArtBusFragment currentFragment = (ArtBusFragment) fm.findFragmentById(R.id.fragment_content);

            // check if current fragment (fragment tag) is the same as last fragment
            if (currentFragment == null || fragment.getFragmentType() != currentFragment.getFragmentType()) {

                // As in the language rebuild, the pops are queued, so one is queued per entry and
                // they run before the replace below.
                for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
                    fm.popBackStack();
                }

                // The simple class name is the tag, so each page type has one fixed tag.
                fm.beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.fragment_content, fragment, tag).commit();

            }

        }

    }

    /**
     * Order of checks: an open menu is closed first, then a back-stack entry is popped, and only
     * then does the double-press rule apply; e.g. a press at 10000 ms shows the toast, a press at
     * 11500 ms leaves since 10000 + 2000 > 11500, while a press at 12500 ms shows the toast again
     * and restarts the window.
     */
    @Override
    public void onBackPressed() {

        if (currentMenuState == MenuState.SHOWN) {
            menuMainBtn.performClick();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                super.onBackPressed();
            } else {
                if (mBackPressedTime + TIME_INTERVAL > System.currentTimeMillis()) {
                    super.onBackPressed();
                } else {
                    Toast.makeText(this, getString(R.string.comm_press_to_exit), Toast.LENGTH_SHORT).show();
                    mBackPressedTime = System.currentTimeMillis();
                }

            }
        }
    }

    /**
     * Dismisses any dialog still showing so only one is on screen, then shows a new spinner that
     * the back key cannot cancel; it stays until dismissProgressDialog is called.
     */
    public void showProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_bar_loading));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);

        progressDialog.show();
    }

    /**
     * Closes the dialog if it is showing and clears the field, so a later showProgressDialog
     * starts from a new dialog; with no dialog it only clears the field.
     */
    public void dismissProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = null;

    }
}
