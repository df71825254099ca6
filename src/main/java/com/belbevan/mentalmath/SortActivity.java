/*
 * Runs a drag-and-drop sorting game. Six tiles show "a × b", each with a distinct product, in a
 * 2×3 grid below a staircase of six empty slots. The player drags the tiles into the slots so that
 * products fall from the top (max) slot to the bottom (min) slot. createDesignViews builds every
 * view once, and generateQuizLevel fills the grid. One touch listener class drives each drag: it
 * moves the tile, tracks the view beneath the finger in selectedNumber, swaps values on release
 * and calls checkResults, which colours the slots and ends the level once they are in order.
 */
package com.belbevan.mentalmath;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;

import java.util.HashSet;
import java.util.Random;

public class SortActivity extends AppCompatActivity {
    /**
     * paddingSize is the activity margin in pixels. It is also subtracted from raw touch
     * coordinates when they are mapped to layout cells.
     */
    int paddingSize, red, green, blue, whiteBlue;
    /**
     * The usable area is the display size minus eight paddings on each axis. Every tile size and
     * every drag clamp is derived from it.
     */
    int screenWidth, screenHeight;
    int btnWidth, btnHeight, btnMargin;
    boolean gameOver;
    ImageButton btnRestart;
    Random rand = new Random();
    /**
     * These are the target slots: index 0 is at the top beside the max label and index 5 beside
     * the min label. A value of 0 marks an empty slot.
     */
    NumberView[] sortedTiles = new NumberView[6];
    /**
     * These are the source tiles, in layout rows 6 and 7; their values are swapped out as the
     * player drops them into slots.
     */
    NumberView[][] tiles = new NumberView[2][3];
    /**
     * selectedNumber is the view currently under the finger, which becomes the drop target.
     * movedNumber is the tile being dragged, and while it is set no other tile can start a drag.
     */
    NumberView selectedNumber, movedNumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort);

        createDesignViews();
        generateQuizLevel();
    }


    void createDesignViews(){
        int i, j, textSize;

        green = ContextCompat.getColor(this, R.color.green);
        red = ContextCompat.getColor(this, R.color.red);
        blue = ContextCompat.getColor(this, R.color.blue);
        whiteBlue = ContextCompat.getColor(this, R.color.white_blue);

        DisplayMetrics dis = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dis);
        paddingSize = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);


        // Example: a 1080 px wide display with 16 px padding gives screenWidth 952, btnWidth 317
        // and btnMargin 126.
        screenWidth = dis.widthPixels - paddingSize*8;
        screenHeight = dis.heightPixels - paddingSize*8;

        btnWidth = screenWidth/3;
        btnHeight = screenHeight/9;
        // Five btnMargin steps span two thirds of the width, so the top slot's right edge reaches
        // the right side.
        btnMargin = screenWidth*2/15;

        textSize = btnWidth/5;

        RelativeLayout layout = findViewById(R.id.laySort);

        for(i=0; i<6; i++){

            // returnNumberPosition later reads back the role and the index i through getRole and
            // getI to put the tile home after a drag.
            sortedTiles[i] = new NumberView(this, NumberView.MULTIPLIER, i, i);
            sortedTiles[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            sortedTiles[i].setState(NumberView.NORMAL_STATE);
            sortedTiles[i].setOnTouchListener(new selectedNumberTouch());


            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
            // The slots form a staircase with one slot per row: slot 0 sits furthest right and
            // slot 5 at the left edge. With the numbers above, slot 0 has leftMargin 630.
            params.leftMargin = btnMargin*(5-i);
            params.topMargin = btnHeight*i;
            layout.addView(sortedTiles[i], params);
        }

        for(i=0; i<2; i++){
            for(j=0; j<3; j++){

                tiles[i][j] = new NumberView(this, NumberView.TAIL, i, j);
                tiles[i][j].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                tiles[i][j].setState(NumberView.NORMAL_STATE);
                tiles[i][j].setColorState(NumberView.PRIMARY);
                tiles[i][j].setOnTouchListener(new selectedNumberTouch());


                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
                params.leftMargin = btnWidth*j;
                // The grid sits in rows 6 and 7, directly under the six slot rows.
                params.topMargin = btnHeight * (i + 6);
                layout.addView(tiles[i][j], params);
            }
        }

        btnRestart = new ImageButton(this);
        btnRestart.setImageResource(R.drawable.ic_replay);
        btnRestart.setBackgroundResource(R.drawable.btn_rectangle_transparent);
        btnRestart.setScaleType(ImageView.ScaleType.CENTER);
        btnRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartLevel();
            }
        });
        RelativeLayout.LayoutParams paramsRestart = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        paramsRestart.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsRestart.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramsRestart.bottomMargin = btnHeight;

        layout.addView(btnRestart, paramsRestart);

        btnRestart.setVisibility(View.INVISIBLE);

        TextView textView = new TextView(this);
        textView.setText(getString(R.string.max));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setTextColor(blue);
        textView.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams paramsTxt = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        paramsTxt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(textView, paramsTxt);

        TextView textViewMin = new TextView(this);
        textViewMin.setText(getString(R.string.min));
        textViewMin.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textViewMin.setTextColor(blue);
        textViewMin.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams paramsTxtMin = new RelativeLayout.LayoutParams(btnWidth, btnHeight);
        paramsTxtMin.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The min label sits on row 5, the row of the lowest slot.
        paramsTxtMin.topMargin = btnHeight*5;
        layout.addView(textViewMin, paramsTxtMin);






    }




    /**
     * Each product, with a and b in 2..9, is redrawn until it is new to the set. This keeps the
     * six products distinct, so checkResults never compares equal values. The tile stores the
     * product but displays only the factors.
     */
    void generateQuizLevel(){
        int i, j, a ,b, r;
        HashSet<Integer> numbers = new HashSet<Integer>();

        for(i=0; i<2; i++){
            for(j=0; j<3; j++){
                do{
                    a = rand.nextInt(8) + 2;
                    b = rand.nextInt(8) + 2;
                    r = a*b;
                }
                while(numbers.contains(r));
                numbers.add(r);

                tiles[i][j].setNumber(r);
                tiles[i][j].setText(a+ "  \u00d7  " + b);
            }
        }
    }

    void selectedNumber(NumberView numberView, float x, float y){
        int i, j;


        // Converts raw screen coordinates to a cell index, subtracting the padding and, for rows,
        // one extra btnHeight. Example: padding 20, btnHeight 100 and y 870 give (870-20-100)/100
        // = 7, which is the second grid row.
        i = ((int)y - paddingSize - btnHeight)/ btnHeight;
        j = ((int)x - paddingSize)/ btnWidth;


        // Grid rows need a column check. Slot rows 0 to 5 match on the row alone, whatever the x,
        // because each row holds one slot.
        if(i >= 6 && i <= 7 && j >= 0 && j <=2){
            if(selectedNumber != tiles[i-6][j]) {
                if(selectedNumber != null) selectedNumber.setState(NumberView.NORMAL_STATE);
                selectedNumber = tiles[i - 6][j];
                // The dragged tile can become its own target but is not highlighted; dropping it
                // there swaps it with itself, which changes nothing.
                if(selectedNumber != numberView) selectedNumber.setState(NumberView.SELECTED_STATE);
            }
        } else if(i >= 0 && i < 6){
            if(selectedNumber != sortedTiles[i]) {
                if (selectedNumber != null) selectedNumber.setState(NumberView.NORMAL_STATE);
                selectedNumber = sortedTiles[i];
                if(selectedNumber != numberView) selectedNumber.setState(NumberView.SELECTED_STATE);
            }
        } else {
            if(selectedNumber != null){
                selectedNumber.setState(NumberView.NORMAL_STATE);
                selectedNumber = null;
            }
        }
    }

    /**
     * Swaps the product and the label between the dragged tile and the target. Because values only
     * move by swapping, the twelve views always hold the six products and six zeros, so a drop on
     * an empty slot leaves 0 behind in the source.
     */
    void changeNumber(NumberView numberView){
        int number;
        CharSequence text;
        if(selectedNumber != null){
            number = numberView.getNumber();
            text = numberView.getText();
            numberView.setNumber(selectedNumber.getNumber());
            numberView.setText(selectedNumber.getText());
            selectedNumber.setNumber(number);
            selectedNumber.setText(text);
        }
    }

    void setNumberPosition(NumberView numberView, float x, float y){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) numberView.getLayoutParams();

        int topEdge, leftEdge;

        // Uses the same offsets as selectedNumber plus half a tile, which centres the tile under
        // the finger. Example: y 870 gives top 700 with the numbers above.
        topEdge = (int)y - paddingSize - btnHeight * 3 / 2;
        leftEdge = (int)x - paddingSize - btnWidth/2;

        if(topEdge < 0) topEdge = 0;
        if(topEdge > screenHeight - btnHeight) topEdge = screenHeight - btnHeight;
        leftEdge = Math.max(0, leftEdge);
        leftEdge = Math.min(screenWidth - btnWidth, leftEdge);

        params.topMargin = topEdge;
        params.leftMargin = leftEdge;

        numberView.setLayoutParams(params);
        // Moves the tile to the top of the drawing order so it draws over the other views while
        // dragged.
        numberView.bringToFront();
    }

    /**
     * Restores the home position with the formulas from createDesignViews. Clearing movedNumber
     * here is what lets the next ACTION_DOWN start a drag.
     */
    void returnNumberPosition(NumberView numberView){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) numberView.getLayoutParams();

        if(numberView.getRole() == NumberView.TAIL){
            params.topMargin = (numberView.getI() + 6)* btnHeight;
            params.leftMargin = numberView.getJ()* btnWidth;

            numberView.setLayoutParams(params);
        } else{
            params.leftMargin = btnMargin * (5 - numberView.getI());
            params.topMargin = btnHeight* numberView.getI();

            numberView.setLayoutParams(params);
        }

        if(selectedNumber != null){
            selectedNumber.setState(NumberView.NORMAL_STATE);
            selectedNumber = null;
        }
        movedNumber = null;
    }

    /**
     * Slots must be non-increasing from top to bottom. An empty slot is marked EMPTY, and a slot
     * greater than the filled slot above it marks both WRONG; for example, 12 above 30 marks both.
     * The level is won only when all six slots are full with no such pair, which means the grid is
     * empty.
     */
    void checkResults(){
        int i;
        gameOver = true;


        for(i=0; i<6; i++){

            if(sortedTiles[i].getNumber() == 0){
                sortedTiles[i].setColorState(NumberView.EMPTY);
                gameOver = false;
            } else{
                // Slot i-1 has already been coloured in an earlier pass, so marking it WRONG here
                // is not overwritten later.
                if(i > 0 && sortedTiles[i-1].getNumber() != 0 && sortedTiles[i].getNumber() > sortedTiles[i-1].getNumber()){
                    sortedTiles[i].setColorState(NumberView.WRONG);
                    sortedTiles[i-1].setColorState(NumberView.WRONG);
                    gameOver = false;
                } else {
                    sortedTiles[i].setColorState(NumberView.PRIMARY);
                }
            }
        }
        if(gameOver){
            gameOver();
        }
    }

    /**
     * Replaces the factors with the product in each slot, hides the grid and shows the restart
     * button. While the gameOver flag is set, the touch listener refuses every gesture.
     */
    protected void gameOver(){
        int i;
        for(i=0; i<6; i++){
            sortedTiles[i].setText(String.valueOf(sortedTiles[i].getNumber()));
            sortedTiles[i].setColorState(NumberView.RIGHT);
        }
        setTilesVisibility(View.INVISIBLE);
        btnRestart.setVisibility(View.VISIBLE);
    }



    void setTilesVisibility(int v){
        int i, j;
        for(i=0; i<2; i++){
            for(j=0; j<3; j++){
                tiles[i][j].setVisibility(v);
            }
        }
    }



    /**
     * checkResults must run after the slots are zeroed. It then marks them EMPTY and resets
     * gameOver to false; without that, every touch would stay refused.
     */
    protected  void restartLevel(){
        resetSortedTiles();
        generateQuizLevel();
        checkResults();
        setTilesVisibility(View.VISIBLE);
        btnRestart.setVisibility(View.INVISIBLE);
    }
    protected void resetSortedTiles(){
        int i;
        for(i=0; i<6; i++){
            sortedTiles[i].setNumberWithText(0);
        }

    }


    private class selectedNumberTouch implements View.OnTouchListener{

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            NumberView numberView;
            float x, y;

            int action = MotionEventCompat.getActionMasked(event);
            numberView = (NumberView) v;
            // Empty views and a finished level refuse the gesture, so zero-valued slots can
            // receive drops but can never be dragged.
            if(numberView.getNumber() == 0 || gameOver){
                return false;
            } else{
                switch (action){
                    case (MotionEvent.ACTION_DOWN):
                        // A touch on a second tile is refused while a drag is running.
                        if(movedNumber != null) return false;
                        movedNumber = numberView;
                        setNumberPosition(numberView, event.getRawX(), event.getRawY());
                        selectedNumber(numberView, event.getRawX(), event.getRawY());
                        return true;


                    case (MotionEvent.ACTION_MOVE) :
                        x = event.getRawX();
                        y = event.getRawY();
                        setNumberPosition(numberView, x, y);
                        selectedNumber(numberView, x, y);
                        return true;
                    case (MotionEvent.ACTION_UP) :
                        // The swap must come first, because returnNumberPosition clears
                        // selectedNumber.
                        changeNumber(numberView);
                        returnNumberPosition(numberView);
                        checkResults();
                        return true;
                    case (MotionEvent.ACTION_CANCEL) :
                        // A cancelled gesture sends the tile home without swapping.
                        returnNumberPosition(numberView);
                        return true;
                    case (MotionEvent.ACTION_OUTSIDE) :
                        returnNumberPosition(numberView);
                        return true;
                    default :
                        return true;
                }
            }
        }
    }
}
