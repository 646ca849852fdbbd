/*
 * Runs a six-step questionnaire in which each fragment instance shows one step, checks its answers
 * when Next is tapped, and hands them on to a fresh instance for the following step. The step
 * number and the growing QuestionData travel in the fragment arguments: onCreate reads them,
 * onCreateView picks the layout, onViewCreated binds that layout's widgets, and the click listener
 * calls the matching check method. Each check method either shows a toast naming the first
 * unanswered question and stops, or stores its page of titles and answers and replaces itself
 * through a back-stacked transaction. Step 6 instead builds one JSON text from all six pages and
 * posts it with Volley, then returns to the route page on success. Steps 2 and 3 are cross-wired:
 * step 2 uses layout "three" and fills page3, step 3 uses layout "two" and fills page2, and the
 * upload puts them back in step order.
 */
package hk.org.velvivio.hkartinmotion.fragment.questionnaire;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.StringRequest;
import com.google.gson.Gson;

import hk.org.velvivio.hkartinmotion.AppApplication;
import hk.org.velvivio.hkartinmotion.MainActivity;
import hk.org.velvivio.hkartinmotion.R;
import hk.org.velvivio.hkartinmotion.fragment.ArtBusFragment;
import hk.org.velvivio.hkartinmotion.obj.QuestionData;
import hk.org.velvivio.hkartinmotion.provider.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance handles one step, fixed in onCreate, so the widget fields hold only that step's
 * views; fields for other steps' widgets stay null.
 */
public class QuestionnaireFragment extends ArtBusFragment {

    /**
     * Every step layout must contain R.id.next_btn, or onViewCreated fails when it sets the click
     * listener.
     */
    private View nextBtn;
    /**
     * Read from the arguments that newInstance sets and expected to be 1–6. Step 2 shows layout
     * "three" and fills page3, while step 3 shows layout "two" and fills page2.
     */
    private int steps;
    /**
     * The answers travel from step to step in the arguments; checkQ1 creates them, so pages 2–6
     * rely on step 1 having run first.
     */
    private QuestionData questionData;
    /**
     * Set when the answers are accepted while the activity is stopped, where switching would throw.
     */
    private boolean sent;

    /**
     * These group fields are reused across steps, so q1AnsRg means a different group depending on
     * which layout the current step inflated.
     */
    private RadioGroup q1AnsRg;
    /**
     * q2AnsRg1 to q2AnsRg3 are bound only in step 5, where one question's choices are split over
     * three groups.
     */
    private RadioGroup q2AnsRg, q2AnsRg1, q2AnsRg2, q2AnsRg3;
    private RadioGroup q3AnsRg;
    private RadioGroup q4AnsRg;
    private RadioGroup q5AnsRg;

    private RadioGroup q6AnsRg;
    private RadioGroup q7AnsRg;

    /**
     * Filled in initQuestionOne in the same order as q1CheckId, so index i is the checkbox for
     * answer i+1; indexes 2, 4 and 5 each pair with a free-text field.
     */
    private CheckBox q1checkBox[];
    /**
     * The order of these ids is the order in which checkQ1 joins the ticked answers into the q1
     * string.
     */
    private int[] q1CheckId = {R.id.q1_ans1_cb, R.id.q1_ans2_cb, R.id.q1_ans3_cb, R.id.q1_ans4_cb, R.id.q1_ans5_cb, R.id.q1_ans6_cb};

    private CheckBox q3checkBox[];
    /**
     * Sixteen ids; index 15, the last, is the checkbox whose ticking enables q3Ans16Et.
     */
    private int[] q3CheckId = {R.id.q3_ans1_cb, R.id.q3_ans2_cb, R.id.q3_ans3_cb, R.id.q3_ans4_cb, R.id.q3_ans5_cb, R.id.q3_ans6_cb,
                               R.id.q3_ans7_cb, R.id.q3_ans8_cb, R.id.q3_ans9_cb, R.id.q3_ans10_cb, R.id.q3_ans11_cb, R.id.q3_ans12_cb,
                               R.id.q3_ans13_cb, R.id.q3_ans14_cb, R.id.q3_ans15_cb, R.id.q3_ans16_cb};

    private CheckBox q4checkBox[];
    /**
     * Index 5, the sixth checkbox, enables q4Ans6Et when ticked.
     */
    private int[] q4CheckId = {R.id.q4_ans1_cb, R.id.q4_ans2_cb, R.id.q4_ans3_cb, R.id.q4_ans4_cb, R.id.q4_ans5_cb, R.id.q4_ans6_cb};
    
    /**
     * Bound by the init method of the current step only; the fields a step does not look up stay
     * null.
     */
    private EditText q1Ans3Et, q1Ans4Et, q1Ans5Et, q1Ans6Et;
    private EditText q3Ans2Et, q3Ans16Et, q3Ans6Et;
    private EditText q4Ans1Et, q4Ans6Et;
    private EditText q5Ans1Et, q5Ans5Et, q5Ans6Et;
    private EditText q6Ans1Et, q6Ans6Et;
    private EditText q7Ans3Et;
    private EditText q8Ans1Et;

    /**
     * Scratch answers that each check method overwrites before packing them into a page; a new
     * instance per step means they never carry over between steps.
     */
    private String q1 = "";
    private String q2 = "";
    private String q3 = "";
    private String q4 = "";
    private String q5 = "";
    private String q6 = "";
    private String q7 = "";
    private String q8 = "";

    /**
     * Created only in initQuestionFive, which is the only place that posts ageRunnable.
     */
    private Handler ageHandler;
    /**
     * Guard for step 5's three linked groups: 0 lets a listener clear the other groups, 1 means a
     * clearing pass has just started and the listener calls it causes must be ignored.
     */
    private int ageTemp = 0;

    /**
     * Posted 400 ms after a clearing pass begins, reopening the guard so the next real selection
     * can clear the other groups.
     */
    private Runnable ageRunnable = new Runnable() {
        @Override
        public void run() {
            ageTemp = 0;
        }
    };

    /**
     * steps and questionData (as JSON) are kept in the arguments, so a fragment that the system
     * rebuilds with the no-argument constructor reads them back in onCreate.
     */
    public static QuestionnaireFragment newInstance(int steps, QuestionData questionData) {
        // The instance gets its data only through arguments, which are also what a rebuilt
        // fragment gets back.
        QuestionnaireFragment f = new QuestionnaireFragment();
        Bundle args = new Bundle();
        args.putInt("steps", steps);
        // The whole QuestionData is stored as a Gson JSON string, so every page filled so far is
        // copied into each next step.
        args.putString("questionData", new Gson().toJson(questionData));
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null here; a fragment made without newInstance would fail on
        // this line.
        steps = getArguments().getInt("steps");
        // A new object is parsed from the JSON, so changes made by this step do not reach the
        // instance that created it.
        questionData = new Gson().fromJson(getArguments().getString("questionData"), QuestionData.class);
    }

    @Override
    public void onResume() {
        // sent is set only by the upload's success callback when the fragment was not resumed, so
        // this delayed switch happens at most once per accepted upload.
        super.onResume();
        // A questionnaire accepted while the app was stopped returns to the route page now.
        if (sent) {
            ((MainActivity) getActivity()).switchFragment(MainActivity.FragmentType.TYPE_ROUTE_AND_SCHEDULE);
        }
    }

    @Override
    public MainActivity.FragmentType getFragmentType() {
        return MainActivity.FragmentType.TYPE_QUESTIONNAIRE;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;

        // Steps 2 and 3 deliberately load the opposite layout names; onViewCreated and the click
        // listener use the same crossing, so all three switches must change together.
        switch (steps) {
            case 1:
                view = inflater.inflate(R.layout.fragment_questionnaire_one, container, false);
                break;
            case 2:
                view = inflater.inflate(R.layout.fragment_questionnaire_three, container, false);
                break;
            case 3:
                view = inflater.inflate(R.layout.fragment_questionnaire_two, container, false);
                break;
            case 4:
                view = inflater.inflate(R.layout.fragment_questionnaire_four, container, false);
                break;
            case 5:
                view = inflater.inflate(R.layout.fragment_questionnaire_five, container, false);
                break;
            case 6:
                view = inflater.inflate(R.layout.fragment_questionnaire_six, container, false);
                break;
        }
        // For a step outside 1 to 6 no layout is inflated and null is returned, leaving the
        // fragment without a view.
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        nextBtn = view.findViewById(R.id.next_btn);
        // One listener serves every step; it branches on steps when clicked.
        nextBtn.setOnClickListener(btnOnClickListener);

        // Must follow the same step-to-layout mapping as onCreateView, since each init method
        // looks up ids that exist only in its own layout.
        switch (steps) {
            case 1:
                initQuestionOne();
                break;
            case 2:
                initQuestionThree();
                break;
            case 3:
                initQuestionTwo();
                break;
            case 4:
                initQuestionFour();
                break;
            case 5:
                initQuestionFive();
                break;
            case 6:
                initQuestionSix();
                break;
        }
    }


    /**
     * Step 1 holds eight questions: three multi-choice checkbox lists with "other"-style text
     * fields, four radio groups and one free-text answer.
     */
    private void initQuestionOne() {

        int i;

        // The init methods search the activity's view tree, not the fragment view, so the step's
        // layout must already be attached and its ids must resolve there.
        q1checkBox = new CheckBox[q1CheckId.length];
        for (i=0; i<q1CheckId.length; i++){
            q1checkBox[i] = (CheckBox) getActivity().findViewById(q1CheckId[i]);
        }
        q1Ans3Et = (EditText)getActivity().findViewById(R.id.q1_ans3_et);
        q1Ans5Et = (EditText)getActivity().findViewById(R.id.q1_ans5_et);
        q1Ans6Et = (EditText)getActivity().findViewById(R.id.q1_ans6_et);


        // A text field starts disabled, with no input type and no focus, so no keyboard can open
        // for it until its checkbox is ticked.
        q1Ans3Et.setEnabled(false);
        q1Ans3Et.setInputType(InputType.TYPE_NULL);
        q1Ans3Et.setFocusable(false);


        q1Ans5Et.setEnabled(false);
        q1Ans5Et.setInputType(InputType.TYPE_NULL);
        q1Ans5Et.setFocusable(false);


        q1Ans6Et.setEnabled(false);
        q1Ans6Et.setInputType(InputType.TYPE_NULL);
        q1Ans6Et.setFocusable(false);



        // Index 2 is the third answer; ticking it unlocks q1Ans3Et, and unticking locks it again
        // while keeping any typed text, which checkQ1 reads only when the box is ticked.
        q1checkBox[2].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // buttonView.isChecked() gives the same value as the isChecked argument, so either
                // works here.
                if(buttonView.isChecked()){
                    q1Ans3Et.setEnabled(true);
                    q1Ans3Et.setInputType(InputType.TYPE_CLASS_TEXT);
                    q1Ans3Et.setFocusable(true);
                    q1Ans3Et.setFocusableInTouchMode(true);
                }else{
                    q1Ans3Et.setEnabled(false);
                    q1Ans3Et.setInputType(InputType.TYPE_NULL);
                    q1Ans3Et.setFocusable(false);
                    q1Ans3Et.setFocusableInTouchMode(false);
                }
            }
        });

        // Index 4 is the fifth answer, paired with q1Ans5Et in the same way.
        q1checkBox[4].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()){
                    q1Ans5Et.setEnabled(true);
                    q1Ans5Et.setInputType(InputType.TYPE_CLASS_TEXT);
                    q1Ans5Et.setFocusable(true);
                    q1Ans5Et.setFocusableInTouchMode(true);
                }else{
                    q1Ans5Et.setEnabled(false);
                    q1Ans5Et.setInputType(InputType.TYPE_NULL);
                    q1Ans5Et.setFocusable(false);
                    q1Ans5Et.setFocusableInTouchMode(false);
                }
            }
        });

        q1checkBox[4].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()){
                    q1Ans5Et.setEnabled(true);
                    q1Ans5Et.setInputType(InputType.TYPE_CLASS_TEXT);
                    q1Ans5Et.setFocusable(true);
                    q1Ans5Et.setFocusableInTouchMode(true);
                }else{
                    q1Ans5Et.setEnabled(false);
                    q1Ans5Et.setInputType(InputType.TYPE_NULL);
                    q1Ans5Et.setFocusable(false);
                    q1Ans5Et.setFocusableInTouchMode(false);
                }
            }
        });

        q1checkBox[5].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()){
                    q1Ans6Et.setEnabled(true);
                    q1Ans6Et.setInputType(InputType.TYPE_CLASS_TEXT);
                    q1Ans6Et.setFocusable(true);
                    q1Ans6Et.setFocusableInTouchMode(true);
                }else{
                    q1Ans6Et.setEnabled(false);
                    q1Ans6Et.setInputType(InputType.TYPE_NULL);
                    q1Ans6Et.setFocusable(false);
                    q1Ans6Et.setFocusableInTouchMode(false);
                }
            }
        });

        // Question 2 is a single-choice group; checkQ1 requires a selection.
        q2AnsRg = (RadioGroup) getActivity().findViewById(R.id.q2_ans_rg);


        q3checkBox = new CheckBox[q3CheckId.length];
        for (i=0; i<q3CheckId.length; i++){
            q3checkBox[i] = (CheckBox) getActivity().findViewById(q3CheckId[i]);
        }
        // Only the last of the sixteen answers has a text field.
        q3Ans16Et = (EditText) getActivity().findViewById(R.id.q3_ans16_et);

        q3Ans16Et.setEnabled(false);
        q3Ans16Et.setInputType(InputType.TYPE_NULL);
        q3Ans16Et.setFocusable(false);

        // Same lock and unlock pattern, driven by the sixteenth checkbox.
        q3checkBox[15].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()){
                    q3Ans16Et.setEnabled(true);
                    q3Ans16Et.setInputType(InputType.TYPE_CLASS_TEXT);
                    q3Ans16Et.setFocusable(true);
                    q3Ans16Et.setFocusableInTouchMode(true);
                }else{
                    q3Ans16Et.setEnabled(false);
                    q3Ans16Et.setInputType(InputType.TYPE_NULL);
                    q3Ans16Et.setFocusable(false);
                    q3Ans16Et.setFocusableInTouchMode(false);
                }
            }
        });


        // Question 4 follows the same pattern as question 1, with its sixth box paired with
        // q4Ans6Et.
        q4checkBox = new CheckBox[q4CheckId.length];
        for (i=0; i<q4CheckId.length; i++){
            q4checkBox[i] = (CheckBox) getActivity().findViewById(q4CheckId[i]);
        }
        q4Ans6Et = (EditText) getActivity().findViewById(R.id.q4_ans6_et);

        q4Ans6Et.setEnabled(false);
        q4Ans6Et.setInputType(InputType.TYPE_NULL);
        q4Ans6Et.setFocusable(false);

        q4checkBox[5].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()){
                    q4Ans6Et.setEnabled(true);
                    q4Ans6Et.setInputType(InputType.TYPE_CLASS_TEXT);
                    q4Ans6Et.setFocusable(true);
                    q4Ans6Et.setFocusableInTouchMode(true);
                }else{
                    q4Ans6Et.setEnabled(false);
                    q4Ans6Et.setInputType(InputType.TYPE_NULL);
                    q4Ans6Et.setFocusable(false);
                    q4Ans6Et.setFocusableInTouchMode(false);
                }
            }
        });


        // Question 5 is a radio group whose fifth choice carries a text field.
        q5AnsRg = (RadioGroup) getActivity().findViewById(R.id.q5_ans_rg);
        q5Ans5Et = (EditText) getActivity().findViewById(R.id.q5_ans5_et);

        q5Ans5Et.setEnabled(false);
        q5Ans5Et.setInputType(InputType.TYPE_NULL);
        q5Ans5Et.setFocusable(false);
        q5Ans5Et.setFocusableInTouchMode(false);

        // Any selection other than q5_ans5_rb, including the -1 reported when the group is
        // cleared, falls to the else branch and locks the field.
        q5AnsRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // When checkedId matches, that button has just become checked, so isChecked is
                // expected to be true and the field is unlocked.
                if (checkedId == R.id.q5_ans5_rb) {
                    // Gets the radio button via the radio group listener
                    RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);

                    // Gets a handle for the boolean property of the button
                    boolean isChecked = checkedRadioButton.isChecked();


                    if(isChecked) {
                        q5Ans5Et.setEnabled(true);
                        q5Ans5Et.setInputType(InputType.TYPE_CLASS_TEXT);
                        q5Ans5Et.setFocusable(true);
                        q5Ans5Et.setFocusableInTouchMode(true);
                    }else{
                        q5Ans5Et.setEnabled(false);
                        q5Ans5Et.setInputType(InputType.TYPE_NULL);
                        q5Ans5Et.setFocusable(false);
                        q5Ans5Et.setFocusableInTouchMode(false);
                    }
                }else{
                    q5Ans5Et.setEnabled(false);
                    q5Ans5Et.setInputType(InputType.TYPE_NULL);
                    q5Ans5Et.setFocusable(false);
                    q5Ans5Et.setFocusableInTouchMode(false);
                }
            }
        });

        //6
        q6AnsRg = (RadioGroup) getActivity().findViewById(R.id.q6_ans_rg);
        // Unlike the other text fields, q6Ans6Et and q7Ans3Et are not locked here; checkQ1 appends
        // their text as a reason whatever choice is made.
        q6Ans6Et  = (EditText) getActivity().findViewById(R.id.q6_ans6_et);

        //7
        q7AnsRg = (RadioGroup) getActivity().findViewById(R.id.q7_ans_rg);
        // Question 7's reason field, appended by checkQ1 after the chosen text.
        q7Ans3Et  = (EditText) getActivity().findViewById(R.id.q7_ans3_et);


        //8
        q8Ans1Et  = (EditText) getActivity().findViewById(R.id.q8_ans1_et);

    }

    /**
     * Step 3 uses layout "two": four score groups and one required text answer, read by checkQ2.
     */
    private void initQuestionTwo() {
        q1AnsRg = (RadioGroup) getActivity().findViewById(R.id.q1_ans_rg);
        q2AnsRg = (RadioGroup) getActivity().findViewById(R.id.q2_ans_rg);
        q3AnsRg = (RadioGroup) getActivity().findViewById(R.id.q3_ans_rg);
        q4AnsRg = (RadioGroup) getActivity().findViewById(R.id.q4_ans_rg);
        q5Ans1Et = (EditText) getActivity().findViewById(R.id.q5_ans1_et);
    }


    /**
     * Step 2 uses layout "three": three score groups and one required text answer, read by
     * checkQ3.
     */
    private void initQuestionThree() {
        q1AnsRg = (RadioGroup) getActivity().findViewById(R.id.q1_ans_rg);
        q2AnsRg = (RadioGroup) getActivity().findViewById(R.id.q2_ans_rg);
        q3AnsRg = (RadioGroup) getActivity().findViewById(R.id.q3_ans_rg);
        q4Ans1Et = (EditText) getActivity().findViewById(R.id.q4_ans1_et);

    }


    /**
     * Step 4 looks up the same ids as step 3 in its own layout, and checkQ4 reads them.
     */
    private void initQuestionFour() {
        q1AnsRg = (RadioGroup) getActivity().findViewById(R.id.q1_ans_rg);
        q2AnsRg = (RadioGroup) getActivity().findViewById(R.id.q2_ans_rg);
        q3AnsRg = (RadioGroup) getActivity().findViewById(R.id.q3_ans_rg);
        q4AnsRg = (RadioGroup) getActivity().findViewById(R.id.q4_ans_rg);
        q5Ans1Et = (EditText) getActivity().findViewById(R.id.q5_ans1_et);

    }

    /**
     * Step 5 collects personal details, with question 2 split over three groups that behave as
     * one.
     */
    private void initQuestionFive() {
        // Created on the main thread, so ageRunnable also runs on the main thread and ageTemp
        // needs no locking.
        ageHandler = new Handler();
        q1AnsRg = (RadioGroup) getActivity().findViewById(R.id.q1_ans_rg);

        //Question 2
        q2AnsRg1 = (RadioGroup) getActivity().findViewById(R.id.q2_ans_rg1);
        q2AnsRg2 = (RadioGroup) getActivity().findViewById(R.id.q2_ans_rg2);
        q2AnsRg3 = (RadioGroup) getActivity().findViewById(R.id.q2_ans_rg3);

        // The three groups act as one: a selection clears the other two, with a short guard
        // so the clearCheck() calls do not trigger the other listeners in turn
        q2AnsRg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Example: with a choice in group 1, the user taps group 2. Group 2's listener
                // sees ageTemp 0 and sets it to 1; clearing group 1 then calls group 1's listener
                // with -1, which sees 1 and does nothing. After 400 ms ageTemp is 0 again.
                if(ageTemp == 0){

                    ageTemp = 1;
                    ageHandler.postDelayed(ageRunnable,400);
                    // These clearCheck calls run while ageTemp is 1, which is what keeps the
                    // cleared groups' listeners from clearing the group just chosen.
                    q2AnsRg2.clearCheck();
                    q2AnsRg3.clearCheck();
                }

            }
        });

        q2AnsRg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if(ageTemp == 0){
                    ageTemp = 1;
                    ageHandler.postDelayed(ageRunnable,400);
                    q2AnsRg1.clearCheck();
                    q2AnsRg3.clearCheck();
                }
            }
        });

        q2AnsRg3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if(ageTemp == 0){
                    ageTemp = 1;
                    ageHandler.postDelayed(ageRunnable,400);
                    q2AnsRg2.clearCheck();
                    q2AnsRg1.clearCheck();
                }
            }
        });


        //Question 3
        q3AnsRg = (RadioGroup) getActivity().findViewById(R.id.q3_ans_rg);
        // Question 3's second choice carries a text field, which checkQ5 appends after " where :".
        q3Ans2Et = (EditText) getActivity().findViewById(R.id.q3_ans2_et);

        // The field starts locked, as in step 1, until q3_ans2_rb is chosen.
        q3Ans2Et.setEnabled(false);
        q3Ans2Et.setInputType(InputType.TYPE_NULL);
        q3Ans2Et.setFocusable(false);
        q3Ans2Et.setFocusableInTouchMode(false);

        q3AnsRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Selecting anything else, or clearing the group (-1), locks the field again.
                if (checkedId == R.id.q3_ans2_rb) {

                    // Gets the radio button via the radio group listener
                    RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);

                    // Gets a handle for the boolean property of the button
                    boolean isChecked = checkedRadioButton.isChecked();

                    if(isChecked) {
                        q3Ans2Et.setEnabled(true);
                        q3Ans2Et.setInputType(InputType.TYPE_CLASS_TEXT);
                        q3Ans2Et.setFocusable(true);
                        q3Ans2Et.setFocusableInTouchMode(true);
                    }else{
                        q3Ans2Et.setEnabled(false);
                        q3Ans2Et.setInputType(InputType.TYPE_NULL);
                        q3Ans2Et.setFocusable(false);
                        q3Ans2Et.setFocusableInTouchMode(false);
                    }
                }else{
                    q3Ans2Et.setEnabled(false);
                    q3Ans2Et.setInputType(InputType.TYPE_NULL);
                    q3Ans2Et.setFocusable(false);
                    q3Ans2Et.setFocusableInTouchMode(false);
                }
            }

        });


        //Question 4
        q4AnsRg = (RadioGroup) getActivity().findViewById(R.id.q4_ans_rg);

        //Question 5
        q5AnsRg = (RadioGroup) getActivity().findViewById(R.id.q5_ans_rg);
        q5Ans5Et = (EditText) getActivity().findViewById(R.id.q5_ans5_et);

        // Question 5 has two choices with text fields, ans5 and ans6, and at most one is unlocked
        // at a time.
        q5Ans5Et.setEnabled(false);
        q5Ans5Et.setInputType(InputType.TYPE_NULL);
        q5Ans5Et.setFocusable(false);
        q5Ans5Et.setFocusableInTouchMode(false);

        q5Ans6Et  = (EditText) getActivity().findViewById(R.id.q5_ans6_et);

        q5Ans6Et.setEnabled(false);
        q5Ans6Et.setInputType(InputType.TYPE_NULL);
        q5Ans6Et.setFocusable(false);
        q5Ans6Et.setFocusableInTouchMode(false);

        // The listener keeps at most one of the two fields open: choosing ans5 or ans6 unlocks its
        // own field and locks the other, and any other choice or a clear locks both.
        q5AnsRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == R.id.q5_ans5_rb) {

                    // Gets the radio button via the radio group listener
                    RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);

                    // Gets a handle for the boolean property of the button
                    boolean isChecked = checkedRadioButton.isChecked();

                    if(isChecked) {
                        q5Ans5Et.setEnabled(true);
                        q5Ans5Et.setInputType(InputType.TYPE_CLASS_TEXT);
                        q5Ans5Et.setFocusable(true);
                        q5Ans5Et.setFocusableInTouchMode(true);

                        // Locks ans6's field so only the field of the chosen answer can take
                        // input.
                        q5Ans6Et.setEnabled(false);
                        q5Ans6Et.setInputType(InputType.TYPE_NULL);
                        q5Ans6Et.setFocusable(false);
                        q5Ans6Et.setFocusableInTouchMode(false);
                    }else{
                        q5Ans5Et.setEnabled(false);
                        q5Ans5Et.setInputType(InputType.TYPE_NULL);
                        q5Ans5Et.setFocusable(false);
                        q5Ans5Et.setFocusableInTouchMode(false);
                    }
                }else if(checkedId == R.id.q5_ans6_rb) {

                    // Gets the radio button via the radio group listener
                    RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);

                    // Gets a handle for the boolean property of the button
                    boolean isChecked = checkedRadioButton.isChecked();

                    if(isChecked) {
                        q5Ans6Et.setEnabled(true);
                        q5Ans6Et.setInputType(InputType.TYPE_CLASS_TEXT);
                        q5Ans6Et.setFocusable(true);
                        q5Ans6Et.setFocusableInTouchMode(true);

                        // The mirror case: choosing ans6 locks ans5's field.
                        q5Ans5Et.setEnabled(false);
                        q5Ans5Et.setInputType(InputType.TYPE_NULL);
                        q5Ans5Et.setFocusable(false);
                        q5Ans5Et.setFocusableInTouchMode(false);
                    }else{
                        q5Ans6Et.setEnabled(false);
                        q5Ans6Et.setInputType(InputType.TYPE_NULL);
                        q5Ans6Et.setFocusable(false);
                        q5Ans6Et.setFocusableInTouchMode(false);
                    }
                }else{
                    q5Ans5Et.setEnabled(false);
                    q5Ans5Et.setInputType(InputType.TYPE_NULL);
                    q5Ans5Et.setFocusable(false);
                    q5Ans5Et.setFocusableInTouchMode(false);

                    q5Ans6Et.setEnabled(false);
                    q5Ans6Et.setInputType(InputType.TYPE_NULL);
                    q5Ans6Et.setFocusable(false);
                    q5Ans6Et.setFocusableInTouchMode(false);
                }
            }

        });
    }


    private void initQuestionSix() {
        // Step 6 asks whether to leave contact details and whether to receive a newsletter.
        q1AnsRg = (RadioGroup) getActivity().findViewById(R.id.q1_ans_rg);
        // Name field, required by checkQ6 only when the first answer is the "yes" string.
        q1Ans3Et = (EditText) getActivity().findViewById(R.id.q1_ans3_et);
        q1Ans4Et = (EditText) getActivity().findViewById(R.id.q1_ans4_et);
        // Newsletter choice; checkQ6 requires a selection.
        q2AnsRg = (RadioGroup) getActivity().findViewById(R.id.q2_ans_rg);

    }


    /**
     * Static check used for step 6's email field; returns true only when the whole input matches
     * the pattern.
     */
    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
        CharSequence inputStr = email;

        // CASE_INSENSITIVE lets the [A-Z] ending accept lower case, so ".com" and ".COM" both
        // pass.
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    private View.OnClickListener btnOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Uses the same crossed mapping as onCreateView: step 2 is checked by checkQ3 and step
            // 3 by checkQ2.
            switch (steps) {
                case 1:
                    checkQ1();
                    break;
                case 2:
                    checkQ3();
                    break;
                case 3:
                    checkQ2();
                    break;
                case 4:
                    checkQ4();
                    break;
                case 5:
                    checkQ5();
                    break;
                case 6:
                    checkQ6();
                    break;
            }

        }
    };


    /**
     * The last step: on valid input it records page6 and starts the upload instead of moving to
     * another step.
     */
    private void checkQ6(){


        // A choice on question 1 is required; -1 means nothing was selected.
        int radioButtonID = q1AnsRg.getCheckedRadioButtonId();
        if (radioButtonID != -1)
        {
            RadioButton radioButton = (RadioButton) q1AnsRg.findViewById(radioButtonID);
            String selectedtext = radioButton.getText().toString();
            q1 = selectedtext;
            // Name is required only when the answer equals the questionaire_yes string; comparison
            // is by displayed text, so it depends on the button's label matching that string.
            if (q1Ans3Et.getText().toString().equals("") && q1.equals(getString(R.string.questionaire_yes)))
            {
                AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 1");
            }
            else
            {
                // The name is appended even when the answer is not "yes", so q1 may end in an
                // empty "Name:".
                q1 = q1 + "<br> Name:" +q1Ans3Et.getText().toString();

                // For a "yes" answer the email must be non-empty and pass isEmailValid; both
                // failures show the same question 1 toast.
                if ((q1Ans4Et.getText().toString().equals("") || !isEmailValid(q1Ans4Et.getText().toString())) && selectedtext.equals(getString(R.string.questionaire_yes)))
                {
                    AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 1");
                }
                else
                {
                    q1 = q1 + "<br> Email:" + q1Ans4Et.getText().toString();

                    int radioButtonID2 = q2AnsRg.getCheckedRadioButtonId();
                    if (radioButtonID2 != -1)
                    {
                        RadioButton radioButton2 = (RadioButton) q2AnsRg.findViewById(radioButtonID2);
                        String selectedtext2 = radioButton2.getText().toString();
                        q2 = selectedtext2;

                        // page6 and title6 each hold two entries; the second title is a fixed
                        // English label rather than a string resource.
                        ArrayList<String> title6 = new ArrayList();
                        title6.add(getString(R.string.questionaire_personal2_q1));
                        title6.add("receive newsletter");

                        ArrayList<String> page6 = new ArrayList();
                        page6.add(q1);
                        page6.add(q2);

                        // Setting page6 here must happen before sendDataToServer, which reads all
                        // six pages from questionData.
                        questionData.setPage6(page6);
                        questionData.setTitle6(title6);

                        // Called on every valid tap, so tapping Next again after a failure sends
                        // the whole questionnaire again.
                        sendDataToServer();

                    }
                    else
                    {
                        AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 2");
                    }
                }
            }
        }
        else
        {
            // Reached when no choice is made on question 1.
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 1");
        }

    }


    /**
     * Builds a JSON object text by hand from the six pages and posts it; each page becomes an
     * object whose keys are the titles and whose values are the answers.
     */
    private void sendDataToServer() {

        // Built with string concatenation; titles and answers are escaped with JSONObject.quote so
        // quotes in user text cannot break the structure.
        String json = "{";



        // Reads pages in the order 1, 3, 2, 4, 5, 6 and labels them Page1 to Page6, so each PageN
        // key matches step N: "Page2" holds page3, filled by step 2.
        for (int i = 0; i < 6; i++) {
            ArrayList<String> pageArray = new ArrayList<>(), titleArray = new ArrayList<>();

            if (i == 0) {
                pageArray = questionData.getPage1();
                titleArray = questionData.getTitle1();
            } else if (i == 1) {
                pageArray = questionData.getPage3();
                titleArray = questionData.getTitle3();
            } else if (i == 2) {
                pageArray = questionData.getPage2();
                titleArray = questionData.getTitle2();
            } else if (i == 3) {
                pageArray = questionData.getPage4();
                titleArray = questionData.getTitle4();
            } else if (i == 4) {
                pageArray = questionData.getPage5();
                titleArray = questionData.getTitle5();
            } else if (i == 5) {
                pageArray = questionData.getPage6();
                titleArray = questionData.getTitle6();
            }

            // Example: for i = 1 this adds "Page2": { followed by step 2's titles and answers.
            json = json + "\"Page" + Integer.toString(i+1) + "\": {";

            // Iterates over answers and indexes titles by the same position, so each title list
            // must be at least as long as its page list; the check methods build them with equal
            // lengths.
            for (int t = 0; t < pageArray.size(); t++) {
                // Example: title "Q1" with answer "score : 4" gives "Q1":"score : 4".
                json = json + JSONObject.quote(titleArray.get(t)) + ":" + JSONObject.quote(pageArray.get(t));
                // A comma separates entries but none follows the last, keeping the object valid.
                if (t != pageArray.size() - 1) {
                    json = json + ",";
                }
            }

            // Closes this page's object; a comma follows for every page but the sixth.
            json = json + "}";

            if (i != 5) {
                json = json + ",";
            }
        }

        // Example shape: {"Page1": {...},"Page2": {...}, ... ,"Page6": {...}}.
        json = json + "}";

        // Removes the two-character escape \n that quote produces for line breaks, then any raw
        // line breaks; user text "a" newline "b" is sent as "ab".
        json = json.replaceAll("\\\\n", "").replaceAll("\\\n", "").replaceAll("\\n", "");
        // Prints the whole payload, user answers included, to standard output.
        System.out.println("==========> Final output => " + json);


        // POST to the URL from Constant; the listener runs on the main thread, after the fragment
        // may have been stopped or detached.
        StringRequest sendQusetionnaireRequest = new StringRequest(Request.Method.POST, Constant.getQuestionnaireUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before the isAdded check so it closes even if this
                // fragment has left.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).dismissProgressDialog();
                }
                // A detached page shows nothing.
                if (!isAdded()) return;
                // A response that is not JSON, or lacks an integer "status", throws JSONException;
                // it is only printed, so the user sees no toast.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status 1 counts as accepted; any other value shows the failure toast
                    // and keeps the user on step 6.
                    if (jsonObject.getInt("status") == 1) {
                        AppApplication.easyToast(getActivity(), getString(R.string.ok_to_submit));

                        // Switching fragments while not resumed is avoided; sent defers the switch
                        // to the next onResume.
                        if (isResumed()) {
                            ((MainActivity) getActivity()).switchFragment(MainActivity.FragmentType.TYPE_ROUTE_AND_SCHEDULE);
                        } else {
                            sent = true;
                        }

                    } else {
                        AppApplication.easyToast(getActivity(), getString(R.string.fail_to_submit));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure closes the dialog and says so. The user stays on step 6 and
                // can tap Next again.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).dismissProgressDialog();
                    AppApplication.easyToast(getActivity(), getString(R.string.fail_to_submit));
                }
            }
        });
        // The whole JSON text goes in one form parameter named "ans".
        Map<String, String> params = new HashMap<String, String>();
        params.put("ans", json);
        sendQusetionnaireRequest.setParams(params);
        // The dialog is shown before queuing so it covers the request; both callbacks dismiss it.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showProgressDialog();
        }
        // Queued on the application-wide Volley queue, so the request is not tied to this
        // fragment's lifetime.
        AppApplication.volleyQueue.add(sendQusetionnaireRequest);
    }

    /**
     * Appends each inner list's Gson JSON array with no separator: [["a"],["b","c"]] gives
     * ["a"]["b","c"].
     */
    String toJSON(ArrayList<ArrayList<String>> list) {
        Gson gson = new Gson();
        StringBuilder sb = new StringBuilder();

        for (ArrayList<String> d : list) {
            sb.append(gson.toJson(d));
        }

        return sb.toString();
    }

    /**
     * Step 5: each question is checked in order and the first one without an answer shows its
     * number in a toast and returns, storing nothing.
     */
    private void checkQ5()
    {


        // Example: if question 1 is answered but question 3 is not, q1 and q2 are set, the " 3"
        // toast appears and the method returns.
        int radioButtonID = q1AnsRg.getCheckedRadioButtonId();
        if (radioButtonID != -1) {
            RadioButton radioButton = (RadioButton) q1AnsRg.findViewById(radioButtonID);
            String selectedtext = radioButton.getText().toString();
            q1 = selectedtext;
        }else{
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 1");
            return ;
        }



        // The three groups are read in order 1, 2, 3; the linked listeners usually leave at most
        // one with a selection, and the first found wins.
        int radioButtonID2_1 = q2AnsRg1.getCheckedRadioButtonId();
        int radioButtonID2_2 = q2AnsRg2.getCheckedRadioButtonId();
        int radioButtonID2_3 = q2AnsRg3.getCheckedRadioButtonId();
        if (radioButtonID2_1 != -1) {
            RadioButton radioButton2 = (RadioButton) q2AnsRg1.findViewById(radioButtonID2_1);
            String selectedtext2 = radioButton2.getText().toString();
            q2 = selectedtext2;
        } else if (radioButtonID2_2 != -1) {
            RadioButton radioButton2 = (RadioButton) q2AnsRg2.findViewById(radioButtonID2_2);
            String selectedtext2 = radioButton2.getText().toString();
            q2 = selectedtext2;
        } else if (radioButtonID2_3 != -1) {
            RadioButton radioButton2 = (RadioButton) q2AnsRg3.findViewById(radioButtonID2_3);
            String selectedtext2 = radioButton2.getText().toString();
            q2 = selectedtext2;
        } else {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 2");
            return ;
        }


        // Question 3 records the chosen text, plus the typed place when the second choice is
        // picked.
        int radioButtonID3 = q3AnsRg.getCheckedRadioButtonId();
        if (radioButtonID3 != -1)
        {
            RadioButton radioButton3 = (RadioButton) q3AnsRg.findViewById(radioButtonID3);
            String selectedtext3 = radioButton3.getText().toString();
            q3 = selectedtext3;
            // The typed text is appended even if empty, giving "<choice> where :".
            if (radioButtonID3 == R.id.q3_ans2_rb) {
                q3 = q3 + " where :" + q3Ans2Et.getText().toString();
            }
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 3");
            return ;
        }


        // Question 4 is a plain single choice.
        int radioButtonID4 = q4AnsRg.getCheckedRadioButtonId();
        if (radioButtonID4 != -1)
        {
            RadioButton radioButton4 = (RadioButton) q4AnsRg.findViewById(radioButtonID4);
            String selectedtext4 = radioButton4.getText().toString();
            q4 = selectedtext4;
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 4");
            return ;
        }


        // Question 5 records the chosen text, plus the typed text for ans5 or ans6.
        int radioButtonID5 = q5AnsRg.getCheckedRadioButtonId();
        if (radioButtonID5 != -1)
        {
            RadioButton radioButton5 = (RadioButton) q5AnsRg.findViewById(radioButtonID5);
            String selectedtext5 = radioButton5.getText().toString();
            q5 = selectedtext5;
            // ans5 and ans6 are distinct buttons, so at most one of these two appends runs.
            if (radioButtonID5 == R.id.q5_ans5_rb) {
                q5 = q5 + " : " + q5Ans5Et.getText().toString();
            }
            if (radioButtonID5 == R.id.q5_ans6_rb) {
                q5 = q5 + " : " + q5Ans6Et.getText().toString();
            }
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 5");
            return ;
        }



        // Step 5 leads to step 6.
        int nextState = steps + 1;

        // On this page the answers are folded into the titles, as "question : answer".
        ArrayList<String> title5 = new ArrayList();
        title5.add(getString(R.string.questionaire_personal_q1) + " : " + q1);
        title5.add(getString(R.string.questionaire_personal_q2) + " : " + q2);
        title5.add(getString(R.string.questionaire_personal_q3) + " : " + q3);
        title5.add(getString(R.string.questionaire_personal_q4) + " : " + q4);
        title5.add(getString(R.string.questionaire_personal_q5) + " : " + q5);

        // The values are empty strings, so in the upload page 5's keys carry the answers and its
        // values are all "".
        ArrayList<String> page5 = new ArrayList();
        page5.add("");
        page5.add("");
        page5.add("");
        page5.add("");
        page5.add("");

        // Overwrites any page5 from an earlier pass through this step.
        questionData.setPage5(page5);
        questionData.setTitle5(title5);


        // Passes the answers so far on. Adding to the back stack lets Back return to this page,
        // and submitting again overwrites page5.
        Fragment newFragment = QuestionnaireFragment.newInstance(nextState, questionData);
        getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.fragment_content, newFragment).commit();
    }

    /**
     * Step 4: four score questions and one required text answer, checked in order with the first
     * gap reported.
     */
    private void checkQ4()
    {
        // Question 1's chosen button text becomes the score, stored later as "score : <text>".
        int radioButtonID = q1AnsRg.getCheckedRadioButtonId();
        if (radioButtonID != -1)
        {
            RadioButton radioButton = (RadioButton) q1AnsRg.findViewById(radioButtonID);
            String selectedtext = radioButton.getText().toString();
            q1 = selectedtext;
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 1");
            return ;
        }

        int radioButtonID2 = q2AnsRg.getCheckedRadioButtonId();
        if (radioButtonID2 != -1)
        {
        RadioButton radioButton2 = (RadioButton) q2AnsRg.findViewById(radioButtonID2);
        String selectedtext2 = radioButton2.getText().toString();
        q2 = selectedtext2;
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 2");
            return ;
        }


        int radioButtonID3 = q3AnsRg.getCheckedRadioButtonId();
        if (radioButtonID3 != -1)
        {
            RadioButton radioButton3 = (RadioButton) q3AnsRg.findViewById(radioButtonID3);
            String selectedtext3 = radioButton3.getText().toString();
            q3 = selectedtext3;
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 3");
            return ;
        }


        int radioButtonID4 = q4AnsRg.getCheckedRadioButtonId();
        if (radioButtonID4 != -1)
        {
            RadioButton radioButton4 = (RadioButton) q4AnsRg.findViewById(radioButtonID4);
            String selectedtext4 = radioButton4.getText().toString();
            q4 = selectedtext4;
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 4");
            return ;
        }



        // Only an empty string fails; text of spaces alone is accepted.
        if (q5Ans1Et.getText().toString().equals(""))
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 5");
            return ;
        }
        else
        {
            q5 = q5Ans1Et.getText().toString();
        }


        // Step 4 leads to step 5.
        int nextState = steps + 1;

        // Five titles for five answers, in the same order, so sendDataToServer pairs them by
        // position.
        ArrayList<String> title4 = new ArrayList();
        title4.add(getString(R.string.questionaire_about_mobileapplication_q1));
        title4.add(getString(R.string.questionaire_about_mobileapplication_q2));
        title4.add(getString(R.string.questionaire_about_mobileapplication_q3));
        title4.add(getString(R.string.questionaire_about_mobileapplication_q4));
        title4.add(getString(R.string.questionaire_about_mobileapplication_q5));

        ArrayList<String> page4 = new ArrayList();
        // The four score answers get a "score : " prefix; the text answer is stored as typed.
        page4.add("score : " + q1);
        page4.add("score : " + q2);
        page4.add("score : " + q3);
        page4.add("score : " + q4);
        page4.add(q5);

        questionData.setPage4(page4);
        questionData.setTitle4(title4);

        // Back returns to this step's instance, whose arguments still hold the data as it was
        // before this step.
        Fragment newFragment = QuestionnaireFragment.newInstance(nextState,questionData);
        getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.fragment_content, newFragment).commit();
    }

    /**
     * Runs for step 2 (layout "three"): three score questions and one text answer, saved as page3.
     */
    private void checkQ3()
    {
        int radioButtonID = q1AnsRg.getCheckedRadioButtonId();
        if (radioButtonID != -1)
        {
            RadioButton radioButton = (RadioButton) q1AnsRg.findViewById(radioButtonID);
            String selectedtext = radioButton.getText().toString();
            q1 = selectedtext;
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 1");
            return ;
        }

        int radioButtonID2 = q2AnsRg.getCheckedRadioButtonId();
        if (radioButtonID2 != -1)
        {
            RadioButton radioButton2 = (RadioButton) q2AnsRg.findViewById(radioButtonID2);
            String selectedtext2 = radioButton2.getText().toString();
            q2 = selectedtext2;
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 2");
            return ;
        }


        int radioButtonID3 = q3AnsRg.getCheckedRadioButtonId();
        if (radioButtonID3 != -1)
        {
            RadioButton radioButton3 = (RadioButton) q3AnsRg.findViewById(radioButtonID3);
            String selectedtext3 = radioButton3.getText().toString();
            q3 = selectedtext3;
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 3");
            return ;
        }


        // The text answer must be non-empty; whitespace alone passes.
        if (q4Ans1Et.getText().toString().equals(""))
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 4");
            return ;
        }
        else
        {
            q4 = q4Ans1Et.getText().toString();
        }


        int nextState = steps + 1;

        // Four titles matching the four answers below, in order.
        ArrayList<String> title3 = new ArrayList();
        title3.add(getString(R.string.questionaire_about_ambassador_q1));
        title3.add(getString(R.string.questionaire_about_ambassador_q2));
        title3.add(getString(R.string.questionaire_about_ambassador_q3));
        title3.add(getString(R.string.questionaire_about_ambassador_q4));


        // Example: scores "4", "5", "3" and text "Good" give ["score : 4", "score : 5", "score :
        // 3", "Good"].
        ArrayList<String> page3 = new ArrayList();
        page3.add("score : " + q1);
        page3.add("score : " + q2);
        page3.add("score : " + q3);
        page3.add(q4);

        // Stored as page3 even though it comes from step 2; sendDataToServer sends it as Page2.
        questionData.setPage3(page3);
        questionData.setTitle3(title3);

        // nextState is 3, which loads layout "two" and checkQ2.
        Fragment newFragment = QuestionnaireFragment.newInstance(nextState,questionData);
        getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.fragment_content, newFragment).commit();
    }

    /**
     * Runs for step 3 (layout "two"): four score questions and one text answer, saved as page2.
     */
    private void checkQ2()
    {
        int radioButtonID = q1AnsRg.getCheckedRadioButtonId();
        if (radioButtonID != -1)
        {
            RadioButton radioButton = (RadioButton) q1AnsRg.findViewById(radioButtonID);
            String selectedtext = radioButton.getText().toString();
            q1 = selectedtext;
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 1");
            return ;
        }

        int radioButtonID2 = q2AnsRg.getCheckedRadioButtonId();
        if (radioButtonID2 != -1)
        {
            RadioButton radioButton2 = (RadioButton) q2AnsRg.findViewById(radioButtonID2);
            String selectedtext2 = radioButton2.getText().toString();
            q2 = selectedtext2;
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 2");
            return ;
        }


        int radioButtonID3 = q3AnsRg.getCheckedRadioButtonId();
        if (radioButtonID3 != -1)
        {
            RadioButton radioButton3 = (RadioButton) q3AnsRg.findViewById(radioButtonID3);
            String selectedtext3 = radioButton3.getText().toString();
            q3 = selectedtext3;
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 3");
            return ;
        }


        int radioButtonID4 = q4AnsRg.getCheckedRadioButtonId();
        if (radioButtonID4 != -1)
        {
            RadioButton radioButton4 = (RadioButton) q4AnsRg.findViewById(radioButtonID4);
            String selectedtext4 = radioButton4.getText().toString();
            q4 = selectedtext4;
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 4");
            return ;
        }



        // Only an empty string fails; whitespace alone passes.
        if (q5Ans1Et.getText().toString().equals(""))
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 5");
            return ;
        }
        else
        {
            q5 = q5Ans1Et.getText().toString();
        }


        int nextState = steps + 1;

        // Five titles matching the five answers, in order.
        ArrayList<String> title2 = new ArrayList();
        title2.add(getString(R.string.questionaire_about_guidebook_q1));
        title2.add(getString(R.string.questionaire_about_guidebook_q2));
        title2.add(getString(R.string.questionaire_about_guidebook_q3));
        title2.add(getString(R.string.questionaire_about_guidebook_q4));
        title2.add(getString(R.string.questionaire_about_guidebook_q5));

        // Score answers get the "score : " prefix and the last answer is kept as typed.
        ArrayList<String> page2 = new ArrayList();
        page2.add("score : " + q1);
        page2.add("score : " + q2);
        page2.add("score : " + q3);
        page2.add("score : " + q4);
        page2.add(q5);

        questionData.setPage2(page2);
        questionData.setTitle2(title2);

        // nextState is 4, loading layout "four" and checkQ4.
        Fragment newFragment = QuestionnaireFragment.newInstance(nextState, questionData);
        getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.fragment_content, newFragment).commit();
    }

    /**
     * Step 1: builds the eight answers, checking in order and reporting the first gap, then starts
     * a new QuestionData holding only page1.
     */
    private void checkQ1()
    {
        int i = 0;
        int q1check = 0;
        // q1, q3 and q4 are rebuilt by appending, so they are cleared first; otherwise a second
        // tap would repeat the earlier text.
        q1 = "";
        for (i=0; i<q1CheckId.length; i++){

            // Each ticked box adds its text and ",<br>"; boxes 3, 5 and 6 also add ":" and their
            // typed text.
            if (q1checkBox[i].isChecked()){
                // Reference comparison identifies the box by position: q1checkBox[i] equals
                // q1checkBox[2] only when i is 2.
                if (q1checkBox[i] == q1checkBox[2]) {
                    q1 = q1 + q1checkBox[i].getText().toString() + ":" + q1Ans3Et.getText().toString() + ",<br>";
                }else if (q1checkBox[i] == q1checkBox[4]){
                    q1 = q1 + q1checkBox[i].getText().toString() + ":" + q1Ans5Et.getText().toString() + ",<br>";
                }else if (q1checkBox[i] == q1checkBox[5]){
                    q1 = q1 + q1checkBox[i].getText().toString() + ":" + q1Ans6Et.getText().toString() + ",<br>";
                }else {
                    // Example: ticking boxes 1 and 3 with "Gallery" typed gives
                    // "<box1>,<br><box3>:Gallery,<br>".
                    q1 = q1 + q1checkBox[i].getText().toString() + ",<br>";
                }
                // Marks that at least one box was ticked; with none, the question 1 toast is
                // shown.
                q1check = 1;
            }
        }


        if (q1check == 0 )
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 1");
            return;
        }


        // Question 2 needs one radio choice.
        int radioButtonID = q2AnsRg.getCheckedRadioButtonId();
        if (radioButtonID != -1)
        {
            RadioButton radioButton = (RadioButton) q2AnsRg.findViewById(radioButtonID);
            String selectedtext = radioButton.getText().toString();
            q2 = selectedtext;
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 2");
            return ;
        }


        // Question 3 applies the same rule over sixteen boxes; only the last adds typed text.
        int q3check = 0;
        q3 = "";
        for (i=0; i<q3CheckId.length; i++){

            if (q3checkBox[i].isChecked()){
                // Only the sixteenth box (index 15) adds its typed text after ":".
                if (q3checkBox[i] == q3checkBox[15]) {
                    q3 = q3 + q3checkBox[i].getText().toString() + ":" + q3Ans16Et.getText().toString() + ",<br>";
                }else {
                    q3 = q3 + q3checkBox[i].getText().toString() + ",<br>";
                }
                q3check = 1;
            }
        }

        if (q3check == 0)
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 3");
            return;
        }

        // Question 4 applies the same rule over six boxes; the sixth adds typed text.
        int q4check = 0;
        q4 = "";

        for (i=0; i<q4CheckId.length; i++){

            if (q4checkBox[i].isChecked()){
                if (q4checkBox[i] == q4checkBox[5]) {
                    q4 = q4 + q4checkBox[i].getText().toString() + ":" + q4Ans6Et.getText().toString() + ",<br>";
                }else {
                    q4 = q4 + q4checkBox[i].getText().toString() + ",<br>";
                }
                q4check = 1;
            }
        }

        if (q4check == 0)
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 4");
            return;
        }


        // Question 5 appends " who:" and the typed text only for the fifth choice.
        int radioButtonID5 = q5AnsRg.getCheckedRadioButtonId();
        if (radioButtonID5 != -1)
        {
            RadioButton radioButton5 = (RadioButton) q5AnsRg.findViewById(radioButtonID5);
            String selectedtext5 = radioButton5.getText().toString();
            q5 = selectedtext5;
            // The field is unlocked only while this choice is selected, but its text is read here
            // even if empty.
            if (radioButtonID5 == R.id.q5_ans5_rb) {
                q5 = q5 + " who:" + q5Ans5Et.getText().toString();
            }
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 5");
            return ;
        }


        // Question 6 always appends " Reason:" and the field's text, even when it is empty.
        int radioButtonID6 = q6AnsRg.getCheckedRadioButtonId();
        if (radioButtonID6 != -1)
        {
            RadioButton radioButton6 = (RadioButton) q6AnsRg.findViewById(radioButtonID6);
            String selectedtext6 = radioButton6.getText().toString();
            q6 = selectedtext6 + " Reason:" + q6Ans6Et.getText().toString();
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 6");
            return ;
        }


        // Question 7 is handled the same way as question 6, with q7Ans3Et.
        int radioButtonID7 = q7AnsRg.getCheckedRadioButtonId();
        if (radioButtonID7 != -1)
        {
            RadioButton radioButton7 = (RadioButton) q7AnsRg.findViewById(radioButtonID7);
            String selectedtext7 = radioButton7.getText().toString();
            q7 = selectedtext7 + " Reason:" + q7Ans3Et.getText().toString();
        }
        else
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 7");
            return ;
        }     



        // Question 8 must be non-empty; whitespace alone passes.
        if (q8Ans1Et.getText().toString().equals(""))
        {
            AppApplication.easyToast(getActivity(), getString(R.string.questionnaire_fail)+ " 8");
            return ;
        }
        else
        {
            q8 = q8Ans1Et.getText().toString();
        }

        // Step 1 leads to step 2, which shows layout "three".
        int nextState = steps + 1;

        // Eight answers in question order; title1 below lists the same eight questions in the same
        // order.
        ArrayList<String> page1 = new ArrayList();
        page1.add(q1);
        page1.add(q2);
        page1.add(q3);
        page1.add(q4);
        page1.add(q5);
        page1.add(q6);
        page1.add(q7);
        page1.add(q8);


        ArrayList<String> title1 = new ArrayList();
        title1.add(getString(R.string.questionaire_about_art_q1));
        title1.add(getString(R.string.questionaire_about_art_q2));
        title1.add(getString(R.string.questionaire_about_art_q3));
        title1.add(getString(R.string.questionaire_about_art_q4));
        title1.add(getString(R.string.questionaire_about_art_q5));
        title1.add(getString(R.string.questionaire_about_art_q6));
        title1.add(getString(R.string.questionaire_about_art_q7));
        title1.add(getString(R.string.questionaire_about_art_q8));


        // A local QuestionData starts fresh here; the one read from this step's arguments is not
        // used, so passing step 1 again starts a new set of pages.
        QuestionData questionData = new QuestionData();
        questionData.setPage1(page1);
        questionData.setTitle1(title1);

        // Back from step 2 returns to this instance with the step 1 inputs still in place.
        Fragment newFragment = QuestionnaireFragment.newInstance(nextState, questionData);
        getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).replace(R.id.fragment_content, newFragment).commit();
    }
}
