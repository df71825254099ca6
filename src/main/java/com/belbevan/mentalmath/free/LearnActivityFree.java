/*
 * Free-edition learn screen that keeps the base learn behaviour but sends training to the free
 * train activity, passing the current number as the "number" extra.
 */
package com.belbevan.mentalmath.free;

import android.content.Intent;
import android.os.Bundle;

import com.belbevan.mentalmath.LearnActivity;

public class LearnActivityFree extends LearnActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  @Override
  public void startTraing() {
    Intent intent = new Intent(this, TrainActivityFree.class);
    intent.putExtra("number", currentNumber);
    startActivity(intent);
  }

}
