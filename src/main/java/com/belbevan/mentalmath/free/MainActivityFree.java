/*
 * Home screen of the free edition, wiring five views to handlers that each open one activity. The
 * puzzle, connect and sort handlers first update a per-game preferences file holding a stored day
 * of month and a daily count. The puzzle and sort handlers only zero their count on a new day;
 * PuzzleActivityFree and SortActivityFree add finished games in gameOver. The connect handler
 * counts each start itself.
 */
package com.belbevan.mentalmath.free;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.belbevan.mentalmath.ConnectGameActivity;
import com.belbevan.mentalmath.HomeAcitivy;
import com.belbevan.mentalmath.R;

import java.util.Calendar;

public class MainActivityFree extends HomeAcitivy {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    findViewById(R.id.layStartGame).setOnClickListener(this::startGame);
    findViewById(R.id.layStartLearn).setOnClickListener(this::startLearn);
    findViewById(R.id.layStartPuzzle).setOnClickListener(this::startPuzzle);
    findViewById(R.id.layStartConnectGame).setOnClickListener(this::startConnectGame);
    findViewById(R.id.laySortGame).setOnClickListener(this::sortGame);
  }


  public void startGame(View view) {
    Intent intent = new Intent(this, GameActivityFree.class);
    startActivity(intent);
  }

  public void startLearn(View view) {
    Intent intent = new Intent(this, LearnActivityFree.class);
    startActivity(intent);
  }

  public void startPuzzle(View view) {
    SharedPreferences pref = getSharedPreferences("PUZZLE_PREF",
        MODE_PRIVATE);

    // Reset the daily puzzle counter when the day of month changes
    int day = pref.getInt("day", 0);
    // The default of 0 never equals a day of month (1 to 31), so the first launch always takes the
    // reset branch. Only the day number is compared, so a stored 5 still matches on the 5th of a
    // later month.
    int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    if (currentDay != day) {
      SharedPreferences.Editor editor = pref.edit();
      editor.putInt("day", currentDay);
      // Zeroed rather than set to 1 because PuzzleActivityFree.gameOver adds each finished puzzle;
      // on the same day it reads 0 and writes 1.
      editor.putInt("puzzle_count", 0);
      editor.apply();
    }

    startActivity(new Intent(this, PuzzleActivityFree.class));
  }

  public void startConnectGame(View view) {
    SharedPreferences pref = getSharedPreferences("CONNECT_PREF",
        MODE_PRIVATE);

    // Count connect games started today, starting over on a new day
    int day = pref.getInt("day", 0);
    int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    if (currentDay != day) {
      SharedPreferences.Editor editor = pref.edit();
      editor.putInt("day", currentDay);
      // This handler counts starts, not finished games, so the first connect game of a day stores
      // 1 and the third stores 3.
      editor.putInt("connect_count", 1);
      editor.apply();
    } else {
      int count = pref.getInt("connect_count", 0);
      count = count + 1;
      SharedPreferences.Editor editor = pref.edit();
      editor.putInt("connect_count", count);
      editor.apply();
    }
    startActivity(new Intent(this, ConnectGameActivity.class));
  }

  public void sortGame(View view) {
    SharedPreferences pref = getSharedPreferences("SORT_PREF",
        MODE_PRIVATE);

    // Reset the daily sort counter when the day of month changes
    int day = pref.getInt("day", 0);
    int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    if (currentDay != day) {
      SharedPreferences.Editor editor = pref.edit();
      editor.putInt("day", currentDay);
      editor.putInt("sort_count", 0);
      editor.apply();
    }

    startActivity(new Intent(this, SortActivityFree.class));
  }

}
