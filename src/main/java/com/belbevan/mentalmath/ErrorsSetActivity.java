/*
 * Lists saved error items, which are stored as one semicolon-separated string under "errorsSet" in
 * the private "PREFERENCES" file. Two handlers start LearnActivityFree or TrainHurdActivity.
 */
package com.belbevan.mentalmath;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belbevan.mentalmath.free.LearnActivityFree;

public class ErrorsSetActivity extends MasterActivity {

    String savedString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errors_set);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The text size is half a fifth of the width inside the two margins: a width of 1080 px
        // with 40 px margins gives 1000/5/2 = 100 px.
        int textSize = (dm.widthPixels-getResources().getDimensionPixelSize(R.dimen.activity_train_horizontal_margin)*2)/5/2;

        SharedPreferences pref = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        // This is null when nothing was saved, which leaves the list empty.
        savedString = pref.getString("errorsSet", null);
        if(savedString != null){
            LinearLayout layout = findViewById(R.id.errors_layout);

            TextView textView;
            String[] errorsSet = savedString.split(";");
            for(String content : errorsSet){
                textView = new TextView(this);
                textView.setText(content);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setGravity(Gravity.CENTER);
                // Each line goes to index 0, so the stored order is reversed on screen.
                layout.addView(textView, 0);
            }
        }
    }

    public void startLearn(View v){
        Intent intent = new Intent(this, LearnActivityFree.class);
        startActivity(intent);
    }

    public void startLearnHurd(View v){
        Intent intent = new Intent(this, TrainHurdActivity.class);
        // Always passes 2 as the "number" extra.
        intent.putExtra("number", 2);
        startActivity(intent);
    }
}
