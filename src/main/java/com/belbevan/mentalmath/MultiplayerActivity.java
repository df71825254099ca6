/*
 * Runs a two-player multiplication race on one screen, one player at each end, with the top half
 * rotated 180 degrees so each player faces their own side. onCreate builds every view in code
 * through createDesignViews. nextQuestionForGame then writes one question into both halves and
 * puts the same answers in the same slots of both button sets. Taps go through BtnClickListener,
 * which scores or locks out the tapping player and calls changeLevelCount. That method animates
 * the player's bar and, after 1.5 s on the shared Handler, posts either the next question or
 * gameOver. The fields answered, answer, answerString and failed hold the per-question state that
 * all of these share.
 */
package com.belbevan.mentalmath;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Random;

public class MultiplayerActivity extends AppCompatActivity {

    /**
     * Usable width after margins; a score bar is screenWidth * score / 10 pixels wide, so 10
     * points fills it.
     */
    int screenWidth;
    /**
     * Answer buttons of the top player (listener index 0), drawn rotated 180 degrees; btns2
     * belongs to the bottom player (index 1).
     */
    Button[] btns1 = new Button[4];
    Button[] btns2 = new Button[4];
    /**
     * Score bars, index 0 top and 1 bottom; their text holds the score, which changeLevelCount
     * parses back.
     */
    TextView[] count = new TextView[2];
    ImageView[] winCup = new ImageView[2];
    /**
     * Set when a player taps a wrong answer; blocks that player's taps until nextQuestionForGame
     * clears both flags.
     */
    boolean[] failed = new boolean[2];
    ImageButton btnRestartGame;
    Handler handler = new Handler();

    /**
     * Index of the player who reached 10 points, read later by gameOver after the delay.
     */
    int winner;

    TextView[] question = new TextView[2];

    /**
     * True once anyone taps the right answer; it blocks every tap until the next question, so only
     * the first correct tap scores.
     */
    boolean answered;
    int answer;
    /**
     * The solved equation, shown at both ends once the question is won or both players have
     * missed.
     */
    String answerString;

    int green, red, blue, white;

    Random random = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiplayer);

        createDesignViews();
        nextQuestionForGame();
    }

    void createDesignViews() {

        green = ContextCompat.getColor(this, R.color.green);
        red = ContextCompat.getColor(this, R.color.red);
        blue = ContextCompat.getColor(this, R.color.blue);
        white = ContextCompat.getColor(this, R.color.white_80);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Eight vertical margins come off both width and height. Buttons are half the remaining
        // width and an eighth of the remaining height, and text is half a button's height; for
        // example, 1600 px of remaining height gives 200 px buttons and 100 px text.
        int spaceWidth = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin) * 8;
        int width = dm.widthPixels - spaceWidth;
        int height = dm.heightPixels - spaceWidth;

        screenWidth = dm.widthPixels - spaceWidth;

        int btnWidth = width / 2;
        int btnHeight = height / 8;

        int textSize = btnHeight / 2;

        RelativeLayout layout = findViewById(R.id.layMultiplayer);

        // The top grid mirrors the bottom one: i / 2 picks the row and i % 2 the column, but
        // margins are counted from the top and from the right. After the 180 degree rotation the
        // top player therefore sees slot 0 upper-left, 1 upper-right and 2, 3 below, the same as
        // the bottom player. For example, i = 0 gets topMargin btnHeight and leftMargin btnWidth:
        // the right-hand cell of the row nearer the middle.
        for(int i = 0; i < 4; i++) {
            btns1[i] = new Button(this);
            btns1[i].setSoundEffectsEnabled(false);
            btns1[i].setOnClickListener(new BtnClickListener(0));
            btns1[i].setTextColor(ContextCompat.getColor(MultiplayerActivity.this, R.color.white_80));
            btns1[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            btns1[i].setRotation(180);
            btns1[i].setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
            btnParams.topMargin = btnHeight * (1 - i / 2);
            btnParams.leftMargin = btnWidth * (1 - i % 2);
            layout.addView(btns1[i], btnParams);
        }

        // Bottom grid: i = 0 and 1 sit one button height above the bottom edge, 2 and 3 on the
        // edge, with odd indexes on the right.
        for (int i = 0; i < 4; i++) {
            btns2[i] = new Button(this);
            btns2[i].setSoundEffectsEnabled(false);
            btns2[i].setOnClickListener(new BtnClickListener(1));
            btns2[i].setTextColor(ContextCompat.getColor(MultiplayerActivity.this, R.color.white_80));
            btns2[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            btns2[i].setPadding(0, 0, 0, 0);
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            btnParams.bottomMargin = btnHeight * (1 - i / 2);
            btnParams.leftMargin = btnWidth * (i % 2);
            layout.addView(btns2[i], btnParams);
        }

        // Sits two button heights from the top, just past the top grid, rotated to face the top
        // player; question[1] mirrors it from the bottom.
        question[0] = new TextView(this);
        question[0].setTextColor(blue);
        question[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        question[0].setRotation(180);
        question[0].setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams questionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, btnHeight);
        questionParams.topMargin = 2 * btnHeight;
        questionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(question[0], questionParams);

        question[1] = new TextView(this);
        question[1].setTextColor(blue);
        question[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        question[1].setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams question2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, btnHeight);
        question2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        question2Params.bottomMargin = 2 * btnHeight;
        question2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(question[1], question2Params);

        int textSize2 = textSize * 2 / 3;
        int padding = getResources().getDimensionPixelSize(R.dimen.size_5);

        // Score bars start at zero width with height textSize, and only AnimatorListener changes
        // the width afterwards. count[0] is anchored bottom-right, half the usable height up, and
        // rotated; count[1] is anchored top-left at the same distance from the top. Each bar
        // therefore grows from its own player's left.
        count[0] = new TextView(this);
        count[0].setText("0");
        count[0].setTextColor(white);
        count[0].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        count[0].setRotation(180);
        count[0].setGravity(Gravity.CENTER_VERTICAL);
        count[0].setBackgroundResource(R.drawable.rectangle_green_small);
        count[0].setPadding(padding, 0, 0, 0);
        RelativeLayout.LayoutParams countParams = new RelativeLayout.LayoutParams(0, textSize);
        countParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        countParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        countParams.bottomMargin = (height/2);
        layout.addView(count[0], countParams);

        count[1] = new TextView(this);
        count[1].setText("0");
        count[1].setTextColor(white);
        count[1].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
        count[1].setGravity(Gravity.CENTER_VERTICAL);
        count[1].setBackgroundResource(R.drawable.rectangle_green_small);
        count[1].setPadding(padding, 0, 0, 0);
        RelativeLayout.LayoutParams count2Params = new RelativeLayout.LayoutParams(0, textSize);
        count2Params.topMargin = (height/2);
        layout.addView(count[1], count2Params);

        btnRestartGame = new ImageButton(this);
        btnRestartGame.setImageResource(R.drawable.ic_replay);
        btnRestartGame.setScaleType(ImageView.ScaleType.FIT_CENTER);
        btnRestartGame.setBackgroundResource(R.drawable.btn_rectangle_transparent);
        // Restores the start of a match: a new question, buttons and questions visible, and both
        // bars back to "0" and zero width. requestLayout is needed because the width is written
        // straight into the layout params.
        btnRestartGame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                nextQuestionForGame();
                for(int i = 0; i < 4; i++) {
                    btns1[i].setVisibility(View.VISIBLE);
                    btns2[i].setVisibility(View.VISIBLE);
                    question[0].setVisibility(View.VISIBLE);
                    question[1].setVisibility(View.VISIBLE);
                }
                count[0].setText("0");
                count[0].getLayoutParams().width = 0;
                count[0].requestLayout();
                count[1].setText("0");
                count[1].getLayoutParams().width = 0;
                count[1].requestLayout();
                winCup[0].setVisibility(View.INVISIBLE);
                winCup[1].setVisibility(View.INVISIBLE);
                btnRestartGame.setVisibility(View.INVISIBLE);
            }
        });

        RelativeLayout.LayoutParams btnRestartParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnRestartParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnRestartParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(btnRestartGame, btnRestartParams);
        btnRestartGame.setVisibility(View.INVISIBLE);

        // The cups take each question's place; gameOver shows only the winner's.
        winCup[0] = new ImageView(this);
        winCup[0].setImageResource(R.drawable.cup);
        winCup[0].setRotation(180);
        winCup[0].setVisibility(View.INVISIBLE);
        winCup[0].setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams winCupParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        winCupParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        winCupParams.topMargin = 2*btnHeight;
        layout.addView(winCup[0], winCupParams);

        winCup[1] = new ImageView(this);
        winCup[1].setImageResource(R.drawable.cup);
        winCup[1].setVisibility(View.INVISIBLE);
        winCup[1].setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams winCup2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        winCup2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        winCup2Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        winCup2Params.bottomMargin = 2*btnHeight;
        layout.addView(winCup[1], winCup2Params);
    }

    /**
     * Starts a question: clears answered and failed, resets colours and backgrounds and asks
     * levelMultiply for the factors and wrong answers. The answer goes in one random slot shared
     * by both grids. Each other slot takes a distractor removed at random from the list, so none
     * repeats within a round; levelMultiply always adds at least four, enough for three slots.
     */
    void nextQuestionForGame() {
        answered = false;

        question[0].setTextColor(ContextCompat.getColor(this, R.color.darkGrey));
        question[1].setTextColor(ContextCompat.getColor(this, R.color.darkGrey));

        for (int i = 0; i < 4; i++) {
            btns1[i].setBackgroundResource(R.drawable.btn_rectangle_blue);
            btns2[i].setBackgroundResource(R.drawable.btn_rectangle_blue);
        }

            ArrayList<Integer> otherAnswers = new ArrayList<>();
            levelMultiply(otherAnswers);

            int answerIndex = random.nextInt(4);
            btns1[answerIndex].setText(String.valueOf(answer));
            btns2[answerIndex].setText(String.valueOf(answer));

            for(int i = 0; i < 4; i++) {
                if (i != answerIndex) {
                    int otherAnswerIndex = random.nextInt(otherAnswers.size());
                    int otherAnswer = otherAnswers.remove(otherAnswerIndex);
                    btns1[i].setText(String.valueOf(otherAnswer));
                    btns2[i].setText(String.valueOf(otherAnswer));
                }
            }

        failed[0] = failed[1] = false;
    }

    /**
     * Picks both factors in 2..9 (2 plus nextInt(8)), writes the question to both views, stores
     * answer and answerString, and fills the list with near-miss products. (num1+1)*(num2-1)
     * equals num1*num2 + num2 - num1 - 1, which matches the answer exactly when num2 - num1 is 1,
     * so that product is skipped then. Example: 3 × 4 = 12 gives 6, 9, 16 and 20, leaving out 4 ×
     * 3 = 12.
     */
    void levelMultiply(ArrayList<Integer> doubtfulAnswers) {

        int level = 8;

        int num1 = 2 + random.nextInt(level);
        int num2 = 2 + random.nextInt(level);

        question[0].setText(num1 + " × " + num2 + " = ?");
        question[1].setText(num1 + " × " + num2 + " = ?");

        answer = num1 * num2;
        answerString = num1 + " × " + num2 + " = " + answer;

        doubtfulAnswers.add((num1-1) * (num2-1));
        doubtfulAnswers.add((num1+0) * (num2-1));
        if (num2 - num1 != 1)
            doubtfulAnswers.add((num1+1) * (num2-1));
        doubtfulAnswers.add((num1+1) * (num2-0));
        doubtfulAnswers.add((num1+1) * (num2+1));
    }

    /**
     * Reads the score back from the bar's text, raises or lowers it and animates the bar over one
     * second from current/10 to next/10 of screenWidth. A correct answer also schedules, 1.5 s
     * later, gameOver at 10 points or the next question otherwise. A wrong one schedules nothing
     * here, and at 0 the score stays put and the bar animates from 0 to 0. Example: with
     * screenWidth 950, a score going from 3 to 4 animates 285 to 380 px.
     */
    void changeLevelCount(int index, boolean plus) {
        int current = Integer.valueOf(count[index].getText().toString());
        int nextLevel = current;

        if (plus) {
            nextLevel = current + 1;
            count[index].setText(String.valueOf(nextLevel));
            if (nextLevel >= 10) {
                // Stored before the delay so gameOver, which runs later, knows whose cup to show.
                winner = index;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gameOver();
                    }
                }, 1500);
            }
            else {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextQuestionForGame();
                    }
                }, 1500);
            }
        }
        else if (current > 0){
            nextLevel = current - 1;
            count[index].setText(String.valueOf(nextLevel));
        }

        int[] value = { screenWidth * current / 10, screenWidth * nextLevel / 10};
        ValueAnimator valueAnimator = ValueAnimator.ofInt(value);
        valueAnimator.addUpdateListener(new AnimatorListener(count[index]));
        valueAnimator.setDuration(1000);
        valueAnimator.start();
    }

    /**
     * Hides both grids and questions so no further taps can land, then shows the winner's cup and
     * the restart button.
     */
    void gameOver() {
        for (int i = 0; i < 4; i++) {
            btns1[i].setVisibility(View.INVISIBLE);
            btns2[i].setVisibility(View.INVISIBLE);
            question[0].setVisibility(View.INVISIBLE);
            question[1].setVisibility(View.INVISIBLE);
        }
        winCup[winner].setVisibility(View.VISIBLE);
        btnRestartGame.setVisibility(View.VISIBLE);
    }

    /**
     * One instance per button; index says which player it belongs to (0 top, 1 bottom), and all
     * instances read the shared question state.
     */
    private class BtnClickListener implements View.OnClickListener {

        int index;

        BtnClickListener(int i) {
            this.index = i;
        }

        @Override
        public void onClick(View v) {
            Button btn = (Button) v;

            // Ignores taps once the question is won or after this player has already missed it;
            // otherwise the button's text is parsed back to a number and compared with answer.
            if (!answered && !failed[index]) {
                int num = Integer.valueOf(btn.getText().toString());
                if (num == answer) {
                    btn.setBackgroundResource(R.drawable.rectangle_green);
                    // Both players see the solved equation, but only the scorer's question turns
                    // green.
                    if (index == 0) {
                        question[0].setTextColor(green);
                        question[0].setText(answerString);
                        question[1].setText(answerString);
                    }
                    else {
                        question[1].setTextColor(green);
                        question[1].setText(answerString);
                        question[0].setText(answerString);
                    }
                    answered = true;

                    changeLevelCount(index, true);
                }
                else {
                    // Only the tapper's question turns red, and they lose a point. The failed flag
                    // locks them out of this question. Once both have missed, the answer is shown
                    // and play moves on after 1.5 s with no score change.
                    btn.setBackgroundResource(R.drawable.rectangle_red);
                    question[index].setTextColor(red);
                    changeLevelCount(index, false);

                    failed[index] = true;
                    if (failed[0] && failed[1]) {
                        question[0].setText(answerString);
                        question[1].setText(answerString);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                nextQuestionForGame();
                            }
                        }, 1500);
                    }
                }
            }
        }
    }

    /**
     * Writes each animated value as the target view's pixel width; requestLayout makes the new
     * width take effect.
     */
    private class AnimatorListener implements ValueAnimator.AnimatorUpdateListener {

        TextView textView;

        AnimatorListener(TextView textView) {
            this.textView = textView;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int animatedValue = (int) animation.getAnimatedValue();
            textView.getLayoutParams().width = animatedValue;
            textView.requestLayout();
        }
    }
}
