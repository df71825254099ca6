/*
 * Free-edition training screen; it adds nothing, so it runs exactly as TrainActivity.
 */
package com.belbevan.mentalmath.free;

import android.os.Bundle;

import com.belbevan.mentalmath.TrainActivity;

public class TrainActivityFree extends TrainActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
