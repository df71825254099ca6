/*
 * Drills one multiplication table, chosen by the "number" intent extra, with four-button
 * multiple-choice questions. init builds the multiplier pool and loads the stored errors.
 * createViews sizes the views from that number, and nextQuestion draws a multiplier without
 * replacement and asks for either the product or the missing factor. A first wrong pick re-queues
 * the multiplier and records the fact; when nothing is left, CurrentErrorsActivity opens with this
 * session's errors. onStop persists the accumulated errors.
 */
package com.belbevan.mentalmath;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Random;

public class TrainActivity extends AppCompatActivity {
    Button[] btns = new Button[4];

    /**
     * answer is the value on the correct button, either the product or the multiplier; rightIndex
     * is that button's index.
     */
    int answer, number, multiplier, rightIndex;
    int red, green, blue;

    /**
     * answered blocks clicks during the pause after a right answer. failed makes a miss count only
     * once per question. saveErrors records that errorSet changed this session.
     */
    boolean answered, failed, saveErrors;
    /**
     * list holds the multipliers still to ask this round; errorList holds the missed ones, which
     * are asked again in a later round.
     */
    ArrayList<Integer> list, errorList;
    /**
     * errorSet is the stored history of missed facts, ordered by last miss; currentErrorsSet holds
     * only this session's misses.
     */
    LinkedHashSet<String> errorSet, currentErrorsSet;

    TextView text;
    Handler handler = new Handler();
    String answerString;
    Random random = new Random();

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train);

        // init must run first because createViews reads number, and createViews must run before
        // nextQuestion because it creates text and btns.
        init();
        createViews();
        nextQuestion();
    }

    void createViews(){
        int i, buttonWidth, buttonHeight, fontSize, availableWidth, availableHeight, maxProgress;
        green = ContextCompat.getColor(this, R.color.green);
        red = ContextCompat.getColor(this, R.color.red);
        blue = ContextCompat.getColor(this, R.color.blue);

        DisplayMetrics dis = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dis);
        i = getResources().getDimensionPixelSize(R.dimen.activity_train_horizontal_margin);
        availableWidth = dis.widthPixels - i*8;
        availableHeight = dis.heightPixels - i*8;

        RelativeLayout layout = findViewById(R.id.layTrain);
        if (layout == null) return;

        buttonWidth = availableWidth/2;
        buttonHeight = availableWidth/4;
        fontSize = availableWidth/6;

        // Tables above 10 get a smaller prompt: width/8 instead of width/6.
        if(number > 10) fontSize = buttonHeight/2;

        text = new TextView(this);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        text.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams paramsTxt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsTxt.topMargin = availableHeight/2 - buttonHeight;
        layout.addView(text, paramsTxt);

        for (i=0; i<4; i++){
            btns[i] = new Button(this);
            btns[i].setOnClickListener(new ansClickListner());
            btns[i].setText(String.valueOf(i));
            btns[i].setTextColor(ContextCompat.getColor(this,R.color.white_80));
            btns[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonHeight/2);
            btns[i].setTypeface(Typeface.SANS_SERIF);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Places the buttons in a 2×2 grid at the bottom: buttons 0 and 1 sit one row up, 2
            // and 3 on the bottom row, and even indices on the left.
            params.bottomMargin = (1 - i/2)*buttonHeight;
            params.leftMargin = (i % 2) * buttonWidth;
            layout.addView(btns[i], params);
        }
        // Small tables ask multipliers 2..9
        maxProgress = 8;
        // There is one step per multiplier in 2..number. Progress rises only on first-try answers,
        // so a full bar means nothing was missed.
        if(number > 10) maxProgress = number - 1;

        progressBar = findViewById(R.id.progressBar);
        if(progressBar != null){
            progressBar.setMax(maxProgress);
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(0);
                }
            });
        }


    }

    void init(){
        int i, last;
        list = new ArrayList<Integer>();
        errorList = new ArrayList<Integer>();

        number = getIntent().getIntExtra("number", 0);

        // finish() does not end onCreate, so setup still runs.
        if(number < 2) finish();

        last = number;
        // The pool is never empty here. Example: number 7 gives multipliers 2..9, and number 12
        // gives 2..12.
        if(last <= 10) last = 9;
        for(i=2; i<=last; i++){
            list.add(i);
        }


        SharedPreferences preferences = getSharedPreferences("PREFERENCES", Activity.MODE_PRIVATE);
        String errorString = preferences.getString("errorsSet", null);
        if(errorString == null){
            errorSet = new LinkedHashSet<>();
        } else{
            // Splits the ';'-joined string that saveErrorSet writes; split drops the trailing
            // empty piece.
            errorSet = new LinkedHashSet<>(Arrays.asList(errorString.split(";")));
        }
        currentErrorsSet = new LinkedHashSet<>();

    }

    void nextQuestion(){
        int product, i, questionType;
        String errorsString;
        ArrayList<Integer> wrongAnswers;
        answered = false;
        // When a round is over, a round without misses ends the session. Otherwise the missed
        // multipliers form the next round, which repeats until a round has no misses.
        if(list.size() == 0){
            if(errorList.size() <= 0){
                Intent intent = new Intent(this, CurrentErrorsActivity.class);
                if(!currentErrorsSet.isEmpty()){
                    errorsString = "";
                    for(String s : currentErrorsSet){
                        errorsString = errorsString.concat(s.concat(";"));
                    }
                    intent.putExtra("current_errors", errorsString);

                }
                startActivity(intent);
                finish();
                return;
            } else{
                list = errorList;
                errorList = new ArrayList<>();
            }
        }
        text.setTextColor(ContextCompat.getColor(this, R.color.darkGrey));

        for(i=0; i<4; i++){
            btns[i].setBackgroundResource(R.drawable.btn_rectangle_blue);
        }

        questionType = random.nextInt(2);
        multiplier = list.remove(random.nextInt(list.size()));

        wrongAnswers = new ArrayList<>();


        if(questionType > 0){
            text.setText(number +  " \u00d7 " + multiplier + " = ?");
            answer = number*multiplier;
            answerString = number + " \u00d7 " + multiplier + " = " + answer;


            // These are near-miss products. (number+1)*(multiplier-1) is skipped when multiplier
            // is number+1, because then it equals the answer; for 7 × 8, 8 × 7 would also give 56.
            wrongAnswers.add((number-1)*(multiplier-1));
            wrongAnswers.add(number*(multiplier-1));
            if(multiplier - number != 1){
                wrongAnswers.add((number+1)*(multiplier-1));
            }
            wrongAnswers.add((number+1)*multiplier);
            wrongAnswers.add((number+1)*(multiplier+1));
        } else{
            answer = multiplier;
            product = number*multiplier;
            text.setText(number +  " \u00d7 ? = " + product);
            answerString = number + " \u00d7 " + multiplier + " = " + product;

            // These are neighbouring factors, and the guards still leave at least three:
            // multiplier 2 gives 1, 3, 4 and multiplier 9 gives 8, 10, 7.
            wrongAnswers.add(multiplier-1);
            wrongAnswers.add(multiplier+1);
            if(multiplier > 2) wrongAnswers.add(multiplier-2);
            if(multiplier < 8) wrongAnswers.add(multiplier+2);
        }

        rightIndex = random.nextInt(4);
        btns[rightIndex].setText(String.valueOf(answer));
        for(i=0; i<4; i++){
            if(i != rightIndex){
                // Removing each drawn distractor from the list keeps the three wrong buttons
                // distinct.
                btns[i].setText(String.valueOf(wrongAnswers.remove(random.nextInt(wrongAnswers.size()))));
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        saveErrorSet();
    }

    class ansClickListner implements View.OnClickListener{
        @Override
        public void onClick(View v){
            if(!answered){
                Button btn = (Button) v;
                String s = btn.getText().toString();
                // answer is an int, so the parsed value is unboxed and compared by value.
                if(Integer.valueOf(s) == answer){
                    btn.setBackgroundResource(R.drawable.rectangle_green);
                    if (!failed) progressBar.incrementProgressBy(1);
                    text.setTextColor(green);
                    text.setText(answerString);
                    answered = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Skips the next question if the activity started finishing during the
                            // one-second delay.
                            if (!isFinishing()) nextQuestion();
                        }
                    },1000);
                    // failed is reset only after the progress check above has read it.
                    failed = false;

                } else {
                    btn.setBackgroundResource(R.drawable.rectangle_red);
                    // Only the first wrong pick of a question is recorded; later wrong picks only
                    // colour the button.
                    if(!failed){
                        errorList.add(multiplier);
                        text.setTextColor(red);
                        failed = true;
                        // Removing and then adding moves an existing fact to the end, which keeps
                        // the order by last miss.
                        errorSet.remove(answerString);
                        errorSet.add(answerString);
                        currentErrorsSet.add(answerString);
                        saveErrors = true;
                    }
                }
            }
        }
    }


    void saveErrorSet(){
        String str;
        // Writes only when this session had a miss; each entry ends with the ';' that init splits
        // on.
        if(!errorSet.isEmpty() && saveErrors){
            SharedPreferences preferences = getSharedPreferences("PREFERENCES", Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            str = "";
            for(String s : errorSet){
                str = str.concat(s.concat(";"));
            }
            editor.putString("errorsSet", str);
            editor.apply();
        }
    }
}
