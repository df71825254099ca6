/*
 * Free-edition sort screen that runs the base gameOver and then adds the finished game to the
 * "SORT_PREF" daily count, the same count MainActivityFree zeroes when a new day begins.
 */
package com.belbevan.mentalmath.free;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.belbevan.mentalmath.SortActivity;

import java.util.Calendar;

public class SortActivityFree extends SortActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void gameOver() {
    super.gameOver();

    SharedPreferences pref = getSharedPreferences("SORT_PREF",
        MODE_PRIVATE);

    int day = pref.getInt("day", 0);
    int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    // Count sort games finished today, starting over on a new day
    SharedPreferences.Editor editor = pref.edit();
    // A day change while the game was open skips the home screen's reset, so this game alone sets
    // the count to 1.
    if (currentDay != day) {
      editor.putInt("day", currentDay);
      editor.putInt("sort_count", 1);
      editor.apply();
    } else {
      int count = pref.getInt("sort_count", 0);
      count = count + 1;
      editor.putInt("sort_count", count);
      editor.apply();
    }
  }

  @Override
  protected void restartLevel() {
    super.restartLevel();
  }

}
