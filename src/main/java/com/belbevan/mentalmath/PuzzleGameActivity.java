/*
 * Runs a drag-and-drop multiplication puzzle: five equations of the form blank × blank = product
 * sit above a two-row tray of ten shuffled number tiles. setInitView builds every view in code on
 * a grid of square boxes, five wide and nine high, and setGameLevel fills the tray with five
 * factor pairs and shows their products. setMixTiles then shuffles the tray. One touch listener
 * drives each drag: it moves the touched view under the finger, tracks the box beneath it, swaps
 * the two numbers on release and calls checkResults. The fields selectedNumber, movedNumber and
 * gameOver carry this state between touch events.
 */
package com.belbevan.mentalmath;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;

import java.util.Random;

/**
 * Screen built as a 9-row by 5-column grid counted up from the bottom: row 0 is left free for the
 * restart button, rows 1 and 2 hold the tiles, row 3 is a gap, and rows 4 to 8 hold one equation
 * each.
 */
public class PuzzleGameActivity extends MasterActivity {
    Random rand = new Random();
    int screenWidth, screenHeight;
    /**
     * Side length in pixels of one square grid box; every margin and hit test is a multiple of it.
     */
    int size;
    int paddingSize;
    TextView equalSign[] = new TextView[5];
    TextView multiplierSign[] = new TextView[5];
    TextView results[] = new TextView[5];
    /**
     * Indexed [equation row][operand], so multipliers[i][0] and multipliers[i][1] are the blanks
     * of equation i and a number of 0 marks an empty blank.
     */
    NumberView multipliers[][] = new NumberView[5][2];
    /**
     * Indexed [tray row][column]; getI and getJ on each view return these same indices, which
     * returnNumberPosition uses to put it back.
     */
    NumberView tiles[][] = new NumberView[2][5];
    ImageButton btnRestartGame;
    /**
     * selectedNumber is the box currently under the dragged view, that is, the drop target.
     * movedNumber is the view being dragged, and it is null when no drag is in progress.
     */
    NumberView selectedNumber, movedNumber;
    int mLeftMargin; //left margin between puzzle grid and left of screen
    int mBottomMargin;//bottom margin between puzzle grid and bottom of screen
    int green, red, blue, whiteBlue;
    /**
     * Set by checkResults. While true, every touch is refused; only reStartGameLevel clears it,
     * through its call to checkResults.
     */
    boolean gameOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_game);
        setInitView();
        setGameLevel();
        setMixTiles();
    }

    void setInitView() {
        green = ContextCompat.getColor(this, R.color.green);
        red = ContextCompat.getColor(this, R.color.red);
        blue = ContextCompat.getColor(this, R.color.blue);
        whiteBlue = ContextCompat.getColor(this, R.color.white_blue);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        paddingSize = getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin);
        //any items can not exceed beyond the screen.
        screenHeight = metrics.heightPixels - 2 * 4 * paddingSize;
        screenWidth = metrics.widthPixels - 2 * 4 * paddingSize;
        // The box size is taken from whichever axis is tighter, and the spare space on that axis
        // is centred. Continuing the example: 952/5 = 190 is less than 1792/9 = 199, so size is
        // 190 and mBottomMargin is (1792 - 1710)/2 = 41, while mLeftMargin stays 0.
        if (screenWidth / 5 < screenHeight / 9) {//width / 5(5 boxes) is maller than height / 9(9 boxes)
            size = screenWidth / 5; //size of the box for Height
            mBottomMargin = (screenHeight - (size * 9)) / 2; //height - 9 boxes = space left
        } else {
            size = screenHeight / 9; //size of the box for Width
            mLeftMargin = (screenWidth - (size * 5)) / 2; //width - 5 boxes = space left
        }
        int textSize = size / 2;
        RelativeLayout rl = findViewById(R.id.puzzle_layout);
        if (rl != null) {
            NumberView numberView;
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 5; j++) {
                    numberView = new NumberView(this, NumberView.TAIL, i, j);
                    tiles[i][j] = numberView;
                    numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    numberView.setOnTouchListener(new selectedNumberTouch());
                    numberView.setState(NumberView.NORMAL_STATE);
                    numberView.setColorState(NumberView.PRIMARY);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                    params.leftMargin = size * j + mLeftMargin;
                    // Bottom margin size*(i+1) puts tray rows 0 and 1 in grid rows 1 and 2,
                    // leaving grid row 0 empty.
                    params.bottomMargin = size * (i + 1) + mBottomMargin;
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rl.addView(numberView, params);
                }

            }
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 2; j++) {
                    numberView = new NumberView(this, NumberView.MULTIPLIER, i, j);
                    multipliers[i][j] = numberView;
                    numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                    numberView.setState(NumberView.NORMAL_STATE);
                    numberView.setOnTouchListener(new selectedNumberTouch());
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                    // Operands go in grid columns 0 and 2, leaving column 1 for the × sign and
                    // columns 3 and 4 for the equals sign and the product.
                    params.leftMargin = size * (j * 2) + mLeftMargin;
                    params.bottomMargin = size * (i + 4) + mBottomMargin;
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    rl.addView(numberView, params);
                }
                multiplierSign[i] = new TextView(this);
                multiplierSign[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                multiplierSign[i].setText("\u00D7");
                multiplierSign[i].setGravity(Gravity.CENTER);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
                params.leftMargin = size + mLeftMargin;
                params.bottomMargin = size * (i + 4) + mBottomMargin;
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl.addView(multiplierSign[i], params);

                equalSign[i] = new TextView(this);
                equalSign[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                equalSign[i].setText("=");
                equalSign[i].setGravity(Gravity.CENTER);
                params = new RelativeLayout.LayoutParams(size, size);
                params.leftMargin = size * 3 + mLeftMargin;
                params.bottomMargin = size * (i + 4) + mBottomMargin;
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl.addView(equalSign[i], params);

                results[i] = new TextView(this);
                results[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                results[i].setGravity(Gravity.CENTER);
                params = new RelativeLayout.LayoutParams(size, size);
                params.leftMargin = size * 4 + mLeftMargin;
                params.bottomMargin = size * (i + 4) + mBottomMargin;
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl.addView(results[i], params);
            }
            btnRestartGame = new ImageButton(this);
            btnRestartGame.setImageResource(R.drawable.ic_replay);
            btnRestartGame.setBackgroundResource(R.drawable.btn_rectangle_transparent);
            btnRestartGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reStartGameLevel();
                }
            });
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Sits in the bottom grid row under the tray; it stays hidden until gameOver shows it.
            params.bottomMargin = size;
            rl.addView(btnRestartGame, params);
            btnRestartGame.setVisibility(View.INVISIBLE);
        }
    }

    //set level numbers
    void setGameLevel() {
        // Tiles tiles[0][i] and tiles[1][i] are the factor pair for result i until setMixTiles
        // scatters them.
        int result[] = new int[5];
        for (int i = 0; i < 5; i++) {
            boolean loop = true;
            // A pair is redrawn until its product differs from every earlier product, so the five
            // results are distinct. For example, 3×4 and 2×6 cannot both appear, because both give
            // 12.
            while (loop) {
                tiles[0][i].setNumberWithText(rand.nextInt(8) + 2); //from 2 -> 9
                tiles[1][i].setNumberWithText(rand.nextInt(8) + 2);
                result[i] = tiles[0][i].getNumber() * tiles[1][i].getNumber();
                loop = false;
                for (int j = 0; j < i; j++) {
                    if (result[j] == result[i]) {//never have same results
                        loop = true;
                    }
                }
            }
            results[i].setText(String.valueOf(result[i]));
        }
    }

    //mix the level to start
    void setMixTiles() {
        for (int j = 0; j < 5; j++) {
            for (int i = 0; i < 2; i++) {
                int number = tiles[i][j].getNumber();
                int row = rand.nextInt(2);
                int col = rand.nextInt(5);
                tiles[i][j].setNumberWithText(tiles[row][col].getNumber());
                tiles[row][col].setNumberWithText(number);
            }
        }
    }

    //restart the game
    protected void reStartGameLevel() {
        // Order matters: the blanks are emptied before the new level is dealt, and checkResults
        // runs so that each row turns grey and gameOver goes back to false. Without that call,
        // touches would stay blocked.
        resetMultipliers();
        setGameLevel();
        setMixTiles();
        checkResults();
        setTilesVisibility(View.VISIBLE);
        btnRestartGame.setVisibility(View.INVISIBLE);
    }

    //OnTouchListener for tiles and multipliers
    class selectedNumberTouch implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            int actionMasked = MotionEventCompat.getActionMasked(event);
            NumberView btnView = (NumberView) view;
            // Empty views, whose number is 0, cannot be dragged, and nothing can be dragged once
            // the game is over. Returning false here also means the view gets no later events of
            // this gesture.
            if (btnView.getNumber() == 0 || gameOver) {
                return false;
            }
            switch (actionMasked) {
                case MotionEvent.ACTION_DOWN:
                    // Only one drag at a time: a second finger going down while movedNumber is set
                    // is refused.
                    if (movedNumber != null) {
                        return false;
                    }
                    movedNumber = btnView;
                    setNumberPosition(btnView, event.getRawX(), event.getRawY());
                    selectedNumber(btnView, (int) event.getRawX(), (int) event.getRawY());
                    return true;

                case MotionEvent.ACTION_MOVE:
                    setNumberPosition(btnView, event.getRawX(), event.getRawY());
                    selectedNumber(btnView, (int) event.getRawX(), (int) event.getRawY());
                    return true;

                case MotionEvent.ACTION_UP:
                    // The numbers are swapped first and the view is then snapped back to its own
                    // box, so the dragged view's slot shows the number that was in the target.
                    changeSelectedNumber(btnView);
                    returnNumberPosition(btnView);
                    checkResults();
                    return true;

                // A cancelled or outside gesture puts the view back without swapping, and does not
                // recheck results.
                case MotionEvent.ACTION_CANCEL:
                    returnNumberPosition(btnView);
                    return true;

                case MotionEvent.ACTION_OUTSIDE:
                    returnNumberPosition(btnView);
                    return true;

                default:
                    return true;
            }
        }
    }

    //assign The selectedNumber
    void selectedNumber(NumberView btnView, int screenX, int screenY) {
        int r, c;
        // Turns raw screen coordinates into a grid row and column. Rows are counted up from the
        // bottom, so the screen y is flipped against screenHeight.
        int offsetX = -mLeftMargin - paddingSize + screenX;
        //NumberView is a little offset on the y axis to let the screen center to be the terget indicator
        double offsetY = 0.3 * screenY;
        r = (int) ((screenHeight - (screenY + offsetY) + paddingSize + mBottomMargin + size) / size);
        // Any point above the top equation is clamped to row 8, the top equation row.
        if (r > 8) {
            r = 8;
        }
        c = offsetX / size;
        Log.i("rc", r + " " + c);
        // Hit boxes in rows 4 to 8 count only in columns 0 and 2, the operand blanks, and c/2 maps
        // them to operand index 0 or 1. Row 3, the sign columns and points off the grid clear the
        // target.
        if (r > 3 && (c == 0 || c == 2)) {//multipliers
            if (selectedNumber != multipliers[r - 4][c / 2]) {
                if (selectedNumber != null) {
                    selectedNumber.setState(NumberView.NORMAL_STATE);
                }
                selectedNumber = multipliers[r - 4][c / 2];
                // The dragged view can itself be the target when it hovers over its own box. It is
                // then not highlighted, and the swap on release leaves both numbers unchanged.
                if (selectedNumber != btnView)
                    selectedNumber.setState(NumberView.SELECTED_STATE);
            }
        } else if (r > 0 && r < 3 && c >= 0 && c < 5) {//tiles
            if (selectedNumber != tiles[r - 1][c]) {
                if (selectedNumber != null) {
                    selectedNumber.setState(NumberView.NORMAL_STATE);
                }
                selectedNumber = tiles[r - 1][c];
                if (selectedNumber != btnView)
                    selectedNumber.setState(NumberView.SELECTED_STATE);
            }
        } else {
            if (selectedNumber != null) {
                selectedNumber.setState(NumberView.NORMAL_STATE);
                selectedNumber = null;
            }
        }

    }

    //select or change Number
    void changeSelectedNumber(NumberView btnView) {
        // A swap, not a copy: dropping a tile on an empty blank leaves 0 in the tray box, which
        // then cannot be dragged.
        if (selectedNumber != null) {
            int temp = btnView.getNumber();
            btnView.setNumberWithText(selectedNumber.getNumber());
            selectedNumber.setNumberWithText(temp);
        }
    }

    //position new Number with the touch
    void setNumberPosition(NumberView btnView, float screenX, float screenY) {
        RelativeLayout.LayoutParams param =
                (RelativeLayout.LayoutParams) btnView.getLayoutParams();
        //x, y = 0, 0 is bottom left corner of the screen. So we need to reverse then ...
        int x = (int) screenX - paddingSize - size / 2;
        int y = screenHeight - ((int) screenY - paddingSize - size / 2);
        y = Math.min(y, screenHeight - size);
        x = Math.max(0, x);
        x = Math.min(x, screenWidth - size);
        param.bottomMargin = y;
        param.leftMargin = x;
        btnView.setLayoutParams(param);
        // Raises the view above its neighbours so it is drawn over them while it is dragged.
        btnView.bringToFront();
    }

    //return Number to its grid position
    void returnNumberPosition(NumberView btnView) {
        RelativeLayout.LayoutParams param =
                (RelativeLayout.LayoutParams) btnView.getLayoutParams();
        if (btnView.getRole() == NumberView.TAIL) {//tiles
            // Same grid formulas as setInitView, so a view always returns to the box given by its
            // own i and j.
            param.bottomMargin = (btnView.getI() + 1) * size + mBottomMargin;
            param.leftMargin = btnView.getJ() * size + mLeftMargin;
            btnView.setLayoutParams(param);
        } else {//multipliers
            param.bottomMargin = (btnView.getI() + 4) * size + mBottomMargin;
            param.leftMargin = (btnView.getJ() * 2) * size + mLeftMargin;
            btnView.setLayoutParams(param);
        }
        if (selectedNumber != null) {
            selectedNumber.setState(NumberView.NORMAL_STATE);
            selectedNumber = null;
        }
        // Clearing movedNumber lets the next ACTION_DOWN start a new drag.
        movedNumber = null;
    }

    void checkResults() {
        // Starts as true and is set to false by any row that is incomplete or wrong, so it stays
        // true only when all five rows are right.
        gameOver = true;
        for (int index = 0; index < 5; index++) {
            if (multipliers[index][0].getNumber() != 0 && multipliers[index][1].getNumber() != 0) {
                if (multipliers[index][0].getNumber() * multipliers[index][1].getNumber() ==
                        Integer.valueOf(results[index].getText().toString())) {//CORRECT
                    changeColor(green, index);
                    multipliers[index][0].setColorState(NumberView.RIGHT);
                    multipliers[index][1].setColorState(NumberView.RIGHT);

                } else {//WRONG RESULT
                    changeColor(red, index);
                    multipliers[index][0].setColorState(NumberView.WRONG);
                    multipliers[index][1].setColorState(NumberView.WRONG);
                    gameOver = false;
                }
            } else {//NO RESULT
                // A row with at least one empty blank goes grey. Each blank shows EMPTY or PRIMARY
                // depending on whether it holds a number.
                changeColor(ContextCompat.getColor(this, R.color.darkGrey), index);
                multipliers[index][0].setColorState(multipliers[index][0].getNumber() == 0 ? NumberView.EMPTY : NumberView.PRIMARY);
                multipliers[index][1].setColorState(multipliers[index][1].getNumber() == 0 ? NumberView.EMPTY : NumberView.PRIMARY);
                gameOver = false;
            }
        }
        if (gameOver) {
            gameOver();
        }
    }

    //CONGRATES you made it ...
    protected void gameOver() {
        // Hides only the tray tiles. The solved equations stay on screen with the restart button.
        setTilesVisibility(View.INVISIBLE);
        btnRestartGame.setVisibility(View.VISIBLE);
    }

    void setTilesVisibility(int visible) {
        for (int row = 0; row < 2; row++) {
            for (int col = 0; col < 5; col++) {
                tiles[row][col].setVisibility(visible);
            }
        }
    }

    //change result signs' color by result status
    void changeColor(int color, int index) {
        multiplierSign[index].setTextColor(color);
        equalSign[index].setTextColor(color);
        results[index].setTextColor(color);
    }

    //Reset multipliers
    void resetMultipliers() {
        // Setting each blank to 0 marks it empty, which is what checkResults and the touch
        // listener test for.
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 2; j++) {
                multipliers[i][j].setNumberWithText(0);
            }
        }
    }
}
