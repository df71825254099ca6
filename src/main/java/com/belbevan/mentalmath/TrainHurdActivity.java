/*
 * Drills one multiplication table, chosen by the "number" extra, with random questions that hide
 * either the product or the multiplier until every multiplier has been answered correctly. init
 * builds the round's multipliers and loads saved mistakes, createViews builds the display and
 * keypad, and nextQuestion picks each question and sets answer, result and answerString, which the
 * keypad listeners then read. A Done press marks the question answered, which blocks the keypad
 * until nextQuestion runs one second later. Missed multipliers are retried in later rounds, missed
 * equations are stored in preferences on stop, and they are passed on when the drill ends.
 */
package com.belbevan.mentalmath;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Random;

public class TrainHurdActivity extends AppCompatActivity {

    /**
     * Table being drilled, from the "number" extra; above 10 it also widens the multiplier range
     * and shrinks the question text.
     */
    int number;
    final long DELAY = 1000;

    /**
     * list holds multipliers not yet asked this round; errorList collects those answered wrongly,
     * which become the next round.
     */
    ArrayList<Integer> list, errorList;
    /**
     * errorSet keeps missed equations across runs in insertion order, currentErrorsSet only those
     * missed in this run.
     */
    LinkedHashSet<String> errorSet, currentErrorsSet;
    String answerString;
    /**
     * result is the product when the multiplier is hidden and -1 when the product is hidden, so
     * result > 0 tells which side the typed inputNumber fills; inputNumber is -1 while nothing has
     * been typed.
     */
    int blue, red, green, result, multiplier, answer, inputNumber;
    TextView text;
    Button[] btnNumbers = new Button[10];
    ImageButton btnDoneAns, btnBackSpace;
    Handler handler = new Handler();
    Random random = new Random();
    /**
     * answered blocks all keypad input between Done and the next question; saveErrors records that
     * a mistake happened, so onStop only writes preferences then.
     */
    boolean answered, saveErrors;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_hurd);

        // init must run first, because createViews reads number for sizing and nextQuestion needs
        // list.
        init();
        createViews();
        nextQuestion();
    }

    void createViews() {
        green = ContextCompat.getColor(this, R.color.green);
        red = ContextCompat.getColor(this, R.color.red);
        blue = ContextCompat.getColor(this, R.color.blue);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int margin =getResources().getDimensionPixelSize(R.dimen.activity_train_horizontal_margin);
        int width = displayMetrics.widthPixels - margin * 2;
        int height = displayMetrics.heightPixels - margin * 2;

        RelativeLayout layout = findViewById(R.id.activity_train_hurd);
        if (layout == null) return;
        // The keypad is three columns wide and four rows of width/5 each.
        int buttonWidth = width / 3;
        int buttonHeight = width / 5;
        int textHeight = width / 6;
        // Larger tables give longer equations such as "15 × 15 = 225", so the text is reduced to
        // half a button height.
        if (number > 10) {
            textHeight = buttonHeight / 2;
        }

        text = new TextView(this);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight);
        text.setGravity(Gravity.CENTER);
        layout.addView(text, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ((RelativeLayout.LayoutParams)text.getLayoutParams()).topMargin = height / 5;

        for (int i = 0; i < 10; i++) {
            btnNumbers[i] = new Button(this);
            // On Click Listener
            btnNumbers[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (answered) return;
                    Button button = (Button) v;
                    int digit = Integer.valueOf(button.getText().toString());
                    // A leading zero is ignored, so inputNumber never starts with 0.
                    if (digit == 0 && inputNumber < 0) return;
                    // Digits are appended in base ten up to three digits; e.g. 4 then 5 gives 45,
                    // and a fourth digit after a value of 100 or more is dropped.
                    if (inputNumber < 0) {
                        inputNumber = digit;
                    } else if (inputNumber < 10) {
                        inputNumber = inputNumber * 10 + digit;
                    } else if (inputNumber < 100) {
                        inputNumber = inputNumber * 10 + digit;
                    } else {
                        return;
                    }

                    // The typed value replaces whichever side of the equation is hidden.
                    if (result > 0) {
                        text.setText(number + " × " + inputNumber + " = " + result);
                    } else {
                        text.setText(number + " × " + multiplier + " = " + inputNumber);
                    }
                }
            });
            // Design
            btnNumbers[i].setText(String.valueOf(i));
            btnNumbers[i].setBackgroundResource(R.drawable.btn_rectangle_blue_small);
            btnNumbers[i].setTextColor(ContextCompat.getColor(this, R.color.white_80));
            btnNumbers[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonHeight/2);
            btnNumbers[i].setTypeface(Typeface.SANS_SERIF);
            // Location
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            // Bottom-anchored grid: 1 to 3 form the top row, 4 to 6 and 7 to 9 the rows below, and
            // 0 sits in the middle of the bottom row; e.g. i = 4 gives bottomMargin (12-4)/3 = 2
            // rows and leftMargin 0.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (i == 0) {
                params.leftMargin = buttonWidth;
                params.bottomMargin = 0;
            } else {
                params.bottomMargin = ((12-i)/3) * buttonHeight;
                params.leftMargin = ((i-1)%3) * buttonWidth;
            }
            layout.addView(btnNumbers[i], params);
        }

        // Backspace
        btnBackSpace = new ImageButton(this);
        btnBackSpace.setBackgroundResource(R.drawable.btn_rectangle_blue_small);
        btnBackSpace.setImageResource(R.drawable.ic_backspace);
        btnBackSpace.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Location
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        params.leftMargin = 0;
        params.bottomMargin = 0;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // On Click Listener
        btnBackSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Is valid Click
                if (inputNumber <= 0 || answered) return;

                // Removing the only digit returns to the empty state and shows "?" again;
                // otherwise the last digit is dropped, e.g. 123 becomes 12.
                if (inputNumber < 10) {
                    inputNumber = -1;
                    if (result > 0) {
                        text.setText(number + " × ? = " + result);
                    } else {
                        text.setText(number + " × " + multiplier + " = ?");
                    }
                } else {
                    inputNumber /= 10;
                    if (result > 0) {
                        text.setText(number + " × " + inputNumber + " = " + result);
                    } else {
                        text.setText(number + " × " + multiplier + " = " + inputNumber);
                    }
                }
            }
        });
        layout.addView(btnBackSpace, params);

        // Done
        btnDoneAns = new ImageButton(this);
        btnDoneAns.setBackgroundResource(R.drawable.btn_rectangle_blue_small);
        btnDoneAns.setImageResource(R.drawable.ic_return);
        btnDoneAns.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Location
        params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        params.leftMargin = buttonWidth * 2;
        params.bottomMargin = 0;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnDoneAns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (answered) return;
                // An empty input stays -1 and never equals an answer, so pressing Done without
                // typing counts as a mistake.
                if (inputNumber == answer) {
                    progressBar.incrementProgressBy(1);
                    text.setTextColor(green);
                } else {
                    // Wrong answers queue the multiplier for the next round and show the correct
                    // equation in red.
                    errorList.add(multiplier);
                    text.setTextColor(red);
                    text.setText(answerString);
                    // Save for ever
                    errorSet.remove(answerString);
                    errorSet.add(answerString);
                    // Save for this run
                    currentErrorsSet.add(answerString);
                    saveErrors = true;
                }
                // One SEC and next
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the next question if the activity has begun finishing during the
                        // delay.
                        if (!isFinishing()) nextQuestion();
                    }
                }, DELAY);
                // Set within this click, so any further press during the one second delay is
                // ignored.
                answered = true;
            }
        });
        layout.addView(btnDoneAns, params);

        // The progress max equals the first round's multiplier count: 2..9 gives 8, and 2..number
        // gives number - 1. Each correct answer, retries included, adds one, so the bar fills when
        // every multiplier has been answered correctly.
        int max = 8;
        if (number > 10) max = number - 1;

        // Progress Bar
        progressBar = findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setMax(max);
            // Posting defers the reset to the view's message queue, so it runs after the current
            // call has finished.
            progressBar.post(new Runnable() { public void run() {
                progressBar.setProgress(0);
            }});
        }

    }

    void init() {
        list = new ArrayList<Integer>();
        errorList = new ArrayList<Integer>();
        number = getIntent().getIntExtra("number", 0);
        // finish() only schedules closing; the rest of init still runs.
        if (number < 2) this.finish();
        int start = 2;
        int end = 9;
        // Tables up to 10 use multipliers 2 to 9; larger ones use 2 up to the table itself, e.g.
        // 14 gives 2..14.
        if (number > 10) end = number;
        for (int i = start; i <= end; i++) {
            list.add(i);
        }
        SharedPreferences preferences = getSharedPreferences("PREFERENCES",MODE_PRIVATE);
        String errorsString = preferences.getString("errorsSet", null);
        if (errorsString == null) {
            errorSet = new LinkedHashSet<>();
        } else {
            // Saved entries end with a trailing ";", which String.split drops, so no empty entry
            // is read back.
            errorSet = new LinkedHashSet<>(Arrays.asList(errorsString.split(";")));
        }
        currentErrorsSet = new LinkedHashSet<>();
    }

    void nextQuestion() {
        answered = false;
        inputNumber = -1;
        // An empty round either restarts with the missed multipliers or, when none were missed,
        // ends the drill.
        if (list.size() == 0) {
            if (errorList.size() > 0) {
                list = errorList;
                errorList = new ArrayList<Integer>();
            } else {
                Intent intent = new Intent(this, CurrentErrorsActivity.class);
                // The extra is only added when something was missed this run; it holds the
                // equations joined with ";".
                if (!currentErrorsSet.isEmpty()) {
                    String errorsString = "";
                    for (String question : currentErrorsSet) {
                        errorsString = errorsString.concat(question.concat(";"));
                    }
                    intent.putExtra("current_errors", errorsString);
                }
                startActivity(intent);
                finish();
                return;
            }
        }

        text.setTextColor(ContextCompat.getColor(this, R.color.darkGrey));
        // 0 hides the multiplier, 1 hides the product.
        int questionType = random.nextInt(2);
        // Removing a random element asks each multiplier once per round in random order.
        multiplier = list.remove(random.nextInt(list.size()));

        // E.g. number 7, multiplier 6: type 1 shows "7 × 6 = ?" with answer 42 and result -1; type
        // 0 shows "7 × ? = 42" with answer 6 and result 42.
        if (questionType > 0) {
            text.setText(number + " × " + multiplier + " = ?");
            answer = number * multiplier;
            answerString = number + " × " + multiplier + " = " + answer;
            result = -1;
        } else {
            answer = multiplier;
            result = number * multiplier;
            text.setText(number + " × ? = " + result);
            answerString = number + " × " + multiplier + " = " + result;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving on stop keeps mistakes even when the drill is left early.
        saveErrorSet();
    }

    void saveErrorSet() {
        // Save Errorset to Preferences
        if (!errorSet.isEmpty() && saveErrors) {
            SharedPreferences preferences = getSharedPreferences("PREFERENCES", MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            String errorsString = "";
            for (String question : errorSet) {
                errorsString = errorsString.concat(question.concat(";"));
            }
            // apply() writes asynchronously; the ";"-joined format matches what init splits.
            editor.putString("errorsSet", errorsString);
            editor.apply();
        }
    }
}
