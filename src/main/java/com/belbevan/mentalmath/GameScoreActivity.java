/*
 * Shows the final score from the "score" extra beside the best score in shared preferences. When
 * the new score beats the stored best, it saves it first and shows it as the best.
 */
package com.belbevan.mentalmath;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class GameScoreActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_score);

        SharedPreferences settings = getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        int bestScore = settings.getInt("bestScore",0);

        int score = getIntent().getIntExtra("score",0);
        // Strictly greater, so a tie leaves the stored value untouched; bestScore is updated so
        // the screen shows the new record.
        if (score>bestScore) {
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("bestScore", score);
            editor.apply();
            bestScore=score;
        }

        TextView scoreText = findViewById(R.id.game_scoreText);
        scoreText.setText(String.valueOf(score));

        TextView bestScoreText = findViewById(R.id.game_bestScoreText);
        bestScoreText.setText(String.valueOf(bestScore));

        // Touches outside the window do not close the screen; it closes through exit.
        setFinishOnTouchOutside(false);

    }

    /**
     * Takes a View so it has the form of a click handler named in layout XML.
     */
    public void exit(View view) {
        finish();
    }
}
