/*
 * Drives the questionnaire page of the launched activity through its six steps, against a local
 * ApiServer started before each test and stopped after it. The helpers build Runnables that find
 * their views through step() only when run, so a list of answers can be built once and then land
 * on whichever step is on screen at that moment. The tests then check three things: the toasts the
 * page shows, which fragment follows, and the JSON bodies the server kept. Those bodies are read
 * back in posting order.
 */
package hk.org.velvivio.hkartinmotion;

import static hk.org.velvivio.hkartinmotion.AppHost.idle;
import static hk.org.velvivio.hkartinmotion.AppHost.idleUntil;
import static hk.org.velvivio.hkartinmotion.AppHost.openPage;
import static hk.org.velvivio.hkartinmotion.AppHost.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import apistub.ApiServer;

import hk.org.velvivio.hkartinmotion.fragment.questionnaire.QuestionnaireFragment;
import hk.org.velvivio.hkartinmotion.fragment.route.RouteScheduleFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 11 (questionnaire), with each step's checks and the order of the posted pages. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireTest {

    /**
     * The server is made fresh in setUp, so its kept list holds only this test's posts, and the
     * asserts count them.
     */
    private ApiServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        controller = AppHost.launch();
        main = controller.get();
        openPage(main, R.id.menu_questionnaire_btn);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Looks up the current page each time it is called, so a view found here always belongs to the
     * step now shown, not to the one shown when a Runnable was built.
     */
    private View step() {
        return page(main).getView();
    }

    /**
     * Clicks a group's child by position, so index 0 is the first option in the layout, whatever
     * its label.
     */
    private Runnable pick(int groupId, int index) {
        return () -> ((ViewGroup) step().findViewById(groupId)).getChildAt(index).performClick();
    }

    private Runnable tick(int id) {
        return () -> step().findViewById(id).performClick();
    }

    private Runnable type(int id, String text) {
        return () -> ((EditText) step().findViewById(id)).setText(text);
    }

    /**
     * Idles after the click so the step change can finish before the next step() lookup.
     */
    private void next() {
        step().findViewById(R.id.next_btn).performClick();
        idle(600);
    }

    /** The answers of steps 1 to 5, one action per question in the order they are checked. */
    private List<Runnable[]> firstFiveSteps() {
        List<Runnable[]> steps = new ArrayList<>();
        steps.add(new Runnable[]{tick(R.id.q1_ans3_cb), pick(R.id.q2_ans_rg, 0), tick(R.id.q3_ans2_cb), tick(R.id.q4_ans1_cb),
                pick(R.id.q5_ans_rg, 1), pick(R.id.q6_ans_rg, 0), pick(R.id.q7_ans_rg, 0), type(R.id.q8_ans1_et, "Great")});
        steps.add(new Runnable[]{pick(R.id.q1_ans_rg, 4), pick(R.id.q2_ans_rg, 3), pick(R.id.q3_ans_rg, 2), type(R.id.q4_ans1_et, "Helpful")});
        // Adds the same answers twice, making the third and fourth steps.
        for (int guidebookThenApp = 0; guidebookThenApp < 2; guidebookThenApp++) {
            steps.add(new Runnable[]{pick(R.id.q1_ans_rg, 0), pick(R.id.q2_ans_rg, 1), pick(R.id.q3_ans_rg, 2), pick(R.id.q4_ans_rg, 3),
                    type(R.id.q5_ans1_et, "Fine")});
        }
        steps.add(new Runnable[]{pick(R.id.q1_ans_rg, 1), pick(R.id.q2_ans_rg2, 0), pick(R.id.q3_ans_rg, 0), pick(R.id.q4_ans_rg, 2),
                pick(R.id.q5_ans_rg, 1)});
        return steps;
    }

    /** The pages of the one questionnaire that the API stand-in kept. */
    private JsonObject postedPages() {
        // Each kept entry is the text "questionnaire " followed by JSON, so the prefix is cut off
        // before parsing; get(0) reads the first post even after a second one arrives.
        return JsonParser.parseString(server.kept.get(0).substring("questionnaire ".length())).getAsJsonObject();
    }

    /**
     * Builds the expected toast, for example the fail string, a space and "3" for the third
     * question.
     */
    private String fail(int question) {
        return main.getString(R.string.questionnaire_fail) + " " + question;
    }

    /** Answers every step and sends them, the answer still to come; with rebuild, each step is first rebuilt as the system does. */
    private void answerAndSend(boolean rebuild) {
        for (Runnable[] answers : firstFiveSteps()) {
            if (rebuild) {
                AppHost.rebuild(main);
            }
            for (Runnable answer : answers) {
                answer.run();
            }
            next();
        }
        if (rebuild) {
            AppHost.rebuild(main);
        }
        // Step six: the first option with a name and an email, then the second option of question
        // 2.
        pick(R.id.q1_ans_rg, 0).run();
        type(R.id.q1_ans3_et, "Amy").run();
        type(R.id.q1_ans4_et, "amy@example.hk").run();
        pick(R.id.q2_ans_rg, 1).run();
        step().findViewById(R.id.next_btn).performClick();
    }

    @Test
    public void sixStepsPostTheWholeAnswerSetAndReturnToTheRoute() {
        answerAndSend(false);

        // Waits until the latest toast is the success text, then idles so the switch to the route
        // page is done before it is checked.
        idleUntil(() -> main.getString(R.string.ok_to_submit).equals(ShadowToast.getTextOfLatestToast()));
        idle(600);
        assertTrue(page(main) instanceof RouteScheduleFragment);
        assertEquals(main.getString(R.string.menu_route), ((TextView) main.findViewById(R.id.menu_title_tv)).getText().toString());

        assertEquals(1, server.kept.size());
        JsonObject pages = postedPages();
        // JsonObject keeps keys in insertion order, so this checks the order in which the pages
        // were posted, not just their presence.
        assertEquals(Arrays.asList("Page1", "Page2", "Page3", "Page4", "Page5", "Page6"), new ArrayList<>(pages.keySet()));
        assertEquals("Media:,<br>", pages.getAsJsonObject("Page1").get(main.getString(R.string.questionaire_about_art_q1)).getAsString());
        assertEquals("score : 5", pages.getAsJsonObject("Page2").get(main.getString(R.string.questionaire_about_ambassador_q1)).getAsString());
        assertEquals("Fine", pages.getAsJsonObject("Page3").get(main.getString(R.string.questionaire_about_guidebook_q5)).getAsString());
        // For this question, the chosen option appears in the key itself rather than in the value.
        assertTrue(pages.getAsJsonObject("Page5").has(main.getString(R.string.questionaire_personal_q2) + " : 25 - 34"));
        assertEquals("Yes<br> Name:Amy<br> Email:amy@example.hk", pages.getAsJsonObject("Page6").get(main.getString(R.string.questionaire_personal2_q1)).getAsString());
    }

    @Test
    public void rebuiltStepsKeepTheirAnswersAndAnswersThatComeWhileAwayDoNotCrash() {
        // Home while the answers are posted: the answer is told, the route page opens when the app shows again.
        answerAndSend(true);
        // Pause, save and stop act like pressing Home; the success toast still arrives while
        // stopped, and the page stays the questionnaire until start and resume.
        controller.pause().saveInstanceState(new Bundle()).stop();
        idleUntil(() -> main.getString(R.string.ok_to_submit).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(page(main) instanceof QuestionnaireFragment);
        controller.start().resume();
        idle(600);
        assertTrue(page(main) instanceof RouteScheduleFragment);
        assertEquals("Media:,<br>", postedPages().getAsJsonObject("Page1").get(main.getString(R.string.questionaire_about_art_q1)).getAsString());

        // Recreated while the answers are posted: the answer finds its page gone.
        openPage(main, R.id.menu_questionnaire_btn);
        answerAndSend(false);
        // Recreates the activity while the second post is in flight; the test then waits for that
        // post to be kept.
        controller.recreate();
        idleUntil(() -> server.kept.size() == 2);
        idle(600);
        // After recreate, controller.get() is the new activity, whereas main still points to the
        // old one.
        assertTrue(page(controller.get()) instanceof RouteScheduleFragment);
    }

    @Test
    public void eachStepReportsItsFirstUnansweredQuestionAndStepSixWantsAValidEmailInChinese() {
        // Switches the app to the TC language before any step is answered.
        openPage(main, R.id.lang_tc_btn);
        for (Runnable[] answers : firstFiveSteps()) {
            Object before = page(main);
            // For each question in turn, the test presses next with that question still blank and
            // expects its number, then answers it.
            for (int i = 0; i < answers.length; i++) {
                next();
                assertEquals(fail(i + 1), ShadowToast.getTextOfLatestToast());
                answers[i].run();
            }
            next();
            assertNotSame("the next step", before, page(main));
        }
        // Step six rejects each of these in turn: nothing chosen, yes without a name, an empty
        // email and "abc". Each is reported as question 1, and a valid email moves the report on
        // to question 2.
        next();
        assertEquals(fail(1), ShadowToast.getTextOfLatestToast());
        pick(R.id.q1_ans_rg, 0).run();
        next();
        assertEquals("yes without a name", fail(1), ShadowToast.getTextOfLatestToast());
        type(R.id.q1_ans3_et, "Amy").run();
        for (String refused : new String[]{"", "abc"}) {
            type(R.id.q1_ans4_et, refused).run();
            next();
            assertEquals("email '" + refused + "'", fail(1), ShadowToast.getTextOfLatestToast());
        }
        type(R.id.q1_ans4_et, "a@b.hk").run();
        next();
        assertEquals(fail(2), ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.kept.size());

        pick(R.id.q2_ans_rg, 1).run();
        next();
        idleUntil(() -> server.kept.size() == 1);
        JsonObject page6 = postedPages().getAsJsonObject("Page6");
        // The answer text comes from the language in use, while the Name: and Email: labels are
        // posted exactly as shown.
        assertEquals("是<br> Name:Amy<br> Email:a@b.hk", page6.get("1. 我們可以就日後的活動與你聯絡嗎？").getAsString());
        assertEquals("否", page6.get("receive newsletter").getAsString());
    }
}
