/*
 * Shows a list of district items under three filter tabs (all, HK, KLN) and switches the list when
 * a tab is tapped. A tap on a tab other than the selected one restyles the three tab labels and
 * slides an underline bar to the tapped tab. It also cross-fades the old and new tab text colours,
 * and fades the list out and back in around a reload from the adapter. The selected tab is held in
 * dataType. The click handler reads it to ignore taps on the tab already chosen, and
 * animationBarMove reads it to fade the old tab back before storing the new one. Tapping a row
 * adds a detail fragment for that item over the content area.
 */
package hk.org.velvivio.hkartinmotion.fragment.districts;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import hk.org.velvivio.hkartinmotion.AppApplication;
import hk.org.velvivio.hkartinmotion.MainActivity;
import hk.org.velvivio.hkartinmotion.R;
import hk.org.velvivio.hkartinmotion.adapter.DistrictsAdapter;
import hk.org.velvivio.hkartinmotion.fragment.ArtBusFragment;
import hk.org.velvivio.hkartinmotion.obj.DistrictsData;

import java.util.Calendar;

public class DistrictsFragment extends ArtBusFragment{

    private Calendar calendar;
    private int nowMonth;
    private View animationBar;
    private TextView allBtn,hkBtn,klnBtn;
    private ListView listView;
    private DistrictsAdapter mAdapter;

    //0 for all
    //1 for HK
    //2 for KLN
    private int dataType = 0;

    /**
     * Takes no arguments and sets no Bundle, so every piece of state here is built again in
     * onViewCreated.
     */
    public static DistrictsFragment newInstance() {
        DistrictsFragment f = new DistrictsFragment();
        return f;
    }


    @Override
    public MainActivity.FragmentType getFragmentType() {
        return MainActivity.FragmentType.TYPE_ART_THROUGHOUT_DISTRICTS;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_districts,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // These fields are read later by the click, list and animator callbacks, which therefore
        // rely on onViewCreated having run first.
        allBtn = (TextView)view.findViewById(R.id.all_btn);
        hkBtn = (TextView)view.findViewById(R.id.hk_btn);
        klnBtn = (TextView)view.findViewById(R.id.kln_btn);
        animationBar = view.findViewById(R.id.animation_bar);
        listView = (ListView) view.findViewById(R.id.listView);
        // The adapter is the single source of rows; each tab asks it for set 0, 1 or 2 through
        // getData.
        mAdapter = new DistrictsAdapter(getContext());
        listView.setAdapter(mAdapter);

        // One listener serves all three tabs and tells them apart by view id.
        allBtn.setOnClickListener(btnOnClickListener);
        hkBtn.setOnClickListener(btnOnClickListener);
        klnBtn.setOnClickListener(btnOnClickListener);

        // Any month before September is raised to September. Later months are kept.
        calendar = Calendar.getInstance();
        nowMonth= calendar.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so SEPTEMBER is 8. For example, in March (2) the calendar
        // moves to month 8 and nowMonth becomes 8, while in November (10) both stay at 10.
        if(nowMonth<Calendar.SEPTEMBER){
            calendar.set( Calendar.MONTH, Calendar.SEPTEMBER );
            nowMonth= calendar.get(Calendar.MONTH);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header views, so the clicked position indexes the adapter
                // directly.
                DistrictsData districtsData = mAdapter.getItem(position);
                DistrictsDetailFragment f =  DistrictsDetailFragment.newInstance(districtsData,99,99,99,null);
                // The detail is added rather than replacing this fragment, so the list and its
                // chosen tab stay underneath. The back-stack entry lets Back remove the detail.
                getFragmentManager().beginTransaction().addToBackStack(null).addToBackStack(null).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .add(R.id.fragment_content,f).commit();
            }
        });
    }



    /**
     * Each branch runs only if its tab differs from dataType. It sets the tapped tab bold and the
     * other two serif, then calls animationBarMove. It then fades the list from opaque to clear
     * over 100 ms and, when that ends, reloads the set and fades it back in over 100 ms.
     */
    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.all_btn:
                    // This check must come before animationBarMove, which overwrites dataType with
                    // the new tab.
                    if(dataType!=0) {
                        allBtn.setTypeface(AppApplication.enTypefaceSet.get(AppApplication.TYPEFACE_BOLD));
                        hkBtn.setTypeface(AppApplication.enTypefaceSet.get(AppApplication.TYPEFACE_SERIF));
                        klnBtn.setTypeface(AppApplication.enTypefaceSet.get(AppApplication.TYPEFACE_SERIF));
                        animationBarMove(0);
                        mAdapter.getData(0);
                        final Animation animation = new AlphaAnimation(1.0f, 0.0f);
                        animation.setDuration(100);
                        animation.setRepeatCount(0);
                        listView.startAnimation(animation);
                        // Attaching the listener after startAnimation still catches the end, since
                        // the animation only begins running on a later draw pass.
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Reloading at the end of the fade-out swaps the rows while the
                                // list is invisible.
                                mAdapter.getData(0);
                                // A fresh animation runs from clear to opaque; the finished
                                // fade-out is not reused.
                                final Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                                fadeInAnimation.setDuration(100);
                                fadeInAnimation.setRepeatCount(0);
                                listView.startAnimation(fadeInAnimation);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }

                break;

                case R.id.hk_btn:
                    if(dataType!=1) {
                        allBtn.setTypeface(AppApplication.enTypefaceSet.get(AppApplication.TYPEFACE_SERIF));
                        hkBtn.setTypeface(AppApplication.enTypefaceSet.get(AppApplication.TYPEFACE_BOLD));
                        klnBtn.setTypeface(AppApplication.enTypefaceSet.get(AppApplication.TYPEFACE_SERIF));
                        animationBarMove(1);
                        mAdapter.getData(1);

                        final Animation animation = new AlphaAnimation(1.0f, 0.0f);
                        animation.setDuration(100);
                        animation.setRepeatCount(0);
                        listView.startAnimation(animation);
                        listView.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mAdapter.getData(1);
                                final Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                                fadeInAnimation.setDuration(100);
                                fadeInAnimation.setRepeatCount(0);
                                listView.startAnimation(fadeInAnimation);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                    }

                break;

                case R.id.kln_btn:
                    // In this branch the adapter is asked for set 2 only once the fade-out ends.
                    if(dataType!=2) {
                        allBtn.setTypeface(AppApplication.enTypefaceSet.get(AppApplication.TYPEFACE_SERIF));
                        hkBtn.setTypeface(AppApplication.enTypefaceSet.get(AppApplication.TYPEFACE_SERIF));
                        klnBtn.setTypeface(AppApplication.enTypefaceSet.get(AppApplication.TYPEFACE_BOLD));
                        animationBarMove(2);


                        final Animation animation = new AlphaAnimation(1.0f, 0.0f);
                        animation.setDuration(100);
                        animation.setRepeatCount(0);
                        listView.startAnimation(animation);
                        listView.startAnimation(animation);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mAdapter.getData(2);
                                final Animation fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
                                fadeInAnimation.setDuration(100);
                                fadeInAnimation.setRepeatCount(0);
                                listView.startAnimation(fadeInAnimation);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                    }

                break;

            }
        }
    };

    /**
     * The first switch reads the old dataType and fades that tab's text from ac_blue to ac_b4. The
     * second slides the bar to the tapped tab, fades the tapped tab from ac_b4 to ac_blue, and
     * stores the new dataType. Swapping the two switches would fade the new tab out instead of the
     * old one. A type outside 0 to 2 still fades the old tab but leaves the bar and dataType
     * unchanged.
     */
    private void animationBarMove(int type){
        switch (dataType){
            //all
            case 0:
              colorAnimation(getResources().getColor(R.color.ac_blue),getResources().getColor(R.color.ac_b4),0);
            break;

            //hk
            case 1:
                colorAnimation(getResources().getColor(R.color.ac_blue),getResources().getColor(R.color.ac_b4),1);
            break;

            //kln
            case 2:
                colorAnimation(getResources().getColor(R.color.ac_blue),getResources().getColor(R.color.ac_b4),2);
            break;
        }

        switch (type){
            //all
            case 0:
                // Both x values are relative to the shared parent, so the bar lines up with the
                // tab's left edge; the casts drop any fraction of a pixel.
                valueAnimation((int)animationBar.getX(),(int)allBtn.getX());
                colorAnimation(getResources().getColor(R.color.ac_b4),getResources().getColor(R.color.ac_blue),0);
                dataType =0;
            break;

            //hk
            case 1:
                valueAnimation((int)animationBar.getX(),(int)hkBtn.getX());
                colorAnimation(getResources().getColor(R.color.ac_b4),getResources().getColor(R.color.ac_blue),1);
                dataType =1;
                break;

            //kln
            case 2:
                valueAnimation((int)animationBar.getX(),(int)klnBtn.getX());
                colorAnimation(getResources().getColor(R.color.ac_b4),getResources().getColor(R.color.ac_blue),2);
                dataType =2;
                break;
        }

    }


    /**
     * ArgbEvaluator blends each colour channel separately over 800 ms. The parameters are boxed
     * because ofObject takes objects, and getColor's ints are autoboxed on the call. type picks
     * which tab's text receives each frame, and any other value updates nothing.
     */
    private void colorAnimation(Integer start,Integer end,final int type){
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), start, end);
        colorAnimation.setDuration(800);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                switch (type){
                    case 0:
                        allBtn.setTextColor((Integer)animator.getAnimatedValue());
                        break;

                    case 1:
                        hkBtn.setTextColor((Integer)animator.getAnimatedValue());
                        break;

                    case 2:
                        klnBtn.setTextColor((Integer)animator.getAnimatedValue());
                        break;
                }
            }
        });
        colorAnimation.start();
    }


    /**
     * ValueAnimator's default interpolator accelerates and then decelerates, so it is at exactly
     * half the distance at half the time. For example, with start 0 and end 240, the bar is at 120
     * after 200 of its 400 ms.
     */
    private void valueAnimation(int start,int end){
        final ValueAnimator va = ValueAnimator.ofInt(start,end);
        va.setDuration(400);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Setting right to value plus width keeps the bar's width fixed, and top and
                // bottom keep its vertical place while only x changes.
                animationBar.layout(value, (int) animationBar.getY(),animationBar.getWidth() + value, (int) animationBar.getY() + animationBar.getHeight());
            }
        });
        va.start();
    }
}
