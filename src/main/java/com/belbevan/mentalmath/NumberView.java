/*
 * Shows one number as a centred cell whose background encodes a colour state (empty, right, wrong,
 * primary) and whether the cell is selected. The number can be set with or without its text.
 * setColorState applies the plain background, and setState switches between the plain and selected
 * versions for the current colour state. Role, i and j are fixed at construction and only read
 * back through the getters.
 */
package com.belbevan.mentalmath;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

public class NumberView extends AppCompatTextView {

    //Color state
    public static final int EMPTY = 1;
    public static final int RIGHT = 2;
    public static final int WRONG = 3;
    public static final int PRIMARY = 4;
    //Role
    public static final int MULTIPLIER = 2;
    /**
     * TAIL cells change colour inside setNumberWithText; MULTIPLIER cells keep theirs there.
     */
    public static final int TAIL = 1;


    //State
    public static final int NORMAL_STATE = 1;
    public static final int SELECTED_STATE = 2;

    /**
     * Starts at 0, which means empty; both setters ignore repeats and negatives, so setting 0 on a
     * fresh view does nothing.
     */
    int number;
    int role;
    int i, j;

    /**
     * Last value passed to setColorState; 0 until then, which matches none of the colour
     * constants.
     */
    int colorState;

    public NumberView(Context context, int role, int i, int j) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(ContextCompat.getColor(context, R.color.white_80));
        this.i = i;
        this.j = j;

        this.role = role;
    }

    /**
     * Updates number and text together: 0 clears the text, and any other value is shown. Only a
     * TAIL cell also switches to EMPTY or PRIMARY.
     */
    void setNumberWithText(int number) {
        if (number == this.number || number < 0)
            return;
        this.number = number;
        if (number == 0) {
            if (role == TAIL)
                setColorState(EMPTY);
            setText("");
        }
        else {
            if (role == TAIL)
                setColorState(PRIMARY);
            setText(String.valueOf(number));
        }
    }

    /**
     * Same rule without touching the text; it updates the colour state for every role.
     */
    void setNumber(int number) {
        if (number == this.number || number < 0)
            return;
        this.number = number;
        if (number == 0) {
            setColorState(EMPTY);
        }
        else {
            setColorState(PRIMARY);
        }
    }

    /**
     * An empty cell (number 0) always gets the white-blue background whatever colorState holds.
     * Otherwise the background follows colorState, and EMPTY or an unset state leaves the
     * background unchanged.
     */
    public void setState(int state) {
        switch (state) {
            case NORMAL_STATE:
                if (number == 0) {
                    setBackgroundResource(R.drawable.btn_rectangle_white_blue_small);
                }
                else {
                    switch (colorState) {
                        case RIGHT:
                            setBackgroundResource(R.drawable.rectangle_green_small); break;
                        case WRONG:
                            setBackgroundResource(R.drawable.rectangle_red_small); break;
                        case PRIMARY:
                            setBackgroundResource(R.drawable.btn_rectangle_blue_small); break;
                    }
                }
                break;
            case SELECTED_STATE:
                if (number == 0) {
                    setBackgroundResource(R.drawable.rectangle_white_blue_selected_small);
                }
                else {
                    switch (colorState) {
                        case RIGHT:
                            setBackgroundResource(R.drawable.rectangle_green_selected_small); break;
                        case WRONG:
                            setBackgroundResource(R.drawable.rectangle_red_selected_small); break;
                        case PRIMARY:
                            setBackgroundResource(R.drawable.rectangle_blue_selected_small); break;
                    }
                }
                break;
        }
    }

    /**
     * Stores the state and applies its plain background; any other value is stored but changes
     * nothing visible.
     */
    void setColorState(int state) {
        colorState = state;

        switch (state) {
            case EMPTY:
                setBackgroundResource(R.drawable.btn_rectangle_white_blue_small); break;
            case RIGHT:
                setBackgroundResource(R.drawable.rectangle_green_small); break;
            case WRONG:
                setBackgroundResource(R.drawable.rectangle_red_small); break;
            case PRIMARY:
                setBackgroundResource(R.drawable.btn_rectangle_blue_small); break;
        }
    }

    public int getNumber() {
        return number;
    }

    public int getRole() {
        return role;
    }

    public int getI() {
        return i;
    }

    public int getJ() {
        return j;
    }


    /**
     * Leaves role, i and j at 0 and, unlike the other constructor, sets neither gravity nor text
     * colour.
     */
    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
