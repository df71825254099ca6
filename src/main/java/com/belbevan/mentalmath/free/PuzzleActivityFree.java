/*
 * Free-edition puzzle screen that runs the base gameOver and then adds the finished puzzle to the
 * "PUZZLE_PREF" daily count, the same count MainActivityFree zeroes when a new day begins.
 */
package com.belbevan.mentalmath.free;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.belbevan.mentalmath.PuzzleGameActivity;

import java.util.Calendar;

public class PuzzleActivityFree extends PuzzleGameActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void gameOver() {
    super.gameOver();

    SharedPreferences pref = getSharedPreferences("PUZZLE_PREF",
        MODE_PRIVATE);

    int day = pref.getInt("day", 0);
    int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    // Count puzzles finished today, starting over on a new day
    SharedPreferences.Editor editor = pref.edit();
    // If the day changed while the puzzle was open, the home screen's reset never ran, so the
    // count starts at 1 for this game.
    if (currentDay != day) {
      editor.putInt("day", currentDay);
      editor.putInt("puzzle_count", 1);
      editor.apply();
    } else {
      int count = pref.getInt("puzzle_count", 0);
      count = count + 1;
      editor.putInt("puzzle_count", count);
      editor.apply();
    }
  }

  @Override
  protected void reStartGameLevel() {
    super.reStartGameLevel();
  }
}
