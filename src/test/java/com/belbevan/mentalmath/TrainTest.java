/*
 * Drives the multiple-choice, keypad and twenty-table training screens through complete runs. A
 * missed question is recorded once, asked again at the end, and written to "PREFERENCES" as
 * "answer;" when the activity is destroyed. That same string is passed to the results screen. The
 * loops advance the clock one second per question and stop once the activity finishes. Helpers
 * start a screen with a "number" extra, pick a right or wrong button, and type digits on the
 * keypad.
 */
package com.belbevan.mentalmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrainTest {

    static <T extends android.app.Activity> ActivityController<T> start(Class<T> type, int number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("number", number);
        return Robolectric.buildActivity(type, intent).setup();
    }

    static Button choice(TrainActivity train, boolean right) {
        return Play.choice(train.btns, train.answer, right);
    }

    static void type(TrainHurdActivity train, int number) {
        // Each digit indexes the keypad array, so 1234 presses buttons 1, 2, 3 and 4 in order.
        for (char digit : String.valueOf(number).toCharArray()) train.btnNumbers[digit - '0'].performClick();
    }

    /**
     * Returns null when nothing has been saved yet.
     */
    static String savedErrors() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)
                .getString("errorsSet", null);
    }

    @Test
    public void trainAsksAgainWhatWasMissed() {
        ActivityController<TrainActivity> controller = start(TrainActivity.class, 3);
        TrainActivity train = controller.get();
        // Table 3 gives a run of 8 questions.
        assertEquals(8, train.progressBar.getMax());

        int missed = train.multiplier;
        String missedAnswer = train.answerString;
        choice(train, false).performClick();
        // A second wrong tap on the same question does not add it to the error list twice.
        choice(train, false).performClick();
        assertEquals(ContextCompat.getColor(train, R.color.red), train.text.getCurrentTextColor());
        assertEquals(Arrays.asList(missed), train.errorList);
        // After a miss, a right tap does not raise progress, and the text keeps showing the full
        // answer.
        choice(train, true).performClick();
        assertEquals(0, train.progressBar.getProgress());
        assertEquals(missedAnswer, train.text.getText().toString());

        List<Integer> asked = new ArrayList<>();
        while (!train.isFinishing()) {
            // Advancing one second lets the next question appear; finishing is checked again
            // because the last advance may end the run.
            Play.idle(1000);
            if (train.isFinishing()) break;
            asked.add(train.multiplier);
            choice(train, true).performClick();
        }
        assertEquals(8, asked.size());
        // Eight more questions follow, and the last one is the multiplier that was missed.
        assertEquals(missed, (int) asked.get(7));
        assertEquals(8, train.progressBar.getProgress());

        // Errors are read only after destroy, which is when they are written to preferences.
        controller.pause().stop().destroy();
        assertEquals(missedAnswer + ";", savedErrors());
        CurrentErrorsActivity result = Play.next(train, CurrentErrorsActivity.class);
        assertEquals(missedAnswer + ";", result.getIntent().getStringExtra("current_errors"));
    }

    @Test
    public void trainHardKeypad() {
        ActivityController<TrainHurdActivity> controller = start(TrainHurdActivity.class, 4);
        TrainHurdActivity train = controller.get();
        String question = train.text.getText().toString();
        // Typed digits take the place of the '?' in the question text.
        String shown = question.replace("?", "123");

        train.btnNumbers[0].performClick(); // a leading 0 is ignored
        assertEquals(question, train.text.getText().toString());
        // The fourth digit is dropped, so the answer shows 123.
        type(train, 1234); // three digits at most
        assertEquals(shown, train.text.getText().toString());
        train.btnBackSpace.performClick();
        assertEquals(question.replace("?", "12"), train.text.getText().toString());
        train.btnBackSpace.performClick();
        train.btnBackSpace.performClick();
        assertEquals(question, train.text.getText().toString());

        int missed = train.multiplier;
        // Done with an empty answer counts as a miss and reveals the answer in red.
        train.btnDoneAns.performClick(); // nothing typed: a miss
        assertEquals(ContextCompat.getColor(train, R.color.red), train.text.getCurrentTextColor());
        assertEquals(train.answerString, train.text.getText().toString());
        assertEquals(Arrays.asList(missed), train.errorList);
        String missedAnswer = train.answerString;

        int asked = 0;
        while (true) {
            Play.idle(1000);
            if (train.isFinishing()) break;
            asked++;
            type(train, train.answer);
            train.btnDoneAns.performClick();
            // Typing the exact answer turns the text green on every remaining question.
            assertEquals(ContextCompat.getColor(train, R.color.green), train.text.getCurrentTextColor());
        }
        // The missed question is asked again, so 8 answers are needed after the miss.
        assertEquals(8, asked);
        assertEquals(8, train.progressBar.getProgress());
        controller.pause().stop().destroy();
        assertEquals(missedAnswer + ";", savedErrors());
        assertEquals(missedAnswer + ";", Play.next(train, CurrentErrorsActivity.class).getIntent().getStringExtra("current_errors"));
    }

    @Test
    public void twentyTrainsTablesUpToTheirNumber() {
        TwentyActivity twenty = Robolectric.buildActivity(TwentyActivity.class).setup().get();
        // Choosing table index 1 unchecks index 0; the rows then end at "12 x 12 = 144" in
        // text[10], and text[11] is hidden.
        twenty.tableToggleBtn[1].performClick();
        assertFalse(twenty.tableToggleBtn[0].isChecked());
        assertEquals("12 x 12 = 144", twenty.text[10].getText().toString());
        assertEquals(android.view.View.INVISIBLE, twenty.text[11].getVisibility());

        // The first image button opens multiple-choice training and the second opens keypad
        // training.
        List<ImageButton> buttons = Play.children((RelativeLayout) twenty.findViewById(R.id.layTwentyQuiz), ImageButton.class);
        buttons.get(0).performClick();
        TrainActivity train = Play.next(twenty, TrainActivity.class);
        buttons.get(1).performClick();
        TrainHurdActivity hard = Play.next(twenty, TrainHurdActivity.class);
        assertEquals(11, train.progressBar.getMax());
        assertEquals(11, hard.progressBar.getMax());
        // The current multiplier is not in list, so adding it back gives all 11 values from 2 to
        // 12.
        List<Integer> all = new ArrayList<>(train.list);
        all.add(train.multiplier);
        all.sort(null);
        assertEquals(Arrays.asList(2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), all);
        assertTrue(train.text.getText().toString().startsWith("12 × "));
        // The keypad screen holds 10 queued values, which is 11 minus the one on screen.
        assertEquals(10, hard.list.size());
    }
}
