/*
 * Robolectric tests of the connect boards, driven by touches that are sent to the activity at the
 * centres of views. The table board, started with targetNumber 4, is played through a wrong pair,
 * a release in empty space and all eight right pairs until the activity finishes. The random board
 * is checked for eight products that each match their label and occur once. connect sends down,
 * move and up, and product finds the product view for a value, failing the test when no view shows
 * it.
 */
package com.belbevan.mentalmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

/**
 * A fixed 480 by 800 dp screen at mdpi gives the views a laid-out size and place for the window
 * coordinates used below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class ConnectTest {

    /** Drags a finger over the window from the centre of one cell to the centre of another. */
    static void connect(ConnectTableGameActivity game, ConnectView from, ConnectView to) {
        touch(game, MotionEvent.ACTION_DOWN, from);
        touch(game, MotionEvent.ACTION_MOVE, to);
        touch(game, MotionEvent.ACTION_UP, to);
    }

    /** A finger on the centre of {@code view} as it lies in the window. */
    static void touch(ConnectTableGameActivity game, int action, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates are what the activity's dispatchTouchEvent takes, since it gets the
        // event before any view.
        game.dispatchTouchEvent(Play.event(action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f));
    }

    static ConnectView product(ConnectTableGameActivity game, int number) {
        for (ConnectView view : game.resultViews) if (view.getNumber() == number) return view;
        throw new AssertionError(number);
    }

    @Test
    public void tableBoardPlaysToTheEnd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConnectTableGameActivity.class).putExtra("targetNumber", 4);
        ConnectTableGameActivity game = Robolectric.buildActivity(ConnectTableGameActivity.class, intent).setup().get();
        int green = ContextCompat.getColor(game, R.color.green);
        int red = ContextCompat.getColor(game, R.color.red);
        int blue = ContextCompat.getColor(game, R.color.blue);

        ConnectView question = game.multiViews[0];
        // Picks 12 when the question's product is 8 and 8 otherwise, so the target is never the
        // right answer; product fails the test if the board lacks it.
        ConnectView wrong = product(game, question.getNumber() == 8 ? 12 : 8);
        connect(game, question, wrong);
        assertEquals(red, question.getCurrentTextColor());
        assertEquals(red, wrong.getCurrentTextColor());
        assertEquals(red, game.drawView.paint.getColor());
        // After a second the wrong pair turns blue again, the line is cleared and neither view is
        // removed.
        Play.idle(1000);
        assertEquals(blue, question.getCurrentTextColor());
        assertEquals(blue, game.drawView.paint.getColor());
        assertTrue(game.drawView.path.isEmpty());
        assertEquals(View.VISIBLE, wrong.getVisibility());

        // a line let go between the columns connects nothing
        touch(game, MotionEvent.ACTION_DOWN, question);
        // The centre of the root layout lies on neither column, so the release hits no view and
        // the first selection is dropped.
        touch(game, MotionEvent.ACTION_MOVE, game.findViewById(R.id.activity_connect));
        touch(game, MotionEvent.ACTION_UP, game.findViewById(R.id.activity_connect));
        assertEquals(null, game.firstView);

        for (int i = 0; i < 8; i++) {
            ConnectView multi = game.multiViews[i];
            // With targetNumber 4, every question on the left is a multiple of 4.
            assertEquals(0, multi.getNumber() % 4);
            ConnectView right = product(game, multi.getNumber());
            // Starting on the product column checks that a match also counts in reverse order.
            connect(game, right, multi); // from either column
            assertEquals(green, multi.getCurrentTextColor());
            assertFalse(game.isFinishing());
            // Views vanish only after the delay, and the activity finishes after the eighth pair.
            Play.idle(1000);
            assertEquals(View.INVISIBLE, multi.getVisibility());
            assertEquals(View.INVISIBLE, right.getVisibility());
        }
        assertTrue(game.isFinishing());
    }

    @Test
    public void randomBoardHasEightDistinctProducts() {
        ConnectGameActivity game = Robolectric.buildActivity(ConnectGameActivity.class).setup().get();
        Set<Integer> products = new HashSet<>();
        for (int i = 0; i < 8; i++) {
            // Labels read "n × m" with spaces around the sign, as the split expects.
            String[] factors = game.multiViews[i].getText().toString().split(" × ");
            assertEquals(Integer.parseInt(factors[0]) * Integer.parseInt(factors[1]), game.multiViews[i].getNumber());
            products.add(game.multiViews[i].getNumber());
            // Fails the test if no product view carries this value.
            product(game, game.multiViews[i].getNumber());
        }
        // Eight questions and eight distinct values mean that no product repeats.
        assertEquals(8, products.size());
    }
}
