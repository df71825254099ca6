/*
 * Runs a timed multiplication quiz. Each round shows either a product to work out or a missing
 * factor, puts the right value on one of four buttons and near-miss values on the other three. A
 * self-reposting runnable counts the on-screen timer down once a second while the activity is
 * resumed, and at zero hands the score to GameScoreActivity. Correct first-try answers grow a
 * streak that sets the points per answer and lights the three progress circles, while any miss
 * resets it. Missed equations are kept in an ordered set that init loads from shared preferences
 * and onStop writes back as one semicolon-joined string.
 */
package com.belbevan.mentalmath;

import android.content.Context;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Random;

public class GameActivity extends AppCompatActivity {

    /**
     * Pause in milliseconds between a correct tap and the next question, so the green result stays
     * visible.
     */
    final long DELAY = 500L;

    int green, red, gray, white, blue;

    int level;
    int number, multiplier;
    int answer;
    String answerString;
    /**
     * Button slot (0 to 3) that holds the correct answer for the current question.
     */
    int rightIndex;

    Button[] btnNumbers = new Button[4];

    TextView text;
    Handler handler = new Handler();
    Random random = new Random();

    int score;
    TextView scoreText;

    /**
     * Count of consecutive questions answered right on the first tap; a wrong tap sets it back to
     * 0. It feeds both level (levelCount / 3) and the score multiplier.
     */
    int levelCount;
    /**
     * failed turns true on the first wrong tap of a question, so later taps neither count toward
     * the streak nor record the error again; answered blocks all taps while the next question is
     * pending.
     */
    boolean failed, answered;

    TextView[] circles = new TextView[3];
    TextView addText;
    TextView timerText;
    Runnable timerRun = new  timerCounter();

    /**
     * Keeps no counter of its own: it parses the seconds left from timerText's current text,
     * writes back one less and reposts itself for one second later. The text turns red on reaching
     * 5. When "1" is shown, the run writes "0" and reposts, and the following run sees 0 and ends
     * the game.
     */
    class timerCounter implements Runnable {
        @Override
        public void run() {
            int c = Integer.valueOf(timerText.getText().toString());
            if (c > 0) {
                timerText.setText(String.valueOf(--c));
                handler.postDelayed(timerRun, 1000);
                if (c==5) {
                    timerText.setTextColor(red);
                }
            }
            else gameOver();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        // createViews has to come first because nextQuestion writes into the text view and buttons
        // it creates; errorSet from init is only read in a click handler, and clicks arrive after
        // onCreate returns.
        createViews();

        nextQuestion();

        init();
    }

    /**
     * Builds the question text, the answer buttons and the streak circles in code, all sized from
     * the screen width minus the horizontal margin on each side.
     */
    void createViews() {
        green = ContextCompat.getColor(this, R.color.green);
        red = ContextCompat.getColor(this, R.color.red);
        gray = ContextCompat.getColor(this, R.color.gray_dark);
        white = ContextCompat.getColor(this, R.color.white_80);
        blue = ContextCompat.getColor(this, R.color.blue);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int margin = getResources().getDimensionPixelSize(R.dimen.activity_train_horizontal_margin);
        int width  = displayMetrics.widthPixels - 2 * margin;
        int height = displayMetrics.heightPixels - 2 * margin;

        RelativeLayout gameLayout = findViewById(R.id.game_layout);
        RelativeLayout.LayoutParams layoutParams;
        if (gameLayout!=null) {
            // For a usable width of 1000 px: w2 = 500, w4 = 250, button font 125 px, question font
            // 166 px.
            int w2 = width / 2, w4 = width / 4, fontSize = w4 / 2 , fontSizeBig = width/6;
            text = new TextView(this);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeBig);
            text.setText("9 × 9 = ??");
            text.setGravity(Gravity.CENTER);
            layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = height/2-w4;
            gameLayout.addView(text,layoutParams);

            for(int i =0;i<4;i++) {
                btnNumbers[i] = new Button(this);
                btnNumbers[i].setSoundEffectsEnabled(false);
                btnNumbers[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!answered) {
                            Button btn = (Button) view;
                            // The tapped button's label is parsed back to an int and compared with
                            // answer. A right answer shows the full equation in green and counts
                            // toward the streak only if this question had no earlier miss.
                            if (Integer.valueOf(btn.getText().toString()) == answer) {
                                btn.setBackgroundResource(R.drawable.rectangle_green);
                                text.setTextColor(green);
                                text.setText(answerString);

                                if (!failed) changeLevelCount(true);
                                answered = true;
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        nextQuestion();
                                    }
                                }, DELAY);
                                // Cleared here so the next question starts without the miss flag;
                                // answered stays true until nextQuestion resets it.
                                failed = false;
                            }
                            else {
                                btn.setBackgroundResource(R.drawable.rectangle_red);
                                if (!failed) {
                                    text.setTextColor(red);
                                    changeLevelCount(false);
                                    failed = true;
                                    // Removing before adding moves an equation already in the
                                    // LinkedHashSet to the end, so the set's order follows the
                                    // most recent miss.
                                    errorSet.remove(answerString);
                                    errorSet.add(answerString);
                                    saveErrors = true;
                                }
                            }
                        }}
                });
                btnNumbers[i].setText(String.valueOf(i));
                btnNumbers[i].setTextColor(ContextCompat.getColor(this, R.color.white_80));
                btnNumbers[i].setTypeface(Typeface.SANS_SERIF);
                btnNumbers[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

                // 2x2 grid of answer buttons anchored to the bottom
                layoutParams = new RelativeLayout.LayoutParams(w2, w4);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // Slot i = 0 sits at (bottomMargin w4, left 0), 1 at (w4, w2), 2 at (0, 0) and 3
                // at (0, w2): the first two buttons make the upper row.
                layoutParams.bottomMargin = (1 - i / 2) * w4;
                layoutParams.leftMargin = i % 2 * w2;
                gameLayout.addView(btnNumbers[i], layoutParams);
            }

            // Each circle is one eleventh of the width square. Left margins of 3, 5 and 7 widths
            // put them at columns 3, 5 and 7 of 11, one width apart and centred.
            int w11 = width / 11;
            for (int i = 0; i < 3; i++) {
                circles[i] = new TextView(this);
                circles[i].setText("\u2713");
                circles[i].setGravity(Gravity.CENTER);
                circles[i].setTextColor(white);
                circles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, w11/2);
                circles[i].setBackgroundResource(R.drawable.circle_blue);
                layoutParams = new RelativeLayout.LayoutParams(w11, w11);
                layoutParams.topMargin = width/3;
                layoutParams.leftMargin = (i*2+3) * w11;
                gameLayout.addView(circles[i],layoutParams);
            }

            // These three views come from the layout, not from code; the bonus text stays hidden
            // until a streak earns more than 20 points.
            timerText = findViewById(R.id.textTimer);
            scoreText = findViewById(R.id.scoreText);
            addText = findViewById(R.id.addText);
            addText.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Resets the per-question flag, text colour and button backgrounds, then generates the next
     * question.
     */
    void nextQuestion() {
        answered = false;
        text.setTextColor(ContextCompat.getColor(this, R.color.darkGrey));
        for(int i =0 ;i<4;i++) {
            btnNumbers[i].setBackgroundResource(R.drawable.btn_rectangle_blue);
        }

        level = levelCount / 3;

        level0();
    }

    LinkedHashSet<String> errorSet;
    boolean saveErrors;

    /**
     * The stored string ends in ";" but String.split drops trailing empty tokens, so no empty
     * entry is added. A missing key gives an empty set.
     */
    void init() {
        SharedPreferences settings = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        String errorString = settings.getString("errorsSet",null);
        if (errorString==null) errorSet = new LinkedHashSet<>();
        else errorSet = new LinkedHashSet<>(Arrays.asList(errorString.split(";")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the countdown one second after each resume; onPause removes it, so time does not
        // run while the activity is in the background.
        handler.postDelayed(timerRun,1000);
    }

    void level0() {
        // Both factors are uniform in 2 to 9.
        number = random.nextInt(8) + 2;
        multiplier = random.nextInt(8) + 2;

        // 1 asks for the product; 0 shows the product and asks for the second factor.
        int questionType = random.nextInt(2);

        ArrayList<Integer> wrongAnswers = new ArrayList<>();
        if (questionType > 0) {
            text.setText(number + " × " + multiplier + " = ?");
            answer = number * multiplier;
            answerString = number + " × " + multiplier + " = " + answer;

            // Wrong products are grid neighbours, four or five of them. For 3 × 7 = 21 they are
            // 12, 18, 24, 28 and 32.
            wrongAnswers.add((number - 1) * (multiplier - 1));
            wrongAnswers.add(number * (multiplier - 1));
            // (number + 1) * (multiplier - 1) equals the answer when multiplier - number == 1
            if (multiplier - number!=1) wrongAnswers.add((number + 1) * (multiplier - 1));
            wrongAnswers.add((number + 1) * multiplier);
            wrongAnswers.add((number + 1) * (multiplier + 1));

        } else {
            // For the missing-factor form the candidates are the factor ±1 and, within 1 to 9, ±2.
            // That always leaves at least three, which the three wrong slots need: for multiplier
            // 2 they are 1, 3 and 4.
            answer = multiplier;
            int product = number * multiplier;
            text.setText(number + " × ? = " + product);
            answerString =number + " × " + multiplier + " = " + product;

            wrongAnswers.add(multiplier-1);
            wrongAnswers.add(multiplier+1);
            if (multiplier >2) wrongAnswers.add(multiplier-2);
            if (multiplier <8) wrongAnswers.add(multiplier+2);
        }

        // Each wrong slot removes a random candidate from the list, so no wrong value repeats and
        // any spare candidates are dropped.
        rightIndex = random.nextInt(4);
        btnNumbers[rightIndex].setText(String.valueOf(answer));

        for (int i = 0; i < 4; i++) {
            if (i == rightIndex) continue;
            btnNumbers[i].setText(String.valueOf(wrongAnswers.remove(random.nextInt(wrongAnswers.size()))));
        }
        }

    /**
     * Updates the streak, score and circles after the first tap of a question. Points are 20 ×
     * ((levelCount + 2) / 3): streak 1–3 earns 20, 4–6 earns 40. A miss makes levelCount 0, so
     * scoreDelta is 0, the score is unchanged and all circles go blue.
     */
    void changeLevelCount(boolean addLevel) {
        if (addLevel) levelCount++;
        else {
            levelCount = 0;
            for (TextView circle : circles) circle.setBackgroundResource(R.drawable.circle_blue);
        }

        int scoreMultiplier = (levelCount+2) / 3;
        int scoreDelta = scoreMultiplier*20;
        if (scoreDelta>0) {
            score+=scoreDelta;
            scoreText.setText(String.valueOf(score));

            // Streak positions 1, 2 and 0 (mod 3) light circles 0, 1 and 2. Position 1 also clears
            // the other two for the start of a new group of three.
            switch (levelCount % 3) {

                case 0: {
                    circles[2].setBackgroundResource(R.drawable.circle_green);
                    break;
                }
                case 1: {
                    circles[0].setBackgroundResource(R.drawable.circle_green);
                    circles[1].setBackgroundResource(R.drawable.circle_blue);
                    circles[2].setBackgroundResource(R.drawable.circle_blue);
                    break;
                }
                case 2: {
                    circles[1].setBackgroundResource(R.drawable.circle_green);
                    break;
                }
            }

        }
        addText.setVisibility(View.INVISIBLE);
        // The "+points" label is shown only once the bonus exceeds the base 20, that is from
        // streak 4 on.
        if (scoreDelta>20) {
            addText.setVisibility(View.VISIBLE);
            addText.setText("+"+scoreDelta);
        }
    }

    /**
     * finish() takes the quiz off the back stack, so leaving the score screen does not return to
     * an expired game.
     */
    void gameOver() {
        Intent intent = new Intent(this, GameScoreActivity.class);
        intent.putExtra("score",score);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the pending countdown step; onResume posts a new one.
        handler.removeCallbacks(timerRun);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving in onStop keeps misses made before the app leaves the foreground or the game
        // ends.
        saveErrorSet();
    }

    /**
     * Writes only when this session recorded a miss and the set has entries. It joins every entry,
     * including ones loaded at start, with ";" after each, as in "3 × 7 = 21;4 × 5 = 20;", and
     * replaces the stored string. apply() commits in the background.
     */
    void saveErrorSet() {
        if (!errorSet.isEmpty() && saveErrors) {
            SharedPreferences settings = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            String errorsString = "";
            for (String str : errorSet) {
                errorsString = errorsString.concat(str.concat(";"));

            }
            editor.putString("errorsSet", errorsString);
            editor.apply();
        }
    }
}
