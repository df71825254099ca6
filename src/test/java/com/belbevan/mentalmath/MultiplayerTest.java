/*
 * Robolectric test of the two-player race, tapping a right or wrong choice in each player's own
 * button row. It pins the rules: a miss takes a point away but not below zero and locks that
 * player out of the question, and a right answer ends the question for both. When both miss, the
 * answer is shown; the first to ten gets their cup and the buttons are hidden until restart clears
 * everything.
 */
package com.belbevan.mentalmath;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiplayerTest {

    static void tap(MultiplayerActivity game, Button[] buttons, boolean right) {
        Play.choice(buttons, game.answer, right).performClick();
    }

    static String scores(MultiplayerActivity game) {
        // Scores read "player one:player two".
        return game.count[0].getText() + ":" + game.count[1].getText();
    }

    @Test
    public void firstToTenWinsTheCup() {
        MultiplayerActivity game = Robolectric.buildActivity(MultiplayerActivity.class).setup().get();
        tap(game, game.btns2, false); // a miss at 0 stays at 0
        assertEquals("0:0", scores(game));
        tap(game, game.btns2, true); // locked out of this question
        assertEquals("0:0", scores(game));
        tap(game, game.btns1, true);
        tap(game, game.btns2, true); // answered: nobody else scores
        assertEquals("1:0", scores(game));
        Play.idle(1500);

        tap(game, game.btns1, false);
        // Player one's miss takes their point back to 0.
        assertEquals("0:0", scores(game));
        tap(game, game.btns2, false); // both missed: the next question comes
        // Both missed: player one's question line shows the full answer.
        assertEquals(game.answerString, game.question[0].getText().toString());
        Play.idle(1500);
        // After the pause the next question shows with its result replaced by "?".
        assertEquals(game.answerString.replaceAll("= \\d+$", "= ?"), game.question[1].getText().toString());

        for (int i = 0; i < 10; i++) {
            tap(game, game.btns2, true);
            Play.idle(1500);
        }
        assertEquals("0:10", scores(game));
        assertEquals(View.VISIBLE, game.winCup[1].getVisibility());
        assertEquals(View.INVISIBLE, game.winCup[0].getVisibility());
        // Player one's choices are hidden once the game is won.
        assertEquals(View.INVISIBLE, game.btns1[0].getVisibility());

        // Restart clears the scores and the cup and shows the buttons again.
        game.btnRestartGame.performClick();
        assertEquals("0:0", scores(game));
        assertEquals(View.INVISIBLE, game.winCup[1].getVisibility());
        assertEquals(View.VISIBLE, game.btns2[0].getVisibility());
    }
}
