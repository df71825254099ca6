/*
 * Shows the multiplication table for one number from 11 to 20, chosen with ten toggle buttons, and
 * starts either training activity for it. createDesignViews builds two columns of equation rows,
 * the toggle grid and two launch buttons. Each toggle click calls changeText, which fills the rows
 * and stores currentNumber, the value the launch methods pass as the "number" extra.
 */
package com.belbevan.mentalmath;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

public class TwentyActivity extends MasterActivity {

    ToggleButton[] tableToggleBtn = new ToggleButton[10];
    /**
     * Nineteen rows cover multipliers 2 to 20, the most the largest table needs.
     */
    TextView text [] = new TextView[19];
    protected int currentNumber;
    private Class destination;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twenty);
        createDesignViews();
    }

    void createDesignViews() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int margin =getResources().getDimensionPixelSize(R.dimen.activity_learn_horizontal_margin);
        int height = displayMetrics.heightPixels - margin * 8;
        int width = displayMetrics.widthPixels - margin * 8;
        int buttonHeight = width / 5;
        int buttonWidth = width / 2;
        RelativeLayout layout = findViewById(R.id.layTwentyQuiz);
        if (layout == null) return;

        // Three button heights are reserved for the two toggle rows and the launch row. The rest
        // is split into ten text rows, the length of the left column.
        height -= buttonHeight * 3;
        int textHeight = height / 10;

        for (int i = 0; i < 19; i++) {
            text[i] = new TextView(this);
            text[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight/2);
            text[i].setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, textHeight);
            // Rows 0 to 9 fill the left column top-down and rows 10 to 18 the right column, so the
            // left shows multipliers 2 to 11 and the right 12 to 20.
            if (i < 10) {
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.topMargin = textHeight * i;
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.topMargin = (i - 10) * textHeight;
            }
            layout.addView(text[i], params);
        }
        // Starts on table 11, matching the toggle checked at the end of this method.
        changeText(11);

        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 5; j++) {
                int index = i * 5 + j;
                // create button
                tableToggleBtn[index] = new ToggleButton(this);
                tableToggleBtn[index].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToggleButton button = (ToggleButton) v;
                        // A pressed toggle is kept checked and all others are cleared, so exactly
                        // one table stays selected, like a radio group.
                        if (!button.isChecked()) button.setChecked(true);
                        // The label is the table number, so subtracting 11 gives its array index.
                        int index = Integer.valueOf(button.getText().toString()) - 11;
                        for (int j = 0; j < 10; j++) {
                            if (index != j) {
                                tableToggleBtn[j].setChecked(false);
                            }
                        }
                        changeText(index + 11);
                    }
                });

                // design
                tableToggleBtn[index].setBackgroundResource(R.drawable.btn_toggle_blue);
                tableToggleBtn[index].setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight/2);
                tableToggleBtn[index].setTypeface(Typeface.SANS_SERIF);
                tableToggleBtn[index].setTextColor(ContextCompat.getColor(this, R.color.white_80));
                tableToggleBtn[index].setText(String.valueOf(index + 11));
                tableToggleBtn[index].setTextOn(String.valueOf(index + 11));
                tableToggleBtn[index].setTextOff(String.valueOf(index + 11));

                // location
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonHeight, buttonHeight);
                params.leftMargin = j * buttonHeight;
                // Row i = 0 (11 to 15) sits two button heights up and row 1 (16 to 20) one, above
                // the launch buttons at the bottom.
                params.bottomMargin = (2-i) * buttonHeight;
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

                // Add view
                layout.addView(tableToggleBtn[index], params);
            }
        }

        ImageButton button = new ImageButton(this);
        button.setBackgroundResource(R.drawable.btn_rectangle_blue_small);
        button.setImageResource(R.drawable.student);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        params.bottomMargin = 0;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destination = TrainActivity.class;
                startTrain();
            }
        });
        layout.addView(button, params);

        button = new ImageButton(this);
        button.setBackgroundResource(R.drawable.btn_rectangle_blue_small);
        button.setImageResource(R.drawable.train_hurd);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        params.leftMargin = buttonWidth;
        params.bottomMargin = 0;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                destination = TrainHurdActivity.class;
                startTrainHurd();
            }
        });
        layout.addView(button, params);

        // setChecked does not fire the click listener, so changeText does not run here;
        // changeText(11) above already matches.
        tableToggleBtn[0].setChecked(true);
    }

    void changeText(int input) {
        for (int index = 0; index < 19; index++) {
            int multiplier = index + 2;
            int answer = input * multiplier;
            // Only multipliers 2 to input are shown; e.g. input 13 shows indices 0 to 11 (2 to 13)
            // and hides the rest.
            if (index < input - 1) {
                text[index].setText(input + " x " + multiplier + " = " + answer);
                text[index].setVisibility(View.VISIBLE);
            } else {
                text[index].setVisibility(View.INVISIBLE);
            }
        }
        // Read by startTrain and startTrainHurd as the table to drill.
        currentNumber = input;
    }

    protected void startTrain() {
        Intent intent = new Intent(this, TrainActivity.class);
        // The receiving activity reads "number"; TrainHurdActivity, for example, drills
        // multipliers 2 up to that number when it exceeds 10.
        intent.putExtra("number", currentNumber);
        startActivity(intent);
    }

    protected void startTrainHurd() {
        Intent intent = new Intent(this, TrainHurdActivity.class);
        intent.putExtra("number", currentNumber);
        startActivity(intent);
    }
}
