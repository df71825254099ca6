/*
 * Robolectric tests of the free edition's home screen. Each tile must start the free subclass of
 * its screen, or the shared connect screen, and the train button in learning must carry the chosen
 * table. The second test seeds the puzzle, sort and connect daily counters with a day other than
 * today. It then checks that opening each game starts its count over and that later opens and game
 * overs count from there.
 */
package com.belbevan.mentalmath;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.belbevan.mentalmath.free.GameActivityFree;
import com.belbevan.mentalmath.free.LearnActivityFree;
import com.belbevan.mentalmath.free.MainActivityFree;
import com.belbevan.mentalmath.free.PuzzleActivityFree;
import com.belbevan.mentalmath.free.SortActivityFree;
import com.belbevan.mentalmath.free.TrainActivityFree;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class FreeTest {

    @Test
    public void freeTilesGoThroughTheirOwnScreens() {
        MainActivityFree home = Robolectric.buildActivity(MainActivityFree.class).setup().get();
        assertEquals("Multiplication Table Free", home.getTitle().toString());

        home.findViewById(R.id.layStartGame).performClick();
        // Play.next asserts the started class and builds it, so a tile that opens the paid screen
        // fails here.
        Play.next(home, GameActivityFree.class);
        home.findViewById(R.id.layStartPuzzle).performClick();
        Play.next(home, PuzzleActivityFree.class);
        home.findViewById(R.id.laySortGame).performClick();
        Play.next(home, SortActivityFree.class);
        home.findViewById(R.id.layStartConnectGame).performClick();
        Play.next(home, ConnectGameActivity.class);
        home.findViewById(R.id.layStartLearn).performClick();
        LearnActivity learn = Play.next(home, LearnActivityFree.class);
        // Toggle i shows the table of i + 2, so index 2 is the 4 table asserted below.
        learn.tableToggleBtn[2].performClick();
        // The second image button in layLearn starts training; the first starts the connect board.
        Play.children((RelativeLayout) learn.findViewById(R.id.layLearn), ImageButton.class).get(1).performClick();
        TrainActivity train = Play.next(learn, TrainActivityFree.class);
        assertEquals(4, train.number);
    }

    @Test
    public void dailyCountsStartOverOnANewDay() {
        MainActivityFree home = Robolectric.buildActivity(MainActivityFree.class).setup().get();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        SharedPreferences puzzle = home.getSharedPreferences("PUZZLE_PREF", Context.MODE_PRIVATE);
        SharedPreferences sort = home.getSharedPreferences("SORT_PREF", Context.MODE_PRIVATE);
        SharedPreferences connect = home.getSharedPreferences("CONNECT_PREF", Context.MODE_PRIVATE);
        // today % 28 + 1 lies in 1 to 28 and never equals today: today 28 gives 1, today 5 gives
        // 6, today 31 gives 4.
        puzzle.edit().putInt("day", today % 28 + 1).putInt("puzzle_count", 3).commit();
        sort.edit().putInt("day", today % 28 + 1).putInt("sort_count", 3).commit();
        connect.edit().putInt("day", today % 28 + 1).putInt("connect_count", 3).commit();

        home.findViewById(R.id.layStartPuzzle).performClick();
        home.findViewById(R.id.laySortGame).performClick();
        home.findViewById(R.id.layStartConnectGame).performClick();
        // On a stale day, puzzle and sort go back to 0 while connect counts the opening itself as
        // 1, and the stored day becomes today.
        assertEquals(0, puzzle.getInt("puzzle_count", -1));
        assertEquals(0, sort.getInt("sort_count", -1));
        assertEquals(1, connect.getInt("connect_count", -1));
        assertEquals(today, puzzle.getInt("day", 0));
        home.findViewById(R.id.layStartConnectGame).performClick();
        // A second open on the same day only adds one.
        assertEquals(2, connect.getInt("connect_count", -1));

        PuzzleGameActivity freePuzzle = Robolectric.buildActivity(PuzzleActivityFree.class).setup().get();
        // Each game over in the free puzzle adds one to today's count, from 0 to 2.
        freePuzzle.gameOver();
        freePuzzle.gameOver();
        assertEquals(2, puzzle.getInt("puzzle_count", -1));
        SortActivity freeSort = Robolectric.buildActivity(SortActivityFree.class).setup().get();
        // With the day made stale again, a single game over leaves the count at 1.
        sort.edit().putInt("day", today % 28 + 1).commit();
        freeSort.gameOver();
        assertEquals(1, sort.getInt("sort_count", -1));
    }
}
