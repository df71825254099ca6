/*
 * Runs a drag-to-match board: eight left tiles show "a × b", eight right tiles show products, and
 * each tile carries its numeric value. onCreate builds the tiles, fills them with one
 * multiplication table, then shuffles each column separately. A press picks a first tile, dragging
 * tracks a second tile in the other column and draws the line on a DrawingView, and release
 * compares the two values. After a one-second delay posted to the Handler, matched tiles are
 * hidden and mismatched ones are reset. firstView, secondView and touchBlock hold the shared
 * selection state, and the activity finishes once every left tile is hidden.
 */
package com.belbevan.mentalmath;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;

import java.util.Random;

public class ConnectTableGameActivity extends AppCompatActivity {

    /**
     * Base of the table, read from the "targetNumber" extra; it is 0 when the extra is absent,
     * which makes every product 0.
     */
    int targetNumber;

    /**
     * Tile height and right-tile width in pixels, a sixth of screenWidth; left tiles are twice as
     * wide.
     */
    int size;
    /**
     * Offset that centres a tile vertically inside its row of height numMargin.
     */
    int topMarginDiff;

    /**
     * Usable width after subtracting eight paddings; it is also the edge against which the right
     * column is hit-tested.
     */
    int screenWidth;

    /**
     * Row pitch, the usable height divided by the eight rows, so y / numMargin gives a row index.
     */
    int numMargin;
    int paddingSize;

    /**
     * Tile where the current drag started; null when no drag is active.
     */
    ConnectView firstView;
    /**
     * Tile in the opposite column now under the finger and highlighted; null when there is none.
     */
    ConnectView secondView;
    ConnectView[] multiViews;
    ConnectView[] resultViews;

    DrawingView drawView;

    /**
     * Each column has maxNumber - 1 rows, so 9 gives eight tiles per column with factors 2 to 9.
     */
    int maxNumber = 9;

    Handler handler = new Handler();
    Runnable deselectViews = new deselecetdViewRun();
    Runnable hideViews = new hideViewRun();

    int green;
    int red;
    int blue;

    /**
     * Set from the moment a pair is judged until its delayed runnable runs, so touches are ignored
     * while the feedback shows.
     */
    boolean touchBlock;

    Random randNumber = new Random();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_game);

        green = ContextCompat.getColor(this, R.color.green);
        red = ContextCompat.getColor(this, R.color.red);
        blue = ContextCompat.getColor(this, R.color.blue);

        Intent intent = getIntent();
        targetNumber = intent.getIntExtra("targetNumber", 0);

        // The arrays must exist before initCreateViews fills them, and values must be set before
        // setMixValueNumbers swaps them; subclasses override initSetValueNumbers to change the
        // values.
        multiViews = new ConnectView[maxNumber - 1];
        resultViews = new ConnectView[maxNumber - 1];

        initCreateViews();
        initSetValueNumbers();
        setMixValueNumbers();
    }

    void initCreateViews(){
        int height;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        paddingSize = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        screenWidth = dm.widthPixels-paddingSize*8;
        height = dm.heightPixels-paddingSize*8;
        size = screenWidth/6;

        // For example, a usable height of 1600 px gives numMargin 200, and with size 150
        // topMarginDiff is 25, so row i spans y from 200i+25 to 200i+175.
        numMargin = height/(maxNumber - 1);

        int textSize = size*2/3;

        RelativeLayout layout = findViewById(R.id.activity_connect);

        // The drawing view is added before the tiles, so the tiles added later draw over the line.
        drawView = new DrawingView(this);
        layout.addView(drawView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        RelativeLayout.LayoutParams rp;

        topMarginDiff = (numMargin/2)-(size/2);
        for(int i=0;i<maxNumber-1;i++){

            // Type 1 marks the left column and type 2 the right one; the hit tests compare these
            // codes to refuse a drag that stays in one column.
            multiViews[i] = new ConnectView(this, 1); //Отсчет идет с единицы !!!
            multiViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            multiViews[i].setBackgroundResource(R.drawable.rectangle_white_small);
            multiViews[i].setGravity(Gravity.CENTER);
            rp = new RelativeLayout.LayoutParams(size*2, size);
            rp.topMargin = (numMargin*i)+topMarginDiff;
            layout.addView(multiViews[i], rp);

            resultViews[i] = new ConnectView(this, 2);
            resultViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            resultViews[i].setBackgroundResource(R.drawable.rectangle_white_small);
            resultViews[i].setGravity(Gravity.CENTER);
            rp = new RelativeLayout.LayoutParams(size, size);
            rp.topMargin = (numMargin*i)+topMarginDiff;
            // Right tiles are pinned to the parent's right edge while left tiles stay at its left
            // edge, leaving a gap between the columns.
            rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layout.addView(resultViews[i], rp);
        }
    }

    void initSetValueNumbers(){
        int multi;
        int number;
        for(int i=0;i<maxNumber-1;i++){
            // Row i gets factor i+2, so with targetNumber 7 the rows hold 14, 21 and so on up to
            // 63, and the left and right tile of a row start with the same value.
            number = i+2;
            multi = targetNumber*number;

            multiViews[i].setText(targetNumber + " × " + number);
            multiViews[i].setNumber(multi);
            resultViews[i].setText(String.valueOf(multi));
            resultViews[i].setNumber(multi);
        }
    }
    void setMixValueNumbers(){
        CharSequence text1;
        int number1;

        int nextRand;

        // Each index swaps with a random partner, separately in each column, so the rows no longer
        // line up; text and number move together, keeping each tile's label and value consistent.
        for(int i=0;i<maxNumber-1;i++){
            text1 = multiViews[i].getText();
            number1 = multiViews[i].getNumber();

            nextRand = randNumber.nextInt(maxNumber - 1);
            if(i!=nextRand) {
                multiViews[i].setText(multiViews[nextRand].getText());
                multiViews[i].setNumber(multiViews[nextRand].getNumber());

                multiViews[nextRand].setText(text1);
                multiViews[nextRand].setNumber(number1);
            }

            text1 = resultViews[i].getText();
            number1 = resultViews[i].getNumber();

            nextRand = randNumber.nextInt(maxNumber - 1);
            if(i!=nextRand) {
                resultViews[i].setText(resultViews[nextRand].getText());
                resultViews[i].setNumber(resultViews[nextRand].getNumber());

                resultViews[nextRand].setText(text1);
                resultViews[nextRand].setNumber(number1);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While touchBlock is set every event is ignored, so no new drag can start or change the
        // pair whose feedback is pending.
        if(!touchBlock) {
            // Coordinates are shifted by paddingSize before they are hit-tested against the row
            // and column bounds.
            float x = event.getX()-paddingSize;
            float y = event.getY()-paddingSize;
            switch (MotionEventCompat.getActionMasked(event)) {
                case (MotionEvent.ACTION_DOWN):
                    checkFirstViewGame((int) x, (int) y);
                    // The line starts only if the press landed on a visible tile.
                    if (firstView != null) {
                        drawView.touch_start(x, y);
                        drawView.invalidate();
                    }
                    break;
                case (MotionEvent.ACTION_MOVE):
                    if (firstView != null) {
                        drawView.touch_move(x, y);
                        drawView.invalidate();
                        checkGameSecondView((int) x, (int) y);
                    }
                    break;
                case (MotionEvent.ACTION_OUTSIDE):
                case (MotionEvent.ACTION_UP):
                case (MotionEvent.ACTION_CANCEL):
                    connectionTouchUp();
                    break;
            }
        }
        return false;
    }

    void connectionTouchUp(){
        // With no target reached, the first tile is unhighlighted and the line cleared; with a
        // target, touches are blocked and the pair is judged; with no first tile, only the drawing
        // is cleared.
        if(firstView != null && secondView == null) {
            firstView.setBackgroundResource(R.drawable.rectangle_white_small);
            drawView.touchUp();
            drawView.clearDrawing();
            firstView = null;
        } else if(firstView != null) {
            touchBlock = true;
            checkGameResult();
        } else {
            drawView.touchUp();
            drawView.clearDrawing();
        }
    }

    void checkGameResult(){
        // secondView is always in the other column because checkGameSecondView rejects same-column
        // tiles, so equal numbers mean the product matches its result.
        if(secondView.getNumber() == firstView.getNumber()){
            firstView.setBackgroundResource(R.drawable.rectangle_white_selected_green_small);
            firstView.setTextColor(green);
            secondView.setBackgroundResource(R.drawable.rectangle_white_selected_green_small);
            secondView.setTextColor(green);
            drawView.setColor(green);
            drawView.touchUp();
            drawView.invalidate();

            // Matched tiles stay green for one second before hideViews removes them.
            handler.postDelayed(hideViews, 1000);
        } else {
            firstView.setBackgroundResource(R.drawable.rectangle_white_selected_red_small);
            firstView.setTextColor(red);
            secondView.setBackgroundResource(R.drawable.rectangle_white_selected_red_small);
            secondView.setTextColor(red);
            drawView.setColor(red);
            drawView.touchUp();
            drawView.invalidate();

            // Mismatched tiles stay red for one second before deselectViews resets them.
            handler.postDelayed(deselectViews, 1000);
        }
    }

    /**
     * Resets a mismatched pair to white with blue text, clears the line and the selection, and
     * re-enables touches.
     */
    class deselecetdViewRun implements Runnable {
        @Override
        public void run() {
            firstView.setBackgroundResource(R.drawable.rectangle_white_small);
            firstView.setTextColor(blue);
            secondView.setBackgroundResource(R.drawable.rectangle_white_small);
            secondView.setTextColor(blue);
            drawView.clearDrawing();
            firstView = null;
            secondView = null;
            touchBlock = false;
        }
    }

    class hideViewRun implements Runnable {
        @Override
        public void run() {
            // INVISIBLE keeps the tiles in the layout, so other rows do not shift, and the hit
            // tests skip them by their visibility.
            firstView.setVisibility(View.INVISIBLE);
            secondView.setVisibility(View.INVISIBLE);
            drawView.clearDrawing();
            firstView = null;
            secondView = null;
            touchBlock = false;

            if(!hasVisibleViews()) finish();
        }
    }
    /**
     * Only the left column is checked, because each match hides one tile from each column, so both
     * columns empty together.
     */
    boolean hasVisibleViews(){
        for(int i=0;i<maxNumber-1;i++){
            if(multiViews[i].getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    void checkFirstViewGame(int x, int y){
        if (firstView == null) {
            int selectedType = 0;
            // The left column is any x below 2*size and the right column is the last size pixels
            // before screenWidth; a press in the gap between them starts nothing.
            if (x < size*2) {
                selectedType = 1;
            } else if (screenWidth - x < size) {
                selectedType = 2;
            } else return;

            int index = y/numMargin;
            if(index<0 || index>=maxNumber-1) return;
            int marginNumber = (numMargin*index)+topMarginDiff;
            // A touch counts only strictly inside the tile's band: with numMargin 200,
            // topMarginDiff 25 and size 150, y 230 gives row 1 with the band 225 to 375 and hits,
            // while y 210 misses.
            if(y <= marginNumber || y >= marginNumber + size) return;

            if (selectedType == 1) {
                firstView = multiViews[index];
            } else {
                firstView = resultViews[index];
            }
            // Tiles hidden by earlier matches cannot start a drag.
            if (firstView.getVisibility() == View.INVISIBLE) {
                firstView = null;
            } else {
                firstView.setBackgroundResource(R.drawable.rectangle_white_selected_small);
            }
        }
    }

    void checkGameSecondView(int x, int y){
        if(firstView == null) return;

        int selectedType = 0;
        if (x < size*2) {
            selectedType = 1;
        } else if (screenWidth - x < size) {
            selectedType = 2;
        }
        // Over the gap or over the first tile's own column, any highlighted target is dropped.
        if(selectedType == 0 || firstView.getType() == selectedType) {
            if(secondView != null){
                secondView.setBackgroundResource(R.drawable.rectangle_white_small);
                secondView = null;
            }
            return;
        }

        int index = y/numMargin;
        // These are the same bounds as in checkFirstViewGame, since maxNumber-2 is the last row
        // index.
        if(index<0 || index>maxNumber-2) {
            if(secondView != null){
                secondView.setBackgroundResource(R.drawable.rectangle_white_small);
                secondView = null;
            }
            return;
        }
        int marginNumber = (numMargin*index)+topMarginDiff;
        if(y <= marginNumber || y >= marginNumber + size) {
            if(secondView != null){
                secondView.setBackgroundResource(R.drawable.rectangle_white_small);
                secondView = null;
            }
            return;
        }

        ConnectView connectView;
        if (selectedType == 1) {
            connectView =  multiViews[index];
        } else {
            connectView =  resultViews[index];
        }
        // Staying on the same target needs no highlight change.
        if(connectView == secondView) return;

        // Moving to another tile unhighlights the previous target before the new one is taken.
        if(secondView != null){
            secondView.setBackgroundResource(R.drawable.rectangle_white_small);
        }

        secondView = connectView;
        if (secondView.getVisibility() == View.INVISIBLE) {
            secondView = null;
        } else {
            secondView.setBackgroundResource(R.drawable.rectangle_white_selected_small);
        }
    }
}
