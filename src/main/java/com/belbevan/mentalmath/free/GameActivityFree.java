/*
 * Free-edition game screen; it adds nothing, so it runs exactly as GameActivity.
 */
package com.belbevan.mentalmath.free;

import android.os.Bundle;

import com.belbevan.mentalmath.GameActivity;

public class GameActivityFree extends GameActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
