/*
 * Robolectric tests of the timed multiplication game and its score screen, answering through the
 * choice buttons and moving the main looper clock forward. They pin the scoring: a streak adds 20,
 * 20, 20, 40, 40, 40, 60; a miss ends the streak and hides the bonus, and the right answer that
 * follows scores nothing. They also check that the timer turns red and ends between 58 and 62
 * seconds, that the score and best score reach GameScoreActivity, and that each question offers
 * four distinct choices with the answer once.
 */
package com.belbevan.mentalmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    static void answer(GameActivity game, boolean right) {
        // Play.choice fails the test if no button fits, such as when no wrong choice is shown.
        Play.choice(game.btnNumbers, game.answer, right).performClick();
    }

    static int score(GameActivity game) {
        return Integer.parseInt(game.scoreText.getText().toString());
    }

    @Test
    public void timedGameEndsWithItsScore() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals("0", game.scoreText.getText().toString());
        for (int i = 0; i < 4; i++) {
            answer(game, true);
            // Half a second lets the next question appear after a right answer.
            Play.idle(500);
        }
        // Four right answers in a row give 20 + 20 + 20 + 40 = 100.
        assertEquals(100, score(game));

        // 2 s of answers plus 56 s makes 58 s: the timer is red but the game still runs; 4 s more
        // ends it.
        Play.idle(56_000);
        assertEquals(ContextCompat.getColor(game, R.color.red), game.timerText.getCurrentTextColor());
        assertFalse(game.isFinishing());
        Play.idle(4_000);
        assertTrue(game.isFinishing());

        GameScoreActivity result = Play.next(game, GameScoreActivity.class);
        assertEquals("100", ((TextView) result.findViewById(R.id.game_scoreText)).getText().toString());
        // With no saved best score, the 100 just scored becomes the best.
        assertEquals("100", ((TextView) result.findViewById(R.id.game_bestScoreText)).getText().toString());
    }

    @Test
    public void bestScoreStaysWhenNotBeaten() {
        // A stored best of 40 that a score of 30 must not replace.
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE)
                .edit().putInt("bestScore", 40).commit();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameScoreActivity.class).putExtra("score", 30);
        GameScoreActivity result = Robolectric.buildActivity(GameScoreActivity.class, intent).setup().get();
        assertEquals("30", ((TextView) result.findViewById(R.id.game_scoreText)).getText().toString());
        assertEquals("40", ((TextView) result.findViewById(R.id.game_bestScoreText)).getText().toString());
        assertEquals(40, result.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getInt("bestScore", 0));
        // The first Button beside the score text closes the screen.
        Play.children((LinearLayout) result.findViewById(R.id.game_scoreText).getParent(), Button.class).get(0).performClick();
        assertTrue(result.isFinishing());
    }

    @Test
    public void choicesHoldTheAnswerOnce() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Forty questions in a row, to catch any deal that repeats a choice or leaves out the
        // answer.
        for (int q = 0; q < 40; q++) {
            Set<String> shown = new HashSet<>();
            int answers = 0;
            for (Button button : game.btnNumbers) {
                shown.add(button.getText().toString());
                if (button.getText().toString().equals(String.valueOf(game.answer))) answers++;
            }
            assertEquals(1, answers);
            assertEquals(4, shown.size());
            answer(game, true);
            Play.idle(500);
        }
    }

    @Test
    public void streakRaisesTheScoreAndAMissResetsIt() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Running totals: each step is 20 for three answers, then 40 for three, then 60.
        int[] expected = {20, 40, 60, 100, 140, 180, 240};
        for (int score : expected) {
            answer(game, true);
            assertEquals(score, score(game));
            Play.idle(500);
        }
        assertEquals(View.VISIBLE, game.addText.getVisibility());
        // +60 is the last step, 240 - 180.
        assertEquals("+60", game.addText.getText().toString());

        // Two misses on one question keep the score and hide the +N label.
        answer(game, false);
        answer(game, false);
        assertEquals(240, score(game));
        assertEquals(View.INVISIBLE, game.addText.getVisibility());
        answer(game, true); // right after a miss: no score
        Play.idle(500);
        assertEquals(240, score(game));
        answer(game, true);
        // The streak starts over: 240 + 20.
        assertEquals(260, score(game));
    }
}
