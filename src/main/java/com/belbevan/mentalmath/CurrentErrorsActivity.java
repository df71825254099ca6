/*
 * Shows the mistakes of the round just played as red, centred lines and rates the round with
 * stars. The mistakes arrive as one semicolon-separated string in the "current_errors" extra.
 * Without that extra nothing is added and setStarsNumber is not called.
 */
package com.belbevan.mentalmath;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

public class CurrentErrorsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_errors);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int paddingSize = getResources().getDimensionPixelSize(R.dimen.activity_learn_horizontal_margin);
        int height = dm.heightPixels-paddingSize*8;
        int width = dm.widthPixels-paddingSize*8;
        // Two fifths of the width are reserved from the height, and the text size is two thirds of
        // an eighth of what remains.
        height -= (width/5)*2;
        int textSize = (height/8)*2/3;

        Intent intent = getIntent();
        String currentErrors = intent.getStringExtra("current_errors");

        if(currentErrors != null){
            LinearLayout layout = findViewById(R.id.current_errors_layout);

            TextView textView;
            String[] errorsSet = currentErrors.split(";");
            for(String content : errorsSet){
                textView = new TextView(this);
                textView.setText(content);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(ContextCompat.getColor(this, R.color.red));
                // Inserting at index 0 puts the last listed error at the top.
                layout.addView(textView, 0);
            }

            StarsWidget starsWidget = findViewById(R.id.activity_current_errors_stars_widget);

            // The rating is 5 minus the error count capped at 4, so 2 errors give 3 stars and 6
            // errors give 1.
            int countStars = 4;
            if(errorsSet.length <= 4){
                countStars = errorsSet.length;
            }
            starsWidget.setStarsNumber(5 - countStars);
        }
    }

    public void exit(View v){
        finish();
    }
}
